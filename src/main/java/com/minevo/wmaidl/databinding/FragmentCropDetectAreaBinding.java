/*
 * Binds the fragment_crop_detect_area layout, rooted at a FrameLayout, to typed fields: an
 * IrregularCropView, three text views and a plain view. inflate creates the tree and passes its
 * root to bind, which requires all five children. bind builds the instance only when every lookup
 * succeeds; otherwise it throws with the resource name of the first missing id.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;
import com.minevo.wmaidl.view.IrregularCropView;

public final class FragmentCropDetectAreaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IrregularCropView cropImg;

  @NonNull
  public final TextView tvRestoreDefaultSettings;

  @NonNull
  public final TextView tvTipCrop;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so callers get no subclass API without a cast.
   */
  @NonNull
  public final View vTitle;

  private FragmentCropDetectAreaBinding(@NonNull FrameLayout rootView,
      @NonNull IrregularCropView cropImg, @NonNull TextView tvRestoreDefaultSettings,
      @NonNull TextView tvTipCrop, @NonNull TextView tvTitle, @NonNull View vTitle) {
    this.rootView = rootView;
    this.cropImg = cropImg;
    this.tvRestoreDefaultSettings = tvRestoreDefaultSettings;
    this.tvTipCrop = tvTipCrop;
    this.tvTitle = tvTitle;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropDetectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropDetectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The attach step below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_crop_detect_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropDetectAreaBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break the variable names the view
    // that was absent. Checks run in field order, starting with cropImg.
    missingId: {
      id = R.id.crop_img;
      // If nothing has the crop_img id, the null check fails. If the view exists but is not an
      // IrregularCropView, the generic return type makes this assignment throw ClassCastException
      // instead.
      IrregularCropView cropImg = ViewBindings.findChildViewById(rootView, id);
      if (cropImg == null) {
        break missingId;
      }

      id = R.id.tv_restore_default_settings;
      TextView tvRestoreDefaultSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreDefaultSettings == null) {
        break missingId;
      }

      id = R.id.tv_tip_crop;
      TextView tvTipCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvTipCrop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_title;
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout root is some other view type.
      return new FragmentCropDetectAreaBinding((FrameLayout) rootView, cropImg,
          tvRestoreDefaultSettings, tvTipCrop, tvTitle, vTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
