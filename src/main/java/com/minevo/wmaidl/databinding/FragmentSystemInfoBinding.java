/*
 * Holds direct references to the views of the fragment_system_info layout, so callers can reach
 * them without repeated lookups. An instance comes from one of the two inflate methods, which both
 * end in bind, or from calling bind on a hierarchy that is already inflated. bind looks up each
 * view by its resource ID and stops at the first required view it cannot find, throwing an
 * exception that names that ID. When every required view is found, bind passes all of them to the
 * private constructor, which stores them in final fields. Only ivSyncMode may be absent; every
 * other field is non-null on any instance.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

/**
 * Implements ViewBinding so that code written against that interface can call getRoot. The fields
 * never change after construction and hold strong references to the views. An owner that keeps
 * this object after the layout's views are discarded therefore keeps that whole hierarchy
 * reachable.
 */
public final class FragmentSystemInfoBinding implements ViewBinding {
  /**
   * The root that was passed to bind, cast to FrameLayout. It stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * First of the text fields typed as EditText. Each field refers to the live view inside the
   * hierarchy rather than to a copy, so text set through a field shows on screen at once.
   */
  @NonNull
  public final EditText edtAndroidId;

  @NonNull
  public final EditText edtAppVersion;

  @NonNull
  public final EditText edtDeviceNo;

  @NonNull
  public final EditText edtEthMac;

  @NonNull
  public final EditText edtIp;

  @NonNull
  public final EditText edtProxyAddress;

  @NonNull
  public final EditText edtSn;

  @NonNull
  public final EditText edtStatusActivation;

  @NonNull
  public final EditText edtStatusCamera;

  @NonNull
  public final EditText edtStatusCrop;

  @NonNull
  public final EditText edtStatusLanSync;

  @NonNull
  public final EditText edtTenant;

  @NonNull
  public final EditText edtWlanMac;

  /**
   * Constraint guidelines are grouped in fours per section. Although they draw nothing, bind
   * treats each one as required, so deleting any of them from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glCameraInfoV1;

  @NonNull
  public final Guideline glCameraInfoV2;

  @NonNull
  public final Guideline glCameraInfoV3;

  @NonNull
  public final Guideline glCameraInfoV4;

  @NonNull
  public final Guideline glDetectInfoV1;

  @NonNull
  public final Guideline glDetectInfoV2;

  @NonNull
  public final Guideline glDetectInfoV3;

  @NonNull
  public final Guideline glDetectInfoV4;

  @NonNull
  public final Guideline glDeviceV1;

  @NonNull
  public final Guideline glDeviceV2;

  @NonNull
  public final Guideline glDeviceV3;

  @NonNull
  public final Guideline glDeviceV4;

  @NonNull
  public final Guideline glInetProxyV1;

  @NonNull
  public final Guideline glInetProxyV2;

  @NonNull
  public final Guideline glInetProxyV3;

  @NonNull
  public final Guideline glInetProxyV4;

  @NonNull
  public final Guideline glLanV1;

  @NonNull
  public final Guideline glLanV2;

  @NonNull
  public final Guideline glLanV3;

  @NonNull
  public final Guideline glLanV4;

  @NonNull
  public final Guideline glStatusV1;

  @NonNull
  public final Guideline glStatusV2;

  @NonNull
  public final Guideline glStatusV3;

  @NonNull
  public final Guideline glStatusV4;

  /**
   * The only field that may be null, because bind does not check its lookup. Callers must test it
   * before each use.
   */
  @Nullable
  public final ImageView ivSyncMode;

  @NonNull
  public final ImageView ivUvcCameraInfo;

  /**
   * The spinners arrive exactly as the layout defines them. This class sets no adapter, listener
   * or selection on any of them.
   */
  @NonNull
  public final AppCompatSpinner spinnerCameraMode;

  @NonNull
  public final AppCompatSpinner spinnerDetectResultCount;

  @NonNull
  public final AppCompatSpinner spinnerDetectResultThreshold;

  @NonNull
  public final AppCompatSpinner spinnerPlatform;

  @NonNull
  public final AppCompatSpinner spinnerSyncMode;

  @NonNull
  public final AppCompatSpinner spinnerUvcCameraInfo;

  /**
   * Typed as the framework android.widget.Switch. A view with one of these IDs that is a different
   * class fails the cast inside bind with a ClassCastException.
   */
  @NonNull
  public final Switch switchEnableInetProxy;

  @NonNull
  public final Switch switchMixedDetect;

