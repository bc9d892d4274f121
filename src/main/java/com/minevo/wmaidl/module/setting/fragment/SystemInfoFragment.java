/*
 * Builds this settings page and keeps it in step with stored settings. Each time the page resumes,
 * it gathers app version, network, licence, registration and stored preference values into a
 * SystemInfo on an IO thread, then shows them on the main thread. When the serial, tenant or
 * device number is still empty, it asks the backend for registration info and writes the answer
 * into both the page and PosConfigManager. Every control's listener writes its choice to the
 * default MMKV store, and some also update static fields that other code reads. onPause detaches
 * five spinner listeners, saves the proxy address and refreshes AppStartupUtils.
 */
package com.minevo.wmaidl.module.setting.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.databinding.FragmentSystemInfoBinding;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmaidl.http.bean.resp.ResponsePosRegisterInfo;
import com.minevo.wmaidl.module.base.BaseBindingFragment;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.ai.location.TargetLocationEngine;
import com.minevo.wmpos.bean.SystemInfo;
import com.minevo.wmpos.bean.UsbInfo;
import com.minevo.wmpos.posconfig.PosConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.DeviceNetInfo;
import app.pelrorex.TimestampValidator;
import app.pelrorex.AppStartupUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import app.ui.upgrade.UpgradePopup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import log.Logger;

import io.reactivex.disposables.Disposable;

import toast.ToastUtils;

import app.net.UdpBroadcaster;

import util.DateUtils;
import util.ClickUtils;
import util.TenantUtils;

import app.rx.DataInitializer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as its own click listener for the upgrade and GPU-test views, which initListener registers
 * and onClick tells apart by view id.
 */
@SuppressLint("HardwareIds")
public class SystemInfoFragment extends BaseBindingFragment<FragmentSystemInfoBinding> implements View.OnClickListener {

    /**
     * Holds the subscriptions made in onResume and checkUpgrade. onDestroyView calls clear rather
     * than dispose, which disposes what was added but leaves the container usable for the next
     * onResume.
     */
    public CompositeDisposable disposables;
    /**
     * USB devices of the misc class found in initView. The same list backs the UVC spinner adapter
     * and bounds the loop in showSystemInfo that looks for the stored pid/vid pair.
     */
    public List<UsbInfo> usbDevices;

