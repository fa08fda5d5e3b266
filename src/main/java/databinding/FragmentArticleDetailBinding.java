/*
 * Binds the article detail fragment's layout: its FrameLayout root and a RecyclerView found by id.
 * inflate inflates the layout and passes it to bind. bind fails with a NullPointerException naming
 * the RecyclerView's id when that view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.essexlive.R;

public final class FragmentArticleDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up: bind passes the root here, so this is the same FrameLayout as getRoot.
   */
  @NonNull
  public final FrameLayout leadMediaContainer;

  @NonNull
  public final RecyclerView rvArticleDetail;

  private FragmentArticleDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout leadMediaContainer, @NonNull RecyclerView rvArticleDetail) {
    this.rootView = rootView;
    this.leadMediaContainer = leadMediaContainer;
    this.rvArticleDetail = rvArticleDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root itself is returned. It is added to parent only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvArticleDetail;
      RecyclerView rvArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvArticleDetail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout for both fields, so a root of another type throws
      // ClassCastException here.
      return new FragmentArticleDetailBinding((FrameLayout) rootView, (FrameLayout) rootView,
          rvArticleDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
