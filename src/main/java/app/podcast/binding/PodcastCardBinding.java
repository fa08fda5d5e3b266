/*
 * Binds the podcast card layout: inflate builds view_podcast_card from XML and hands the result to
 * bind, which locates the media button, art and fab images, duration, flag, headline, lead, tag
 * and timestamp texts and a separator view under the root. The found views are kept in public
 * final fields next to the ConstraintLayout root, so callers fill in a card through this object
 * without further lookups. Every field is non-null in a returned binding, because bind throws when
 * any of the ten views is missing.
 */
package app.podcast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import podcast2.R;

public final class PodcastCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPodcastMedia;

  @NonNull
  public final AppCompatImageView ivPodcastArt;

  @NonNull
  public final AppCompatImageView ivPodcastFab;

  @NonNull
  public final TextView tvPodcastDuration;

  @NonNull
  public final TextView tvPodcastFlag;

  @NonNull
  public final TextView tvPodcastHeadlineText;

  @NonNull
  public final TextView tvPodcastLeadText;

  @NonNull
  public final TextView tvPodcastTag;

  @NonNull
  public final TextView tvPodcastTimestamp;

  @NonNull
  public final View viewSeparator;

  private PodcastCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPodcastMedia, @NonNull AppCompatImageView ivPodcastArt,
      @NonNull AppCompatImageView ivPodcastFab, @NonNull TextView tvPodcastDuration,
      @NonNull TextView tvPodcastFlag, @NonNull TextView tvPodcastHeadlineText,
      @NonNull TextView tvPodcastLeadText, @NonNull TextView tvPodcastTag,
      @NonNull TextView tvPodcastTimestamp, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.btnPodcastMedia = btnPodcastMedia;
    this.ivPodcastArt = ivPodcastArt;
    this.ivPodcastFab = ivPodcastFab;
    this.tvPodcastDuration = tvPodcastDuration;
    this.tvPodcastFlag = tvPodcastFlag;
    this.tvPodcastHeadlineText = tvPodcastHeadlineText;
    this.tvPodcastLeadText = tvPodcastLeadText;
    this.tvPodcastTag = tvPodcastTag;
    this.tvPodcastTimestamp = tvPodcastTimestamp;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while leaving attachment to the explicit addView below; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_podcast_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child view is reported only after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static PodcastCardBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it names the first absent view for the
    // error message.
    int id;
    missingId: {
      // Views are searched in this order and the first one not found ends the block, so for a card
      // lacking both tvPodcastTag and viewSeparator the exception names tvPodcastTag.
      id = R.id.btnPodcastMedia;
      Button btnPodcastMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnPodcastMedia == null) {
        break missingId;
      }

      id = R.id.ivPodcastArt;
      AppCompatImageView ivPodcastArt = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastArt == null) {
        break missingId;
      }

      id = R.id.ivPodcastFab;
      AppCompatImageView ivPodcastFab = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastFab == null) {
        break missingId;
      }

      id = R.id.tvPodcastDuration;
      TextView tvPodcastDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastDuration == null) {
        break missingId;
      }

      id = R.id.tvPodcastFlag;
      TextView tvPodcastFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastFlag == null) {
        break missingId;
      }

      id = R.id.tvPodcastHeadlineText;
      TextView tvPodcastHeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastHeadlineText == null) {
        break missingId;
      }

      id = R.id.tvPodcastLeadText;
      TextView tvPodcastLeadText = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastLeadText == null) {
        break missingId;
      }

      id = R.id.tvPodcastTag;
      TextView tvPodcastTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTag == null) {
        break missingId;
      }

      id = R.id.tvPodcastTimestamp;
      TextView tvPodcastTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTimestamp == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      // Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new PodcastCardBinding((ConstraintLayout) rootView, btnPodcastMedia, ivPodcastArt,
          ivPodcastFab, tvPodcastDuration, tvPodcastFlag, tvPodcastHeadlineText, tvPodcastLeadText,
          tvPodcastTag, tvPodcastTimestamp, viewSeparator);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
