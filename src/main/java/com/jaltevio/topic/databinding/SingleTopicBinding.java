/*
 * Holds typed references to the views of the single_topic layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent only when asked, and then pass the root to bind. bind looks up each required child by id,
 * wraps the two included layouts in their own bindings, and throws with the missing id's resource
 * name if a lookup returns null. The root is stored twice, as rootView and as clTopicDetail.
 */
package com.jaltevio.topic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import databinding.ViewMiniPlayerContainerBinding;
import databinding.ViewTopicNewArticlesBinding;

import com.jaltevio.essexlive.R;

public final class SingleTopicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout clTopicDetail;

  @NonNull
  public final ViewTopicNewArticlesBinding includeTopicNewArticles;

  @NonNull
  public final ViewMiniPlayerContainerBinding mcvPodcastsMiniPlayer;

  @NonNull
  public final Toolbar tbTopicDetail;

  private SingleTopicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout clTopicDetail,
      @NonNull ViewTopicNewArticlesBinding includeTopicNewArticles,
      @NonNull ViewMiniPlayerContainerBinding mcvPodcastsMiniPlayer, @NonNull Toolbar tbTopicDetail) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clTopicDetail = clTopicDetail;
    this.includeTopicNewArticles = includeTopicNewArticles;
    this.mcvPodcastsMiniPlayer = mcvPodcastsMiniPlayer;
    this.tbTopicDetail = tbTopicDetail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned view the
    // inflated root rather than the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.single_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. The order is appBarLayout, includeTopicNewArticles, mcvPodcastsMiniPlayer,
    // tbTopicDetail.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.includeTopicNewArticles;
      View includeTopicNewArticles = ViewBindings.findChildViewById(rootView, id);
      if (includeTopicNewArticles == null) {
        break missingId;
      }
      ViewTopicNewArticlesBinding binding_includeTopicNewArticles = ViewTopicNewArticlesBinding.bind(includeTopicNewArticles);

      id = R.id.mcvPodcastsMiniPlayer;
      View mcvPodcastsMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mcvPodcastsMiniPlayer == null) {
        break missingId;
      }
      ViewMiniPlayerContainerBinding binding_mcvPodcastsMiniPlayer = ViewMiniPlayerContainerBinding.bind(mcvPodcastsMiniPlayer);

      id = R.id.tbTopicDetail;
      Toolbar tbTopicDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbTopicDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout. The same root
      // also fills clTopicDetail.
      return new SingleTopicBinding((CoordinatorLayout) rootView, appBarLayout,
          (CoordinatorLayout) rootView, binding_includeTopicNewArticles,
          binding_mcvPodcastsMiniPlayer, tbTopicDetail);
    }
    // Reached only through a break; the last id tried becomes its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
