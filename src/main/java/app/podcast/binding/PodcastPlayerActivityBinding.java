/*
 * Binds the podcast player activity layout, which holds a fragment container and a toolbar under a
 * ConstraintLayout root. The one-argument inflate delegates to the three-argument form with no
 * parent, and that form inflates the layout and passes its root to bind. bind finds both children
 * by ID or throws naming the one it could not find.
 */
package app.podcast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import podcast2.R;

public final class PodcastPlayerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fcvPodcastPlayerFragment;

  @NonNull
  public final Toolbar toolbar;

  private PodcastPlayerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fcvPodcastPlayerFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fcvPodcastPlayerFragment = fcvPodcastPlayerFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null and attachToParent false, the addView branch in the other overload is
    // skipped, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, happens through the explicit
    // addView so that bind still receives the inflated layout root.
    View root = inflater.inflate(R.layout.activity_podcast_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastPlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The fragment container is looked up before the toolbar; if both are missing, the exception
      // names fcvPodcastPlayerFragment.
      id = R.id.fcvPodcastPlayerFragment;
      FragmentContainerView fcvPodcastPlayerFragment = ViewBindings.findChildViewById(rootView, id);
      if (fcvPodcastPlayerFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PodcastPlayerActivityBinding((ConstraintLayout) rootView, fcvPodcastPlayerFragment,
          toolbar);
    }
    // Reached only through a break, with id still set to the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
