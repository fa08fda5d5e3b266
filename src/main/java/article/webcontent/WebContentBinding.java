/*
 * Binds the web_content layout: it inflates the layout and finds the error layout, progress bar
 * and web view by id. The three views and the FrameLayout root come back as one object. bind
 * requires the root to be a FrameLayout and needs all three children present. A missing child
 * throws a NullPointerException naming its resource. inflate never lets the inflater attach; it
 * adds the root to the parent itself when asked, so bind always receives the layout root.
 */
package article.webcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.article.fragment.MirrorWebView;
import databinding.ViewWebErrorBinding;

import com.jaltevio.essexlive.R;

public final class WebContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewWebErrorBinding errorLayout;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final MirrorWebView webView;

  private WebContentBinding(@NonNull FrameLayout rootView, @NonNull ViewWebErrorBinding errorLayout,
      @NonNull ProgressBar loadingView, @NonNull MirrorWebView webView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own root view. When attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; the only normal
    // exit is the return inside it.
    missingId: {
      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The error child is wrapped in its own ViewWebErrorBinding rather than exposed as a plain
      // view.
      ViewWebErrorBinding binding_errorLayout = ViewWebErrorBinding.bind(errorLayout);

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.webView;
      MirrorWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type would fail here
      // with ClassCastException.
      return new WebContentBinding((FrameLayout) rootView, binding_errorLayout, loadingView, webView);
    }
    // getResourceName gives the full "package:type/name" form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
