/*
 * Binds a mini-player layout whose root is a ConstraintLayout, looking up its close and play/pause
 * buttons, album-art image and artist and title texts by resource ID and holding them in final
 * fields for callers. bind is the only way to obtain an instance, because the constructor is
 * private. It either returns a binding with all five views found or throws, so no field is null in
 * a binding it returns.
 */
package app.podcast.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import podcast2.R;

public final class MiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnMiniPlayerClose;

  @NonNull
  public final AppCompatImageButton btnMiniPlayerPlayPause;

  @NonNull
  public final AppCompatImageView ivMiniPlayerAlbumArt;

  @NonNull
  public final TextView tvMiniPlayerArtist;

  @NonNull
  public final TextView tvMiniPlayerTitle;

  private MiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnMiniPlayerClose,
      @NonNull AppCompatImageButton btnMiniPlayerPlayPause,
      @NonNull AppCompatImageView ivMiniPlayerAlbumArt, @NonNull TextView tvMiniPlayerArtist,
      @NonNull TextView tvMiniPlayerTitle) {
    this.rootView = rootView;
    this.btnMiniPlayerClose = btnMiniPlayerClose;
    this.btnMiniPlayerPlayPause = btnMiniPlayerPlayPause;
    this.ivMiniPlayerAlbumArt = ivMiniPlayerAlbumArt;
    this.tvMiniPlayerArtist = tvMiniPlayerArtist;
    this.tvMiniPlayerTitle = tvMiniPlayerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after any break, it still holds the ID of
    // the view that was not found and can be named in the exception.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; for example, if the close button
      // is present but the album art is absent, the block breaks with id equal to
      // R.id.ivMiniPlayerAlbumArt and the two text views are never searched.
      id = R.id.btnMiniPlayerClose;
      AppCompatImageButton btnMiniPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniPlayerClose == null) {
        break missingId;
      }

      id = R.id.btnMiniPlayerPlayPause;
      AppCompatImageButton btnMiniPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.ivMiniPlayerAlbumArt;
      AppCompatImageView ivMiniPlayerAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniPlayerAlbumArt == null) {
        break missingId;
      }

      id = R.id.tvMiniPlayerArtist;
      TextView tvMiniPlayerArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniPlayerArtist == null) {
        break missingId;
      }

      id = R.id.tvMiniPlayerTitle;
      TextView tvMiniPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniPlayerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new MiniPlayerBinding((ConstraintLayout) rootView, btnMiniPlayerClose,
          btnMiniPlayerPlayPause, ivMiniPlayerAlbumArt, tvMiniPlayerArtist, tvMiniPlayerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
