/*
 * Binds the fragment_register layout to typed fields so callers can reach its children without
 * calling findViewById themselves. inflate creates the view tree and then hands its root to bind.
 * bind looks up each required child by ID and passes them all, with the FrameLayout root, to the
 * private constructor. If any child is missing, no binding is returned and an exception naming
 * that ID is thrown. Once built, a binding holds final references to the same views that live in
 * the tree.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

/**
 * Only bind can create an instance, because the constructor is private, so every field is non-null
 * whenever a binding exists.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * This is the root that inflate or bind received, not one of its children, and bind requires it
   * to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText edtDeviceNo;

  @NonNull
  public final EditText edtEmptyView1;

  @NonNull
  public final EditText edtEmptyView2;

  @NonNull
  public final EditText edtEmptyView3;

  @NonNull
  public final EditText edtEmptyView4;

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
  public final EditText edtTenant;

  @NonNull
  public final Guideline glRegisterV1;

  @NonNull
  public final Guideline glRegisterV2;

  @NonNull
  public final Guideline glRegisterV3;

  @NonNull
  public final Guideline glRegisterV4;

  @NonNull
  public final LinearLayout llSn;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvHiddenKeyboard;

  @NonNull
  public final TextView tvProbation;

  @NonNull
  public final TextView tvQueryRegister;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvTenant;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument can be null.
   */
  private FragmentRegisterBinding(@NonNull FrameLayout rootView, @NonNull EditText edtDeviceNo,
      @NonNull EditText edtEmptyView1, @NonNull EditText edtEmptyView2,
      @NonNull EditText edtEmptyView3, @NonNull EditText edtEmptyView4,
      @NonNull EditText edtSnPart1, @NonNull EditText edtSnPart2, @NonNull EditText edtSnPart3,
      @NonNull EditText edtSnPart4, @NonNull EditText edtSnPart5, @NonNull EditText edtTenant,
      @NonNull Guideline glRegisterV1, @NonNull Guideline glRegisterV2,
      @NonNull Guideline glRegisterV3, @NonNull Guideline glRegisterV4,
      @NonNull LinearLayout llSn, @NonNull TextView tvDeviceNo,
      @NonNull TextView tvHiddenKeyboard, @NonNull TextView tvProbation,
      @NonNull TextView tvQueryRegister, @NonNull TextView tvRegister, @NonNull TextView tvSn,
      @NonNull TextView tvTenant, @NonNull TextView tvTitle, @NonNull View vTitle) {
    this.rootView = rootView;
    this.edtDeviceNo = edtDeviceNo;
    this.edtEmptyView1 = edtEmptyView1;
    this.edtEmptyView2 = edtEmptyView2;
    this.edtEmptyView3 = edtEmptyView3;
    this.edtEmptyView4 = edtEmptyView4;
    this.edtSnPart1 = edtSnPart1;
    this.edtSnPart2 = edtSnPart2;
    this.edtSnPart3 = edtSnPart3;
    this.edtSnPart4 = edtSnPart4;
    this.edtSnPart5 = edtSnPart5;
    this.edtTenant = edtTenant;
    this.glRegisterV1 = glRegisterV1;
    this.glRegisterV2 = glRegisterV2;
    this.glRegisterV3 = glRegisterV3;
    this.glRegisterV4 = glRegisterV4;
    this.llSn = llSn;
    this.tvDeviceNo = tvDeviceNo;
    this.tvHiddenKeyboard = tvHiddenKeyboard;
    this.tvProbation = tvProbation;
    this.tvQueryRegister = tvQueryRegister;
    this.tvRegister = tvRegister;
    this.tvSn = tvSn;
    this.tvTenant = tvTenant;
    this.tvTitle = tvTitle;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root passed to bind, with no lookup, so repeated calls give the same view.
    return rootView;
  }

  /**
   * With no parent, the root is inflated without layout params derived from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root itself only when attachToParent is true, so
   * passing true with a null parent makes parent.addView throw.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build matching layout params, while false
    // stops it from attaching the view at this point.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Resolving every child here means a layout that lacks a required ID fails at inflation rather
    // than when a field is first used.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout's children, not only on one made by inflate.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in field order, and id is set before each one, so after a break id holds exactly
    // the ID that failed. For example, if edt_sn_part_2 and tv_title were both absent, the error
    // would name edt_sn_part_2.
    missingId: {
      id = R.id.edt_device_no;
      // findChildViewById searches below rootView and returns null when no view has the ID. Its
      // generic result is cast at this assignment, so a view of the wrong class throws
      // ClassCastException instead of returning null.
      EditText edtDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (edtDeviceNo == null) {
        break missingId;
      }

      id = R.id.edt_empty_view_1;
      EditText edtEmptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (edtEmptyView1 == null) {
        break missingId;
      }

      id = R.id.edt_empty_view_2;
      EditText edtEmptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (edtEmptyView2 == null) {
        break missingId;
      }

      id = R.id.edt_empty_view_3;
      EditText edtEmptyView3 = ViewBindings.findChildViewById(rootView, id);
      if (edtEmptyView3 == null) {
        break missingId;
      }

      id = R.id.edt_empty_view_4;
      EditText edtEmptyView4 = ViewBindings.findChildViewById(rootView, id);
      if (edtEmptyView4 == null) {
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

      id = R.id.edt_tenant;
      EditText edtTenant = ViewBindings.findChildViewById(rootView, id);
      if (edtTenant == null) {
        break missingId;
      }

      id = R.id.gl_register_v_1;
      // Guideline children are bound like the widgets, so these must also be present even though
      // they hold no text or input.
      Guideline glRegisterV1 = ViewBindings.findChildViewById(rootView, id);
      if (glRegisterV1 == null) {
        break missingId;
      }

      id = R.id.gl_register_v_2;
      Guideline glRegisterV2 = ViewBindings.findChildViewById(rootView, id);
      if (glRegisterV2 == null) {
        break missingId;
      }

      id = R.id.gl_register_v_3;
      Guideline glRegisterV3 = ViewBindings.findChildViewById(rootView, id);
      if (glRegisterV3 == null) {
        break missingId;
      }

      id = R.id.gl_register_v_4;
      Guideline glRegisterV4 = ViewBindings.findChildViewById(rootView, id);
      if (glRegisterV4 == null) {
        break missingId;
      }

      id = R.id.ll_sn;
      LinearLayout llSn = ViewBindings.findChildViewById(rootView, id);
      if (llSn == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tv_hidden_keyboard;
      TextView tvHiddenKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvHiddenKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_probation;
      TextView tvProbation = ViewBindings.findChildViewById(rootView, id);
      if (tvProbation == null) {
        break missingId;
      }

      id = R.id.tv_query_register;
      TextView tvQueryRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryRegister == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_tenant;
      TextView tvTenant = ViewBindings.findChildViewById(rootView, id);
      if (tvTenant == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_title;
      // Because vTitle is typed as a plain View, any kind of view with this ID is accepted.
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // Reached only when all 25 lookups have succeeded. The cast requires the root itself to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new FragmentRegisterBinding((FrameLayout) rootView, edtDeviceNo, edtEmptyView1,
          edtEmptyView2, edtEmptyView3, edtEmptyView4, edtSnPart1, edtSnPart2, edtSnPart3,
          edtSnPart4, edtSnPart5, edtTenant, glRegisterV1, glRegisterV2, glRegisterV3,
          glRegisterV4, llSn, tvDeviceNo, tvHiddenKeyboard, tvProbation, tvQueryRegister,
          tvRegister, tvSn, tvTenant, tvTitle, vTitle);
    }
    // Reached only through a break. It turns the numeric ID of the missing view into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout lacks a required child, so the method throws rather than returning a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
