/*
 * Binds the news digest layout, whose only named view is its root. bind looks nothing up: it
 * checks the root for null, casts it to CoordinatorLayout and uses it both as the root and as
 * activityWelveRix.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.essexlive.R;

public final class ActivityNewsDigestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout activityWelveRix;

  private ActivityNewsDigestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityWelveRix) {
    this.rootView = rootView;
    this.activityWelveRix = activityWelveRix;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDigestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDigestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_news_digest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDigestBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    CoordinatorLayout activityWelveRix = (CoordinatorLayout) rootView;
    return new ActivityNewsDigestBinding((CoordinatorLayout) rootView, activityWelveRix);
  }
}
