/*
 * Binds the pop_window_upgrade_version layout to typed final fields. These cover a logo image, a
 * ContentLoadingProgressBar, version, content and progress texts, and cancel and confirm texts.
 * inflate creates the view tree and passes its root to bind. bind alone does the lookups, fails on
 * the first missing id, and hands the found views to the private constructor. getRoot returns the
 * ConstraintLayout root that bind was given.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

public final class PopWindowUpgradeVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final Guideline glV2;

  @NonNull
  public final Guideline glV50;

  /**
   * Typed as ImageView, so any ImageView subclass in the layout satisfies the assignment in bind.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitleProgress;

  @NonNull
  public final TextView tvUpgradeContent;

  @NonNull
  public final TextView tvUpgradeProgress;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Takes the views in the order bind finds them. Six of the eleven child parameters are
   * TextViews, so swapping two of them would still compile but bind the wrong views.
   */
  private PopWindowUpgradeVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glV1, @NonNull Guideline glV2, @NonNull Guideline glV50,
      @NonNull ImageView ivLogo, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitleProgress,
      @NonNull TextView tvUpgradeContent, @NonNull TextView tvUpgradeProgress,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.glV1 = glV1;
    this.glV2 = glV2;
    this.glV50 = glV50;
    this.ivLogo = ivLogo;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitleProgress = tvTitleProgress;
    this.tvUpgradeContent = tvUpgradeContent;
    this.tvUpgradeProgress = tvUpgradeProgress;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowUpgradeVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container LayoutParams, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowUpgradeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // must receive. The parent only shapes LayoutParams.
    View root = inflater.inflate(R.layout.pop_window_upgrade_version, parent, false);
    // addView is reached only when attachToParent is true, and then parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowUpgradeVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // A break from any lookup skips the return and falls through to the error code. If iv_logo is
    // absent, id stays R.id.iv_logo and the progressBar and text lookups never run.
    missingId: {
      id = R.id.gl_v_1;
      Guideline glV1 = ViewBindings.findChildViewById(rootView, id);
      if (glV1 == null) {
        break missingId;
      }

      id = R.id.gl_v_2;
      Guideline glV2 = ViewBindings.findChildViewById(rootView, id);
      if (glV2 == null) {
        break missingId;
      }

      id = R.id.gl_v_50;
      Guideline glV50 = ViewBindings.findChildViewById(rootView, id);
      if (glV50 == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title_progress;
      TextView tvTitleProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleProgress == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_content;
      TextView tvUpgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeContent == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_progress;
      TextView tvUpgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The root view itself is cast to ConstraintLayout here, so a different root type throws
      // ClassCastException after all lookups pass.
      return new PopWindowUpgradeVersionBinding((ConstraintLayout) rootView, glV1, glV2, glV50,
          ivLogo, progressBar, tvCancel, tvConfirm, tvTitleProgress, tvUpgradeContent,
          tvUpgradeProgress, tvVersionName);
    }
    // Reached only through a break. The id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