  @NonNull
  public final Switch switchNoStudyOnEmptyTray;

  @NonNull
  public final Switch switchOfflineMode;

  @NonNull
  public final Switch switchRemoveScaleTray;

  @NonNull
  public final Switch switchSyncNewProducts;

  /**
   * Text views hold labels and titles for the rows and sections above. Like the other fields, each
   * is non-null whenever ivSyncMode is the only view missing from the layout.
   */
  @NonNull
  public final TextView tvAndroidId;

  @NonNull
  public final TextView tvDeviceAppVersion;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvEnableInetProxy;

  @NonNull
  public final TextView tvEthMac;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvModeSync;

  @NonNull
  public final TextView tvNoStudyOnEmptyTray;

  @NonNull
  public final TextView tvOfflineMode;

  @NonNull
  public final TextView tvProxyAddress;

  @NonNull
  public final TextView tvRemoveScaleTray;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSpinnerCameraMode;

  @NonNull
  public final TextView tvSpinnerDetectResultCount;

  @NonNull
  public final TextView tvSpinnerDetectResultThreshold;

  @NonNull
  public final TextView tvSpinnerPlatform;

  @NonNull
  public final TextView tvSpinnerUvcCameraInfo;

  @NonNull
  public final TextView tvStatusActivation;

  @NonNull
  public final TextView tvStatusCamera;

  @NonNull
  public final TextView tvStatusCrop;

  @NonNull
  public final TextView tvStatusLanSync;

  @NonNull
  public final TextView tvSyncNewProducts;

  @NonNull
  public final TextView tvTenant;

  @NonNull
  public final TextView tvTestGpu;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCameraInfo;

  @NonNull
  public final TextView tvTitleDetectInfo;

  @NonNull
  public final TextView tvTitleInetProxy;

  @NonNull
  public final TextView tvTitleLanSync;

  @NonNull
  public final TextView tvTitleStatusInfo;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvWlanMac;

  /**
   * Typed only as View, so only View methods are available on these fields without a cast.
   */
  @NonNull
  public final View vTitle;

  @NonNull
  public final View vTitleCameraInfo;

  @NonNull
  public final View vTitleDetectInfo;

  @NonNull
  public final View vTitleInetProxy;

  @NonNull
  public final View vTitleLanSync;

  @NonNull
  public final View vTitleStatusInfo;

