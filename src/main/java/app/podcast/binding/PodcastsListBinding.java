/*
 * Binds a list screen whose root is a SwipeRefreshLayout holding an error view and a RecyclerView.
 * bind finds the two children by ID, reuses the root itself as the swipe-to-refresh field, and
 * throws naming the first child it cannot find.
 */
package app.podcast.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import podcast2.R;

public final class PodcastsListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final GeneralErrorView gevPodcastsList;

  @NonNull
  public final RecyclerView rvPodcastsList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * rootView and swipeRefreshLayout receive the same object from bind, so getRoot and the public
   * field refer to one view.
   */
  private PodcastsListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull GeneralErrorView gevPodcastsList, @NonNull RecyclerView rvPodcastsList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.gevPodcastsList = gevPodcastsList;
    this.rvPodcastsList = rvPodcastsList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gevPodcastsList;
      GeneralErrorView gevPodcastsList = ViewBindings.findChildViewById(rootView, id);
      if (gevPodcastsList == null) {
        break missingId;
      }

      id = R.id.rvPodcastsList;
      RecyclerView rvPodcastsList = ViewBindings.findChildViewById(rootView, id);
      if (rvPodcastsList == null) {
        break missingId;
      }

      // No lookup is done for this field: the root is cast directly, so a root of another type
      // throws ClassCastException here rather than a missing-view error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new PodcastsListBinding((SwipeRefreshLayout) rootView, gevPodcastsList, rvPodcastsList,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
