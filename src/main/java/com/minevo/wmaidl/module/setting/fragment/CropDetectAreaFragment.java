/*
 * Shows a camera frame in an IrregularCropView so the user can outline the detection area, and
 * stores that outline as JSON under CAMERA_CROP_POINTS in PosConfigManager. initData first tries
 * to grab a frame through AiSupportManager on an IO thread. If no frame comes back, it shows
 * progress and schedules a camera open on CameraTaskScheduler, and the open listener then grabs
 * again without opening a second time. A stored outline is loaded back into the view as a preset,
 * and each drag end or restore-default rewrites the config and calls
 * WmServiceApplication.loadCropPoints. The disposable container and the cameraStarted flag tie
 * this async work to the view lifecycle, and onDestroyView tears it down.
 */
package com.minevo.wmaidl.module.setting.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.databinding.FragmentCropDetectAreaBinding;
import com.minevo.wmaidl.module.base.BaseBindingFragment;
import com.minevo.wmaidl.module.setting.SettingActivity;
import com.minevo.wmaidl.view.IrregularCropView;
import com.minevo.wmpos.bean.CropPoints;
import com.minevo.wmpos.bean.OnCameraOpenListener;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.posconfig.PosConfigManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import log.Logger;

import camera.CameraTaskScheduler;

/**
 * 裁剪识别范围
 */
public class CropDetectAreaFragment extends BaseBindingFragment<FragmentCropDetectAreaBinding> implements IrregularCropView.CropActionListener, View.OnClickListener {
    /**
     * Created only in initData when the camera is enabled, so it stays null otherwise;
     * onDestroyView checks for that null before clearing.
     */
    public CompositeDisposable disposable;

    // 打开相机的结果回调
    public OnCameraOpenListener cameraOpenListener = new OnCameraOpenListener() {
        @Override
        public void onSuccess() {
            Logger.debug("openCamera success");
            // The callback thread is not assumed to be the UI thread, so the toast and the
            // progress dismissal are posted through runOnUiThread.
            getActivity().runOnUiThread(this::showOpenCameraSuccess);
            AiSupportManager.getInstance().setCameraListener(null);
            // Waits 300 ms and then grabs a frame with load set to false. If the frame is still
            // empty, the view just stays blank and no further open is scheduled, so a successful
            // open cannot loop back into another open.
            getBinding().cropImg.postDelayed(this::loadCameraFrameAfterOpen, 300L);
        }

        @Override
        public void onFail(int errorCode) {
            Logger.warn("openCamera fail, errorCode:%s", errorCode);
            getActivity().runOnUiThread(this::showOpenCameraFailed);
        }

        private void showOpenCameraSuccess() {
            Toast.makeText(getContext(), getString(R.string.open_camera_success), Toast.LENGTH_SHORT).show();
            ((SettingActivity) requireActivity()).dismissProgress();
        }

        // The failure path dismisses the same progress dialog and clears the listener itself,
        // because onFail does not.
        private void showOpenCameraFailed() {
            Toast.makeText(getContext(), getString(R.string.failed_open_camera), Toast.LENGTH_LONG).show();
            ((SettingActivity) requireActivity()).dismissProgress();
            AiSupportManager.getInstance().setCameraListener(null);
        }

        private void loadCameraFrameAfterOpen() {
            loadCameraFrame(false);
        }
    };

    /**
     * 标记相机有没有开启，只有开启了才有关闭
     */
    public boolean cameraStarted = false;

