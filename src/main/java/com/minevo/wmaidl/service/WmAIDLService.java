/*
 * Exposes the recognition engine to client apps as a bound Android service whose binder is an
 * IWmAidlInterface.Stub. Each remote call checks its arguments and then does one of three things:
 * answers at once, hands the work to the WmAceKgThread executor, or subscribes to a
 * DataInitializer request and reports back through the caller's AIDL callback. Two shared flags
 * keep long jobs from overlapping. WmAceKG.isProcess guards shelf updates, feature refreshes and
 * database upload or download, and TaskState.busy guards feature download by serial number and
 * thumbnail matching. Engine init runs on the worker thread while camera start is posted to the
 * main looper. onCreate puts the service in the foreground and onDestroy stops the network
 * listeners and ends the process.
 */
package com.minevo.wmaidl.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.http.bean.BaseResponse;
import com.minevo.wmaidl.http.bean.resp.PageResultResponseEntity;
import com.minevo.wmaidl.http.bean.resp.ProductMatchResponse;
import com.minevo.wmaidl.http.bean.resp.ProductPosVectorDTO;
import com.minevo.wmaidl.http.bean.resp.ResponsePosRegisterInfo;
import com.minevo.wmaidl.http.bean.resp.ResponseProbation;
import com.minevo.wmaidl.http.bean.resp.ResponseSnState;
import com.minevo.wmaidl.module.setting.SettingActivity;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ImageProductBean;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.ProductStatusWithChange;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.ProductInventoryStatus;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.socket.data.FeatureSocketData;
import com.minevo.wmpos.socket.data.TcpClientRequestMessage;
import com.minevo.wmpos.socket.data.TcpLearningDataMessage;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.WmAceKgThread;

import aidl.BindCallback;
import aidl.FeatureDownloadCallback;
import aidl.IWmAidlInterface;
import aidl.OperationCallback;
import aidl.PreLearningCallback;
import aidl.ProbationCallback;
import aidl.ProductImageCallback;
import aidl.ProductMatchCallback;
import aidl.RegisterCallback;
import aidl.SnStateCallback;
import aidl.SyncCallback;
import aidl.UnbindCallback;

import task.TaskState;

import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.error.ApiException;
import app.error.ServerError;
import app.json.ResultCodes;
import app.net.TcpClient;
import app.net.TcpServer;
import app.net.UdpBroadcaster;
import app.net.UdpMulticastManager;
import app.rx.DataInitializer;
import app.common.StringUtils;
import app.common.ArchiveUtils;
import app.pelrorex.TimestampValidator;

import aimodel.ModelFileManager;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import log.Logger;

import io.reactivex.disposables.Disposable;

import util.DateUtils;
import util.PermissionUtils;
import tools.ValidationUtils;

/**
 * 底层识别服务引擎
 */
public class WmAIDLService extends Service {

    /**
     * Handler on the main looper. The init helpers run on the worker thread and post startCamera
     * through it, so the camera is always opened from the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Parses a feature string into floats and adds it to the engine index under the given PLU and
     * database row id. Used by downloadFeatures right after each vector is inserted, so the index
     * entry and the stored row share the same id.
     */
    public static void addIndex(String feature, String plu, long rowId) {
        float[] embedding = StringUtils.parseFloats(feature);
        int replacedRowId = WmAceKGEngine.getInstance()
                .addFeature(embedding, plu, rowId);

        // A result other than -1 is the row id of an entry the engine dropped in favour of the new
        // one. That row is removed from the table as well, keeping the database and the index in
        // step.
        if (replacedRowId != -1) {
            ProductPelroRexRepository.getInstance()
                    .getProductPelroRexDao()
                    .deleteById(replacedRowId);

            Logger.debug("删除了" + replacedRowId);
        }
    }


