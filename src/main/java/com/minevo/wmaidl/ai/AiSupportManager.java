/*
 * Recognises products on a weighing tray and learns from the cashier's choice. autoDetect captures
 * a frame and detectImage takes a given bitmap; both check activation, then doInnerDetect
 * optionally crops the target region and runs a mixed-item check. It then runs the engine, matches
 * the returned feature vector against the learned index, and stores the vector and an image record
 * under the session id. setFeedBack later reads that session back, saves the vector permanently,
 * adds it to the index, broadcasts it and may upload it. updateLearningData rebuilds the index
 * from the database while WmAceKG.isUpdate is false, and detection returns 2007 until it is true
 * again.
 */
package com.minevo.wmaidl.ai;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.http.bean.request.IdentifyCode;
import com.minevo.wmaidl.http.bean.request.ProductIdentifyRecord;
import com.minevo.wmaidl.http.bean.request.ProductPosVectorInsertDTO;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.ai.location.TargetLocationEngine;
import com.minevo.wmpos.ai.ssc.SnackSameCheckEngine;
import com.minevo.wmpos.ai.support.AiClient;
import com.minevo.wmpos.ai.support.AiConfig;
import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.DetectProduct;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.PelroRexIndexBean;
import com.minevo.wmpos.bean.SystemInfo;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexTempRepository;
import com.minevo.wmpos.http.bean.ResponseOss;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.utils.RSAUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StopWatch;
import com.minevo.wmpos.utils.WmAceKgThread;

import listener.OnInitModelListener;

import app.rx.DataInitializer;

import app.common.DeviceNetInfo;
import app.common.ImageFiles;
import app.common.GsonHolder;
import app.common.StringUtils;
import app.common.TimeUtils;
import app.pelrorex.TimestampValidator;

import app.net.UdpMulticastManager;

import aimodel.ModelFileManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import log.Logger;

import util.ParcelUtils;

public class AiSupportManager extends CamSupportManager implements AiClient {
    /**
     * Held for the whole of updateLearningData, so two index rebuilds never interleave.
     */
    private final Object selfLearningLock = new Object();
    /**
     * Polled at the start of each page in updateLearningData; when seen true it is reset to false
     * and the rebuild returns -1.
     */
    private boolean isNeedInterruptCurrentLearning = false;
    /**
     * Caches a passed activation check so verifyActivation skips the file and signature work. It
     * is set by a signature match, by an active probation, on SDK below 24, or through
     * setVerificationPass.
     */
    private boolean isVerificationPass = false;
    /**
     * Written by verifyExpiration and verifyRsaSignFile; while true, setFeedBack skips both the
     * vector upload and the image record upload.
     */
    private boolean isInProbation = false;
    /**
     * Static, so the listener given to any constructor or to getInstance(listener) replaces the
     * previous one for the whole process.
     */
    private static OnInitModelListener onInitModelListener;
    /**
     * Bound to the main looper; autoDetect uses it to reopen the camera two seconds after a failed
     * capture.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Result list reused by calcPelroRexProductId, which clears it on every call. Anything that
     * must outlive the next detection has to copy it.
     */
    private List<DetectProduct> products;
    private static AiSupportManager instance;

    /**
     * Writes the static listener rather than an instance field, so a later construction overrides
     * it.
     */
    public AiSupportManager(OnInitModelListener onInitModelListener) {
        super(WmServiceApplication.appContext);

        Logger.info("AiSupportManager初始化");

        this.onInitModelListener = onInitModelListener;
    }

    /**
     * Taken by addIndex, deleteIndex and clearIndex around edits of the engine's in-memory index.
     */
    private final Object indexSyncLock = new Object();

    /**
     * Parses the stored feature string into floats and adds it under the product code and its
     * database row id. When the engine reports a replaced entry (any value other than -1), that
     * row is deleted from the table so the database matches the index.
     */
    private void addIndex(String featureFlow, String productCode, long rowId) {
        synchronized (indexSyncLock) {
            float[] feature = StringUtils.parseFloats(featureFlow);
            int replacedRowId = WmAceKGEngine.getInstance().addFeature(feature, productCode, rowId);
            if (replacedRowId != -1) {
                //删除replacedRowId
                ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(replacedRowId);
                Logger.debug("删除了" + replacedRowId);
            }
        }
    }

