/*
 * Binds a layout made of a single Button. The root and btnTopicNewArticles are the same view, and
 * bind wraps it without any id lookup.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTopicNewArticlesBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnTopicNewArticles;

  private ViewTopicNewArticlesBinding(@NonNull Button rootView, @NonNull Button btnTopicNewArticles) {
    this.rootView = rootView;
    this.btnTopicNewArticles = btnTopicNewArticles;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicNewArticlesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a Button itself, for example a
    // layout wrapping one.
    Button btnTopicNewArticles = (Button) rootView;
    return new ViewTopicNewArticlesBinding((Button) rootView, btnTopicNewArticles);
  }
}