  /**
   * Private, so bind is the only caller. As a result, every instance has passed the null checks
   * there. Parameters are positional and follow the field order. When adding a view, the field,
   * this parameter list, the assignments below, the lookup in bind and the argument list at its
   * end must all be changed at the same position.
   */
  private FragmentSystemInfoBinding(@NonNull FrameLayout rootView, @NonNull EditText edtAndroidId,
      @NonNull EditText edtAppVersion, @NonNull EditText edtDeviceNo, @NonNull EditText edtEthMac,
      @NonNull EditText edtIp, @NonNull EditText edtProxyAddress, @NonNull EditText edtSn,
      @NonNull EditText edtStatusActivation, @NonNull EditText edtStatusCamera,
      @NonNull EditText edtStatusCrop, @NonNull EditText edtStatusLanSync,
      @NonNull EditText edtTenant, @NonNull EditText edtWlanMac, @NonNull Guideline glCameraInfoV1,
      @NonNull Guideline glCameraInfoV2, @NonNull Guideline glCameraInfoV3,
      @NonNull Guideline glCameraInfoV4, @NonNull Guideline glDetectInfoV1,
      @NonNull Guideline glDetectInfoV2, @NonNull Guideline glDetectInfoV3,
      @NonNull Guideline glDetectInfoV4, @NonNull Guideline glDeviceV1,
      @NonNull Guideline glDeviceV2, @NonNull Guideline glDeviceV3, @NonNull Guideline glDeviceV4,
      @NonNull Guideline glInetProxyV1, @NonNull Guideline glInetProxyV2,
      @NonNull Guideline glInetProxyV3, @NonNull Guideline glInetProxyV4, @NonNull Guideline glLanV1,
      @NonNull Guideline glLanV2, @NonNull Guideline glLanV3, @NonNull Guideline glLanV4,
      @NonNull Guideline glStatusV1, @NonNull Guideline glStatusV2, @NonNull Guideline glStatusV3,
      @NonNull Guideline glStatusV4, @Nullable ImageView ivSyncMode,
      @NonNull ImageView ivUvcCameraInfo, @NonNull AppCompatSpinner spinnerCameraMode,
      @NonNull AppCompatSpinner spinnerDetectResultCount,
      @NonNull AppCompatSpinner spinnerDetectResultThreshold,
      @NonNull AppCompatSpinner spinnerPlatform, @NonNull AppCompatSpinner spinnerSyncMode,
      @NonNull AppCompatSpinner spinnerUvcCameraInfo, @NonNull Switch switchEnableInetProxy,
      @NonNull Switch switchMixedDetect, @NonNull Switch switchNoStudyOnEmptyTray,
      @NonNull Switch switchOfflineMode, @NonNull Switch switchRemoveScaleTray,
      @NonNull Switch switchSyncNewProducts, @NonNull TextView tvAndroidId,
      @NonNull TextView tvDeviceAppVersion, @NonNull TextView tvDeviceNo,
      @NonNull TextView tvEnableInetProxy, @NonNull TextView tvEthMac, @NonNull TextView tvIp,
      @NonNull TextView tvModeSync, @NonNull TextView tvNoStudyOnEmptyTray,
      @NonNull TextView tvOfflineMode, @NonNull TextView tvProxyAddress,
      @NonNull TextView tvRemoveScaleTray, @NonNull TextView tvSn,
      @NonNull TextView tvSpinnerCameraMode, @NonNull TextView tvSpinnerDetectResultCount,
      @NonNull TextView tvSpinnerDetectResultThreshold, @NonNull TextView tvSpinnerPlatform,
      @NonNull TextView tvSpinnerUvcCameraInfo, @NonNull TextView tvStatusActivation,
      @NonNull TextView tvStatusCamera, @NonNull TextView tvStatusCrop,
      @NonNull TextView tvStatusLanSync, @NonNull TextView tvSyncNewProducts,
      @NonNull TextView tvTenant, @NonNull TextView tvTestGpu, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleCameraInfo, @NonNull TextView tvTitleDetectInfo,
      @NonNull TextView tvTitleInetProxy, @NonNull TextView tvTitleLanSync,
      @NonNull TextView tvTitleStatusInfo, @NonNull TextView tvUpgrade,
      @NonNull TextView tvWlanMac, @NonNull View vTitle, @NonNull View vTitleCameraInfo,
      @NonNull View vTitleDetectInfo, @NonNull View vTitleInetProxy, @NonNull View vTitleLanSync,
      @NonNull View vTitleStatusInfo) {
    // Plain reference assignments. No view is copied or changed here.
    this.rootView = rootView;
    this.edtAndroidId = edtAndroidId;
    this.edtAppVersion = edtAppVersion;
    this.edtDeviceNo = edtDeviceNo;
    this.edtEthMac = edtEthMac;
    this.edtIp = edtIp;
    this.edtProxyAddress = edtProxyAddress;
    this.edtSn = edtSn;
    this.edtStatusActivation = edtStatusActivation;
    this.edtStatusCamera = edtStatusCamera;
    this.edtStatusCrop = edtStatusCrop;
    this.edtStatusLanSync = edtStatusLanSync;
    this.edtTenant = edtTenant;
    this.edtWlanMac = edtWlanMac;
    this.glCameraInfoV1 = glCameraInfoV1;
    this.glCameraInfoV2 = glCameraInfoV2;
    this.glCameraInfoV3 = glCameraInfoV3;
    this.glCameraInfoV4 = glCameraInfoV4;
    this.glDetectInfoV1 = glDetectInfoV1;
    this.glDetectInfoV2 = glDetectInfoV2;
    this.glDetectInfoV3 = glDetectInfoV3;
    this.glDetectInfoV4 = glDetectInfoV4;
    this.glDeviceV1 = glDeviceV1;
    this.glDeviceV2 = glDeviceV2;
    this.glDeviceV3 = glDeviceV3;
    this.glDeviceV4 = glDeviceV4;
    this.glInetProxyV1 = glInetProxyV1;
    this.glInetProxyV2 = glInetProxyV2;
    this.glInetProxyV3 = glInetProxyV3;
    this.glInetProxyV4 = glInetProxyV4;
    this.glLanV1 = glLanV1;
    this.glLanV2 = glLanV2;
    this.glLanV3 = glLanV3;
    this.glLanV4 = glLanV4;
    this.glStatusV1 = glStatusV1;
    this.glStatusV2 = glStatusV2;
    this.glStatusV3 = glStatusV3;
    this.glStatusV4 = glStatusV4;
    // Stored as null when the layout has no iv_sync_mode view.
    this.ivSyncMode = ivSyncMode;
    this.ivUvcCameraInfo = ivUvcCameraInfo;
    this.spinnerCameraMode = spinnerCameraMode;
    this.spinnerDetectResultCount = spinnerDetectResultCount;
    this.spinnerDetectResultThreshold = spinnerDetectResultThreshold;
    this.spinnerPlatform = spinnerPlatform;
    this.spinnerSyncMode = spinnerSyncMode;
    this.spinnerUvcCameraInfo = spinnerUvcCameraInfo;
    this.switchEnableInetProxy = switchEnableInetProxy;
    this.switchMixedDetect = switchMixedDetect;
    this.switchNoStudyOnEmptyTray = switchNoStudyOnEmptyTray;
    this.switchOfflineMode = switchOfflineMode;
    this.switchRemoveScaleTray = switchRemoveScaleTray;
    this.switchSyncNewProducts = switchSyncNewProducts;
    this.tvAndroidId = tvAndroidId;
    this.tvDeviceAppVersion = tvDeviceAppVersion;
    this.tvDeviceNo = tvDeviceNo;
    this.tvEnableInetProxy = tvEnableInetProxy;
    this.tvEthMac = tvEthMac;
    this.tvIp = tvIp;
    this.tvModeSync = tvModeSync;
    this.tvNoStudyOnEmptyTray = tvNoStudyOnEmptyTray;
    this.tvOfflineMode = tvOfflineMode;
    this.tvProxyAddress = tvProxyAddress;
    this.tvRemoveScaleTray = tvRemoveScaleTray;
    this.tvSn = tvSn;
    this.tvSpinnerCameraMode = tvSpinnerCameraMode;
    this.tvSpinnerDetectResultCount = tvSpinnerDetectResultCount;
    this.tvSpinnerDetectResultThreshold = tvSpinnerDetectResultThreshold;
    this.tvSpinnerPlatform = tvSpinnerPlatform;
    this.tvSpinnerUvcCameraInfo = tvSpinnerUvcCameraInfo;
    this.tvStatusActivation = tvStatusActivation;
    this.tvStatusCamera = tvStatusCamera;
    this.tvStatusCrop = tvStatusCrop;
    this.tvStatusLanSync = tvStatusLanSync;
    this.tvSyncNewProducts = tvSyncNewProducts;
    this.tvTenant = tvTenant;
    this.tvTestGpu = tvTestGpu;
    this.tvTitle = tvTitle;
    this.tvTitleCameraInfo = tvTitleCameraInfo;
    this.tvTitleDetectInfo = tvTitleDetectInfo;
    this.tvTitleInetProxy = tvTitleInetProxy;
    this.tvTitleLanSync = tvTitleLanSync;
    this.tvTitleStatusInfo = tvTitleStatusInfo;
    this.tvUpgrade = tvUpgrade;
    this.tvWlanMac = tvWlanMac;
    this.vTitle = vTitle;
    this.vTitleCameraInfo = vTitleCameraInfo;
    this.vTitleDetectInfo = vTitleDetectInfo;
    this.vTitleInetProxy = vTitleInetProxy;
    this.vTitleLanSync = vTitleLanSync;
    this.vTitleStatusInfo = vTitleStatusInfo;
  }

