/*
 * Binds the full podcast player screen under a FrameLayout root: five transport buttons for
 * play/pause, seek backward and forward, and skip next and previous, a main image, a progress bar,
 * a seek bar, start and end time texts, title, description and published-date texts, a controls
 * view and an inner ConstraintLayout container. bind is the single entry point; it looks up all
 * fifteen children by resource ID and either returns a binding whose public final fields all refer
 * to found views or throws naming the first missing one. Callers read and update the screen
 * through these fields and getRoot.
 */
package app.podcast.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import podcast2.R;

public final class PodcastPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton btnPlayerPlayPause;

  @NonNull
  public final AppCompatImageButton btnPlayerSeekBackward;

  @NonNull
  public final AppCompatImageButton btnPlayerSeekForward;

  @NonNull
  public final AppCompatImageButton btnPlayerSkipNext;

  @NonNull
  public final AppCompatImageButton btnPlayerSkipPrevious;

  @NonNull
  public final ConstraintLayout clFragmentContainer;

  @NonNull
  public final AppCompatImageView ivMainImage;

  /**
   * The AndroidX ContentLoadingProgressBar delays showing and hiding so that very short loads do
   * not make the indicator flash.
   */
  @NonNull
  public final ContentLoadingProgressBar pbPlayer;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPodcastDescription;

  @NonNull
  public final TextView tvPodcastPublishedDate;

  @NonNull
  public final TextView tvPodcastTitle;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Declared as plain View, so the binding gives no type-specific access to it.
   */
  @NonNull
  public final View viewPlayerControls;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found.
   */
  private PodcastPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton btnPlayerPlayPause,
      @NonNull AppCompatImageButton btnPlayerSeekBackward,
      @NonNull AppCompatImageButton btnPlayerSeekForward,
      @NonNull AppCompatImageButton btnPlayerSkipNext,
      @NonNull AppCompatImageButton btnPlayerSkipPrevious,
      @NonNull ConstraintLayout clFragmentContainer, @NonNull AppCompatImageView ivMainImage,
      @NonNull ContentLoadingProgressBar pbPlayer, @NonNull SeekBar seekbar,
      @NonNull TextView tvEndTime, @NonNull TextView tvPodcastDescription,
      @NonNull TextView tvPodcastPublishedDate, @NonNull TextView tvPodcastTitle,
      @NonNull TextView tvStartTime, @NonNull View viewPlayerControls) {
    this.rootView = rootView;
    this.btnPlayerPlayPause = btnPlayerPlayPause;
    this.btnPlayerSeekBackward = btnPlayerSeekBackward;
    this.btnPlayerSeekForward = btnPlayerSeekForward;
    this.btnPlayerSkipNext = btnPlayerSkipNext;
    this.btnPlayerSkipPrevious = btnPlayerSkipPrevious;
    this.clFragmentContainer = clFragmentContainer;
    this.ivMainImage = ivMainImage;
    this.pbPlayer = pbPlayer;
    this.seekbar = seekbar;
    this.tvEndTime = tvEndTime;
    this.tvPodcastDescription = tvPodcastDescription;
    this.tvPodcastPublishedDate = tvPodcastPublishedDate;
    this.tvPodcastTitle = tvPodcastTitle;
    this.tvStartTime = tvStartTime;
    this.viewPlayerControls = viewPlayerControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastPlayerBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress; a break leaves it at the first ID that returned
    // null, which the code after the block turns into a resource name.
    int id;
    missingId: {
      // The sequence runs the buttons first, then the container, image, progress bar, seek bar and
      // texts, and finally the controls view; for instance, if only pbPlayer and tvEndTime are
      // absent, the search stops at pbPlayer and the remaining seven lookups never run.
      id = R.id.btnPlayerPlayPause;
      AppCompatImageButton btnPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPlayerSeekBackward;
      AppCompatImageButton btnPlayerSeekBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSeekBackward == null) {
        break missingId;
      }

      id = R.id.btnPlayerSeekForward;
      AppCompatImageButton btnPlayerSeekForward = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSeekForward == null) {
        break missingId;
      }

      id = R.id.btnPlayerSkipNext;
      AppCompatImageButton btnPlayerSkipNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSkipNext == null) {
        break missingId;
      }

      id = R.id.btnPlayerSkipPrevious;
      AppCompatImageButton btnPlayerSkipPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSkipPrevious == null) {
        break missingId;
      }

      id = R.id.clFragmentContainer;
      // Found among the root's descendants; the root's own type is FrameLayout, which the cast
      // checks when the binding is built.
      ConstraintLayout clFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivMainImage;
      AppCompatImageView ivMainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMainImage == null) {
        break missingId;
      }

      id = R.id.pbPlayer;
      ContentLoadingProgressBar pbPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayer == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvPodcastDescription;
      TextView tvPodcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastDescription == null) {
        break missingId;
      }

      id = R.id.tvPodcastPublishedDate;
      TextView tvPodcastPublishedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastPublishedDate == null) {
        break missingId;
      }

      id = R.id.tvPodcastTitle;
      TextView tvPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTitle == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.viewPlayerControls;
      View viewPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerControls == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind is given a root of another type,
      // even after every child was found.
      return new PodcastPlayerBinding((FrameLayout) rootView, btnPlayerPlayPause,
          btnPlayerSeekBackward, btnPlayerSeekForward, btnPlayerSkipNext, btnPlayerSkipPrevious,
          clFragmentContainer, ivMainImage, pbPlayer, seekbar, tvEndTime, tvPodcastDescription,
          tvPodcastPublishedDate, tvPodcastTitle, tvStartTime, viewPlayerControls);
    }
    // A missing seek bar, for example, leaves id at R.id.seekbar, and the message becomes the
    // fixed prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
