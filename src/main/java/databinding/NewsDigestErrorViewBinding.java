/*
 * Binds the news digest error panel under a LinearLayout root: an image, a loading spinner, a
 * title, a description and a try-again button. Both inflate overloads build the layout and hand it
 * to bind, which casts the root and looks the five children up by id. The single-argument overload
 * passes no parent and never attaches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.essexlive.R;

/** View binding of layout news_digest_error_view. */
public final class NewsDigestErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialButton tryAgainButton;

  private NewsDigestErrorViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImage,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull MaterialButton tryAgainButton) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.loadingIndicator = loadingIndicator;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDigestErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsDigestErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is false, so the parent can shape the root's layout params
    // without the root being added; the next step adds it on request. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.news_digest_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDigestErrorViewBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new NewsDigestErrorViewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.ivWelveRixErrorImage), rootView.findViewById(R.id.pbWelveRixLoading),
        rootView.findViewById(R.id.tvWelveRixErrorTitle), rootView.findViewById(R.id.tvWelveRixErrorDescription),
        rootView.findViewById(R.id.btnWelveRixTryAgain));
  }
}
