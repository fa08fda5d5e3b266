/*
 * Binds a layout whose root is itself the mini player card, so getRoot and mcvMiniPlayer return
 * the same MaterialCardView. Only bind builds it, from an already inflated view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ViewMiniPlayerContainerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView mcvMiniPlayer;

  private ViewMiniPlayerContainerBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mcvMiniPlayer) {
    this.rootView = rootView;
    this.mcvMiniPlayer = mcvMiniPlayer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniPlayerContainerBinding bind(@NonNull View rootView) {
    // Java callers can ignore the annotation, so this check makes a null fail with a named
    // exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialCardView mcvMiniPlayer = (MaterialCardView) rootView;
    return new ViewMiniPlayerContainerBinding((MaterialCardView) rootView, mcvMiniPlayer);
  }
}
