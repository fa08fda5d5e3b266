/*
 * Binds the topic screen's layout to typed fields. inflate loads R.layout.fragment_topic, and bind
 * looks up the error view, the list and the swipe-refresh layout by id. bind throws a
 * NullPointerException naming the first missing id. A layout that drops or renames one of these
 * views therefore fails at binding time rather than later.
 */
package com.jaltevio.topic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import com.jaltevio.essexlive.R;

public final class FragmentTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GeneralErrorView generalErrorView;

  @NonNull
  public final RecyclerView rvTopicFragment;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentTopicBinding(@NonNull FrameLayout rootView,
      @NonNull GeneralErrorView generalErrorView, @NonNull RecyclerView rvTopicFragment,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.generalErrorView = generalErrorView;
    this.rvTopicFragment = rvTopicFragment;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent still supplies the root's layout params; the root is
    // then added by hand when asked.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id names the view that was not
    // found.
    missingId: {
      id = R.id.generalErrorView;
      GeneralErrorView generalErrorView = ViewBindings.findChildViewById(rootView, id);
      if (generalErrorView == null) {
        break missingId;
      }

      id = R.id.rvTopicFragment;
      RecyclerView rvTopicFragment = ViewBindings.findChildViewById(rootView, id);
      if (rvTopicFragment == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentTopicBinding((FrameLayout) rootView, generalErrorView, rvTopicFragment,
          swipeRefresh);
    }
    // getResourceName gives the full package:id/name form, which makes the message identify the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