    /**
     * Binder handed to every client by onBind. Calls arrive on binder threads, so any heavy work
     * inside it is passed on to WmAceKgThread or to asynchronous Rx requests.
     */
    private final IWmAidlInterface.Stub stub = new IWmAidlInterface.Stub() {

        /**
         * 更新商品上下架状态，并分页重建特征索引
         *
         * @param list
         */
        private void updateShelves(List<ProductStatusWithChange> list) {
            // isProcess stays true for the whole update so that changeCommodityStatus,
            // updateProductFeatures and the database transfer calls reject new work with 4008. The
            // finally block clears it on the early return for an empty table and when an exception
            // is thrown.
            try {
                WmAceKG.isProcess = true;
                // Every status change is written to the table before any page is read back, so the
                // index rebuild below sees the new statuses. Each item passes true to the
                // repository only when getRemoveShelves() equals 1.
                for (ProductStatusWithChange productStatusWithChange : list) {
                    ProductPelroRexRepository
                            .getInstance()
                            .updateProductShelvesStatus(
                                    productStatusWithChange.getProductNumber(),
                                    productStatusWithChange.getRemoveShelves() == 1);
                }

                List<PProductPelroRex> productSelfLearns;

                // Pages are 1-based, with 1000 rows each. For example, 2500 rows are read as pages
                // 1 and 2 with 1000 rows each and page 3 with 500 rows, and then the loop ends.
                int pageNumber = 1, pageSize = 1000;
                do {
                    productSelfLearns = ProductPelroRexRepository.getInstance().queryPage(pageNumber, pageSize);

                    // If the very first page is empty the table holds nothing, so the whole index
                    // is cleared and the method returns. An empty later page just ends the loop
                    // without clearing anything.
                    if (productSelfLearns.size() == 0 && pageNumber == 1) {
                        WmAceKGEngine.getInstance().clearIndex();
                        return;
                    }

                    for (PProductPelroRex productPelroRex : productSelfLearns) {
                        if (productPelroRex == null) {
                            continue;
                        }

                        // Rows marked as on the shelf are re-added from their stored
                        // comma-separated vector, keyed by product id and row id; for example,
                        // "0.1,0.2,0.3" becomes three floats. Rows not on the shelf have their
                        // index entry deleted by row id, so only shelved rows stay matchable.
                        if (productPelroRex.isShelvesStatus()) {
                            WmAceKGEngine.getInstance().addFeatureWithCheck(
                                    ValidationUtils.parseFloats(productPelroRex.getPelroRex().split(",")),
                                    productPelroRex.getProductId(),
                                    productPelroRex.getId(),
                                    true
                            );
                        } else {
                            WmAceKGEngine
                                    .getInstance()
                                    .deleteIdx(productPelroRex.getId());
                        }
                    }
                    // The loop runs again only after a full page. With exactly 2000 rows, page 3
                    // comes back empty and the loop stops without clearing the index, because the
                    // clear only applies when page 1 is empty.
                    pageNumber++;
                } while (productSelfLearns.size() >= pageSize);
            } finally {
                WmAceKG.isProcess = false;
                Logger.info("上下架完成");
            }
        }

        // Runs on the worker thread. When init returns 0, the camera start is posted to the main
        // thread and the index is written on this worker thread. A non-zero result skips both
        // steps, and the caller has already been given 0 by init().
        private void initAndStartCamera(float pelroRexMinScore) {
            int ret = AiSupportManager.getInstance()
                    .init(getApplication(), pelroRexMinScore);

            if (ret == 0) {
                mHandler
                        .post(() -> {
                            startCameraFromPost();
                        });
                AiSupportManager.getInstance().writeIndexFirst();
            }
        }

        private void startCameraFromPost() {
            AiSupportManager.getInstance().startCamera();
        }


        // Same sequence as initAndStartCamera, except that the caller's callback is passed to
        // AiSupportManager.getInstance(callback) before writeIndexFirst. If init fails, nothing is
        // sent to that callback here.
        private void initAndStartCameraWithCallback(float pelroRexMinScore, OperationCallback callback) {
            int ret = AiSupportManager.getInstance().init(getApplication(), pelroRexMinScore);

            if (ret == 0) {
                mHandler.post(() -> {
                    startCameraFromPostWithCallback();
                });
                AiSupportManager.getInstance(callback).writeIndexFirst();
            }
        }

        private void startCameraFromPostWithCallback() {
            AiSupportManager.getInstance().startCamera();
        }


        // The camera start is posted only when cameraEnable is true, but the index is written
        // whenever init returns 0. This lets a client load the index without opening the camera.
        private void initAndStartCameraWithStatus(float pelroRexMinScore, boolean cameraEnable, OperationCallback callback) {
            int ret = AiSupportManager.getInstance().init(getApplication(), pelroRexMinScore);

            if (ret == 0) {
                if (cameraEnable) {
                    mHandler.post(() -> {
                        startCameraFromPostIfRequested();
                    });
                }
                AiSupportManager.getInstance(callback).writeIndexFirst();
            }
        }

        private void startCameraFromPostIfRequested() {
            AiSupportManager.getInstance().startCamera();
        }


        // Opens SettingActivity with PAGE 1. FLAG_ACTIVITY_NEW_TASK is required because the
        // activity is started from a Service context rather than from an Activity. Any exception
        // is logged and swallowed, so the client gets no error.
        @Override
        public void openSettingPage() throws RemoteException {
            try {
                Logger.debug("打开设置页面");
                Intent intent = new Intent(WmAIDLService.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PAGE", 1);
                WmAIDLService.this.startActivity(intent);
            } catch (Exception e) {
                Logger.infoFormat("IWmAidlInterface.openServicePage->e: %s", e.toString());
            }
        }

        // Opens SettingActivity with PAGE 3. Unlike openSettingPage, exceptions from startActivity
        // are not caught here.
        @Override
        public void openCropPage() throws RemoteException {
            Logger.debug("打开相机裁剪页面");
            Intent intent = new Intent(WmAIDLService.this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PAGE", 3);
            WmAIDLService.this.startActivity(intent);
        }

        // Unbinds this device on the server. companyCode must pass TimestampValidator.isValid,
        // otherwise 4002 is reported. The server call runs asynchronously and its result comes
        // back through UnbindCallback.
        @Override
        public void unBindPos(String companyCode, String snCode, UnbindCallback callback) throws RemoteException {
            if (!TimestampValidator.isValid(companyCode)) {
                Logger.error("IWmAidlInterface.unBindPos部分参数非法");
                if (callback != null) {
                    callback.unBindFail(4002, "Illegal parameters");
                }
                return;
            }

            // A snCode that fails the validator is replaced with the value saved under "snCode",
            // so callers may pass an empty or invalid code.
            if (TimestampValidator.isInvalid(snCode)) {
                snCode = SPStaticUtils.getString("snCode");
            }

            Logger.info("IWmAidlInterface.unBindPos: tenant->" + companyCode + ",snCode->" + snCode);
            DataInitializer.with(WmServiceApplication.appContext)
                    .unbindPos(snCode)
                    .subscribe(new Observer<BaseResponse<Void>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(BaseResponse<Void> response) {
                            // Local state is cleared only after the server confirms the unbind
                            // with ResultCodes.SUCCESS. Any other code goes to unBindFail with the
                            // localized message mapped from that code.
                            if (response.getCode() == ResultCodes.SUCCESS) {
                                try {
                                    File aidlPath = ModelFileManager.getInstance().getSslDir();
                                    File wmPublic = new File(aidlPath, "wmkey.wm");
                                    File priKey = new File(aidlPath, "prikey.pem");

                                    // Deletes the two key files kept in the SSL directory. Any
                                    // exception here or in the config writes below is reported as
                                    // 1012, and success is then never sent.
                                    if (wmPublic.exists()) {
                                        wmPublic.delete();
                                    }

                                    if (priKey.exists()) {
                                        priKey.delete();
                                    }


                                    // Blanks the company code, serial number, pos id and pos code
                                    // in the shared config, so later calls behave as if the device
                                    // had never been bound.
                                    PosConfigManager.getInstance().set("COMPANYCODE", "");
                                    PosConfigManager.getInstance().set("snCode", "");
                                    PosConfigManager.getInstance().set("pos_id", "");
                                    PosConfigManager.getInstance().set("posCode", "");
                                } catch (Exception e) {
                                    try {
                                        callback.unBindFail(1012, "");
                                    } catch (RemoteException ex) {
                                        Logger.info(e.toString());
                                    }

                                    return;
                                }

                                // The verification-pass flag is reset before success is reported,
                                // so recognition must pass verification again.
                                try {
                                    AiSupportManager.getInstance().setVerificationPass(false);
                                    callback.unBindSuccess();
                                } catch (RemoteException e) {
                                    Logger.info(e.toString());
                                }
                            } else {
                                try {
                                    callback.unBindFail(
                                            response.getCode(),
                                            getString(ServerError.messageResIdOf(response.getCode()))
                                    );
                                } catch (RemoteException e) {
                                    Logger.info(e.toString());
                                }
                            }
                        }

                        // Transport or parse failures reach here and are reported as -1 with an
                        // empty message.
                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                callback.unBindFail(-1, "");
                            } catch (RemoteException e) {
                                Logger.info(throwable.toString());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        // Accepts 1 to 1000 PLUs. A null array, an empty array or a longer one (for example 1001
        // entries) is rejected with 4004. A valid array is only logged.
        @Override
        public void updateDetectData(String[] plus, OperationCallback callback) throws RemoteException {
            if (plus == null || plus.length > 1000 || plus.length <= 0) {
                Logger.info("在售商品数量非法，中断updateDetectData");
                if (callback != null) {
                    callback.onFail(4004);
                }
                return;
            }

            Logger.info("IWmAidlInterface.updateDetectData " + plus.length);
        }

        // Returns true only when the RSA signature-file check returns 0.
        @Override
        public boolean verifySignature() throws RemoteException {
            return AiSupportManager.getInstance().verifyRsaSignFile() == 0;
        }

        // Export runs on the worker thread, so the callback is invoked from that thread. A
        // non-zero result from WmAceKG.exportData is passed through unchanged to onFail.
        // Exceptions, including failures to reach the callback, are only logged.
        @Override
        public void exportData(OperationCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.exportData");
            WmAceKgThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int ret = WmAceKG.exportData();
                        if (ret != 0) {
                            Logger.warn("IWmAidlInterface.exportData:fail: ret->" + ret);
                            callback.onFail(ret);
                        } else {
                            Logger.info("IWmAidlInterface.exportData:success");
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        Logger.error("IWmAidlInterface.exportData: e->" + e.toString());
                    }
                }
            });
        }

        // Same pattern as exportData. isCover is forwarded to WmAceKG.importData, and a result of
        // 0 is the only one reported as success.
        @Override
        public void importData(boolean isCover, OperationCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.importData: delete->" + isCover);
            WmAceKgThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int ret = WmAceKG.importData(isCover);
                        if (ret != 0) {
                            Logger.warn("IWmAidlInterface.importData:fail: ret->" + ret);
                            callback.onFail(ret);
                        } else {
                            Logger.info("IWmAidlInterface.importData:success");
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        Logger.error("IWmAidlInterface.importData: e->" + e.toString());
                    }
                }
            });
        }

        // Requests a trial period from the server. The expiry time comes back as text, is parsed
        // to milliseconds and is stored in MMKV under PROBATION_EXPIRATION_TIME.
        @Override
        public void probation(ProbationCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.probation");
            DataInitializer.getInstance()
                    .applyProbation()
                    .subscribe(new Observer<ResponseProbation>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ResponseProbation responseProbation) {
                            int code = -1;
                            long expireTime = 0L;
                            String message;
                            // A missing or empty expiry, or one that parses to 0, leaves the code
                            // at -1 with the generic message for -1. Only a non-zero parse result
                            // sets the code to 0 and stores the expiry.
                            if (responseProbation != null && !TextUtils.isEmpty(responseProbation.getExpireTime())) {
                                Logger.info(responseProbation.getExpireTime());
                                expireTime = DateUtils.parseDateTimeToMillis(responseProbation.getExpireTime());
                                if (expireTime == 0L) {
                                    message = getString(ServerError.messageResIdOf(-1));
                                } else {
                                    MMKV.defaultMMKV().putLong("PROBATION_EXPIRATION_TIME", expireTime);
                                    Logger.infoFormat("试用成功，到期时间：%s", expireTime);
                                    message = "";
                                    code = 0;
                                }
                            } else {
                                message = getString(ServerError.messageResIdOf(-1));
                            }

                            // The expiry is stored before this check, so a trial is recorded even
                            // when the caller gives no callback.
                            if (callback == null) {
                                return;
                            }

                            // Success goes to onProbationTimeout with code 0 and the expiry in
                            // milliseconds. Every failure goes to onProbationResult with its code
                            // and message.
                            try {
                                if (code != 0) {
                                    callback.onProbationResult(code, message);
                                } else {
                                    callback.onProbationTimeout(code, expireTime);
                                }
                            } catch (RemoteException e) {
                                Logger.error(e.toString());
                            }
                        }

                        // An ApiException carries a server code, which is mapped to a localized
                        // message. Any other error is reported as -1 with the raw exception
                        // message.
                        @Override
                        public void onError(Throwable e) {
                            Logger.errorFormat("申请试用失败：%s", e.toString());
                            if (callback != null) {
                                try {
                                    if (e instanceof ApiException) {
                                        int code = ((ApiException) e).getCode();
                                        callback.onProbationResult(code, getString(ServerError.messageResIdOf(code)));
                                    } else {
                                        callback.onProbationResult(-1, e.getMessage());
                                    }
                                } catch (RemoteException ex) {
                                    Logger.error(ex.toString());
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        // Forwards the cancel request to the engine; it does no checks and sends no callback.
        @Override
        public void cancelImageLearn() throws RemoteException {
            Logger.info("IWmAidlInterface.imageLearnCancel");
            WmAceKG.imageLearnCancel();
        }

        @Override
        public void openCameraCropPage() throws RemoteException {
            openCropPage();
        }

        // After the engine clears its trained data, the ENABLE_PRE_LEARNING_DATA config is set
        // back to "0" so it matches the empty state.
        @Override
        public void clearTrainedData() throws RemoteException {
            Logger.info("IWmAidlInterface.clearTrainedData");
            WmAceKG.clearTrainedData();

            PosConfigManager
                    .getInstance()
                    .set("ENABLE_PRE_LEARNING_DATA", "0");
        }

        // Downloads server-side feature vectors for a serial number, page by page, into the table
        // and the index. Each run is guarded by TaskState.busy, and its result arrives through
        // FeatureDownloadCallback.
        @Override
        public void downloadFeatureBySn(String sn, FeatureDownloadCallback callback) throws RemoteException {
            Logger.infoFormat("调用downloadFeatureBySn接口, snCode:%s", sn);
            if (TaskState.getInstance().busy) {
                callback.onDownloadError(4005, getString(R.string.system_busy));
                return;
            }

            // An empty sn falls back to the saved "snCode". If that is empty too, 2008 is reported
            // and nothing starts.
            if (TextUtils.isEmpty(sn)) {
                sn = SPStaticUtils.getString("snCode", "");
                if (sn.equals("")) {
                    Logger.debug("本地未检测到snCode");
                    callback.onDownloadError(2008, getString(R.string.local_not_find_sncode));
                    return;
                }
            }

            int count = ProductPelroRexRepository.getInstance().count();
            Logger.infoFormat("本地学习记录数量: %s", count);

            // 10000 or more local rows refuses the download with 4004; for example, 9999 rows
            // still proceeds. The page loop in downloadFeatures stops after page 100 of 100
            // records, so one run adds at most 10000 vectors.
            if (count >= 10000) {
                callback.onDownloadError(4004, getString(R.string.pos_have_feature_not_upload));
                return;
            }


            // busy is set before the first request and cleared only by the subject's onComplete or
            // onError. Every exit from downloadFeatures must reach one of the two, or later
            // downloads and thumbnail matching stay blocked.
            TaskState.getInstance().busy = true;
            final String snCode = sn;
            // The subject turns paging into a chain of events: each page number it emits starts
            // downloadFeatures for that page, which emits the next number, completes, or errors.
            final PublishSubject<Integer> subject = PublishSubject.create();
            subject.subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Integer page) {
                    downloadFeatures(subject, page, snCode, callback);
                }

                @Override
                public void onError(Throwable e) {
                    TaskState.getInstance().busy = false;
                    if (callback != null) {
                        Logger.error(e.toString());
                        try {
                            callback.onDownloadError(-1, e.getMessage());
                        } catch (Exception ex) {
                            Logger.error(ex.toString());
                        }
                    }
                }

                @Override
                public void onComplete() {
                    TaskState.getInstance().busy = false;
                }
            });
            // Starts the chain at page 1, the first page the server is asked for.
            subject.onNext(1);
        }

        // Fetches this device's registration details and passes pos id, serial code and code to
        // the callback. An ApiException maps its code to a localized message, and any other error
        // is reported as 5003 with the exception text.
        @Override
        public void registerPos(RegisterCallback callback) throws RemoteException {
            DataInitializer.with(WmServiceApplication.appContext)
                    .getPosRegisterInfo()
                    .subscribe(new Observer<ResponsePosRegisterInfo>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ResponsePosRegisterInfo responsePosRegisterInfo) {
                            if (callback == null || responsePosRegisterInfo == null) {
                                return;
                            }

                            try {
                                callback.onSuccess(responsePosRegisterInfo.getPosId(), responsePosRegisterInfo.getSnCode(), responsePosRegisterInfo.getCode());
                            } catch (RemoteException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                if (e instanceof ApiException) {
                                    int code = ((ApiException) e).getCode();
                                    callback.onFailure(code, getString(ServerError.messageResIdOf(code)));
                                } else {
                                    callback.onFailure(5003, e.toString());
                                }
                            } catch (Exception ex) {
                                Logger.error(ex.toString());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // Shares TaskState.busy with downloadFeatureBySn, so either job makes the other fail with
        // 4005 until it finishes.
        @Override
        public void thumbnailsAutoMatch(List<ProductMatch> productList, ProductMatchCallback callback) throws RemoteException {
            Logger.info("调用thumbnailsAutoMatch");
            if (TaskState.getInstance().busy) {
                callback.onFailure(4005);
                return;
            }
            TaskState.getInstance().busy = true;
            DataInitializer.with(WmServiceApplication.appContext)
                    .autoMatchThumbnails(productList)
                    .subscribe(new Observer<ProductMatchResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        // busy is cleared on the first response, before the null checks, so it is
                        // released even when there is nothing to report. A successful match is
                        // reported with code 0 and the matched list.
                        @Override
                        public void onNext(ProductMatchResponse productMatchResponse) {
                            TaskState.getInstance().busy = false;
                            if (callback == null || productMatchResponse == null) {
                                return;
                            }

                            try {
                                callback.onSuccess(0, productMatchResponse.getProductList());
                            } catch (RemoteException e) {
                                Logger.exception(e);
                            }
                        }

                        // Failure is reported as -1, and busy is cleared after the callback
                        // attempt whether or not the callback threw.
                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                callback.onFailure(-1);
                                Logger.error("自动配图接口失败" + throwable.toString());
                            } catch (Exception e) {
                                Logger.exception(throwable);
                            }

                            TaskState.getInstance().busy = false;
                        }

                        @Override
                        public void onComplete() {
                            TaskState.getInstance().busy = false;
                        }
                    });
        }

        // Exposes the engine's isUpdate flag, which updateProductFeatures reads and then resets.
        @Override
        public boolean isUpdate() throws RemoteException {
            return WmAceKG.isUpdate;
        }

        // Runs the engine's image copy on the worker thread. 0 is success, and any other value is
        // passed through unchanged to onFail.
        @Override
        public void copyProductImage(OperationCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.copyProductImage");
            WmAceKgThread.getInstance().execute(() -> {
                try {
                    int ret = WmAceKG.copyProductImage();
                    if (ret != 0) {
                        callback.onFail(ret);
                    } else {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    Logger.error("IWmAidlInterface.copyProductImage: e->" + e.toString());
                }
            });
        }

        // Binds this device to a tenant. It first asks the server for registration info to choose
        // the engine's bind variant, then sends the engine's bind progress to the client through
        // BindCallback.
        @Override
        public void initPos(String base, String device, String tuyaCode, @NonNull BindCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.initPos," + base + "," + device + "," + tuyaCode);

            // Adapts engine bind events to the AIDL callback and catches every exception, so a
            // dead client cannot break the engine's bind flow.
            OnBindPosListener onBindPosListener = new OnBindPosListener() {
                @Override
                public void bindLoading() {
                    try {
                        Logger.info("IWmAidlInterface.initPos:bindLoading");
                        callback.bindLoading();
                    } catch (Exception e) {
                        Logger.error("IWmAidlInterface.initPos:bindLoading: e->" + e.toString());
                    }
                }

                // On success the verification-pass flag is reset, and crash reports are tagged
                // with "device-base"; for example, device "D1" and base "B2" give "D1-B2".
                @Override
                public void bindSuccess() {
                    try {
                        Logger.info("IWmAidlInterface.initPos:bindSuccess");
                        callback.bindSuccess();
                        AiSupportManager.getInstance().setVerificationPass(false);

                        CrashReport.setDeviceId(WmServiceApplication.appContext, device + "-" + base);
                        CrashReport.setDeviceModel(WmServiceApplication.appContext, device + "-" + base);
                    } catch (Exception e) {
                        Logger.error("IWmAidlInterface.initPos:bindSuccess: e->" + e.toString());
                    }
                }

                // The engine's own message is only logged. The client gets the localized text
                // mapped from the code instead.
                @Override
                public void bindFail(int code, String message) {
                    try {
                        Logger.info("IWmAidlInterface.initPos:bindFail:code->" + code + ",message->" + message);
                        callback.bindFail(code, getString(ServerError.messageResIdOf(code)));
                    } catch (Exception e) {
                        Logger.error("IWmAidlInterface.initPos:bindFail: e->" + e.toString());
                    }
                }
            };

            // The register-info request runs on the IO scheduler and is observed on the main
            // thread, so whichever WmAceKG.initPos variant is chosen is called on the main thread.
            DataInitializer.getInstance().getPosRegisterInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponsePosRegisterInfo>() {

                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(ResponsePosRegisterInfo responsePosRegisterInfo) {
                    // A non-empty MAC from the server is passed to initPosWithValue. A null
                    // response or an empty MAC falls back to plain initPos.
                    if (responsePosRegisterInfo != null && !TextUtils.isEmpty(responsePosRegisterInfo.getMac())) {
                        WmAceKG.initPosWithValue(base, device, tuyaCode, responsePosRegisterInfo.getMac(), onBindPosListener);
                    } else {
                        WmAceKG.initPos(base, device, tuyaCode, onBindPosListener);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e.toString());
                    // An error whose text contains "66001" switches to the Android ID bind
                    // variant. Every other error still tries plain initPos, so a failed lookup
                    // never stops the bind attempt.
                    if (e.toString().contains("66001")) {
                        WmAceKG.initPosWithAndroidID(base, device, tuyaCode, onBindPosListener);
                    } else {
                        WmAceKG.initPos(base, device, tuyaCode, onBindPosListener);
                    }

                }

                @Override
                public void onComplete() {

                }
            });
        }

        // Hands the product list to engine pre-learning and relays its success or failure with the
        // total size. Failure codes are turned into localized messages.
        @Override
        public void preLearning(List<ProductMatch> productList, PreLearningCallback callback) throws RemoteException {
            Logger.infoFormat("调用preLearning接口, PLU数量:%s", productList.size());

            // The tray-removal option is read from MMKV and defaults to 1, so it is on unless a
            // value of 0 or less has been stored.
            boolean remove = MMKV
                    .defaultMMKV()
                    .getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1) > 0;

            WmAceKG.preLearning(productList, remove, new OnPreLearningListener() {
                @Override
                public void onFailure(int code, String message, int totalSize) {
                    try {
                        callback.onFailure(code, getString(ServerError.messageResIdOf(code)), totalSize);
                    } catch (RemoteException e) {
                        Logger.error(e.toString());
                    }
                }

                @Override
                public void onSuccess(int totalSize) {
                    try {
                        callback.onSuccess(totalSize);
                    } catch (RemoteException e) {
                        Logger.error(e.toString());
                    }
                }
            });
        }

        // Asks the server about a serial number's state. The method does nothing without a
        // callback, because each result is delivered only through SnStateCallback.
        @Override
        public void checkSnCodeVerification(String sn, long timeout, SnStateCallback callback) throws RemoteException {
            Logger.info("调用checkSnCodeVerification接口");
            if (callback == null) {
                return;
            }

            // Only negative timeouts are rejected; a timeout of 0 is accepted and passed on.
            if (timeout < 0) {
                Logger.debugFormat("timeout入参非法:%s", timeout);
                callback.onCheckFailure(-1, getString(R.string.param_timeout_invalid));
                return;
            }

            if (TextUtils.isEmpty(sn)) {
                sn = SPStaticUtils.getString("snCode", "");
                if (sn.equals("")) {
                    Logger.debug("本地未检测到snCode");
                    callback.onCheckFailure(2008, getString(R.string.local_not_find_sncode));
                    return;
                }
            }

            // The timeout is applied to DataInitializer before the query is built.
            DataInitializer.with(WmAIDLService.this.getApplicationContext())
                    .setTimeout(timeout);
            DataInitializer.with(WmAIDLService.this.getApplicationContext())
                    .querySnState(sn)
                    .subscribe(new Observer<ResponseSnState>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ResponseSnState responseSnState) {
                            try {
                                // A response with code 0 goes to onCheckResult with the success
                                // text, and other codes go to onCheckFailure with their mapped
                                // message. A null response is reported as onCheckResult(0, "").
                                if (responseSnState != null) {
                                    if (responseSnState.getCode() == 0) {
                                        callback.onCheckResult(responseSnState.getCode(), getString(R.string.server_query_sn_state_success));
                                    } else {
                                        callback.onCheckFailure(responseSnState.getCode(), getString(ServerError.messageResIdOf(responseSnState.getCode())));
                                    }
                                } else {
                                    callback.onCheckResult(0, "");
                                }
                            } catch (RemoteException e) {
                                Logger.errorFormat(getString(R.string.http_error_with_param),
                                        e.toString());
                            }
                        }

                        // Request errors are also reported through onCheckResult with code 0,
                        // carrying the exception message instead of a failure code.
                        @Override
                        public void onError(Throwable e) {
                            try {
                                callback.onCheckResult(0, e.getMessage());
                            } catch (RemoteException ex) {
                                Logger.errorFormat(getString(R.string.http_error_with_param),
                                        ex.toString());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        // Starts UDP broadcast and multicast discovery before the engine's own server, and
        // stopServer shuts them down in the same order.
        @Override
        public void startServer() throws RemoteException {
            Logger.info("IWmAidlInterface.startServer");
            UdpBroadcaster.getInstance()
                    .start();
            UdpMulticastManager.getInstance()
                    .start();
            WmAceKG.startServer();
        }

        @Override
        public void stopServer() throws RemoteException {
            Logger.info("IWmAidlInterface.stopServer");
            UdpBroadcaster.getInstance()
                    .stop();
            UdpMulticastManager.getInstance()
                    .stop();
            WmAceKG.stopServer();
        }

        // Runs on the worker thread and passes the engine's result list straight to onSuccess.
        // Exceptions are only logged, so a failure never reaches the client.
        @Override
        public void copyProductImages(List<ImageProductBean> imageProductList, ProductImageCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.copyProductImage");
            WmAceKgThread.getInstance().execute(() -> {
                try {
                    callback.onSuccess(WmAceKG.autoProductImage(imageProductList));
                } catch (Exception e) {
                    Logger.error("IWmAidlInterface.copyProductImages: e->" + e.toString());
                }
            });
        }

        // Saves the camera-enable flag as true and queues engine init on the worker thread. It
        // returns 0 at once, before init has run, so the return value says nothing about whether
        // init succeeded.
        @Override
        public int init(boolean isDebug, int runModel, float pelroRexMinScore) throws RemoteException {
            Logger.info("IWmAidlInterface.init, mode:" + isDebug + ", pelroRexMinScore:" + pelroRexMinScore + ", modelId:" + runModel);
            MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", true);
            WmAceKgThread.getInstance().execute(() -> {
                initAndStartCamera(pelroRexMinScore);
            });
            return 0;
        }

        // Same as init, but the callback is given to AiSupportManager when the index is written.
        @Override
        public int initWithCallback(boolean isDebug, int runModel, float pelroRexMinScore, OperationCallback callback) throws RemoteException {
            Logger.info("IWmAidlInterface.initWithCallback, mode:" + isDebug + ", pelroRexMinScore:" + pelroRexMinScore + ", modelId:" + runModel);
            MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", true);

            WmAceKgThread.getInstance().execute(() -> {
                initAndStartCameraWithCallback(pelroRexMinScore, callback);
            });
            return 0;
        }

        // The caller's cameraEnable value, not true, is saved to MMKV, and
        // initAndStartCameraWithStatus uses it to decide whether to post the camera start.
        @Override
        public int initWithCameraStatus(boolean isDebug, int runModel, float pelroRexMinScore, boolean cameraEnable, OperationCallback callback) throws RemoteException {

            Logger.infoFormat("IWmAidlInterface.initWithCameraStatus, idDebug:%s, modelId:%s, pelroRexMinScore:%s, cameraEnable:%s",
                    isDebug, runModel, pelroRexMinScore, cameraEnable);
            MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", cameraEnable);
            WmAceKgThread.getInstance().execute(() -> {
                initAndStartCameraWithStatus(pelroRexMinScore, cameraEnable, callback);
            });
            return 0;
        }


        // The engine's camera id is changed first, and then startCamera is called directly on the
        // binder thread, unlike the init paths, which post it to the main looper.
        @Override
        public void setCameraId(int pelroRexCameraId) throws RemoteException {
            Logger.info("IWmAidlInterface.setCameraId:" + pelroRexCameraId);
            WmAceKG.setCameraId(pelroRexCameraId);
            AiSupportManager.getInstance().startCamera();
        }

        @Override
        public int[] getMissingPermissionCodes() throws RemoteException {
            return PermissionUtils.getMissingPermissionCodes(WmAIDLService.this);
        }

        // True whenever a non-empty CAMERA_CROP_POINTS value is stored in the shared config.
        @Override
        public boolean getScaleSetting() throws RemoteException {
            boolean ret = !TextUtils.isEmpty(PosConfigManager.getInstance().get("CAMERA_CROP_POINTS"));
            Logger.info("IWmAidlInterface.getScaleSetting:" + ret);
            return ret;
        }

        // When the engine reports a saved scale setting and the config also holds one, the
        // engine's rectangle is copied field by field into the caller's object. The boolean is
        // returned either way.
        @Override
        public boolean getScaleSettingWithRefParam(ScaleSetting setting) throws RemoteException {
            boolean ret = WmAceKG.getScaleSetting();
            Logger.info("IWmAidlInterface.getScaleSettingWithRefParam:" + ret);
            if (ret && PosConfigManager.getInstance().getScaleSetting() != null) {
                ScaleSetting scaleSetting = WmAceKG.getScaleSettingValue();
                setting.setLeft(scaleSetting.getLeft());
                setting.setTop(scaleSetting.getTop());
                setting.setWidth(scaleSetting.getWidth());
                setting.setHeight(scaleSetting.getHeight());

                Logger.info("l:" + setting.getLeft() + ", t:" + setting.getTop() + ", w:" + setting.getWidth() + ", h:" + setting.getHeight());
            }
            return ret;
        }

        // Saves the rectangle through the engine, then blanks CAMERA_CROP_POINTS before
        // WmServiceApplication.loadCropPoints runs, so getScaleSetting reports false while that
        // value stays empty.
        @Override
        public int saveScaleSetting(ScaleSetting scaleSetting) throws RemoteException {
            int ret = WmAceKG.saveScaleSetting(scaleSetting);
            Logger.info("IWmAidlInterface.saveScaleSetting:" + ret);
            PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", "");
            WmServiceApplication.loadCropPoints();
            return ret;
        }

        @Override
        public ScaleBitmap getScaleBitmap(boolean isCrop) throws RemoteException {
            Logger.info("IWmAidlInterface.getScaleBitmap:" + isCrop);
            return AiSupportManager
                    .getInstance()
                    .getScaleBitmap(isCrop);
        }

        // The path argument is used as a PLU to look up the stored image. The result is always a
        // ScaleBitmap; its crop slot stays null when the PLU fails validation, no path is found,
        // or BitmapFactory cannot decode the file.
        @Override
        public ScaleBitmap getLocalImageBitmap(String path) throws RemoteException {
            String imgPath = getLocalImagePath(path);

            ScaleBitmap scaleBitmap = new ScaleBitmap(null, null);
            if (!TextUtils.isEmpty(imgPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    scaleBitmap.setCrop(bitmap);
                }
            }
            return scaleBitmap;
        }

        // Returns "" for a PLU that fails TimestampValidator.isValid; otherwise returns the
        // engine's stored image path.
        @Override
        public String getLocalImagePath(String plu) throws RemoteException {
            String ret = "";
            if (TimestampValidator.isValid(plu)) {
                ret = WmAceKG.getLocalImagePath(plu);
                Logger.info("IWmAidlInterface.getLocalImagePath: path->" + ret);
            } else {
                Logger.warn("IWmAidlInterface.getLocalImagePath传入参数非法");
            }
            return ret;
        }

        // Returns null when detection throws. A null result also ends here, because logging its
        // error code throws inside the try.
        @Override
        public DetectResult autoDetect() throws RemoteException {
            DetectResult result = null;

            try {
                Logger.info("IWmAidlInterface.autoDetect");
                result = AiSupportManager
                        .getInstance()
                        .autoDetect();
                Logger.info("IWmAidlInterface.autoDetect: result->" + result.getErrorCode());
            } catch (Exception e) {
                Logger.error("IWmAidlInterface.autoDetect: e->" + e.toString());
            }
            return result;
        }

        // Same handling as autoDetect for a client-supplied image: exceptions are logged and null
        // is returned.
        @Override
        public DetectResult detectImage(ScaleBitmap scaleBitmap) throws RemoteException {
            DetectResult result = null;
            try {
                Logger.info("IWmAidlInterface.detectImage");
                result = AiSupportManager
                        .getInstance()
                        .detectImage(scaleBitmap);
                Logger.infoFormat("IWmAidlInterface.detectImage->result: %s", result.getErrorCode());
            } catch (Exception e) {
                Logger.infoFormat("IWmAidlInterface.detectImage->e: %s", e.toString());
            }
            return result;
        }

        // The PLU is forwarded only when it passes validation. An invalid one is logged and
        // ignored, and the caller gets no result.
        @Override
        public void setNoRecommend(String plu) throws RemoteException {
            if (TimestampValidator.isValid(plu)) {
                Logger.info("IWmAidlInterface.setNoRecommend: productId->" + plu);
                AiSupportManager.getInstance().setNoRecommend(plu);
            } else {
                Logger.warn("IWmAidlInterface.setNoRecommend传入参数非法");
            }
        }

        // All three strings must pass validation together, otherwise the feedback is dropped with
        // a warning. hasNoProduct is forwarded unchecked.
        @Override
        public void setFeedBack(String id, String plu, String name, boolean hasNoProduct) throws RemoteException {
            if (TimestampValidator.isValid(id, plu, name)) {
                Logger.info("IWmAidlInterface.setFeedBack: sessionId->" + id + ",productId->" + plu + ",productName->" + name);
                AiSupportManager
                        .getInstance()
                        .setFeedBack(id, plu, name, hasNoProduct);
            } else {
                Logger.warn("IWmAidlInterface.setFeedBack传入参数部分非法");
            }
        }

        // Opens SettingActivity with PAGE 2, with the same new-task flag as the other page
        // openers.
        @Override
        public void openSettingPage2() throws RemoteException {
            Intent intent = new Intent(WmAIDLService.this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PAGE", 2);
            WmAIDLService.this.startActivity(intent);
        }


        // Replaces the local learned data with a database archive from the server. It is refused
        // with 4008 while isProcess is set and with 2006 when no company code is saved.
        @Override
        public void downloadDatabaseFromServer(String apk, OperationCallback callback) throws RemoteException {
            Logger.info("调用downloadDatabaseFromServer");

            if (WmAceKG.isProcess) {
                if (callback != null) callback.onFail(4008);
                return;
            }

            String companyCode = SPStaticUtils.getString("COMPANYCODE");
            if (TextUtils.isEmpty(companyCode)) {
                if (callback != null) callback.onFail(2006);
                return;
            }

            // isProcess is set here, on the binder thread, before the asynchronous chain starts.
            // Only downloadDatabase's onError or onComplete clears it.
            WmAceKG.isProcess = true;


            // The remote name is the key plus "_android". The apk argument takes priority over the
            // saved company code; for example, an empty apk with company "C01" gives
            // "C01_android".
            final String path;
            if (TextUtils.isEmpty(apk)) {
                path = companyCode + "_android";
            } else {
                path = apk + "_android";
            }

            downloadDatabase(path, callback);
        }

        // Mirror of downloadDatabaseFromServer with the same checks, flag handling and naming
        // rule. The remote path is passed to uploadDatabase instead.
        @Override
        public void uploadDatabaseToServer(String apk, OperationCallback callback) throws RemoteException {
            Logger.info("调用uploadDatabaseToServer," + apk);
            if (WmAceKG.isProcess) {
                if (callback != null) callback.onFail(4008);
                return;
            }

            String companyCode = SPStaticUtils.getString("COMPANYCODE");
            if (TextUtils.isEmpty(companyCode)) {
                if (callback != null) callback.onFail(2006);
                return;
            }

            WmAceKG.isProcess = true;

            final String path;
            if (TextUtils.isEmpty(apk)) {
                path = companyCode + "_android";
            } else {
                path = apk + "_android";
            }

            uploadDatabase(path, callback);
        }

        // The sync runs on the worker thread, and TcpClient reports progress and results to the
        // SyncCallback itself.
        @Override
        public void syncTrainedDataFromTargetDevice(String ip, String timestamp, SyncCallback callback) throws RemoteException {
            Logger.infoFormat("调用syncTrainedDataFromTargetDevice, targetDeviceIp:%s, timePoint:%s",
                    ip, timestamp);

            WmAceKgThread.getInstance().execute(() -> TcpClient.syncFeaturesFromTargetIp(ip, timestamp, callback));
        }


        // Returns the hosts found by UDP multicast, or an empty list when the manager has none.
        @Override
        public List<String> getAllCommunicableDevicesIpAddress() throws RemoteException {
            Logger.info("调用getAllCommunicableDevicesIpAddress");
            List<String> ipAddresses = UdpMulticastManager.getInstance()
                    .findHosts();

            if (null == ipAddresses) {
                return new ArrayList<>();
            }

            // The Gson round trip builds a new List<String> from the manager's list, so the caller
            // gets a fresh list.
            return new Gson()
                    .fromJson(
                            new Gson().toJson(ipAddresses),
                            new TypeToken<List<String>>() {
                            }.getType()
                    );
        }

        // Maps each learned product to the status type used by changeCommodityStatus.
        // removeShelves is set to 1 when the product is not on the shelf and to 0 when it is.
        @Override
        public List<ProductStatusWithChange> getAllLearnedProducts() throws RemoteException {
            Logger.info("调用getAllLearnedProducts接口");
            List<ProductInventoryStatus> productInventoryStatuses =
                    ProductPelroRexRepository.getInstance().queryAllLearnedProducts();

            List<ProductStatusWithChange> productStatusWithChanges = new ArrayList<>();
            for (ProductInventoryStatus productInventoryStatus : productInventoryStatuses) {
                ProductStatusWithChange productStatusWithChange = new ProductStatusWithChange();
                productStatusWithChange.setProductNumber(productInventoryStatus.getProductId());
                productStatusWithChange.setRemoveShelves(!productInventoryStatus.isShelvesStatus() ? 1 : 0);

                productStatusWithChanges.add(productStatusWithChange);
            }
            Logger.infoFormat("已学习的商品数量：%s", productStatusWithChanges.size());
            return productStatusWithChanges;
        }

        // Queues a learning-data update on the worker thread with a null argument and returns at
        // once.
        @Override
        public void updateLearningData() throws RemoteException {
            WmAceKgThread
                    .getInstance()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            AiSupportManager
                                    .getInstance()
                                    .updateLearningData(null);
                        }
                    });
        }

        // Returns 4008 while another isProcess job runs. Otherwise it queues the update and
        // returns 0, before the update has run.
        @Override
        public int updateProductFeatures(List<String> productIdList) throws RemoteException {
            if (WmAceKG.isProcess) {
                return 4008;
            } else {
                WmAceKgThread.getInstance()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The flag is set on the worker thread, so two calls arriving
                                    // close together can both pass the check above before either
                                    // one sets it.
                                    WmAceKG.isProcess = true;
                                    for (String productId : productIdList) {
                                        ProductPelroRexRepository
                                                .getInstance().updateProductFeatureByProductId(productId);
                                    }

                                    // When isUpdate is false, the current learning run is asked to
                                    // stop before the features are reloaded. isUpdate is then
                                    // reset to false whatever its earlier value.
                                    if (!WmAceKG.isUpdate) {
                                        Logger.info("学习中断");
                                        AiSupportManager.getInstance().setNeedInterruptCurrentLearning(true);
                                    }

                                    WmAceKG.isUpdate = false;

                                    AiSupportManager
                                            .getInstance()
                                            .updateLearningData(null);
                                } finally {
                                    WmAceKG.isProcess = false;
                                }

                            }
                        });
                return 0;
            }
        }

        // Checks are done in order: a running isProcess job returns 4008, a null list returns
        // 4002, and anything else is queued for updateShelves and returns 0.
        @Override
        public int changeCommodityStatus(List<ProductStatusWithChange> productList) throws RemoteException {
            if (WmAceKG.isProcess) {
                return 4008;
            }

            if (productList == null) {
                Logger.error("changeCommodityStatus接口入参为NULL");
                return 4002;
            }
            Logger.info("调用changeCommodityStatus接口，入参大小:" + productList.size());

            WmAceKgThread
                    .getInstance()
                    .execute(() -> {
                        updateShelves(productList);
                    });
            return 0;
        }

        // Forwarded directly to the engine on the binder thread. Paging, cancellation and deletion
        // are handled inside WmAceKG.
        @Override
        public void imageLearnSync(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
            Logger.info("IWmAidlInterface.imageLearnSync: page->" + page + ",pageSize->" + pageSize + ", delete->" + delete);
            WmAceKG.imageLearnSync(page, pageSize, imageDatas, delete);
        }

        // Same arguments as imageLearnSync, passed to the engine's imageLearn entry point.
        @Override
        public void imageLearn(int page, int pageSize, List<ImageBean> imageDatas, boolean delete) throws RemoteException {
            Logger.info("IWmAidlInterface.imageLearn: page->" + page + ",pageSize->" + pageSize + ", delete->" + delete);
            WmAceKG.imageLearn(page, pageSize, imageDatas, delete);
        }


    };


    /**
     * Gets a download link for remotePath, downloads the archive, replaces the local database with
     * its contents and imports it. The result is observed on the main thread, where isProcess is
     * cleared and the callback told.
     */
    private void downloadDatabase(String remotePath, OperationCallback callback) {

        DataInitializer
                .getInstance()
                .getDatabaseUrl(remotePath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(link -> {
                    Logger.info("下载链接" + link);
                    return DataInitializer
                            .getInstance()
                            .download(link);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(responseBody -> {
                    Logger.info("准备写入磁盘");
                    return Observable.create(emitter -> {
                        // The current database and any old archive are deleted before writing, so
                        // the unzip below cannot mix old and new files. The archive path is the
                        // database path with ".db" replaced by ".zip"; for example, "learn.db"
                        // becomes "learn.zip".
                        File databaseFile = new File(ExportDatabase.getDatabase(this).getPath());
                        File zipPath = new File(ExportDatabase.getDatabase(this).getPath().replace(".db", ".zip"));

                        if (databaseFile.exists()) {
                            databaseFile.delete();
                        }

                        if (zipPath.exists()) {
                            zipPath.delete();
                        }

                        String zipFile = ExportDatabase.getDatabase(this).getPath()
                                .replace(".db", ".zip");

                        // The order matters: the body is written to the zip, the zip is unpacked,
                        // and only then does the import run on the restored database.
                        DataInitializer
                                .getInstance()
                                .writeToFile(responseBody, zipFile);

                        Logger.info("准备解压");
                        ArchiveUtils.unzip(zipFile);

                        Logger.info("准备导入学习数据");
                        // Import with isCover false. A non-zero result becomes an error carrying
                        // that code, so the caller sees -1 rather than success.
                        int ret = WmAceKG.importData(false);
                        if (ret != 0) {
                            emitter.onError(new IllegalStateException("导入学习数据失败:" + ret));
                            return;
                        }

                        emitter.onComplete();
                    });

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Nothing is ever emitted; the writer only completes or errors, so success is
                    // signalled in onComplete.
                    @Override
                    public void onNext(Object o) {

                    }

                    // Every failure in the chain, from the link request to the import, ends here.
                    // The flag is cleared before the callback so a new transfer can start.
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error(throwable.toString());
                        WmAceKG.isProcess = false;

                        try {
                            if (callback != null) {
                                callback.onFail(-1);
                            }
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("下载、导入完成");
                        WmAceKG.isProcess = false;

                        if (callback != null) {
                            try {
                                callback.onSuccess();
                            } catch (RemoteException e) {
                                Logger.error(e.toString());
                            }
                        }
                    }
                });
    }


    /**
     * Exports the engine data, zips the database next to itself, and uploads the archive under
     * remotePath. Completion clears isProcess and reports to the callback.
     */
    private void uploadDatabase(String remotePath, OperationCallback callback) {

        Observable.create(emitter -> {
            WmAceKG.exportData();

            String path = ExportDatabase.getDatabase(this).getPath();
            // The archive path is derived as in downloadDatabase; for example, "learn.db" becomes
            // "learn.zip".
            String zipPath = path.replace(".db", ".zip");
            Logger.info("准备压缩");

            // 压缩
            ArchiveUtils.zip(path, zipPath);

            // Emits the archive path as the single item. The flatMap turns it into the upload
            // request.
            emitter.onNext(zipPath);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(zipPath -> {
                    Logger.info("准备上传");
                    return DataInitializer.getInstance().uploadFile(new File((String) zipPath), remotePath);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // The first upload result is logged and the completion handler is called
                    // directly, which clears isProcess and reports success.
                    @Override
                    public void onNext(Long result) {
                        Logger.info("上传数据库结果：" + result);
                        onComplete();
                    }

                    // Any export, zip or upload error clears the flag and reports -1.
                    @Override
                    public void onError(Throwable throwable) {
                        WmAceKG.isProcess = false;
                        Logger.error(throwable.toString());

                        try {
                            callback.onFail(-1);
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        WmAceKG.isProcess = false;

                        try {
                            callback.onSuccess();
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }
                    }

                });
    }


    /**
     * Fetches one page of 100 vectors for the serial number, stores and indexes them, and then
     * drives the subject: the next page, completion, or an error. Every path must reach the
     * subject so that TaskState.busy is released.
     */
    private void downloadFeatures(PublishSubject<Integer> subject, int page, String sn, FeatureDownloadCallback callback) {

        Logger.infoFormat("准备下载第%s页数据", page);

        DataInitializer.with(getApplicationContext())
                .getProductVectors(page, 100, sn)
                .subscribe(new Observer<PageResultResponseEntity<ProductPosVectorDTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PageResultResponseEntity<ProductPosVectorDTO> pageResult) {
                        // A missing or empty page counts as finished, even on page 1: the caller
                        // is told "下载完成" with code 0 and the subject completes.
                        if (pageResult == null || pageResult.getRecords() == null || pageResult.getRecords().size() == 0) {
                            if (callback != null) {
                                try {
                                    callback.onDownloadResult(0, "下载完成");
                                } catch (RemoteException e) {
                                    Logger.error(e.toString());
                                }
                            }

                            Logger.info("后台学习数据为空");
                            subject.onComplete();
                            return;
                        }

                        // Records with an empty vector are skipped. Each stored row's id is passed
                        // to addIndex so the index entry points to that row.
                        for (ProductPosVectorDTO productPosVectorDTO : pageResult.getRecords()) {
                            if (TextUtils.isEmpty(productPosVectorDTO.getVector())) {
                                continue;
                            }

                            PProductPelroRex data = new PProductPelroRex(productPosVectorDTO.getProductId(), productPosVectorDTO.getVector());
                            long rowId = ProductPelroRexRepository
                                    .getInstance()
                                    .addProductPelroRexWithRowId(data);

                            addIndex(productPosVectorDTO.getVector(), productPosVectorDTO.getProductId(), rowId);
                        }

                        // Stops after a short page or at page 100. For example, 250 records give
                        // full pages 1 and 2 and a page 3 of 50, which ends the download.
                        if (pageResult.getRecords().size() < 100 || page >= 100) {
                            if (callback != null) {
                                try {
                                    callback.onDownloadResult(0, "下载完成");
                                } catch (RemoteException e) {
                                    Logger.error(e.toString());
                                }
                            }

                            Logger.info("学习数据完全下载完成");
                            subject.onComplete();
                            return;
                        }
                        // A full page below page 100 asks for the next page through the subject,
                        // which calls this method again.
                        subject.onNext(page + 1);
                    }

                    // A request error goes to the subject, whose onError clears busy and reports
                    // -1 with the error message.
                    @Override
                    public void onError(Throwable throwable) {
                        subject.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Puts the service in the foreground with notification id 1. From Android O onward,
     * notifications need a channel, so "my_channel_01" is created first.
     */
    private void createNotificationChannel() {
        CharSequence name = getString(R.string.notification);
        String description = getString(R.string.recognition_service_in_running);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Before Android O there are no channels, so the notification is built and shown directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(WmAIDLService.this)
                    .setContentTitle(name)
                    .setContentText(description)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .build();
            startForeground(1, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(WmAIDLService.this)
                    .setContentTitle(name)
                    .setContentText(description)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setChannelId("my_channel_01")
                    .build();

            // From Android R, the foreground start declares the camera and location service types.
            // Earlier versions use the form without a type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(1, notification,
                        android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(1, notification);
            }
        }
    }


    /**
     * Every client gets the same stub instance, so all clients share its state and the flags it
     * uses.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }


    /**
     * The foreground notification is created as the service starts, before any client can bind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("onCreate");
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the UDP broadcaster, the multicast manager and the TCP server, then ends the process.
     * Singleton state such as isProcess and TaskState.busy is lost, and the next start begins
     * fresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
        stopForeground(true);
        UdpBroadcaster.getInstance().stop();
        Logger.info("Udp1 stopped");
        UdpMulticastManager.getInstance().stop();
        Logger.info("udp2 stopped");
        TcpServer.getInstance().stop();
        Logger.info("tcp stopped");
        // The process is ended here, after the network shutdown, so nothing placed after this call
        // would run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("onUnbind");
        return super.onUnbind(intent);
    }
}
