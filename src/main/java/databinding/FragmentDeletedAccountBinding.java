/*
 * Binds the deleted-account layout's root view and looks up its close and continue buttons once,
 * in the constructor, so callers reach them as fields. Only bind creates it, and the view must
 * already be inflated.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.essexlive.R;

/** The views of layout fragment_deleted_account. */
public final class FragmentDeletedAccountBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageButton btnClose;
    @NonNull public final Button btnContinue;

    private FragmentDeletedAccountBinding(@NonNull View rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btnDeletedDialogClose);
        btnContinue = rootView.findViewById(R.id.btnDeletedDialogContinue);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The caller inflates and owns rootView, and nothing here attaches it to a parent.
     */
    @NonNull
    public static FragmentDeletedAccountBinding bind(@NonNull View rootView) {
        return new FragmentDeletedAccountBinding(rootView);
    }
}