    /**
     * Searches the index for up to needMatchCount nearest entries and turns them into a
     * de-duplicated product list. It filters by detectThreshold and then applies the mode in
     * WmServiceApplication.secondDetectResultCount. The returned list is the shared products
     * field.
     */
    private synchronized List<DetectProduct> calcPelroRexProductId(float[] inputVector, int needMatchCount) {
        List<String> duplicate = new ArrayList<>();
        if (products == null) products = new ArrayList<>();
        else products.clear();
        Logger.debug("数据库存储个数：" + ProductPelroRexRepository.getInstance().count());
        List<PelroRexIndexBean> modelResult = WmAceKGEngine.getInstance().searchPelroRex(inputVector, needMatchCount);
        if (modelResult != null && modelResult.size() > 0) {
            Logger.info("modelResult0:" + GsonHolder.getGson().toJson(modelResult));
            // Despite its name, minScore ends as the highest score2 when the mode is nonzero. For
            // example, scores 0.97, 0.95 and 0.90 give 0.97; in mode 0 it stays 0 and is unused.
            float minScore = 0f;
            if (WmServiceApplication.secondDetectResultCount != 0) {
                for (PelroRexIndexBean modelBean : modelResult) {
                    if (minScore < modelBean.getScore2()) {
                        minScore = modelBean.getScore2();
                    }
                }
            }
            for (PelroRexIndexBean modelBean : modelResult) {
                int idx = modelBean.getIndex();
                String productCode = modelBean.getProductId();
                float score = modelBean.getScore2();
                // Entries with a negative index are skipped.
                if (idx >= 0) {
                    DetectProduct product = new DetectProduct();
                    // A code is recorded in duplicate as soon as it passes the threshold, even if
                    // the mode then rejects it. A lower-scored repeat of the same code can
                    // therefore never be added.
                    if (score >= WmServiceApplication.detectThreshold && !duplicate.contains(productCode)) {
                        duplicate.add(productCode);
                        product.setScore2(score);
                        product.setProductId(productCode);
                        // Any mode other than 0, 1 or 2 adds nothing in this pass, leaving the
                        // list empty unless the second pass below runs.
                        switch (WmServiceApplication.secondDetectResultCount) {
                            case 0:
                                products.add(product);
                                break;
                            case 1:
                                // Mode 1 keeps codes within 0.03 of the best score. With a best of
                                // 0.97, 0.95 is kept (gap 0.02) and 0.90 is dropped (gap 0.07).
                                if (Math.abs(minScore - score) <= 0.03f)
                                    products.add(product);
                                break;
                            case 2:
                                // Mode 2 caps the count by the best score, taking entries in
                                // engine order: one product at 0.96 or more, two at 0.88 or more,
                                // three at 0.80 or more, otherwise all that passed the threshold.
                                if (minScore >= 0.96) {
                                    if (products.size() == 0) {
                                        products.add(product);
                                    }
                                } else if (minScore >= 0.88) {
                                    if (products.size() < 2) {
                                        products.add(product);
                                    }
                                } else if (minScore >= 0.80) {
                                    if (products.size() < 3) {
                                        products.add(product);
                                    }
                                } else {
                                    products.add(product);
                                }
                                break;

                        }
                    }
                }
            }
            //未召回商品且开启了预学习数据时，按二次识别阈值重新匹配
            if (products.size() == 0 && PosConfigManager.getInstance()
                    .get("ENABLE_PRE_LEARNING_DATA").equals("1")) {
                for (PelroRexIndexBean modelBean : modelResult) {
                    int idx = modelBean.getIndex();
                    String productCode = modelBean.getProductId();
                    float score = modelBean.getScore2();
                    if (idx >= 0) {
                        DetectProduct product = new DetectProduct();
                        // The second pass uses the engine's second-detect score instead of
                        // detectThreshold and applies no mode cap. Codes already in duplicate from
                        // the first pass, all of which scored at or above detectThreshold, stay
                        // excluded.
                        if (score >= WmAceKG.getSecondDetectScore() && !duplicate.contains(productCode)) {
                            duplicate.add(productCode);
                            product.setScore2(score);
                            product.setProductId(productCode);
                            products.add(product);
                        }
                    }
                }
            }
        }
        duplicate.clear();
        return products;
    }

    /**
     * Removes one engine entry by index under the index lock and prints the engine's result code;
     * the database is not touched.
     */
    private void deleteIndex(long idx) {
        synchronized (indexSyncLock) {
            int result = WmAceKGEngine.getInstance().deleteIdx(idx);
            System.out.println(idx + "删除结果: " + result);
        }
    }

    /**
     * Synchronized on the instance, the same monitor as searchProducts and calcPelroRexProductId,
     * so detections run one at a time and the shared products list is filled by one caller at a
     * time. Three branches, chosen by MMKV settings, decide which bitmap is inferred and which is
     * saved.
     */
    private synchronized DetectResult doInnerDetect(long startTime, Bitmap bitmap, StopWatch stopWatch, boolean saveInBackground) {
        AiConfig config = AiConfig.getInstance();
        DetectResult detectResult = new DetectResult();

        Bitmap backupBitmap = null;

        // Stored as an int defaulting to 1, so tray removal is on unless the key is set to 0 or
        // less.
        boolean enableRemoveScaleTray = MMKV.defaultMMKV().getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1) > 0;