  /**
   * Narrows the interface's View return type to FrameLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The root therefore gets no LayoutParams built from its layout_
   * attributes, and whoever later adds it to a container must supply them.
   */
  @NonNull
  public static FragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the attach branch below is never taken
    // on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent. Precondition: parent must be non-null
   * whenever attachToParent is true, or the addView call throws a NullPointerException.
   */
  @NonNull
  public static FragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that LayoutInflater can build LayoutParams from the root's XML
    // attributes. Passing true instead would make inflate return the parent rather than the
    // inflated root, and bind would then be given the wrong view.
    View root = inflater.inflate(R.layout.fragment_system_info, parent, false);
    // Attaching happens before bind runs. If bind then throws for a missing view, root is already
    // a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot is the same object as root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Expects the root of this layout. Each lookup searches rootView's hierarchy for a view with the
   * given ID. Passing any view other than a FrameLayout fails with a ClassCastException at
   * construction, even when all of the IDs are found.
   */
  @NonNull
  public static FragmentSystemInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it is still in scope after a break. It always holds
    // the ID of the most recent lookup, which is the one that failed when control leaves the block
    // early.
    int id;
    // Every failed required lookup breaks out of this block. That skips the remaining lookups and
    // the return at its end. Because the block ends in a return, the code after it is reached only
    // through such a break.
    missingId: {
      // Setting id before each lookup is what lets the error message name the exact view. For
      // example, if edt_ip is missing, id holds R.id.edt_ip when the break at the edt_ip check
      // runs.
      id = R.id.edt_android_id;
      // The lookup is generic over the target type, so the cast to EditText happens at this
      // assignment. A view with this ID that is not an EditText throws a ClassCastException here
      // instead of returning null.
      EditText edtAndroidId = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this ID exists under rootView. When several views are
      // missing, the message names whichever one comes first in this lookup order.
      if (edtAndroidId == null) {
        break missingId;
      }

      id = R.id.edt_app_version;
      EditText edtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (edtAppVersion == null) {
        break missingId;
      }

      id = R.id.edt_device_no;
      EditText edtDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (edtDeviceNo == null) {
        break missingId;
      }

      id = R.id.edt_eth_mac;
      EditText edtEthMac = ViewBindings.findChildViewById(rootView, id);
      if (edtEthMac == null) {
        break missingId;
      }

      id = R.id.edt_ip;
      EditText edtIp = ViewBindings.findChildViewById(rootView, id);
      if (edtIp == null) {
        break missingId;
      }

      id = R.id.edt_proxy_address;
      EditText edtProxyAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtProxyAddress == null) {
        break missingId;
      }

