/*
 * Binds a FrameLayout root that holds a loading view and a JW Player view. Only bind is offered,
 * so callers inflate the layout themselves and pass its root in.
 */
package com.jaltevio.video.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.video.R;
import com.jaltevio.video.util.VideoLoadingView;
import com.jwplayer.pub.view.JWPlayerView;

public final class FragmentJwplayerVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoLoadingView loadingView;

  @NonNull
  public final JWPlayerView playerView;

  private FragmentJwplayerVideoBinding(@NonNull FrameLayout rootView,
      @NonNull VideoLoadingView loadingView, @NonNull JWPlayerView playerView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJwplayerVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the first id not found; loadingView is
    // checked before playerView.
    missingId: {
      id = R.id.loadingView;
      VideoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playerView;
      JWPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new FragmentJwplayerVideoBinding((FrameLayout) rootView, loadingView, playerView);
    }
    // Reached only through a break; the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
