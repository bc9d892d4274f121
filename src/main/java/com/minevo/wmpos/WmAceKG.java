/*
 * Static entry point for a product recognition SDK: init stores the Application, reads the pos and
 * store ids from shared preferences, validates modelId and hitFilter, starts three engines and
 * removes copied images, returning the model load result. Most other methods forward to singletons
 * such as PosClient, SocketServer, DetectImageUtils and the repositories. Configuration and flags
 * live in shared static fields that other code reads. updateLearningData reloads stored learning
 * rows into the engine index page by page under a class lock. autoProductImage matches product
 * names against stored image features and feeds each best match into the database and the engine.
 */
package com.minevo.wmpos;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.ai.location.TargetLocationEngine;
import com.minevo.wmpos.ai.ssc.SnackSameCheckEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ImageProductBean;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.ImageFeature;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ImageFeatureRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexTempRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.http.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.socket.SocketServer;
import com.minevo.wmpos.utils.DetectImageUtils;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.WmAceKgThread;
import com.minevo.wmpos.utils.log.Printer;
import com.minevo.wmpos.utils.log.WmAceKGPrinter;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import app.common.DeviceNetInfo;
import app.common.StringUtils;
import support.ImageProductCopier;
import app.pelrorex.PelroRexTransfer;
import app.common.StringSimilarity;
import app.common.ImageFiles;
import support.StringMatcher;
import app.pelrorex.TimestampValidator;

import app.pos.PosClient;

import log.Logger;

public final class WmAceKG {
    /**
     * Defaults to WmAceKGPrinter; setPrint swaps it for every later getPrint caller, including
     * init's validation messages.
     */
    private static Printer print = new WmAceKGPrinter();

    public static Application application;
    public static boolean clientConnect;
    private static boolean isInitWrite = true;
    private static int modelId;
    /**
     * Thresholds: modelMinScore can be changed with setModelMinScore, secondDetectScore has only a
     * getter here so it stays 0.7, and init overwrites pelroRexMinScore.
     */
    private static double modelMinScore = 0.01;
    private static float secondDetectScore = 0.7f;
    private static float pelroRexMinScore = 0.8f;
    /**
     * Set to true by updateLearningData after each load that has an engine instance; never reset
     * here.
     */
    public static boolean isUpdate = false;
    public static boolean isProcess = false;
    /**
     * Set by copyProductImage; until then autoProductImage returns its input unchanged.
     */
    public static boolean isAiProductImage = false;
    /**
     * Guards startServer against a second start and is cleared by stopServer only when stop
     * returns without throwing.
     */
    public static boolean isSocketStart = false;
    public static String posId = "";
    public static String storeId = "";
    public static int cameraMode = 0;
    /**
     * The 1..6 range is enforced only inside init, so the check applies to values set before init
     * is called.
     */
    private static int hitFilter = 1;
    public static int mPid = 0;
    public static int mVid = 0;
    public static boolean enableProxy = false;
    public static String proxyAddress = "";

    public static void setPrint(Printer print) {
        WmAceKG.print = print;
    }

    public static boolean isInitWrite() {
        return isInitWrite;
    }

    public static void setInitWrite(boolean isInitWrite) {
        WmAceKG.isInitWrite = isInitWrite;
    }

    /**
     * No validation here; an out-of-range value makes the next init return 1008.
     */
    public static void setHitFilter(int hitFilter) {
        WmAceKG.hitFilter = hitFilter;
    }

     /**
     * 是否开启Debug模式
     */
    public static boolean isDebug = false;

    /**
     * 初始化SDK
     */
    public static int init(Application application, boolean isDebug, @IntRange(from = 0, to = 1) int modelId, float pelroRexMinScore, boolean isUseGpu) {
        // Debug 模式始终关闭，不使用传入的 isDebug
        WmAceKG.isDebug = false;
        // These fields are assigned before the modelId and hitFilter checks, so an init that
        // returns 1006 or 1008 has still updated them.
        WmAceKG.application = application;
        WmAceKG.pelroRexMinScore = pelroRexMinScore;
        WmAceKG.clientConnect = true;
        posId = SPStaticUtils.getString("pos_id");
        storeId = SPStaticUtils.getString("store_id");
        Logger.infoFormat("posID: %s, storeId: %s", posId, storeId);

        // @IntRange only documents the range; this check enforces it at runtime, e.g. modelId 2
        // returns 1006 before any engine is loaded.
        if (modelId != 0 && modelId != 1) {
            getPrint().d("模式设置失败,模式只能传0或者1");
            return 1006;
        }
        WmAceKG.modelId = modelId;

        // Reads the value given earlier through setHitFilter, default 1.
        if (hitFilter < 1 || hitFilter > 6) {
            getPrint().d("hitFilter应限制在1到6之间");
            return 1008;
        }

        // 初始化引擎
        int result = WmAceKGEngine.loadModel(application,isUseGpu);

        // The location and same-check engines are started whatever loadModel returned; only the
        // loadModel result becomes init's return value.
        TargetLocationEngine.getInstance().initEngine();

        SnackSameCheckEngine.getInstance().initEngine(application, isUseGpu);

        // 清空残余图片
        WmAceKG.deleteImage();
        return result;
    }