      // Looked up before tv_sn. If both edt_sn and tv_sn are missing, the exception names edt_sn.
      id = R.id.edt_sn;
      EditText edtSn = ViewBindings.findChildViewById(rootView, id);
      if (edtSn == null) {
        break missingId;
      }

      id = R.id.edt_status_activation;
      EditText edtStatusActivation = ViewBindings.findChildViewById(rootView, id);
      if (edtStatusActivation == null) {
        break missingId;
      }

      id = R.id.edt_status_camera;
      EditText edtStatusCamera = ViewBindings.findChildViewById(rootView, id);
      if (edtStatusCamera == null) {
        break missingId;
      }

      id = R.id.edt_status_crop;
      EditText edtStatusCrop = ViewBindings.findChildViewById(rootView, id);
      if (edtStatusCrop == null) {
        break missingId;
      }

      id = R.id.edt_status_lan_sync;
      EditText edtStatusLanSync = ViewBindings.findChildViewById(rootView, id);
      if (edtStatusLanSync == null) {
        break missingId;
      }

      id = R.id.edt_tenant;
      EditText edtTenant = ViewBindings.findChildViewById(rootView, id);
      if (edtTenant == null) {
        break missingId;
      }

      id = R.id.edt_wlan_mac;
      EditText edtWlanMac = ViewBindings.findChildViewById(rootView, id);
      if (edtWlanMac == null) {
        break missingId;
      }

      // Guidelines start here. They are required in the same way as the visible views, and each is
      // cast to the ConstraintLayout Guideline type.
      id = R.id.gl_camera_info_v_1;
      Guideline glCameraInfoV1 = ViewBindings.findChildViewById(rootView, id);
      if (glCameraInfoV1 == null) {
        break missingId;
      }

      id = R.id.gl_camera_info_v_2;
      Guideline glCameraInfoV2 = ViewBindings.findChildViewById(rootView, id);
      if (glCameraInfoV2 == null) {
        break missingId;
      }

      id = R.id.gl_camera_info_v_3;
      Guideline glCameraInfoV3 = ViewBindings.findChildViewById(rootView, id);
      if (glCameraInfoV3 == null) {
        break missingId;
      }

      id = R.id.gl_camera_info_v_4;
      Guideline glCameraInfoV4 = ViewBindings.findChildViewById(rootView, id);
      if (glCameraInfoV4 == null) {
        break missingId;
      }

      id = R.id.gl_detect_info_v_1;
      Guideline glDetectInfoV1 = ViewBindings.findChildViewById(rootView, id);
      if (glDetectInfoV1 == null) {
        break missingId;
      }

      id = R.id.gl_detect_info_v_2;
      Guideline glDetectInfoV2 = ViewBindings.findChildViewById(rootView, id);
      if (glDetectInfoV2 == null) {
        break missingId;
      }

      id = R.id.gl_detect_info_v_3;
      Guideline glDetectInfoV3 = ViewBindings.findChildViewById(rootView, id);
      if (glDetectInfoV3 == null) {
        break missingId;
      }

