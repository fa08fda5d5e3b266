/*
 * Wraps a PodcastPlayerBinding bound to the given root and copies its views into fields with
 * longer names. Code written against this class therefore keeps working with the inner binding's
 * own names. bind is the only way in: it binds the inner binding on the root and then wraps it,
 * copying each view once. The fields are final, so they always refer to the views of that one
 * root.
 */
package com.jaltevio.podcast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import app.podcast.binding.PodcastPlayerBinding;

/**
 * The full player's views (layout fragment_podcast_player) under the names the player fragment
 * uses; bound through PodcastPlayerBinding.
 */
public final class FragmentPodcastPlayerBinding implements ViewBinding {
  /**
   * Kept privately and returned by getRoot; it is the inner binding's root, typed as a
   * FrameLayout.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final AppCompatImageButton playPauseButton;
  /**
   * A ContentLoadingProgressBar delays showing and hiding itself, so a short load never flashes
   * it.
   */
  @NonNull public final ContentLoadingProgressBar progressBar;
  @NonNull public final AppCompatImageButton skipNextButton;
  @NonNull public final AppCompatImageButton skipPreviousButton;
  @NonNull public final AppCompatImageButton seekBackwardButton;
  @NonNull public final AppCompatImageButton seekForwardButton;
  @NonNull public final SeekBar seekBar;
  @NonNull public final AppCompatImageView mainImage;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descriptionText;
  @NonNull public final TextView publishedDateText;
  @NonNull public final TextView startTimeText;
  @NonNull public final TextView endTimeText;

  /**
   * Private, so bind is the only way to build one; each field takes its view from the inner
   * binding exactly once.
   */
  private FragmentPodcastPlayerBinding(@NonNull PodcastPlayerBinding b) {
    rootView = b.getRoot();
    playPauseButton = b.btnPlayerPlayPause;
    progressBar = b.pbPlayer;
    skipNextButton = b.btnPlayerSkipNext;
    skipPreviousButton = b.btnPlayerSkipPrevious;
    seekBackwardButton = b.btnPlayerSeekBackward;
    seekForwardButton = b.btnPlayerSeekForward;
    seekBar = b.seekbar;
    mainImage = b.ivMainImage;
    titleText = b.tvPodcastTitle;
    descriptionText = b.tvPodcastDescription;
    publishedDateText = b.tvPodcastPublishedDate;
    startTimeText = b.tvStartTime;
    endTimeText = b.tvEndTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastPlayerBinding bind(@NonNull View rootView) {
    return new FragmentPodcastPlayerBinding(PodcastPlayerBinding.bind(rootView));
  }
}
