/*
 * Binds the pop_window_download_features_by_merchant layout to typed fields. inflate creates the
 * tree, and bind then resolves its 13 required children by ID in a fixed order. If all are found,
 * it wraps them with the ConstraintLayout root. If the first one missing is found, it throws with
 * that child's resource name instead of returning a binding.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

/**
 * Only bind creates instances, so every public field is non-null and refers to a view inside
 * getRoot().
 */
public final class PopWindowDownloadFeaturesByMerchantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested ConstraintLayout found by cl_window, separate from the rootView that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clWindow;

  @NonNull
  public final EditText edtMerchantCode;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final Guideline glV2;

  @NonNull
  public final Guideline glV50;

  /**
   * Because the field is typed as ContentLoadingProgressBar, the view at R.id.progressBar must be
   * that class or a subclass, or the lookup throws ClassCastException.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleProgress;

  private PopWindowDownloadFeaturesByMerchantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWindow, @NonNull EditText edtMerchantCode,
      @NonNull Guideline glV1, @NonNull Guideline glV2, @NonNull Guideline glV50,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView tvCancel,
      @NonNull TextView tvClear, @NonNull TextView tvConfirm, @NonNull TextView tvDesc,
      @NonNull TextView tvDownloadProgress, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleProgress) {
    this.rootView = rootView;
    this.clWindow = clWindow;
    this.edtMerchantCode = edtMerchantCode;
    this.glV1 = glV1;
    this.glV2 = glV2;
    this.glV50 = glV50;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvClear = tvClear;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvTitle = tvTitle;
    this.tvTitleProgress = tvTitleProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowDownloadFeaturesByMerchantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is left detached with no parent-derived layout params, so the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent after inflation, so parent must then
   * be non-null.
   */
  @NonNull
  public static PopWindowDownloadFeaturesByMerchantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false gives the root layout params suited to parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.pop_window_download_features_by_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowDownloadFeaturesByMerchantBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups follow field order, from cl_window through tv_title_progress, and id is updated
    // before each one. The first absent child therefore decides the error, for example tv_cancel
    // rather than tv_title if both are missing.
    missingId: {
      id = R.id.cl_window;
      ConstraintLayout clWindow = ViewBindings.findChildViewById(rootView, id);
      if (clWindow == null) {
        break missingId;
      }

      id = R.id.edt_merchant_code;
      EditText edtMerchantCode = ViewBindings.findChildViewById(rootView, id);
      if (edtMerchantCode == null) {
        break missingId;
      }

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

      id = R.id.progressBar;
      // findChildViewById returns null for an absent ID, and that null is the only result that
      // triggers a break.
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_progress;
      TextView tvTitleProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleProgress == null) {
        break missingId;
      }

      // Reached only after all 13 lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new PopWindowDownloadFeaturesByMerchantBinding((ConstraintLayout) rootView, clWindow,
          edtMerchantCode, glV1, glV2, glV50, progressBar, tvCancel, tvClear, tvConfirm, tvDesc,
          tvDownloadProgress, tvTitle, tvTitleProgress);
    }
    // Only a break reaches this line, and it turns the failing ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the missing child, and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