      id = R.id.gl_detect_info_v_4;
      Guideline glDetectInfoV4 = ViewBindings.findChildViewById(rootView, id);
      if (glDetectInfoV4 == null) {
        break missingId;
      }

      id = R.id.gl_device_v_1;
      Guideline glDeviceV1 = ViewBindings.findChildViewById(rootView, id);
      if (glDeviceV1 == null) {
        break missingId;
      }

      id = R.id.gl_device_v_2;
      Guideline glDeviceV2 = ViewBindings.findChildViewById(rootView, id);
      if (glDeviceV2 == null) {
        break missingId;
      }

      id = R.id.gl_device_v_3;
      Guideline glDeviceV3 = ViewBindings.findChildViewById(rootView, id);
      if (glDeviceV3 == null) {
        break missingId;
      }

      id = R.id.gl_device_v_4;
      Guideline glDeviceV4 = ViewBindings.findChildViewById(rootView, id);
      if (glDeviceV4 == null) {
        break missingId;
      }

      id = R.id.gl_inet_proxy_v_1;
      Guideline glInetProxyV1 = ViewBindings.findChildViewById(rootView, id);
      if (glInetProxyV1 == null) {
        break missingId;
      }

      id = R.id.gl_inet_proxy_v_2;
      Guideline glInetProxyV2 = ViewBindings.findChildViewById(rootView, id);
      if (glInetProxyV2 == null) {
        break missingId;
      }

      id = R.id.gl_inet_proxy_v_3;
      Guideline glInetProxyV3 = ViewBindings.findChildViewById(rootView, id);
      if (glInetProxyV3 == null) {
        break missingId;
      }

      id = R.id.gl_inet_proxy_v_4;
      Guideline glInetProxyV4 = ViewBindings.findChildViewById(rootView, id);
      if (glInetProxyV4 == null) {
        break missingId;
      }

      id = R.id.gl_lan_v_1;
      Guideline glLanV1 = ViewBindings.findChildViewById(rootView, id);
      if (glLanV1 == null) {
        break missingId;
      }

      id = R.id.gl_lan_v_2;
      Guideline glLanV2 = ViewBindings.findChildViewById(rootView, id);
      if (glLanV2 == null) {
        break missingId;
      }

      id = R.id.gl_lan_v_3;
      Guideline glLanV3 = ViewBindings.findChildViewById(rootView, id);
      if (glLanV3 == null) {
        break missingId;
      }

      id = R.id.gl_lan_v_4;
      Guideline glLanV4 = ViewBindings.findChildViewById(rootView, id);
      if (glLanV4 == null) {
        break missingId;
      }

      id = R.id.gl_status_v_1;
      Guideline glStatusV1 = ViewBindings.findChildViewById(rootView, id);
      if (glStatusV1 == null) {
        break missingId;
      }

      id = R.id.gl_status_v_2;
      Guideline glStatusV2 = ViewBindings.findChildViewById(rootView, id);
      if (glStatusV2 == null) {
        break missingId;
      }

      id = R.id.gl_status_v_3;
      Guideline glStatusV3 = ViewBindings.findChildViewById(rootView, id);
      if (glStatusV3 == null) {
        break missingId;
      }

      id = R.id.gl_status_v_4;
      Guideline glStatusV4 = ViewBindings.findChildViewById(rootView, id);
      if (glStatusV4 == null) {
        break missingId;
      }

      // The id is still updated for this optional view. It is overwritten straight away by the
      // next lookup, so iv_sync_mode can never appear in the exception message.
      id = R.id.iv_sync_mode;
      // No null check follows. A missing view leaves this local null and lets the lookups
      // continue.
      ImageView ivSyncMode = ViewBindings.findChildViewById(rootView, id);

