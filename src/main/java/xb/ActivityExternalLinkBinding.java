/*
 * Binds the external link screen's layout to typed fields: inflate builds the view tree from the
 * layout and passes its root to bind, which looks up the progress bar, toolbar and web view by ID
 * and wraps them together with the root. Lookups stop at the first absent view and throw with that
 * view's resource name, so a constructed binding always holds all three views.
 */
package xb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.essexlive.R;

public final class ActivityExternalLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView wvExternalLink;

  private ActivityExternalLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull WebView wvExternalLink) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.wvExternalLink = wvExternalLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root can take layout parameters from it, but attaches only
    // through the explicit addView below, so attachToParent alone decides whether the root joins
    // parent.
    View root = inflater.inflate(R.layout.activity_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it looked for, and
    // the lines after the block turn that id into the error message.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wvExternalLink;
      WebView wvExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (wvExternalLink == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout.
      return new ActivityExternalLinkBinding((LinearLayout) rootView, progressBar, toolbar,
          wvExternalLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
