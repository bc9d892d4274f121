/*
 * Binds the pop_window_download_remote_tool layout, which pairs a ContentLoadingProgressBar with
 * text views, to typed final fields. Both inflate overloads end in bind. bind finds each required
 * child by id in a fixed order and builds the binding through the private constructor only if all
 * are present. getRoot returns the root ConstraintLayout passed to bind, which is a different view
 * from the child clWindow.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

public final class PopWindowDownloadRemoteToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clWindow;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final Guideline glV2;

  @NonNull
  public final Guideline glV50;

  /**
   * Typed as ContentLoadingProgressBar, so the view with id progressBar must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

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

  /**
   * Reachable only through bind, which checks that every argument is non-null before calling it.
   */
  private PopWindowDownloadRemoteToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWindow, @NonNull Guideline glV1, @NonNull Guideline glV2,
      @NonNull Guideline glV50, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDesc,
      @NonNull TextView tvDownloadProgress, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleProgress) {
    this.rootView = rootView;
    this.clWindow = clWindow;
    this.glV1 = glV1;
    this.glV2 = glV2;
    this.glV50 = glV50;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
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
  public static PopWindowDownloadRemoteToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowDownloadRemoteToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams only. Passing true here would make inflate return
    // parent, not the layout root that bind expects.
    View root = inflater.inflate(R.layout.pop_window_download_remote_tool, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowDownloadRemoteToolBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // Each null result breaks to the end of this labeled block, and the return at its end is the
    // only exit on success. If progressBar is missing, id holds R.id.progressBar and the six
    // lookups after it are skipped.
    missingId: {
      id = R.id.cl_window;
      ConstraintLayout clWindow = ViewBindings.findChildViewById(rootView, id);
      if (clWindow == null) {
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

      // Casting rootView means bind also requires the layout root to be a ConstraintLayout. Any
      // other root type throws ClassCastException here.
      return new PopWindowDownloadRemoteToolBinding((ConstraintLayout) rootView, clWindow, glV1,
          glV2, glV50, progressBar, tvCancel, tvConfirm, tvDesc, tvDownloadProgress, tvTitle,
          tvTitleProgress);
    }
    // Reached only from a break. The resource name in the message shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