        boolean noStudyEmptyTray = MMKV.defaultMMKV().getBoolean("MMKV_KEY_NO_STUDY_EMPTY_TRAY", false);

        if (enableRemoveScaleTray) {
            // 目标定位
            stopWatch.start("目标定位");
            // The untouched copy is what gets saved to disk, while the cropped image is what the
            // model sees.
            backupBitmap = ParcelUtils.copyParcelable(bitmap);

            // If the crop returns null, bitmap becomes null and the method ends with code 3005
            // below.
            bitmap = TargetLocationEngine.getInstance().cropToTargetRegion(bitmap, noStudyEmptyTray);

            stopWatch.stop();

            // The mixed-item result only sets code 3006; inference still runs and products are
            // still returned with that code.
            if (MMKV.defaultMMKV().getBoolean("MMKV_KEY_MIXED_DETECT", false)) {
                // 检测混称异同
                stopWatch.start("混称检测");
                int result = SnackSameCheckEngine.getInstance().checkSnack(bitmap);

                Logger.infof("混称检测结果：%s", result);

                if (result == 1) {
                    // 图片中同时存在
                    detectResult.setErrorCode(3006);
                }

                stopWatch.stop();

            }

        } else if (noStudyEmptyTray) {
            // 空盘检测
            stopWatch.start("空盘检测");

            backupBitmap = ParcelUtils.copyParcelable(bitmap);

            // Passing true here makes a null crop the outcome that stops recognition, since bitmap
            // stays null and leads to 3005. The crop itself is only used for the mixed-item check.
            bitmap = TargetLocationEngine.getInstance().cropToTargetRegion(bitmap, true);

            stopWatch.stop();

            if (bitmap != null) {
                if (MMKV.defaultMMKV().getBoolean("MMKV_KEY_MIXED_DETECT", false)) {
                    // 检测混称异同
                    stopWatch.start("混称检测");
                    int result = SnackSameCheckEngine.getInstance().checkSnack(bitmap);

                    Logger.infof("混称检测结果：%s", result);

                    if (result == 1) {
                        // 图片中同时存在
                        detectResult.setErrorCode(3006);
                    }

                    stopWatch.stop();

                }
                // 非空盘时使用原图推理
                bitmap = backupBitmap;
            }
        } else {

            // In this branch the crop is used only for the mixed-item check. Inference runs on the
            // copy, and that same copy is saved.
            if (MMKV.defaultMMKV().getBoolean("MMKV_KEY_MIXED_DETECT", false)) {
                // 目标定位
                stopWatch.start("目标定位");
                backupBitmap = ParcelUtils.copyParcelable(bitmap);

                Bitmap target = TargetLocationEngine.getInstance().cropToTargetRegion(bitmap, false);

                stopWatch.stop();

                // 检测混称异同
                stopWatch.start("混称检测");
                int result = SnackSameCheckEngine.getInstance().checkSnack(target);

                Logger.infof("混称检测结果：%s", result);

                if (result == 1) {
                    // 图片中同时存在
                    detectResult.setErrorCode(3006);
                }

                stopWatch.stop();

                bitmap = backupBitmap;
            }

            // From here backupBitmap and bitmap are the same object, so the saved image equals the
            // inferred one.
            backupBitmap = bitmap;
        }

        //定位识别
        boolean hasImage = bitmap != null;

