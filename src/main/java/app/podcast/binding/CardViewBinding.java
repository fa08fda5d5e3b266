/*
 * Gives typed access to a view that is itself a MaterialCardView: bind casts the given root, and
 * the resulting binding exposes that one object both through getRoot and as cardView, with no
 * child lookups.
 */
package app.podcast.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  private CardViewBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    // Checked explicitly so that a null root fails with a message naming the parameter, before the
    // cast below can throw ClassCastException for a root of another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialCardView cardView = (MaterialCardView) rootView;
    return new CardViewBinding((MaterialCardView) rootView, cardView);
  }
}
