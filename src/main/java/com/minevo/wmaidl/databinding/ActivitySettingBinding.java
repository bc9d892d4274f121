/*
 * Holds typed references to the views of the activity_setting layout, so callers reach them as
 * fields instead of repeating lookups. inflate builds the view tree and passes its root to bind,
 * which looks up each child by id, requires all of them except cl_navigation, and only then calls
 * the private constructor. The root must be a ConstraintLayout, and it also serves as clRoot. An
 * instance keeps no state beyond these final references, which the constructor sets once.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCrop;

  /**
   * The only nullable field: bind stores whatever the lookup returns, so callers must check for
   * null before using it.
   */
  @Nullable
  public final ConstraintLayout clNavigation;

  /**
   * This is the root view itself, not a separate child, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clSettingData;

  @NonNull
  public final ConstraintLayout clSettingRegister;

  @NonNull
  public final ConstraintLayout clSystemSetting;

  @NonNull
  public final Guideline glH25;

  @NonNull
  public final Guideline glH50;

  @NonNull
  public final Guideline glH75;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvSettingCrop;

  @NonNull
  public final TextView tvSettingData;

  @NonNull
  public final TextView tvSettingRegister;

  @NonNull
  public final TextView tvSettingSystem;

  @NonNull
  public final TextView tvTitle;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCrop, @Nullable ConstraintLayout clNavigation,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clSettingData,
      @NonNull ConstraintLayout clSettingRegister, @NonNull ConstraintLayout clSystemSetting,
      @NonNull Guideline glH25, @NonNull Guideline glH50, @NonNull Guideline glH75,
      @NonNull Guideline glV1, @NonNull FragmentContainerView navHostFragment,
      @NonNull TextView tvClose, @NonNull TextView tvSettingCrop, @NonNull TextView tvSettingData,
      @NonNull TextView tvSettingRegister, @NonNull TextView tvSettingSystem,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clCrop = clCrop;
    this.clNavigation = clNavigation;
    this.clRoot = clRoot;
    this.clSettingData = clSettingData;
    this.clSettingRegister = clSettingRegister;
    this.clSystemSetting = clSystemSetting;
    this.glH25 = glH25;
    this.glH50 = glH50;
    this.glH75 = glH75;
    this.glV1 = glV1;
    this.navHostFragment = navHostFragment;
    this.tvClose = tvClose;
    this.tvSettingCrop = tvSettingCrop;
    this.tvSettingData = tvSettingData;
    this.tvSettingRegister = tvSettingRegister;
    this.tvSettingSystem = tvSettingSystem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only supplies layout params. Attaching happens
    // below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so when a check breaks out of the block it still holds the id
    // that was missing, and the code after the block relies on that.
    int id;
    // Labelled block: any break skips the constructor call and falls through to the exception
    // below. Lookups run in field order, so only the first missing view is reported even if
    // several are absent.
    missingId: {
      id = R.id.cl_crop;
      ConstraintLayout clCrop = ViewBindings.findChildViewById(rootView, id);
      if (clCrop == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      id = R.id.cl_navigation;
      // No null check follows, so a null result goes to the constructor as is.
      ConstraintLayout clNavigation = ViewBindings.findChildViewById(rootView, id);

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining checks run.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_setting_data;
      ConstraintLayout clSettingData = ViewBindings.findChildViewById(rootView, id);
      if (clSettingData == null) {
        break missingId;
      }

      id = R.id.cl_setting_register;
      ConstraintLayout clSettingRegister = ViewBindings.findChildViewById(rootView, id);
      if (clSettingRegister == null) {
        break missingId;
      }

      id = R.id.cl_system_setting;
      ConstraintLayout clSystemSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSystemSetting == null) {
        break missingId;
      }

      id = R.id.gl_h_25;
      Guideline glH25 = ViewBindings.findChildViewById(rootView, id);
      if (glH25 == null) {
        break missingId;
      }

      id = R.id.gl_h_50;
      Guideline glH50 = ViewBindings.findChildViewById(rootView, id);
      if (glH50 == null) {
        break missingId;
      }

      id = R.id.gl_h_75;
      Guideline glH75 = ViewBindings.findChildViewById(rootView, id);
      if (glH75 == null) {
        break missingId;
      }

      id = R.id.gl_v_1;
      Guideline glV1 = ViewBindings.findChildViewById(rootView, id);
      if (glV1 == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_setting_crop;
      TextView tvSettingCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCrop == null) {
        break missingId;
      }

      id = R.id.tv_setting_data;
      TextView tvSettingData = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingData == null) {
        break missingId;
      }

      id = R.id.tv_setting_register;
      TextView tvSettingRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRegister == null) {
        break missingId;
      }

      id = R.id.tv_setting_system;
      TextView tvSettingSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSystem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. rootView is cast again for the root
      // field, giving the same object as clRoot.
      return new ActivitySettingBinding((ConstraintLayout) rootView, clCrop, clNavigation, clRoot,
          clSettingData, clSettingRegister, clSystemSetting, glH25, glH50, glH75, glV1,
          navHostFragment, tvClose, tvSettingCrop, tvSettingData, tvSettingRegister,
          tvSettingSystem, tvTitle);
    }
    // Turns the saved id into its full resource name, so the message names the view instead of a
    // raw integer. For example, a missing title view gives "Missing required view with ID:
    // com.minevo.wmaidl:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