        if (hasImage) {
            stopWatch.start("模型推理");
            // GPU use and the top-N count come from AiConfig.
            DetectModelResult modelResult = WmAceKGEngine.getInstance().detect(bitmap, config.isUseGpu(), config.getSelectTop());
            stopWatch.stop();

            // An engine error returns at once, with nothing stored for the session, and replaces
            // any 3006 set earlier.
            boolean error = modelResult.getErrorCode() != 0;
            if (error) {
                detectResult.setErrorCode(modelResult.getErrorCode());
                return detectResult;
            }

            String sessionId = modelResult.getSessionId();
            detectResult.setSessionId(sessionId);
            stopWatch.start("查询商品");
            // A copy, since the next detection clears the shared list before autoDetect's record
            // is saved on WmAceKgThread.
            List<DetectProduct> products = new ArrayList<>(searchProducts(modelResult, detectResult));
            stopWatch.stop();

            detectResult.setStartTime(startTime);
            //临时保存的数据：
            String vector = modelResult.getPelroRex();
            PProductPelroRexTemp temp = PProductPelroRexTemp.getInstance();
            temp.setPelroRex(vector);
            temp.setSessionId(sessionId);
            temp.setStartTime(startTime);
            // The feature vector is kept under the session id so that setFeedBack and getPelroRex
            // can find it later.
            ProductPelroRexTempRepository.getInstance().addProductPelroRexTemp(temp);
            // autoDetect passes true, so saving the image and the record happens on WmAceKgThread
            // and the caller does not wait. detectImage passes false and saves on the calling
            // thread. The lambda captures the copied product list and finalBitmap.
            if (saveInBackground) {
                Bitmap finalBitmap = backupBitmap;
                WmAceKgThread.getInstance().execute(() -> {
                    long time = System.currentTimeMillis();
                    String path = ImageFiles.saveBitmap(finalBitmap);
                    //保存数据库
                    ProductRecordTempRepository.getInstance().saveRecord(sessionId, startTime, path, products);
                    Logger.info("保存图片用时：" + (System.currentTimeMillis() - time));
                });
            } else {
                long time = System.currentTimeMillis();
                String path = ImageFiles.saveBitmap(backupBitmap);
                //保存数据库
                ProductRecordTempRepository.getInstance().saveRecord(sessionId, startTime, path, products);
                Logger.info("保存图片用时：" + (System.currentTimeMillis() - time));
            }

        } else {
            // With no image, a fresh 32-character session id is made from a UUID without dashes.
            // Nothing is stored under it, so setFeedBack for that id finds no record.
            detectResult.setSessionId(UUID.randomUUID().toString().replaceAll("-", ""));
            detectResult.setErrorCode(3005);
        }
        return detectResult;
    }

    /**
     * Lazy singleton with a double null check; created through this overload, it carries no
     * listener.
     */
    public static AiSupportManager getInstance() {
        if (instance == null) {
            synchronized (AiSupportManager.class) {
                if (instance == null) {
                    instance = new AiSupportManager(null);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the singleton with the listener, or replaces the static listener on an existing one.
     */
    public static AiSupportManager getInstance(OnInitModelListener listener) {
        if (instance == null) {
            synchronized (AiSupportManager.class) {
                if (instance == null) {
                    instance = new AiSupportManager(listener);
                }
            }
        } else {
            //已创建时更新监听，索引已写入则立即回调
            onInitModelListener = listener;
            // If the index is already loaded, the new listener is called at once so it does not
            // wait for a rebuild that has already finished. A freshly created instance gets no
            // immediate call.
            if (listener != null && WmAceKG.isUpdate) {
                try {
                    onInitModelListener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public void build() {

    }

    /**
     * Empties only the engine index; WmAceKG.isUpdate and the database are left as they are.
     */
    public void clearIndex() {
        synchronized (indexSyncLock) {
            WmAceKGEngine.getInstance().clearIndex();
        }
    }

    /**
     * 识别传入的图片，图片在当前线程保存
     *
     * @param scaleBitmap 待识别图片
     * @return 识别结果
     * @throws Exception 异常
     */
    @Override
    public DetectResult detectImage(ScaleBitmap scaleBitmap) throws Exception {
        DetectResult detectResult = new DetectResult();

        // Checks run in order: invalid input gives 2009, an index not yet loaded gives 2007, then
        // activation.
        boolean check = scaleBitmap != null && scaleBitmap.getCrop() != null;

        if (!check) {
            //数据无效
            detectResult.setErrorCode(2009);
            return detectResult;
        }

        if (!WmAceKG.isUpdate) {
            detectResult.setErrorCode(2007);
            return detectResult;
        }

        long startTime = System.currentTimeMillis();
        //此处收费引导验证
        int status = verifyActivation();
        // A nonzero activation status is returned as the error code; on 0, the result is replaced
        // entirely by doInnerDetect's.
        detectResult.setErrorCode(status);

        if (status == 0) {
            StopWatch stopWatch = new StopWatch("detectImage");
            detectResult = doInnerDetect(startTime, scaleBitmap.getCrop(), stopWatch, false);

            Logger.info(stopWatch.prettyPrint());

            if (detectResult.getProductIds() != null) {
                Logger.info(String.format("SessionId:%s, result:%s", detectResult.getSessionId(),
                        detectResult.getProductIds()));
            }

        }
        return detectResult;
    }


    /**
     * 一键式秤盘识别
     *
     * @throws Exception 异常
     */
    @Override
    public DetectResult autoDetect() throws Exception {

        DetectResult detectResult = new DetectResult();
        // Returns 2007 while updateLearningData is rebuilding or before the first load has
        // finished.
        if (!WmAceKG.isUpdate) {
            detectResult.setErrorCode(2007);
            return detectResult;
        }

        boolean cameraOpened = isCameraOpened();
        if (!cameraOpened) {
            //相机未打开
            detectResult.setErrorCode(2000);
            return detectResult;
        }
        // Without crop points from the camera setup no frame can be taken, so 3003 is returned
        // before activation is checked.
        boolean checkCrop = WmServiceApplication.cropPoints == null;
        if (checkCrop) {
            //无有效定位点
            detectResult.setErrorCode(3003);
            return detectResult;
        }

        long startTime = System.currentTimeMillis();
        //此处收费引导验证
        int status = verifyActivation();
        detectResult.setErrorCode(status);

        if (status == 0) {
            StopWatch stopWatch = new StopWatch("autoDetect");
            stopWatch.start("启动拍照");

            ScaleBitmap scaleBitmap = getScaleBitmap(true);

            stopWatch.stop();

            // A null frame with the camera now closed gives 2000. With the camera still open it
            // gives 3004, and the camera is closed and reopened on the main thread two seconds
            // later.
            if (scaleBitmap == null) {
                boolean closed = !isCameraOpened();

                if (closed) {
                    detectResult.setErrorCode(2000);
                } else {
                    detectResult.setErrorCode(3004);

                    closeCamera();

                    handler.postDelayed(this::startCamera, 2000);

                }

                return detectResult;
            }

            Bitmap bitmap = scaleBitmap.getCrop();

            Logger.debug("准备推理");

            // true: the image and record are saved in the background so the result returns sooner.
            detectResult = doInnerDetect(startTime, bitmap, stopWatch, true);

            Logger.info(stopWatch.prettyPrint());

            if (detectResult.getProductIds() != null) {
                Logger.info(String.format("SessionId:%s, result:%s", detectResult.getSessionId(),
                        detectResult.getProductIds()));
            }

        }

        return detectResult;

    }

    @Override
    public String getPelroRex(String sessionId) {
        // Looks up the feature vector doInnerDetect stored for this session id.
        return ProductPelroRexTempRepository.getInstance().getPelroRex(sessionId);
    }

    /**
     * GPU is chosen only when MMKV_KEY_DETECT_PLATFORM is 1; the default 0 means CPU.
     */
    public int init(Application application, float threshold) {
        return init(application, threshold,
                MMKV.defaultMMKV().getInt("MMKV_KEY_DETECT_PLATFORM", 0) == 1);
    }

    public boolean isInProbation() {
        return isInProbation;
    }

    public boolean isUseGpu() {
        return WmAceKG.isUseGpu();
    }

    @SuppressLint("DefaultLocale")
    public void removeDuplicateWithOrder(List<DetectProduct> list) {
        Set<String> seen = new HashSet<>();
        List<DetectProduct> result = new ArrayList<>();
        for (DetectProduct item : list) {
            if (seen.add(item.getProductId())) {
                result.add(item);

            }
        }
        WmAceKG.getPrint().d(String.format("原来数据个数：%d,去重后的个数：%d", list.size(), result.size()));

        list.clear();
        list.addAll(result);
    }

    @Override
    public void setFeedBack(String sessionId, String productId, String productName, boolean deleteData) {
        // Needs both the image record and the stored vector for the session; if either is missing,
        // nothing is learned, sent or uploaded.
        PProductRecordTemp temp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);

        PProductPelroRexTemp pelroRexTemp =
                ProductPelroRexTempRepository.getInstance().queryProductPelroRexTempBySessionId(sessionId);

        long time = System.currentTimeMillis();

        if (pelroRexTemp != null && temp != null) {
            // score and top describe where the confirmed product stood among the recommendations,
            // counting from 1. For stored A, B, C and productId B, top is 2 with B's score; an
            // unrecommended product keeps 0 and -1. A parse failure is logged and these defaults
            // are kept.
            float score = 0.000f;
            int top = -1;
            try {
                //解析
                List<DetectProduct> list = GsonHolder.getGson().fromJson(temp.getModelResult(),
                        new TypeToken<List<DetectProduct>>() {
                        }.getType());
                //判断
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getProductId().equals(productId)) {
                            score = list.get(i).getScore2();
                            top = i + 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }

            String featureFlow = pelroRexTemp.getPelroRex();
            long startTime = pelroRexTemp.getStartTime();

            PProductPelroRex pelroRex = new PProductPelroRex(productId, featureFlow, startTime);

            // The vector is saved first to obtain its row id, which the index needs so that a
            // replaced entry can later be deleted from the table by id.
            long idx = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(pelroRex);

            addIndex(featureFlow, productId, idx);

            boolean isOffline = MMKV.defaultMMKV().getBoolean("MMKV_KEY_OFFLINE_MODE", false);

            // Cloud upload of the vector needs online mode, a non-empty posId and no probation;
            // uploadVector also returns early until the application is ready.
            if (!isOffline && TimestampValidator.isNotEmpty(WmAceKG.posId) && !isInProbation)
                uploadVector(new ProductPosVectorInsertDTO()
                        .setPosId(WmAceKG.posId)
                        .setStoreId(WmAceKG.storeId)
                        .setProductId(productId)
                        .setVector(featureFlow));

            // The per-session vector is removed once it has a permanent row.
            ProductPelroRexTempRepository.getInstance().deleteTemp(pelroRexTemp);

            // The broadcast does not depend on offline mode; only syncMode 2 suppresses it inside
            // sendMessage.
            sendMessage(productId, featureFlow);

            String posNo = SPStaticUtils.getString("posCode");
            // The record uses the confirmed product's score as accuracy, a placeholder code "-"
            // and a null feature value. The local image path is swapped for the uploaded URL
            // inside uploadDetectImage.
            if (!isOffline && !TimestampValidator.isEmpty(temp.getImagePath()) && !isInProbation) {
                BigDecimal accuracy = BigDecimal.valueOf(score);
                Float featureValue = null;
                String identifyCode = "-";
                ProductIdentifyRecord record = new ProductIdentifyRecord();

                record.setSessionId(sessionId);
                record.setWeighImageUrl(temp.getImagePath());
                record.setProductCode(productId);
                record.setProductName(productName);
                record.setAccuracy(accuracy);
                record.setTopNo(top);
                record.setCode(identifyCode);
                record.setFeatureValue(featureValue);
                record.setPosNo(posNo);
                record.setAiType("WINMORE");
                record.setWeightingStartTime(TimeUtils.formatTime(temp.getStartTime()));
                record.setIdentifyCode(new IdentifyCode(identifyCode, score));

                uploadDetectImage(record);

            }

            Logger.info("setFeedback耗时：" + (System.currentTimeMillis() - time));

        }
    }

    //中断当前任务
    public void setNeedInterruptCurrentLearning(boolean needInterruptCurrentLearning) {
        // Takes effect only at the next page boundary of a running updateLearningData.
        this.isNeedInterruptCurrentLearning = needInterruptCurrentLearning;
    }

    @Override
    public int setNoRecommend(String productId) {
        // Defaults to also deleting the product's model codes.
        return setNoRecommend(productId, true);
    }

    @Override
    public int setNoRecommend(String productId, boolean deleteModel) {

        // Removes each learned vector of the product from the engine by row id and then from the
        // table. Model codes are removed only when deleteModel is true, and the method always
        // returns 0.
        List<PProductPelroRex> list = ProductPelroRexRepository.getInstance().queryAllByProductId(productId);

        if (list != null) {
            for (PProductPelroRex pelroRex : list) {
                WmAceKGEngine.getInstance().deleteByRowId(pelroRex.getId());
            }

            ProductPelroRexRepository.getInstance().deleteAllByList(list);
        }

        if (deleteModel) {
            ProductModelRepository.getInstance().deleteModelCodeByProductId(productId);
        }

        Logger.info("setNoRecommend结束");

        return 0;
    }

    public void setVerificationPass(boolean verificationPass) {
        isVerificationPass = verificationPass;
    }

    @Override
    public int updateLearningData(String[] excludeProductIds) {
        synchronized (this.selfLearningLock) {

            WmAceKG.isUpdate = false;

            long startTime = System.currentTimeMillis();

            WmAceKGEngine.getInstance().clearIndex();

            ProductPelroRexRepository.getInstance().deleteAllState();

            long endTime = System.currentTimeMillis();

            Logger.info("删除费时：" + (endTime - startTime));

            int size = 1000, currentPage = 1, totalCount = 0;
            //分页读取数据库并写入索引
            while (true) {

                // An interrupted rebuild returns -1 with isUpdate still false and no listener
                // call, so detection keeps returning 2007 until a later rebuild completes.
                if (isNeedInterruptCurrentLearning) {
                    Logger.info("中断当前学习任务");
                    isNeedInterruptCurrentLearning = false;
                    return -1;
                }

                List<PProductPelroRex> learnList = ProductPelroRexRepository.getInstance().
                        getAllPage(currentPage, size);
                // An empty table ends the loop at once; isUpdate is still set true below, so
                // detection runs against an empty index.
                if (learnList.size() == 0 && currentPage == 1) {
                    WmAceKGEngine.getInstance().clearIndex();
                    break;
                }

                if (excludeProductIds != null) {
                    List<PProductPelroRex> filterList = learnList.stream()
                            .filter(item -> Arrays.stream(excludeProductIds)
                                    .noneMatch(new Predicate<String>() {
                                        @Override
                                        public boolean test(String id) {
                                            // Null entries in excludeProductIds never match, so
                                            // they exclude nothing.
                                            if (id != null) return id.equals(item.getProductId());

                                            return false;
                                        }
                                    }))
                            .collect(Collectors.toList());

                    totalCount += filterList.size();

                    if (filterList.size() > 0) {
                        WmAceKGEngine.getInstance().loadPelroRex(filterList, currentPage);
                    }

                    filterList.clear();
                } else {
                    totalCount += learnList.size();

                    if (learnList.size() > 0) {
                        WmAceKGEngine.getInstance().loadPelroRex(learnList, currentPage);
                    }
                }

                if (learnList.size() < size) {
                    break;
                } else {
                    learnList.clear();
                    currentPage++;
                }
            }

            long loadEndTime = System.currentTimeMillis();

            Logger.info(String.format(Locale.getDefault(), "查询数据库并写入时间：%d ms，学习个数:%d",
                    loadEndTime - endTime, totalCount));

            // Set only after every page is loaded; detection proceeds from this point and the
            // listener is notified.
            WmAceKG.isUpdate = true;

            if (onInitModelListener != null) {
                try {
                    onInitModelListener.onSuccess();
                } catch (RemoteException e) {
                    Logger.error("onModelInitListener error:" + e.toString());
                }
            }

            return 0;
        }
    }

    public int verifyActivation() {
        // Once the flag is set it stays set, so later calls skip the file and signature checks.
        if (isVerificationPass)
            return 0;
        //此处收费引导验证
        int unAuth = verifyRsaSignFile();
        // Because of the short-circuit, verifyExpiration, and with it isInProbation, is evaluated
        // only after the signature check fails. Any failure code, such as 2001 or 2004, becomes 0
        // while probation is active.
        boolean probation = unAuth != 0 && verifyExpiration() > 0;
        if (probation) {
            isVerificationPass = true;
            unAuth = 0;
        }

        return unAuth;
    }

    public long verifyExpiration() {
        // 获取MMKV中的试用过期时间戳，默认为0
        long expirationTimestamp = MMKV.defaultMMKV().getLong("PROBATION_EXPIRATION_TIME", 0L);

        // 获取当前时间的时间戳
        long currentTimestamp = System.currentTimeMillis();

        // 如果过期时间戳大于或等于当前时间戳，则表示未过期
        if (expirationTimestamp >= currentTimestamp) {
            // 输出试用过期时间
            Logger.infof("处于试用期内，过期日期：%s", expirationTimestamp);
            // 处于试用期
            isInProbation = true;
            return expirationTimestamp;
        } else if (expirationTimestamp != 0L) {
            Logger.info("试用已到期");
            isInProbation = false;
            return -1;
        } else {
            Logger.info("未申请试用");
            isInProbation = false;
            return -2;
        }

    }

    public int verifyRsaSignFile() {
        // The signature check runs in order: both key files must exist (2001, 2002), a company
        // code must be stored (2005), then the signature is compared with device identifiers.
        File keyDir = ModelFileManager.getInstance().getSslDir();
        File srcFile = new File(keyDir, "wmkey.wm");
        File pemFile = new File(keyDir, "prikey.pem");
        boolean checkSrc = srcFile.exists();
        if (!checkSrc) {
            WmAceKG.getPrint().e("wmkey.wm文件不存在");
            //wmkey.wm文件不存在
            return 2001;
        }
        boolean checkPem = pemFile.exists();
        if (!checkPem) {
            WmAceKG.getPrint().e("prikey.pem文件不存在");
            return 2002;
        }

        if (TimestampValidator.isEmpty(SPStaticUtils.getString("COMPANYCODE"))) {
            WmAceKG.getPrint().e("租户为空,请重新注册");
            //租户为空,请重新注册
            return 2005;
        }

        // Below SDK 24 the device passes once both files and the company code exist, without
        // reading the signature.
        if (Build.VERSION.SDK_INT < 24) {
            isVerificationPass = true;
            isInProbation = false;
            return 0;
        }

        int status = 2003;

        /*判断是否一致*/
        try {
            // The signature read from the two files must equal, ignoring case, one of the Android
            // id, Ethernet MAC or WLAN MAC; empty identifiers are left out.
            String read = RSAUtils.getInstance().readSignature(srcFile.getAbsolutePath(),
                    pemFile.getAbsolutePath());

            SystemInfo systemInfo = new SystemInfo();
            boolean useushell = true;
            DeviceNetInfo.fillSystemInfo(systemInfo, useushell);

            List<String> infos = new ArrayList<>();

            if (!TextUtils.isEmpty(systemInfo.getAndroidId())) {
                infos.add(systemInfo.getAndroidId());
            }

            if (!TextUtils.isEmpty(systemInfo.getEthMac())) {
                infos.add(systemInfo.getEthMac());
            }

            if (!TextUtils.isEmpty(systemInfo.getWlanMac())) {
                infos.add(systemInfo.getWlanMac());
            }

            // A non-empty signature with at least one identifier but no match gives 2004. An empty
            // signature or no identifiers leaves the initial 2003, and any exception also gives
            // 2003.
            if (TimestampValidator.isNotEmpty(read) && infos.size() > 0) {

                for (String info : infos) {
                    if (info.equalsIgnoreCase(read)) {
                        isVerificationPass = true;
                        isInProbation = false;
                        return 0;
                    }
                }

                isVerificationPass = false;
                status = 2004;

            }

        } catch (Exception e) {
            WmAceKG.getPrint().d(e.getMessage());

            return 2003;
        }

        return status;
    }

    public int writeIndexFirst() {
        // Rebuilds only when WmAceKG.isInitWrite() is true and always returns 0, even if the
        // rebuild was interrupted and returned -1.
        if (WmAceKG.isInitWrite()) {
            //将数据库里面的数据写入缓存中
            updateLearningData(null);
        }
        return 0;
    }

    public int init(Application application, float threshold, boolean isUseGPU) {
        // Thin wrapper over WmAceKG.init; the GPU flag and threshold are passed straight through.
        return WmAceKG.init(application, false, 0, threshold, isUseGPU);
    }

    private void sendMessage(String productId, String vector) {
        //如果配置了只本地使用，就无需加入到同步
        if (WmServiceApplication.syncMode == 2) return;
        // 实例化SocketBean并设置消息类型
        SocketBean message = new SocketBean();
        // The message is type 6 when the tray is removed (the key, an int, above 0 as in
        // doInnerDetect), otherwise type 3.
        if (MMKV.defaultMMKV().getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1) > 0) {
            message.setType(6);
        } else {
            message.setType(3);
        }
        // 设置productId和vector属性
        message.setProductCode(productId);
        message.setFeature(vector);
        message.setSyncMode(WmServiceApplication.syncMode);
        // 使用JsonHelper将message转换为JSON字符串
        String jsonString = GsonHolder.getGson().toJson(message);
        // 调用sendData方法发送JSON数据
        UdpMulticastManager.getInstance().sendData(jsonString);
    }

    /**
     * 获取当前匹配的商品列表
     */
    private synchronized List<DetectProduct> searchProducts(DetectModelResult modelResult, DetectResult detectResult) {
        List<String> productIds = new ArrayList<>();
        //设置匹配结果
        List<DetectProduct> list = calcPelroRexProductId(modelResult.getSelfLearns(), 6);
        // The stream-based log line is only built on API 24 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 使用逗号连接所有productId
            String productIdsString = list.stream().map(DetectProduct::getProductId).collect(Collectors.joining(","));
            Logger.info("自学习推荐商品:" + productIdsString);
        }

        // 初始化一个float数组用于存储scores
        float[] scores = new float[6];
        int count = 0;
        int index = 0; // 用于跟踪当前填充的位置
        for (DetectProduct product : list) {
            if (count >= 6) {
                break;
            }
            productIds.add(product.getProductId());
            // 添加到scores数组中，仅当还有空位时
            if (index < 6) {
                scores[index] = product.getScore2();
                index++;
            }

            count++;
        }

        // 将字符串列表设置到detectResult中
        detectResult.setProductIds(productIds);
        detectResult.setScores(scores);
        return list;
    }

    // 上传自学习向量
    private void uploadVector(ProductPosVectorInsertDTO uploadRequest) {
        // Skipped until the application is ready; a failed upload is only logged and not retried.
        if (!WmServiceApplication.isReady) return;

        DataInitializer.getInstance(WmServiceApplication.appContext).uploadVector(uploadRequest)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("云端数据上传失败:" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void uploadDetectImage(ProductIdentifyRecord record) {
        // Does nothing unless the application is ready and the record names an existing local
        // image file.
        if (!WmServiceApplication.isReady) return;

        if (record == null || TextUtils.isEmpty(record.getWeighImageUrl())) return;

        String imagePath = record.getWeighImageUrl();

        File imageFile = new File(imagePath);

        boolean exist = imageFile.exists();

        if (!exist) return;

        // The image is uploaded first. On a successful response with a URL, the record's image
        // field is replaced by that URL and the record is uploaded. Work runs on the io scheduler
        // and results arrive on the main thread, where every event is ignored.
        DataInitializer.getInstance(WmServiceApplication.appContext).uploadImage(imageFile)
                .flatMap(response -> {
                    boolean check = response != null && response.isSuccessful() && response.getData() != null
                            && !TextUtils.isEmpty(response.getData().getUrl());

                    if (check) {
                        ResponseOss body = response.getData();

                        record.setWeighImageUrl(body.getUrl());

                        return DataInitializer.getInstance().uploadRecord(record);
                    }

                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