    /**
     * Runs inside Observable.create on the IO scheduler and emits one SystemInfo through onNext
     * without calling onComplete. Anything thrown here, for example by getPackageInfo, is routed
     * by Observable.create to the observer's onError in onResume.
     */
    private void buildSystemInfo(ObservableEmitter<Object> emitter) throws Exception {
        SystemInfo systemInfo = new SystemInfo();
        String versionName = WmServiceApplication.appContext.getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        systemInfo.setVersionName(versionName);
        DeviceNetInfo.fillSystemInfo(systemInfo, false);
        // The tenant is read from COMPANYCODE and passed through TenantUtils.transform, while
        // applyRegisterInfo writes the backend code to that key untransformed.
        systemInfo.setTenant(TenantUtils.transform(PosConfigManager.getInstance().get("COMPANYCODE")));
        systemInfo.setDeviceNo(PosConfigManager.getInstance().get("posCode"));
        systemInfo.setIpAddress(DeviceNetInfo.getWlanIpAddress());
        systemInfo.setSnCode(PosConfigManager.getInstance().get("snCode"));

        // The device counts as activated only when verifyRsaSignFile returns 0; checkUpgrade
        // applies the same test before querying versions.
        systemInfo.setActivation(AiSupportManager.getInstance().verifyRsaSignFile() == 0);
        if (!systemInfo.isActivation()) {
            // For an unactivated device this value decides the trial state. A positive value is
            // formatted as yyyy-MM-dd and later shown as the trial end. Both -1 and every other
            // non-positive value clear probation and set no expiry.
            long l = AiSupportManager.getInstance().verifyExpiration();
            if (l > 0) {
                // 试用中
                systemInfo.setProbation(true);
                String s = DateUtils.format(l, "yyyy-MM-dd");
                systemInfo.setExpireTime(s);
            } else if (l == -1) {
                systemInfo.setProbation(false);
            } else {
                systemInfo.setProbation(false);
            }
        }
        // Cropping counts as set up when a scale setting exists or the stored crop points pass
        // TimestampValidator.isValid.
        systemInfo.setCrop(PosConfigManager.getInstance().getScaleSetting() != null || TimestampValidator.isValid(PosConfigManager.getInstance().get("CAMERA_CROP_POINTS")));
        systemInfo.setCameraConnected(AiSupportManager.getInstance().isCameraOpened());
        // Each getter's default applies when the key has never been written. For example,
        // DETECT_RESULT_COUNT defaults to 1, which later selects threshold position 1, the 0.8f
        // entry in the threshold listener.
        systemInfo.setSyncMode(MMKV.defaultMMKV().getInt("SYNC_MODE", 0));
        systemInfo.setDetectResultCount(MMKV.defaultMMKV().getInt("DETECT_RESULT_COUNT", 1));
        systemInfo.setDetectResultCount2(MMKV.defaultMMKV().getInt("DETECT_RESULT_COUNT_2", 0));
        systemInfo.setCameraMode(MMKV.defaultMMKV().getInt("MMKV_KEY_CAMERA_MODE", 0));
        systemInfo.setEnableProxy(MMKV.defaultMMKV().getBoolean("MMKV_KEY_ENABLE_PROXY", false));
        systemInfo.setInetAddress(MMKV.defaultMMKV().getString("MMKV_KEY_INET_ADDRESS", ""));
        systemInfo.setOnlySyncNewProducts(MMKV.defaultMMKV().getBoolean("MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS", false));
        // Defaults to 1, which showSystemInfo shows as on because it tests for a value above 0,
        // even though the switch itself only ever writes 2 or 0.
        systemInfo.setRemoveScaleTray(MMKV.defaultMMKV().getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1));
        systemInfo.setOfflineMode(MMKV.defaultMMKV().getBoolean("MMKV_KEY_OFFLINE_MODE", false));
        // Read from the live broadcaster state rather than from MMKV; the page only displays it.
        systemInfo.setLanSyncOpened(UdpBroadcaster.getInstance().isRunning());
        systemInfo.setNoStudyEmptyTray(MMKV.defaultMMKV().getBoolean("MMKV_KEY_NO_STUDY_EMPTY_TRAY", false));
        systemInfo.setDetectPlatform(MMKV.defaultMMKV().getInt("MMKV_KEY_DETECT_PLATFORM", 0));
        systemInfo.setMixedDetect(MMKV.defaultMMKV().getBoolean("MMKV_KEY_MIXED_DETECT", false));