     /**
     * 解绑设备
     *
     * @param storeId           门店ID
     * @param snCode            设备sn串号
     * @param OnBindPosListener 结果回调
     */
    public static void unBindPos(String storeId, String snCode, OnUnBindPosListener OnBindPosListener) {
        // Forwards to PosClient; the parameter named OnBindPosListener is actually an unbind
        // listener.
        PosClient.getInstance().unBindPos(storeId, snCode, OnBindPosListener);
    }
     /**
     * 1.绑定设备号
     * <p>
     * 注册时传入空的 value 值
     *
     * @param storeId           门店ID
     * @param snCode            设备sn串号
     * @param OnBindPosListener 结果回调
     */
    public static void initPos(String posId, String storeId, String snCode, OnBindPosListener OnBindPosListener) {
        Logger.info("注册方式1");
        // Registration mode 1 always binds with an empty value.
        PosClient.getInstance().bindPos(posId, storeId, snCode, "", OnBindPosListener);
    }

     /**
     * 1.绑定设备号
     * <p>
     * 根据AndroidID进行注册
     *
     * @param storeId           门店ID
     * @param snCode            设备sn串号
     * @param OnBindPosListener 结果回调
     */
    public static void initPosWithAndroidID(String posId, String storeId, String snCode, OnBindPosListener OnBindPosListener) {
        Logger.info("注册方式2");

        String androidId = DeviceNetInfo.getAndroidId();
        // TextUtils.isEmpty also covers null, so a missing Android ID falls back to the same empty
        // value that initPos uses.
        if (TextUtils.isEmpty(androidId)) {
            PosClient.getInstance().bindPos(posId, storeId, snCode, "", OnBindPosListener);
        } else {
            PosClient.getInstance().bindPos(posId, storeId, snCode, androidId, OnBindPosListener);
        }
    }

     /**
     * 1.绑定设备号
     * <p>
     * 根据传入的 value 值注册设备
     *
     * @param storeId           门店ID
     * @param snCode            设备sn串号
     * @param value             传入的值
     * @param OnBindPosListener 结果回调
     */
    public static void initPosWithValue(String posId, String storeId, String snCode, String value, OnBindPosListener OnBindPosListener) {
        Logger.info("注册方式3");
        PosClient.getInstance().bindPos(posId, storeId, snCode, value, OnBindPosListener);
    }

     /**
     * 2.预学习接口
     *
     * @param productMatchList    需要预学习的商品集
     * @param isRemoveTray        是否去除托盘
     * @param preLearningListener 结果回调
     */
    public static void preLearning(final List<ProductMatch> productMatchList, final boolean isRemoveTray, OnPreLearningListener preLearningListener) {
        // preLearn runs on the WmAceKgThread executor, so this returns at once and results arrive
        // only through the listener.
        WmAceKgThread.getInstance().execute(() -> PosClient.getInstance().preLearn(productMatchList, isRemoveTray, preLearningListener));
    }

     /**
     * 预学习商品图片 拷贝图片接口
     */
    public static int copyProductImage() {
        // The flag is set before the copy and the method always returns 0.
        isAiProductImage = true;
        ImageFiles.copyAssetImages();
        return 0;
    }

    /**
     * 删除已拷贝的图片
     */
    public static void deleteImage() {
        // init also calls this, so images copied earlier are removed on every init.
        ImageProductCopier.deleteAll();
    }

    public static double getModelMinScore() {
        return modelMinScore;
    }



     public static float getSecondDetectScore() {
         return secondDetectScore;
     }

     public static float getPelroRexMinScore() {
         return pelroRexMinScore;
     }

    public static void setModelMinScore(double minScore) {
        modelMinScore = minScore;
    }

     public static Application getApp() {
         return application;
     }

     public static Printer getPrint() {
         return print;
     }

    public static int getModelId() {
        return modelId;
    }

    public static int getHitFilter() {
        return hitFilter;
    }

    /**
     * 是否使用GPU
     *
     */
    public static boolean isUseGpu() {
        // Asks the engine instance, so the answer can differ from the isUseGpu argument passed to
        // init.
        return WmAceKGEngine.getInstance().isGpuPlatform();
    }

