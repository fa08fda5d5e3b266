/*
 * Binds the live event layout's views: an error view wrapped in its own binding, a progress bar
 * and a web view. inflate adds the layout's views straight into the given parent and then binds
 * against that parent, so the parent itself becomes the root. bind looks up each child by id and
 * fails with a NullPointerException naming the first id it cannot find.
 */
package d8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.LollipopFixedWebView;
import databinding.ViewWebErrorBinding;

import com.jaltevio.essexlive.R;

public final class LiveEventBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewWebErrorBinding errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LollipopFixedWebView webViewLiveEvent;

  private LiveEventBinding(@NonNull View rootView, @NonNull ViewWebErrorBinding errorView,
      @NonNull ProgressBar progressBar, @NonNull LollipopFixedWebView webViewLiveEvent) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.webViewLiveEvent = webViewLiveEvent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEventBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the inflated views are added into it and it then serves as
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.live_event, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveEventBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the missing view for the
    // message below.
    missingId: {
      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The found view is handed to the error view's own binding, which covers the views inside
      // it.
      ViewWebErrorBinding binding_errorView = ViewWebErrorBinding.bind(errorView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewLiveEvent;
      LollipopFixedWebView webViewLiveEvent = ViewBindings.findChildViewById(rootView, id);
      if (webViewLiveEvent == null) {
        break missingId;
      }

      return new LiveEventBinding(rootView, binding_errorView, progressBar, webViewLiveEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
