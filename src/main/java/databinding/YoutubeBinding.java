/*
 * Binds the youtube layout, whose root is a FragmentContainerView that is also exposed as
 * youtubeFragmentContainer. Both inflate overloads build the layout and pass it to bind, which
 * only casts the root. The single-argument overload passes no parent and never attaches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.essexlive.R;

public final class YoutubeBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView youtubeFragmentContainer;

  private YoutubeBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView youtubeFragmentContainer) {
    this.rootView = rootView;
    this.youtubeFragmentContainer = youtubeFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching, so the result is the new view rather
    // than the parent. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id lookup because the container is the root view, so this cast fails unless the
    // layout's root is a FragmentContainerView.
    FragmentContainerView youtubeFragmentContainer = (FragmentContainerView) rootView;
    return new YoutubeBinding((FragmentContainerView) rootView, youtubeFragmentContainer);
  }
}
