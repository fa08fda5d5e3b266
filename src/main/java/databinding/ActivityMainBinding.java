/*
 * Binds the main screen's views: an app bar, a bottom navigation view, and two included layouts
 * that are each wrapped in their own binding. inflate inflates the layout and hands it to bind.
 * bind finds the four children in order and then builds the binding. The first missing one stops
 * it with a NullPointerException naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.jaltevio.essexlive.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout ablMain;

  @NonNull
  public final BottomNavigationView bnvMain;

  /**
   * Never looked up: bind passes the root itself, so clMain and getRoot return the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout clMain;

  @NonNull
  public final ViewTopicNewArticlesBinding includeMainTopicNewArticles;

  @NonNull
  public final ViewMiniPlayerContainerBinding mcvPodcastsMiniPlayer;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout ablMain,
      @NonNull BottomNavigationView bnvMain, @NonNull CoordinatorLayout clMain,
      @NonNull ViewTopicNewArticlesBinding includeMainTopicNewArticles,
      @NonNull ViewMiniPlayerContainerBinding mcvPodcastsMiniPlayer) {
    this.rootView = rootView;
    this.ablMain = ablMain;
    this.bnvMain = bnvMain;
    this.clMain = clMain;
    this.includeMainTopicNewArticles = includeMainTopicNewArticles;
    this.mcvPodcastsMiniPlayer = mcvPodcastsMiniPlayer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned directly because attachToRoot is false. It is added to parent below
    // only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ablMain;
      AppBarLayout ablMain = ViewBindings.findChildViewById(rootView, id);
      if (ablMain == null) {
        break missingId;
      }

      id = R.id.bnvMain;
      BottomNavigationView bnvMain = ViewBindings.findChildViewById(rootView, id);
      if (bnvMain == null) {
        break missingId;
      }

      id = R.id.includeMainTopicNewArticles;
      // An included layout is found as a plain View and then passed to its own binding's bind,
      // which covers the views inside it.
      View includeMainTopicNewArticles = ViewBindings.findChildViewById(rootView, id);
      if (includeMainTopicNewArticles == null) {
        break missingId;
      }
      ViewTopicNewArticlesBinding binding_includeMainTopicNewArticles = ViewTopicNewArticlesBinding.bind(includeMainTopicNewArticles);

      id = R.id.mcvPodcastsMiniPlayer;
      View mcvPodcastsMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mcvPodcastsMiniPlayer == null) {
        break missingId;
      }
      ViewMiniPlayerContainerBinding binding_mcvPodcastsMiniPlayer = ViewMiniPlayerContainerBinding.bind(mcvPodcastsMiniPlayer);

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new ActivityMainBinding((CoordinatorLayout) rootView, ablMain, bnvMain,
          (CoordinatorLayout) rootView, binding_includeMainTopicNewArticles,
          binding_mcvPodcastsMiniPlayer);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
