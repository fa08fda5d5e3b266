/*
 * Binds the author bio dialog's views: bind takes an already inflated root view and looks up the
 * avatar, name, bio, progress bar and follow button by id once, holding them in fields for the
 * caller.
 */
package d8;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.essexlive.R;

/** Views of dialog_author_bio. */
public final class DialogAuthorBioBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView authorAvatar;
  @NonNull public final TextView authorName;
  @NonNull public final TextView authorBio;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final Button followButton;

  private DialogAuthorBioBinding(View root) {
    // The root must be a LinearLayout; any other view makes this cast throw ClassCastException.
    rootView = (LinearLayout) root;
    authorAvatar = root.findViewById(R.id.authorAvatar);
    authorName = root.findViewById(R.id.authorName);
    authorBio = root.findViewById(R.id.authorBio);
    progressBar = root.findViewById(R.id.progressBar);
    followButton = root.findViewById(R.id.followButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthorBioBinding bind(@NonNull View rootView) {
    // Inflates nothing; each call makes a new binding over the given view.
    return new DialogAuthorBioBinding(rootView);
  }
}