      // Lookups that are checked for null resume here. This image view is required, unlike the one
      // just before it.
      id = R.id.iv_uvc_camera_info;
      ImageView ivUvcCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivUvcCameraInfo == null) {
        break missingId;
      }

      // Each spinner ID must resolve to an AppCompatSpinner or a subclass, or the assignment fails
      // with a ClassCastException.
      id = R.id.spinner_camera_mode;
      AppCompatSpinner spinnerCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCameraMode == null) {
        break missingId;
      }

      id = R.id.spinner_detect_result_count;
      AppCompatSpinner spinnerDetectResultCount = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDetectResultCount == null) {
        break missingId;
      }

      id = R.id.spinner_detect_result_threshold;
      AppCompatSpinner spinnerDetectResultThreshold = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDetectResultThreshold == null) {
        break missingId;
      }

      id = R.id.spinner_platform;
      AppCompatSpinner spinnerPlatform = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlatform == null) {
        break missingId;
      }

      id = R.id.spinner_sync_mode;
      AppCompatSpinner spinnerSyncMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSyncMode == null) {
        break missingId;
      }

      id = R.id.spinner_uvc_camera_info;
      AppCompatSpinner spinnerUvcCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUvcCameraInfo == null) {
        break missingId;
      }

      // The switch lookups follow the same pattern. A missing switch breaks out with id set to
      // that switch's resource ID.
      id = R.id.switch_enable_inet_proxy;
      Switch switchEnableInetProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableInetProxy == null) {
        break missingId;
      }

      id = R.id.switch_mixed_detect;
      Switch switchMixedDetect = ViewBindings.findChildViewById(rootView, id);
      if (switchMixedDetect == null) {
        break missingId;
      }

      id = R.id.switch_no_study_on_empty_tray;
      Switch switchNoStudyOnEmptyTray = ViewBindings.findChildViewById(rootView, id);
      if (switchNoStudyOnEmptyTray == null) {
        break missingId;
      }

      id = R.id.switch_offline_mode;
      Switch switchOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (switchOfflineMode == null) {
        break missingId;
      }

      id = R.id.switch_remove_scale_tray;
      Switch switchRemoveScaleTray = ViewBindings.findChildViewById(rootView, id);
      if (switchRemoveScaleTray == null) {
        break missingId;
      }

      id = R.id.switch_sync_new_products;
      Switch switchSyncNewProducts = ViewBindings.findChildViewById(rootView, id);
      if (switchSyncNewProducts == null) {
        break missingId;
      }

      // Label text views. Every one of them is required, including the static titles further down.
      id = R.id.tv_android_id;
      TextView tvAndroidId = ViewBindings.findChildViewById(rootView, id);
      if (tvAndroidId == null) {
        break missingId;
      }

      id = R.id.tv_device_app_version;
      TextView tvDeviceAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tv_enable_inet_proxy;
      TextView tvEnableInetProxy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableInetProxy == null) {
        break missingId;
      }

      id = R.id.tv_eth_mac;
      TextView tvEthMac = ViewBindings.findChildViewById(rootView, id);
      if (tvEthMac == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_mode_sync;
      TextView tvModeSync = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSync == null) {
        break missingId;
      }

      id = R.id.tv_no_study_on_empty_tray;
      TextView tvNoStudyOnEmptyTray = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStudyOnEmptyTray == null) {
        break missingId;
      }

      id = R.id.tv_offline_mode;
      TextView tvOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineMode == null) {
        break missingId;
      }

      id = R.id.tv_proxy_address;
      TextView tvProxyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvProxyAddress == null) {
        break missingId;
      }

      id = R.id.tv_remove_scale_tray;
      TextView tvRemoveScaleTray = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveScaleTray == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_spinner_camera_mode;
      TextView tvSpinnerCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerCameraMode == null) {
        break missingId;
      }

      id = R.id.tv_spinner_detect_result_count;
      TextView tvSpinnerDetectResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerDetectResultCount == null) {
        break missingId;
      }

      id = R.id.tv_spinner_detect_result_threshold;
      TextView tvSpinnerDetectResultThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerDetectResultThreshold == null) {
        break missingId;
      }

      id = R.id.tv_spinner_platform;
      TextView tvSpinnerPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerPlatform == null) {
        break missingId;
      }

      id = R.id.tv_spinner_uvc_camera_info;
      TextView tvSpinnerUvcCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerUvcCameraInfo == null) {
        break missingId;
      }

      id = R.id.tv_status_activation;
      TextView tvStatusActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusActivation == null) {
        break missingId;
      }

      id = R.id.tv_status_camera;
      TextView tvStatusCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCamera == null) {
        break missingId;
      }

      id = R.id.tv_status_crop;
      TextView tvStatusCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCrop == null) {
        break missingId;
      }

      id = R.id.tv_status_lan_sync;
      TextView tvStatusLanSync = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLanSync == null) {
        break missingId;
      }

      id = R.id.tv_sync_new_products;
      TextView tvSyncNewProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncNewProducts == null) {
        break missingId;
      }

      id = R.id.tv_tenant;
      TextView tvTenant = ViewBindings.findChildViewById(rootView, id);
      if (tvTenant == null) {
        break missingId;
      }

      // Required like the others. A layout variant without this view makes bind throw here.
      id = R.id.tv_test_gpu;
      TextView tvTestGpu = ViewBindings.findChildViewById(rootView, id);
      if (tvTestGpu == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_camera_info;
      TextView tvTitleCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCameraInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_detect_info;
      TextView tvTitleDetectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDetectInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_inet_proxy;
      TextView tvTitleInetProxy = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInetProxy == null) {
        break missingId;
      }

      id = R.id.tv_title_lan_sync;
      TextView tvTitleLanSync = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLanSync == null) {
        break missingId;
      }

      id = R.id.tv_title_status_info;
      TextView tvTitleStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStatusInfo == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_wlan_mac;
      TextView tvWlanMac = ViewBindings.findChildViewById(rootView, id);
      if (tvWlanMac == null) {
        break missingId;
      }

      // Plain View lookups need no cast beyond View, so any view class with these IDs is accepted.
      id = R.id.v_title;
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.v_title_camera_info;
      View vTitleCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTitleCameraInfo == null) {
        break missingId;
      }

      id = R.id.v_title_detect_info;
      View vTitleDetectInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTitleDetectInfo == null) {
        break missingId;
      }

      id = R.id.v_title_inet_proxy;
      View vTitleInetProxy = ViewBindings.findChildViewById(rootView, id);
      if (vTitleInetProxy == null) {
        break missingId;
      }

      id = R.id.v_title_lan_sync;
      View vTitleLanSync = ViewBindings.findChildViewById(rootView, id);
      if (vTitleLanSync == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below proves that every checked local is
      // non-null.
      id = R.id.v_title_status_info;
      View vTitleStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTitleStatusInfo == null) {
        break missingId;
      }

      // The casts to FrameLayout and the argument order must match the constructor exactly.
      // Neighbours of the same type, such as edtIp and edtSn, could be swapped without a compile
      // error, and each field would then point at the other view.
      return new FragmentSystemInfoBinding((FrameLayout) rootView, edtAndroidId, edtAppVersion,
          edtDeviceNo, edtEthMac, edtIp, edtProxyAddress, edtSn, edtStatusActivation, edtStatusCamera,
          edtStatusCrop, edtStatusLanSync, edtTenant, edtWlanMac, glCameraInfoV1, glCameraInfoV2,
          glCameraInfoV3, glCameraInfoV4, glDetectInfoV1, glDetectInfoV2, glDetectInfoV3,
          glDetectInfoV4, glDeviceV1, glDeviceV2, glDeviceV3, glDeviceV4, glInetProxyV1,
          glInetProxyV2, glInetProxyV3, glInetProxyV4, glLanV1, glLanV2, glLanV3, glLanV4, glStatusV1,
          glStatusV2, glStatusV3, glStatusV4, ivSyncMode, ivUvcCameraInfo, spinnerCameraMode,
          spinnerDetectResultCount, spinnerDetectResultThreshold, spinnerPlatform, spinnerSyncMode,
          spinnerUvcCameraInfo, switchEnableInetProxy, switchMixedDetect, switchNoStudyOnEmptyTray,
          switchOfflineMode, switchRemoveScaleTray, switchSyncNewProducts, tvAndroidId,
          tvDeviceAppVersion, tvDeviceNo, tvEnableInetProxy, tvEthMac, tvIp, tvModeSync,
          tvNoStudyOnEmptyTray, tvOfflineMode, tvProxyAddress, tvRemoveScaleTray, tvSn,
          tvSpinnerCameraMode, tvSpinnerDetectResultCount, tvSpinnerDetectResultThreshold,
          tvSpinnerPlatform, tvSpinnerUvcCameraInfo, tvStatusActivation, tvStatusCamera, tvStatusCrop,
          tvStatusLanSync, tvSyncNewProducts, tvTenant, tvTestGpu, tvTitle, tvTitleCameraInfo,
          tvTitleDetectInfo, tvTitleInetProxy, tvTitleLanSync, tvTitleStatusInfo, tvUpgrade,
          tvWlanMac, vTitle, vTitleCameraInfo, vTitleDetectInfo, vTitleInetProxy, vTitleLanSync,
          vTitleStatusInfo);
    }
    // Converts the failed ID into its full resource name, of the form package:id/entry. For a
    // missing edt_ip the entry part is edt_ip, which is more useful in a crash report than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing layout view as a NullPointerException rather than a checked exception.
    // Callers of bind and inflate do not have to declare or catch it, and the binding is never
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