        emitter.onNext(systemInfo);
    }

    /**
     * First flatMap stage, running after observeOn(mainThread), so showSystemInfo touches the
     * views on the main thread. When all three of SN, tenant and device number are non-empty, it
     * returns an empty source, so the next stage receives nothing and the chain just completes.
     * Otherwise it returns the backend query, whose items the next stage casts to
     * ResponsePosRegisterInfo.
     */
    private ObservableSource verifyRegistration(Object object) throws Exception {

        SystemInfo systemInfo = (SystemInfo) object;
        showSystemInfo(systemInfo);

        if (!TextUtils.isEmpty(systemInfo.getSnCode()) && !TextUtils.isEmpty(systemInfo.getTenant())
                && !TextUtils.isEmpty(systemInfo.getDeviceNo())
        ) {
            return Observable.empty();
        }

        // 查询注册信息
        return DataInitializer.getInstance().getPosRegisterInfo();
    }

    /**
     * Handles the backend answer. A null answer only shows a toast. Otherwise it puts the device
     * number, SN and tenant code into the fields and stores them under the same keys
     * buildSystemInfo reads, so the next resume finds all three filled and skips the query.
     */
    private ObservableSource applyRegisterInfo(ResponsePosRegisterInfo registerInfo) throws Exception {
        if (null == registerInfo) {
            Toast.makeText(requireContext(), "查询注册信息失败", Toast.LENGTH_LONG).show();
            return Observable.empty();
        }

        getBinding().edtDeviceNo.setText(registerInfo.getPosId());
        getBinding().edtSn.setText(registerInfo.getSnCode());
        getBinding().edtTenant.setText(registerInfo.getCode());

        // 保存注册信息
        PosConfigManager.getInstance().set("posCode", registerInfo.getPosId());
        PosConfigManager.getInstance().set("snCode", registerInfo.getSnCode());
        PosConfigManager.getInstance().set("COMPANYCODE", registerInfo.getCode());

        return Observable.empty();
    }

    /**
     * The static save helpers match the OnCheckedChangeListener signature so the switch lambdas
     * can forward to them. buttonView is not used, and each helper writes only to MMKV.
     */
    public static void saveOnlySyncNewProducts(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS", isChecked);
    }

    public static void saveNoStudyEmptyTray(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_NO_STUDY_EMPTY_TRAY", isChecked);
    }

    public static void saveOfflineMode(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_OFFLINE_MODE", isChecked);
    }

    public static void saveMixedDetect(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_MIXED_DETECT", isChecked);
    }

    /**
     * Stores 2 for on and 0 for off; the page treats any stored value above 0 as on.
     */
    public static void saveRemoveScaleTray(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().putInt("MMKV_KEY_REMOVE_SCALE_TRAY", (isChecked) ? 2 : 0);
    }

    public final void saveProxyAddress() {
        String address = TextUtils.isEmpty(getBinding().edtProxyAddress.getText()) ? "" : getBinding().edtProxyAddress.getText().toString().trim();
        MMKV.defaultMMKV().putString("MMKV_KEY_INET_ADDRESS", address);
        WmAceKG.proxyAddress = address;
    }

    @SuppressLint("CheckResult, SetTextI18n")
    public final void showSystemInfo(SystemInfo systemInfo) {
        getBinding().edtAppVersion.setText(systemInfo.getVersionName());

        // An empty MAC, Wi-Fi or Ethernet, is shown with the unknown string instead of a blank
        // field.
        if (TextUtils.isEmpty(systemInfo.getWlanMac())) {
            getBinding().edtWlanMac.setText(getString(R.string.unknown));
        } else {
            getBinding().edtWlanMac.setText(systemInfo.getWlanMac());
        }

        if (TextUtils.isEmpty(systemInfo.getEthMac())) {
            getBinding().edtEthMac.setText(getString(R.string.unknown));
        } else {
            getBinding().edtEthMac.setText(systemInfo.getEthMac());
        }

        getBinding().edtAndroidId.setText(systemInfo.getAndroidId());
        getBinding().edtTenant.setText(systemInfo.getTenant());
        getBinding().edtSn.setText(systemInfo.getSnCode());
        getBinding().edtDeviceNo.setText(systemInfo.getDeviceNo());
        getBinding().edtIp.setText(systemInfo.getIpAddress());
        // Precedence is activation, then probation, then disabled. The probation text converts the
        // stored yyyy-MM-dd date into DateUtils.getDisplayPattern and inserts it into
        // on_probation. Teal marks the first two states and red the last.
        if (systemInfo.isActivation()) {
            getBinding().edtStatusActivation.setText(getString(R.string.activation_enable));
            getBinding().edtStatusActivation.setTextColor(getResources().getColor(R.color.wm_teal));
        } else if (systemInfo.isProbation()) {
            String expireTimeStam = "" + DateUtils.convert(systemInfo.getExpireTime(), DateUtils.getDisplayPattern());
            getBinding().edtStatusActivation.setText(String.format(getString(R.string.on_probation), expireTimeStam));
            getBinding().edtStatusActivation.setTextColor(getResources().getColor(R.color.wm_teal));
        } else {
            getBinding().edtStatusActivation.setText(getString(R.string.activation_disable));
            getBinding().edtStatusActivation.setTextColor(getResources().getColor(R.color.wm_red));
        }

        if (systemInfo.isCrop()) {
            getBinding().edtStatusCrop.setText(getString(R.string.crop_enable));
            getBinding().edtStatusCrop.setTextColor(getResources().getColor(R.color.wm_teal));
        } else {
            getBinding().edtStatusCrop.setText(getString(R.string.crop_disable));
            getBinding().edtStatusCrop.setTextColor(getResources().getColor(R.color.wm_red));
        }

        if (systemInfo.isCameraConnected()) {
            getBinding().edtStatusCamera.setText(getString(R.string.camera_enable));
            getBinding().edtStatusCamera.setTextColor(getResources().getColor(R.color.wm_teal));
        } else {
            getBinding().edtStatusCamera.setText(getString(R.string.camera_disable));
            getBinding().edtStatusCamera.setTextColor(getResources().getColor(R.color.wm_red));
        }

        // Stored integers are used directly as spinner positions. The count spinner shows
        // DETECT_RESULT_COUNT_2 and the threshold spinner shows DETECT_RESULT_COUNT, matching the
        // keys their listeners write.
        getBinding().spinnerSyncMode.setSelection(systemInfo.getSyncMode());
        getBinding().spinnerDetectResultCount.setSelection(systemInfo.getDetectResultCount2());
        getBinding().spinnerDetectResultThreshold.setSelection(systemInfo.getDetectResultCount());
        getBinding().spinnerCameraMode.setSelection(systemInfo.getCameraMode());

        // Only camera mode 1 shows the UVC selector. Other modes use INVISIBLE, which keeps the
        // layout space.
        if (systemInfo.getCameraMode() == 1) {
            getBinding().spinnerUvcCameraInfo.setVisibility(View.VISIBLE);
            getBinding().tvSpinnerUvcCameraInfo.setVisibility(View.VISIBLE);
            getBinding().ivUvcCameraInfo.setVisibility(View.VISIBLE);

            // Runs only when both the stored pid and vid are non-zero. It walks the adapter items,
            // which come from usbDevices, and selects the first item with the same pair. With no
            // match, the spinner keeps its current selection.
            if (0 != WmAceKG.mPid && 0 != WmAceKG.mVid) {
                for (int i = 0; i < usbDevices.size(); i++) {
                    UsbInfo info = (UsbInfo) getBinding().spinnerUvcCameraInfo.getItemAtPosition(i);
                    long spinnerItemId = getBinding().spinnerUvcCameraInfo.getItemIdAtPosition(i);
                    if (info.getPid() == WmAceKG.mPid && info.getVid() == WmAceKG.mVid) {
                        getBinding().spinnerUvcCameraInfo.setSelection((int) spinnerItemId);
                        break;
                    }
                }
            }
        } else {
            getBinding().spinnerUvcCameraInfo.setVisibility(View.INVISIBLE);
            getBinding().tvSpinnerUvcCameraInfo.setVisibility(View.INVISIBLE);
            getBinding().ivUvcCameraInfo.setVisibility(View.INVISIBLE);
        }

        // The address field is filled whether it is visible or not, so switching the proxy on
        // reveals the stored address. onPause saves whatever the field then holds.
        boolean enableProxy = systemInfo.isEnableProxy();
        getBinding().switchEnableInetProxy.setChecked(enableProxy);
        if (enableProxy) {
            getBinding().tvProxyAddress.setVisibility(View.VISIBLE);
            getBinding().edtProxyAddress.setVisibility(View.VISIBLE);
            getBinding().edtProxyAddress.setText(systemInfo.getInetAddress());
        } else {
            getBinding().tvProxyAddress.setVisibility(View.INVISIBLE);
            getBinding().edtProxyAddress.setVisibility(View.INVISIBLE);
            getBinding().edtProxyAddress.setText(systemInfo.getInetAddress());
        }

        // The enable flag takes effect at once, in WmAceKG.enableProxy and in MMKV. The address
        // itself is saved only in onPause.
        getBinding().switchEnableInetProxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WmAceKG.enableProxy = isChecked;
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_ENABLE_PROXY", isChecked);

                if (isChecked) {
                    getBinding().tvProxyAddress.setVisibility(View.VISIBLE);
                    getBinding().edtProxyAddress.setVisibility(View.VISIBLE);
                } else {
                    getBinding().tvProxyAddress.setVisibility(View.INVISIBLE);
                    getBinding().edtProxyAddress.setVisibility(View.INVISIBLE);
                }

            }
        });

        // The stored position doubles as the sync mode value, mirrored into
        // WmServiceApplication.syncMode.
        getBinding().spinnerSyncMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /// store sync mode
                MMKV.defaultMMKV().putInt("SYNC_MODE", position);

                WmServiceApplication.syncMode = position;

                Logger.info("同步模式已改变" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Positions 0 to 3 map to thresholds that fall by 0.05 from 0.85, so position 2 gives
        // 0.75. A position above 3 is still stored but leaves detectThreshold unchanged.
        getBinding().spinnerDetectResultThreshold.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /// store capture threshold
                MMKV.defaultMMKV().putInt("DETECT_RESULT_COUNT", position);

                // set threshold
                switch (position) {
                    case 0:
                        WmServiceApplication.detectThreshold = 0.85f;
                        break;
                    case 1:
                        WmServiceApplication.detectThreshold = 0.8f;
                        break;
                    case 2:
                        WmServiceApplication.detectThreshold = 0.75f;
                        break;
                    case 3:
                        WmServiceApplication.detectThreshold = 0.7f;
                        break;
                    default:
                        break;
                }

                Logger.debug("选择得阀值：%s", WmServiceApplication.detectThreshold);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Positions 0 to 2 map to the same count. A higher position is stored but leaves
        // secondDetectResultCount unchanged.
        getBinding().spinnerDetectResultCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /// store second detect result count
                MMKV.defaultMMKV().putInt("DETECT_RESULT_COUNT_2", position);

                // set result count
                switch (position) {
                    case 0:
                        WmServiceApplication.secondDetectResultCount = 0;
                        break;
                    case 1:
                        WmServiceApplication.secondDetectResultCount = 1;
                        break;
                    case 2:
                        WmServiceApplication.secondDetectResultCount = 2;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the mode and toggles the UVC selector's visibility; no in-memory field is updated
        // here.
        getBinding().spinnerCameraMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /// store camera mode
                MMKV.defaultMMKV().putInt("MMKV_KEY_CAMERA_MODE", position);
                if (position == 1) {
                    getBinding().spinnerUvcCameraInfo.setVisibility(View.VISIBLE);
                    getBinding().tvSpinnerUvcCameraInfo.setVisibility(View.VISIBLE);
                    getBinding().ivUvcCameraInfo.setVisibility(View.VISIBLE);
                } else {
                    getBinding().spinnerUvcCameraInfo.setVisibility(View.INVISIBLE);
                    getBinding().tvSpinnerUvcCameraInfo.setVisibility(View.INVISIBLE);
                    getBinding().ivUvcCameraInfo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the chosen device's pid and vid and copies them into WmAceKG.mPid/mVid, which the
        // matching loop above reads on the next display. An exception from the cast or the getters
        // happens before the writes, so it is only logged and the stored pair stays as it was.
        getBinding().spinnerUvcCameraInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    UsbInfo info = (UsbInfo) parent.getSelectedItem();
                    int pid = info.getPid();
                    int vid = info.getVid();

                    MMKV.defaultMMKV().putInt("MMKV_KEY_UVC_PID", pid);
                    MMKV.defaultMMKV().putInt("MMKV_KEY_UVC_VID", vid);

                    WmAceKG.mPid = pid;
                    WmAceKG.mVid = vid;

                } catch (Exception e) {
                    Logger.error("spinnerUvcCameraInfo=>" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getBinding().switchSyncNewProducts.setChecked(systemInfo.isOnlySyncNewProducts());
        getBinding().switchSyncNewProducts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveOnlySyncNewProducts(buttonView, isChecked);
        });

        // The switch shows on for any stored value above 0, including the default 1.
        getBinding().switchRemoveScaleTray.setChecked(systemInfo.getRemoveScaleTray() > 0);
        getBinding().switchRemoveScaleTray.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveRemoveScaleTray(buttonView, isChecked);
        });

        getBinding().switchOfflineMode.setChecked(systemInfo.isOfflineMode());
        getBinding().switchOfflineMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveOfflineMode(buttonView, isChecked);
        });

        if (systemInfo.isLanSyncOpened()) {
            getBinding().edtStatusLanSync.setText(getString(R.string.opened));
            getBinding().edtStatusLanSync.setTextColor(getResources().getColor(R.color.wm_teal));
        } else {
            getBinding().edtStatusLanSync.setText(getString(R.string.closed));
            getBinding().edtStatusLanSync.setTextColor(getResources().getColor(R.color.wm_red));
        }

        // Each switch is restored from the snapshot and then forwards changes to its static save
        // helper.
        getBinding().switchNoStudyOnEmptyTray.setChecked(systemInfo.isNoStudyEmptyTray());
        getBinding().switchNoStudyOnEmptyTray.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveNoStudyEmptyTray(buttonView, isChecked);
        });

        getBinding().spinnerPlatform.setSelection(systemInfo.getDetectPlatform());
        // Only positions 0 and 1 are ever stored. Choosing a higher position changes the spinner
        // but returns before writing or logging.
        getBinding().spinnerPlatform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 1) {
                    return;
                }
                /// store detect platform
                MMKV.defaultMMKV().putInt("MMKV_KEY_DETECT_PLATFORM", position);

                Logger.print("切换推理平台：%s", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getBinding().switchMixedDetect.setChecked(systemInfo.isMixedDetect());
        getBinding().switchMixedDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveMixedDetect(buttonView, isChecked);

        });
    }

    @Override
    public void initData() {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
    }

    @Override
    public void initListener() {
        getBinding().tvUpgrade.setOnClickListener(this);
        getBinding().tvTestGpu.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // 准备数据
        initData();

        // 获取可用的USB Camera 设备
        usbDevices = listUsbDevices();
        ArrayAdapter<UsbInfo> uvcAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, usbDevices);
        uvcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        uvcAdapter.notifyDataSetChanged();
        getBinding().spinnerUvcCameraInfo.setAdapter(uvcAdapter);

        // The stored address, until showSystemInfo fills the page: onPause saves this field.
        getBinding().edtProxyAddress.setText(MMKV.defaultMMKV().getString("MMKV_KEY_INET_ADDRESS", ""));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_upgrade) {
            checkUpgrade();
        } else if (v.getId() == R.id.tv_test_gpu) {

            ToastUtils.show("准备测试GPU是否可用，可能会花费几分钟时间，请勿离开该页面");

            // GPU initialisation can take minutes, so it runs off the UI thread. The application is
            // taken here and the result shown through ToastUtils, so leaving the page meanwhile
            // does not matter.
            Application application = (Application) requireContext().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // 初始化算法
                    String result;
                    // An init code of 0 means success, and only then is GPU use checked; any other
                    // code reports an initialisation failure. Whenever the run returns normally,
                    // both engines are released afterwards, so the test does not leave them
                    // loaded.
                    int initCode = AiSupportManager.getInstance().init(application, 0.8f, true);
                    if (initCode == 0) {

                        if (AiSupportManager.getInstance().isUseGpu()) {
                            result = "可以使用GPU";
                        } else {
                            result = "GPU不可用！";
                        }
                    } else {
                        result = "算法初始化失败";
                    }

                    ToastUtils.show(result);
                    WmAceKGEngine.getInstance().releaseEngine();
                    TargetLocationEngine.getInstance().releaseEngine();
                }
            }).start();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        getBinding().spinnerSyncMode.setOnItemSelectedListener(null);
        getBinding().spinnerDetectResultThreshold.setOnItemSelectedListener(null);
        getBinding().spinnerDetectResultCount.setOnItemSelectedListener(null);
        getBinding().spinnerCameraMode.setOnItemSelectedListener(null);
        getBinding().spinnerUvcCameraInfo.setOnItemSelectedListener(null);

        saveProxyAddress();

        AppStartupUtils.refresh();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Builds the snapshot on IO, then runs both flatMap stages after observeOn(mainThread).
        // onNext and onComplete are empty because the stages do all the work. Any error, including
        // one thrown in buildSystemInfo, is logged and shown as device_not_found_in_backend.
        Observable.create(emitter -> buildSystemInfo(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(o -> verifyRegistration(o))
                .flatMap(o -> applyRegisterInfo((ResponsePosRegisterInfo) o))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        Toast.makeText(requireContext(), getString(R.string.device_not_found_in_backend), Toast.LENGTH_LONG).show();
                    }
                });

    }

    @SuppressLint("CheckResult")
    public final void checkUpgrade() {
        // 防抖
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (AiSupportManager.getInstance().verifyRsaSignFile() != 0) {
            Toast.makeText(requireContext(), getString(R.string.device_is_not_active), Toast.LENGTH_SHORT).show();
            return;
        }

        // 查询后端版本
        DataInitializer.with(requireContext()).checkVersion("FRESH_SERVE_ANDROID", "10101702", "release").subscribe(new Observer<AppVersionDTO>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AppVersionDTO t) {
                // An empty download URL means no newer version, so the method stops with a toast.
                if (TextUtils.isEmpty(t.getDownloadUrl())) {
                    Logger.info("无需版本更新");
                    Toast.makeText(requireContext(), getString(R.string.no_need_upgrade), Toast.LENGTH_SHORT).show();
                    return;
                }

                // 弹窗提示
                UpgradePopup popup = new UpgradePopup(requireActivity());
                if (!popup.isShowing()) {
                    popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                }

                popup.setDownloadUrl(t.getDownloadUrl());
                popup.setVersionName(t.getVersionName());
                popup.setContent(t.getDesciption());
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Lists devices through the USB system service and keeps only those whose class is
     * USB_CLASS_MISC, copying product id, vendor id and product name into UsbInfo. It returns an
     * empty list when none match. Order follows the HashMap's value iteration.
     */
    public List<UsbInfo> listUsbDevices() {
        UsbManager manager = (UsbManager) WmAceKG.getApp().getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        List<UsbInfo> allDevices = new ArrayList<>();
        for (UsbDevice device : deviceList.values()) {
            // UVC 为  239
            if (device.getDeviceClass() != UsbConstants.USB_CLASS_MISC) continue;
            UsbInfo usbInfo = new UsbInfo();
            usbInfo.setPid(device.getProductId());
            usbInfo.setVid(device.getVendorId());
            usbInfo.setName(device.getProductName());
            allDevices.add(usbInfo);
        }

        return allDevices;
    }
}