    @Override
    public void initData() {
        // The key defaults to true when missing. When the camera is disabled, only a toast is
        // shown: no frame, no saved preset, and disposable stays null.
        if (!MMKV.defaultMMKV().getBoolean("MMKV_KEY_CAMERA_ENABLE", true)) {
            Toast.makeText(getContext(), getString(R.string.camera_config_disable), Toast.LENGTH_SHORT).show();
        } else {
            disposable = new CompositeDisposable();

            //展示图像
            loadCameraFrame(true);
            //加载配置的裁切数据
            String cropPointsData = PosConfigManager.getInstance().get("CAMERA_CROP_POINTS");
            // A corrupt JSON value is only logged; cropPoints stays null and the view keeps its
            // own default points.
            if (!TextUtils.isEmpty(cropPointsData)) {
                CropPoints cropPoints = null;
                try {
                    cropPoints = new Gson().fromJson(cropPointsData, CropPoints.class);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                if (cropPoints != null) {
                    getBinding().cropImg.setPresetCropPoints(cropPoints);
                }
            }
        }
    }

    @Override
    public void initView() {
        getBinding().cropImg.setActionListener(this);
        getBinding().tvRestoreDefaultSettings.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    /**
     * Grabs one frame with getScaleBitmap(false) on an IO thread and delivers it on the main
     * thread. A missing frame is sent as a ScaleBitmap with null contents rather than as an error,
     * since RxJava 2 rejects null onNext values. The observer then decides by load whether to open
     * the camera: initData passes true, while the retry after a successful open passes false.
     */
    public final void loadCameraFrame(boolean load) {
        Observable.create(emitter -> {
            ScaleBitmap scaleBitmap = AiSupportManager.getInstance().getScaleBitmap(false);
            if (scaleBitmap != null && scaleBitmap.getRaw() != null) {
                Logger.debug("catchCameraFrame success");
                emitter.onNext(scaleBitmap);
            } else {
                Logger.debug("catchCameraFrame fail");
                emitter.onNext(new ScaleBitmap(null, null));
            }
            emitter.onComplete();
        })         // 上游是耗时操作，放在IO线程
                .subscribeOn(Schedulers.io())
                // 回调处理需要更改UI，回到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the shared container lets onDestroyView
                        // cancel a grab still in flight, so onNext never reaches a view that has
                        // been torn down.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Object object) {
                        ScaleBitmap scaleBitmap = (ScaleBitmap) object;
                        Bitmap bitmap = scaleBitmap.getRaw();
                        if (bitmap != null) {
                            Logger.debug("抓到图像");
                            getBinding().cropImg.setImageBitmap(bitmap);
                        } else {
                            if (load) {
                                //开启相机
                                ((SettingActivity) requireActivity()).showProgress(getString(R.string.opening_camera));
                                scheduleCameraStart();
                            }
                        }
                    }

                    // Errors from the grab are swallowed; the view keeps whatever image it already
                    // shows and no camera open is attempted.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void scheduleCameraStart() {
        CameraTaskScheduler.getInstance().schedule(this::openCamera);
    }

    /**
     * cameraStarted is set before startCamera so that onDestroyView closes the camera even when no
     * open result has arrived yet. The listener is registered before starting so an early result
     * is not missed.
     */
    private void openCamera() {
        Logger.debug("准备开相机");
        //打开相机
        cameraStarted = true;
        AiSupportManager.getInstance().setCameraListener(cameraOpenListener);
        AiSupportManager.getInstance().startCamera();
    }

    @Override
    public void onCropEnd() {
        saveCropPoints();
    }

    @Override
    public void onCropStart() {

    }

    @Override
    public void onCancel() {
    }

    public final void saveCropPoints() {
        Point[] points = getBinding().cropImg.getCropPoints();
        // This relies on getCropPoints returning four points (LT, LB, RT, RB). They are stored as
        // X1..X4 = LT, RT, LB, RB, the order WmServiceApplication.loadCropPoints and the engine use.
        if (points != null && points[0] != null) {
            CropPoints cropPoints = new CropPoints();
            cropPoints.setX1(points[0].x);
            cropPoints.setY1(points[0].y);
            cropPoints.setX2(points[2].x);
            cropPoints.setY2(points[2].y);
            cropPoints.setX3(points[1].x);
            cropPoints.setY3(points[1].y);
            cropPoints.setX4(points[3].x);
            cropPoints.setY4(points[3].y);

            // L, T, W and H form the axis-aligned bounding box of the quadrilateral. For points
            // (10,20), (12,200), (300,15) and (310,210) this gives L=10, T=15, W=310-10=300 and
            // H=210-15=195.
            int l = Math.min(Math.min(points[0].x, points[1].x), Math.min(points[2].x, points[3].x));
            int t = Math.min(Math.min(points[0].y, points[1].y), Math.min(points[2].y, points[3].y));

            int r = Math.max(Math.max(points[0].x, points[1].x), Math.max(points[2].x, points[3].x));
            int b = Math.max(Math.max(points[0].y, points[1].y), Math.max(points[2].y, points[3].y));

            cropPoints.setL(l);
            cropPoints.setT(t);
            cropPoints.setW(r - l);
            cropPoints.setH(b - t);

            PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", new Gson().toJson(cropPoints));
            //通知加载数据
            WmServiceApplication.loadCropPoints();
        } else {
            Logger.error("坐标为null");
        }

    }

    @Override
    public void onClick(View v) {
        // Restore resets the view's points, saves them at once so the config matches the defaults,
        // then invalidates so the view redraws the reset outline.
        if (v.getId() == R.id.tv_restore_default_settings) {
            //恢复默认配置参数
            getBinding().cropImg.resetCropPoints();

            saveCropPoints();

            getBinding().cropImg.invalidate();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // clear() cancels pending grabs. The listener is detached in every case because an open
        // attempt may still be pending, but the camera and the scheduler are stopped only if this
        // fragment started an open.
        super.onDestroyView();
        if (disposable != null) {
            disposable.clear();
        }
        AiSupportManager.getInstance().setCameraListener(null);
        // 关闭相机
        if (cameraStarted) {
            AiSupportManager.getInstance().closeCamera();
            CameraTaskScheduler.getInstance().stop();
        }
    }
}