    public static void startServer() {
        if (isSocketStart) {
            Logger.debug("局域网通信无需重复启动");
        } else {
            try {
                // The boolean from start becomes the flag; on false the last error message is
                // logged and a later call will try again.
                isSocketStart = SocketServer.getInstance().start();
                if (!isSocketStart) {
                    Logger.info(MessageFormat.format("启动服务: {0}", SocketServer.getLastErrorMsg()));
                }
            } catch (Exception e) {
                // On an exception the flag keeps its previous value (false on this path).
                Logger.error(e.getMessage());
            }
        }
    }

    public static void stopServer() {
        try {
            SocketServer.getInstance().stop();
            // Reset only after stop returns normally, so a throwing stop leaves the server marked
            // as started.
            isSocketStart = false;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static int updateLearningData() {
        // The class lock makes concurrent reloads run one after another, so pages from two reloads
        // never interleave in the engine.
        synchronized (WmAceKG.class) {
            // Without an engine instance it returns -1 and neither the database nor the index is
            // touched.
            if (WmAceKGEngine.getInstance() != null) {
                // Runs before the count, whether or not any rows follow.
                ProductPelroRexRepository.getInstance().deleteAllState();
                long startTime = System.currentTimeMillis();
                int learnedCount = 0;
                // An empty table clears the engine index instead of loading pages.
                if (ProductPelroRexRepository.getInstance().allCount() != 0) {
                    int pageIndex = 1;
                    // 设置每页查询条数
                    int pageSize = 1000;
                    while (true) {
                        long pageStartTime = System.currentTimeMillis();
                        // Pages are 1-based and fetched 1000 rows at a time; learnedCount adds
                        // each page's size.
                        List<PProductPelroRex> allPage = ProductPelroRexRepository.getInstance().getAllPage(pageIndex, pageSize);
                        learnedCount += allPage.size();
                        // Covers a first page that comes back empty even though the count was
                        // nonzero: the index is cleared, as for an empty table.
                        if (allPage.size() == 0 && pageIndex == 1) {
                            WmAceKGEngine.getInstance().clearIndex();
                            break;
                        }
                        if (allPage.size() > 0) {
                            // Only non-empty pages are loaded; the page index is passed so the
                            // engine can tell pages apart.
                            WmAceKGEngine.getInstance().loadPelroRex(allPage, pageIndex);
                        }
                        Logger.infoFormat("写入第%s页数据耗时：%sms", pageIndex, System.currentTimeMillis() - pageStartTime);
                        pageIndex++;
                        // A short page ends the loop: 2500 rows give pages of 1000, 1000 and 500,
                        // and learnedCount is 2500. With exactly 2000 rows, page 3 is empty, so
                        // nothing is loaded and, since it is not page 1, the index is not cleared.
                        if (allPage.size() < pageSize) {
                            break;
                        }
                        allPage.clear();
                    }
                } else {
                    WmAceKGEngine.getInstance().clearIndex();
                }
                long endTime = System.currentTimeMillis();
                Logger.debug(String.format(Locale.getDefault(), "查询数据库并写入时间：%d ms，学习个数:%d", endTime - startTime, learnedCount));
                // Both branches end here with isUpdate true and a return of 0.
                isUpdate = true;
                return 0;
            }
            return -1;
        }
    }

    public static int importData(){
        // The no-argument form imports with isErase set to true.
        return importData(true);
    }

    /**
     * 备份的自学习数据导入
     * @param isErase       是否删除
     * @return int
     */
    public static int importData(boolean isErase) {
        return PelroRexTransfer.importAll(isErase);
    }

    public static int exportData() {
        return PelroRexTransfer.exportAll();
    }

    public static void clearTrainedData() {
        //  删除数据库数据
        AppDatabase.getDatabase().clearAllTables();
        if (WmAceKGEngine.getInstance() == null) return;
        // 清空本地训练数据
        WmAceKGEngine.getInstance().clearIndex();
    }

     /**
     * 保存电子秤设置
     */
    public static int saveScaleSetting(ScaleSetting scaleSetting) {
        return PosConfigManager.getInstance().saveScaleSetting(scaleSetting);
    }

     public static boolean getScaleSetting() {
         // True only when PosConfigManager returns a non-null setting.
         return PosConfigManager.getInstance().getScaleSetting() != null;
     }

     public static ScaleSetting getScaleSettingValue() {
         return PosConfigManager.getInstance().getScaleSetting();
     }

    public static List<ImageProductBean> autoProductImage(List<ImageProductBean> imageProductBeans) {
        if (!isAiProductImage) {
            LogUtils.d("未开启商品展示图AI对应");
            return imageProductBeans;
        }
        // All features are loaded once and scanned again for each bean.
        List<ImageFeature> allImageFeature = ImageFeatureRepository.getInstance().getAllImageFeature();
        for (ImageProductBean bean : imageProductBeans) {
            String name = bean.getProductName();
            String productId = bean.getProductId();
            // Starting at 0 means a feature must have a similarity above 0 to be chosen.
            float maxSim = 0;
            String feature = "";
            for (ImageFeature temp : allImageFeature) {
                // A feature without a valid local path is skipped; the scan goes on with the rest.
                if (TimestampValidator.isInvalid(temp.getLocalPath())) {
                    continue;
                }
                String regName = temp.getName();
                // Names are cut to 20 characters before matching; once cut, later passes leave the
                // name unchanged.
                if (name.length() > 20) {
                    name = name.substring(0, 20);
                }
                int count;
                // The longer string always goes first; when the lengths are equal, regName goes
                // first, for both the matcher and the similarity call.
                if (name.length() > regName.length()) {
                    count = StringMatcher.match(name, regName);
                } else {
                    count = StringMatcher.match(regName, name);
                }
                // A match count of -1 rejects this feature before any similarity is computed.
                if (count == -1) {
                    continue;
                }
                float similarity;
                if (name.length() > regName.length()) {
                    similarity = StringSimilarity.similarity(name, regName);
                } else {
                    similarity = StringSimilarity.similarity(regName, name);
                }
                // Strictly greater, so on a tie the earlier feature wins; the bean's image path is
                // overwritten on each improvement and ends as the best match's path.
                if (similarity > maxSim) {
                    feature = temp.getFeature();
                    maxSim = similarity;
                    bean.setProductImagePath(temp.getLocalPath());
                }
            }
            // Nothing is stored when no feature was chosen or the best one fails
            // TimestampValidator.isValid.
            if (TimestampValidator.isValid(feature)){
                PProductPelroRex productPelroRex = new PProductPelroRex(productId, feature);
                // The inserted row's id is passed to the engine along with the parsed feature
                // values.
                long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(productPelroRex);
                // 将特征字符串转换为浮点数组
                float[] featureValues = StringUtils.parseFloats(feature);
                int id = WmAceKGEngine.getInstance().addFeature(featureValues,productId, rowId);
                // When addFeature returns an id other than -1, the row with that id is deleted
                // from the repository.
                if (id != -1) {
                    ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(id);
                    Logger.info("删除了" + id);
                }
            }
        }
        // The same list is returned; beans were changed in place.
        return imageProductBeans;
    }

    /**
     * 取消 imageLearn() 的图片学习
     */
    public static void imageLearnCancel() {
        DetectImageUtils.getInstance().cancel();
    }

    /**
     *
     * @param page  当前页
     * @param size  每页的数量
     * @param imageBeans    图片列表
     * @param delete 是否删除
     */
    public static void imageLearnSync(int page, int size, List<ImageBean> imageBeans, boolean delete) {
        // Forwards the paging arguments and the delete flag unchanged; the synchronous handling is
        // done inside DetectImageUtils.
        DetectImageUtils.getInstance().imageLearnSync(page, size, imageBeans, delete);
    }

    /**
     *
     * @param page  当前页
     * @param size  每页的数量
     * @param imageBeans    图片列表
     * @param delete 是否删除
     */
    public static void imageLearn(int page, int size, List<ImageBean> imageBeans, boolean delete) {
        // Same arguments as imageLearnSync; imageLearnCancel stops this through
        // DetectImageUtils.cancel.
        DetectImageUtils.getInstance().imageLearn(page, size, imageBeans, delete);
    }

     /**
     * 根据 sessionId 获取对应的本地图片路径
     *
     * @param sessionId  会话id
     */
    public static String getLocalImagePath(String sessionId) {
        // Looks up the temporary product record for this sessionId.
        return ProductRecordTempRepository.getInstance().getLocalImagePath(sessionId);
    }

     /**
     * 根据 sessionId 获取对应的自学习数据
     *
     * @param sessionId  会话id
     */
    public static String getPelroRex(String sessionId) {
        // Reads from the temporary repository, not from the main table that updateLearningData
        // loads.
        return ProductPelroRexTempRepository.getInstance().getPelroRex(sessionId);
    }

     /**
     * 导入学习数据
     *
     * @param productId     商品ID
     * @param pelroRexStr  特征值数据
     * @return int
     */
    public static int importPelroRex(String productId, String pelroRexStr) {
        // The return code comes straight from PelroRexTransfer.addPelroRex.
        return PelroRexTransfer.addPelroRex(productId, pelroRexStr);
    }

    public static void setCameraId(int cameraId){
        // Stored only in preferences under the key cameraId; the cameraMode field is not touched.
        SPStaticUtils.put("cameraId",cameraId);
    }

}
