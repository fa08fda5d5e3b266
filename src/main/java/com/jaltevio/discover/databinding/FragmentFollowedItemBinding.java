/*
 * The view binding for fragment_followed_item. bind casts the given root to FrameLayout, and the
 * constructor looks up the recycler, the empty message, the empty-state animation and the delete
 * button once, so callers reach them as fields rather than repeating findViewById.
 */
package com.jaltevio.discover.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import com.jaltevio.discover.R;

/** Views of layout fragment_followed_item. */
public final class FragmentFollowedItemBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView followedRecycler;
  @NonNull public final TextView followedEmptyMessage;
  @NonNull public final LottieAnimationView followedEmptyAnimation;
  @NonNull public final ImageView norvaDorDeleteButton;

  /**
   * The constructor is private, so instances come only from bind.
   */
  private FragmentFollowedItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each lookup runs once here; the fields keep these view references for as long as the binding
    // lives.
    followedRecycler = rootView.findViewById(R.id.followedRecycler);
    followedEmptyMessage = rootView.findViewById(R.id.followedEmptyMessage);
    followedEmptyAnimation = rootView.findViewById(R.id.followedEmptyAnimation);
    norvaDorDeleteButton = rootView.findViewById(R.id.norvaDorDeleteButton);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowedItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root view is not a FrameLayout.
    return new FragmentFollowedItemBinding((FrameLayout) rootView);
  }
}
