/*
 * Gives field access to the dialog's root LinearLayout and two children, a container and a button,
 * found once by id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.essexlive.R;

/** Views of dialog_authors_follow. */
public final class DialogAuthorsFollowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout authorsListContainer;
  @NonNull public final Button closeButton;

  private DialogAuthorsFollowBinding(View root) {
    // The root must be a LinearLayout, or this cast throws ClassCastException before the children
    // are looked up.
    rootView = (LinearLayout) root;
    authorsListContainer = root.findViewById(R.id.authorsListContainer);
    closeButton = root.findViewById(R.id.closeButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthorsFollowBinding bind(@NonNull View rootView) {
    return new DialogAuthorsFollowBinding(rootView);
  }
}
