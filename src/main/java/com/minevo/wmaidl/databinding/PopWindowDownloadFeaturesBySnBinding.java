/*
 * Binds the pop_window_download_features_by_sn layout to typed fields. Both inflate overloads load
 * the layout and pass its root to bind. bind finds each required child by id and passes them all
 * to the private constructor. A caller uses inflate for a new view tree or bind for one built
 * elsewhere, and the same id checks apply either way. Every view reference is final and set once,
 * and getRoot returns the ConstraintLayout that bind received. Any missing child makes bind throw,
 * so it never returns a partly filled binding.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

public final class PopWindowDownloadFeaturesBySnBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. It is the object getRoot returns, not the
   * child clWindow.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clWindow;

  /**
   * The five edtSnPart fields are five separate EditText views, looked up one by one in order 1 to
   * 5. No array or loop ties them together here.
   */
  @NonNull
  public final EditText edtSnPart1;

  @NonNull
  public final EditText edtSnPart2;

  @NonNull
  public final EditText edtSnPart3;

  @NonNull
  public final EditText edtSnPart4;

  @NonNull
  public final EditText edtSnPart5;

  @NonNull
  public final Guideline glV1;

  @NonNull
  public final Guideline glV2;

  @NonNull
  public final Guideline glV50;

  @NonNull
  public final LinearLayout llSn;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHiddenKeyboard;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores the
   * references without checking them again.
   */
  private PopWindowDownloadFeaturesBySnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWindow, @NonNull EditText edtSnPart1,
      @NonNull EditText edtSnPart2, @NonNull EditText edtSnPart3, @NonNull EditText edtSnPart4,
      @NonNull EditText edtSnPart5, @NonNull Guideline glV1, @NonNull Guideline glV2,
      @NonNull Guideline glV50, @NonNull LinearLayout llSn, @NonNull TextView tvCancel,
      @NonNull TextView tvClear, @NonNull TextView tvConfirm, @NonNull TextView tvDesc,
      @NonNull TextView tvHiddenKeyboard, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clWindow = clWindow;
    this.edtSnPart1 = edtSnPart1;
    this.edtSnPart2 = edtSnPart2;
    this.edtSnPart3 = edtSnPart3;
    this.edtSnPart4 = edtSnPart4;
    this.edtSnPart5 = edtSnPart5;
    this.glV1 = glV1;
    this.glV2 = glV2;
    this.glV50 = glV50;
    this.llSn = llSn;
    this.tvCancel = tvCancel;
    this.tvClear = tvClear;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvHiddenKeyboard = tvHiddenKeyboard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowDownloadFeaturesBySnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowDownloadFeaturesBySnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for root from the layout's attributes.
    // Passing false keeps inflate returning root itself rather than parent. Attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.pop_window_download_features_by_sn, parent, false);
    // parent is dereferenced only on this branch, so a null parent works when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowDownloadFeaturesBySnBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this block and skips the return. The code after the block
    // therefore runs only when a view is missing, and id still holds that view's id. For example,
    // if edt_sn_part_3 is absent, id ends as R.id.edt_sn_part_3 and the lookups for part 4 onward
    // never run.
    missingId: {
      id = R.id.cl_window;
      ConstraintLayout clWindow = ViewBindings.findChildViewById(rootView, id);
      if (clWindow == null) {
        break missingId;
      }

      id = R.id.edt_sn_part_1;
      EditText edtSnPart1 = ViewBindings.findChildViewById(rootView, id);
      if (edtSnPart1 == null) {
        break missingId;
      }

      id = R.id.edt_sn_part_2;
      EditText edtSnPart2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSnPart2 == null) {
        break missingId;
      }

      id = R.id.edt_sn_part_3;
      EditText edtSnPart3 = ViewBindings.findChildViewById(rootView, id);
      if (edtSnPart3 == null) {
        break missingId;
      }

      id = R.id.edt_sn_part_4;
      EditText edtSnPart4 = ViewBindings.findChildViewById(rootView, id);
      if (edtSnPart4 == null) {
        break missingId;
      }

      id = R.id.edt_sn_part_5;
      EditText edtSnPart5 = ViewBindings.findChildViewById(rootView, id);
      if (edtSnPart5 == null) {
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

      id = R.id.ll_sn;
      LinearLayout llSn = ViewBindings.findChildViewById(rootView, id);
      if (llSn == null) {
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

      id = R.id.tv_hidden_keyboard;
      TextView tvHiddenKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvHiddenKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // every child was found.
      return new PopWindowDownloadFeaturesBySnBinding((ConstraintLayout) rootView, clWindow,
          edtSnPart1, edtSnPart2, edtSnPart3, edtSnPart4, edtSnPart5, glV1, glV2, glV50, llSn,
          tvCancel, tvClear, tvConfirm, tvDesc, tvHiddenKeyboard, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message names
    // the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
