/*
 * Holds the article wrapper screen's views, found once by id, so callers reach them as fields
 * instead of repeated lookups. Both inflate methods inflate the layout and pass the result to
 * bind. bind checks fourteen children in a fixed order and builds the binding only when all are
 * present. The root must be a ConstraintLayout. A missing child stops binding with a
 * NullPointerException naming that child's resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltevio.article.view.bottomtoolbar.BottomToolbarView;

import com.jaltevio.essexlive.R;

public final class ActivityArticleWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomToolbarView btvArticleDetail;

  /**
   * Not looked up by id: bind passes the root view here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clArticleDetail;

  @NonNull
  public final ConstraintLayout clArticleDetailDigest;

  @NonNull
  public final CoordinatorLayout coolArticleDetail;

  @NonNull
  public final FloatingActionButton fabArticleDetail;

  @NonNull
  public final FrameLayout flArticleDetailAd;

  @NonNull
  public final FrameLayout flArticleDetailComments;

  @NonNull
  public final FrameLayout flArticleDetailSingle;

  @NonNull
  public final ImageView ivArticleDetailDigestBack;

  @NonNull
  public final ImageView ivArticleDetailDigestIndex;

  @NonNull
  public final LinearLayout llArticleDetailBottomContainer;

  @NonNull
  public final ProgressBar pbArticleDetail;

  @NonNull
  public final Toolbar tbArticleDetail;

  @NonNull
  public final TextView tvArticleDetailDigestIndex;

  @NonNull
  public final ViewPager2 vpArticleDetail;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ActivityArticleWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomToolbarView btvArticleDetail, @NonNull ConstraintLayout clArticleDetail,
      @NonNull ConstraintLayout clArticleDetailDigest, @NonNull CoordinatorLayout coolArticleDetail,
      @NonNull FloatingActionButton fabArticleDetail, @NonNull FrameLayout flArticleDetailAd,
      @NonNull FrameLayout flArticleDetailComments, @NonNull FrameLayout flArticleDetailSingle,
      @NonNull ImageView ivArticleDetailDigestBack, @NonNull ImageView ivArticleDetailDigestIndex,
      @NonNull LinearLayout llArticleDetailBottomContainer, @NonNull ProgressBar pbArticleDetail,
      @NonNull Toolbar tbArticleDetail, @NonNull TextView tvArticleDetailDigestIndex,
      @NonNull ViewPager2 vpArticleDetail) {
    this.rootView = rootView;
    this.btvArticleDetail = btvArticleDetail;
    this.clArticleDetail = clArticleDetail;
    this.clArticleDetailDigest = clArticleDetailDigest;
    this.coolArticleDetail = coolArticleDetail;
    this.fabArticleDetail = fabArticleDetail;
    this.flArticleDetailAd = flArticleDetailAd;
    this.flArticleDetailComments = flArticleDetailComments;
    this.flArticleDetailSingle = flArticleDetailSingle;
    this.ivArticleDetailDigestBack = ivArticleDetailDigestBack;
    this.ivArticleDetailDigestIndex = ivArticleDetailDigestIndex;
    this.llArticleDetailBottomContainer = llArticleDetailBottomContainer;
    this.pbArticleDetail = pbArticleDetail;
    this.tbArticleDetail = tbArticleDetail;
    this.tvArticleDetailDigestIndex = tvArticleDetailDigestIndex;
    this.vpArticleDetail = vpArticleDetail;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflated root itself is
    // returned. Passing parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.activity_article_wrapper, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleWrapperBinding bind(@NonNull View rootView) {
    // id holds the id being looked up at each step, so when a break leaves the block it names the
    // first missing child.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are absent. For
      // example, if both fabArticleDetail and vpArticleDetail are gone, the message names
      // fabArticleDetail.
      id = R.id.btvArticleDetail;
      // findChildViewById returns the match typed by this assignment, so a view of another class
      // carrying this id would throw ClassCastException here.
      BottomToolbarView btvArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (btvArticleDetail == null) {
        break missingId;
      }

      id = R.id.clArticleDetailDigest;
      ConstraintLayout clArticleDetailDigest = ViewBindings.findChildViewById(rootView, id);
      if (clArticleDetailDigest == null) {
        break missingId;
      }

      id = R.id.coolArticleDetail;
      CoordinatorLayout coolArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (coolArticleDetail == null) {
        break missingId;
      }

      id = R.id.fabArticleDetail;
      FloatingActionButton fabArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (fabArticleDetail == null) {
        break missingId;
      }

      id = R.id.flArticleDetailAd;
      FrameLayout flArticleDetailAd = ViewBindings.findChildViewById(rootView, id);
      if (flArticleDetailAd == null) {
        break missingId;
      }

      id = R.id.flArticleDetailComments;
      FrameLayout flArticleDetailComments = ViewBindings.findChildViewById(rootView, id);
      if (flArticleDetailComments == null) {
        break missingId;
      }

      id = R.id.flArticleDetailSingle;
      FrameLayout flArticleDetailSingle = ViewBindings.findChildViewById(rootView, id);
      if (flArticleDetailSingle == null) {
        break missingId;
      }

      id = R.id.ivArticleDetailDigestBack;
      ImageView ivArticleDetailDigestBack = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleDetailDigestBack == null) {
        break missingId;
      }

      id = R.id.ivArticleDetailDigestIndex;
      ImageView ivArticleDetailDigestIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleDetailDigestIndex == null) {
        break missingId;
      }

      id = R.id.llArticleDetailBottomContainer;
      LinearLayout llArticleDetailBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llArticleDetailBottomContainer == null) {
        break missingId;
      }

      id = R.id.pbArticleDetail;
      ProgressBar pbArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (pbArticleDetail == null) {
        break missingId;
      }

      id = R.id.tbArticleDetail;
      Toolbar tbArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbArticleDetail == null) {
        break missingId;
      }

      id = R.id.tvArticleDetailDigestIndex;
      TextView tvArticleDetailDigestIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleDetailDigestIndex == null) {
        break missingId;
      }

      id = R.id.vpArticleDetail;
      ViewPager2 vpArticleDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpArticleDetail == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout twice, once as the root and once as clArticleDetail.
      // A root of another type throws ClassCastException here, after every lookup has passed.
      return new ActivityArticleWrapperBinding((ConstraintLayout) rootView, btvArticleDetail,
          (ConstraintLayout) rootView, clArticleDetailDigest, coolArticleDetail, fabArticleDetail,
          flArticleDetailAd, flArticleDetailComments, flArticleDetailSingle,
          ivArticleDetailDigestBack, ivArticleDetailDigestIndex, llArticleDetailBottomContainer,
          pbArticleDetail, tbArticleDetail, tvArticleDetailDigestIndex, vpArticleDetail);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
