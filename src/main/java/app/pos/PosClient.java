/*
 * Registers this POS device with a tenant's server, unregisters it, uploads weigh images and
 * identify records, downloads model packages and batch-sends product matches for pre-learning.
 * Binding posts the device identity, stores the returned ids through SPStaticUtils, then downloads
 * key files into keyDir. Later calls rebuild the tenant header and URLs from the stored
 * COMPANYCODE, so binding must come first. The shared headers map is replaced by bind and unbind,
 * and is built lazily by the other request methods. Async results reach listeners through
 * ResultCallback.MAIN_HANDLER, while preLearn runs blocking calls on the caller's thread and is
 * guarded by the preLearning flag.
 */
package app.pos;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.minevo.wmaidl.http.bean.request.ProductIdentifyRecord;
import com.minevo.wmaidl.http.bean.request.ProductMatchRequest;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmaidl.http.bean.resp.ProductMatchResponse;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.SystemInfo;
import com.minevo.wmpos.dao.entity.PPreLearning;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.PreLearningRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.http.bean.ResponseEntity;
import com.minevo.wmpos.http.bean.ResponseOss;
import com.minevo.wmpos.http.bean.ResponsePosMachine;
import com.minevo.wmpos.http.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;

import aimodel.ModelFileManager;

import app.http.BodyType;

import app.net.FileCallback;
import app.net.ResultCallback;
import app.net.StringCallback;

import log.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.ApiUrls;
import app.common.DeviceNetInfo;
import app.common.GsonHolder;
import app.common.StringUtils;
import app.pelrorex.TimestampValidator;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One shared instance holds the OkHttp client, the key directory and the header map that later
 * requests reuse.
 */
public class PosClient {

    /**
     * Set lazily by getInstance; every caller of getInstance after the first gets this same object
     * and its state.
     */
    public static PosClient instance;
    /**
     * Target directory for the wmkey.wm and prikey.pem downloads; unBindPos deletes the same two
     * names from the directory ModelFileManager reports.
     */
    public final File keyDir;
    /**
     * Null until bindPos or unBindPos sets it with an explicit tenant, or until another request
     * method builds it from the stored COMPANYCODE; whichever ran last decides the tenant header
     * used by the next request.
     */
    public HashMap<String, String> headers = null;
    /**
     * Used only by preLearn for its blocking batch calls; every other request goes through
     * HttpUtils.
     */
    public OkHttpClient httpClient;
    /**
     * Guards preLearn against a second run starting while one is in progress; cleared when the run
     * ends, whether it failed or not.
     */
    public boolean preLearning = false; //是否正在有run预学习
    public boolean downloading = false;

    /**
     * Every connect, write and read step times out after 30 seconds; these limits apply only to
     * the preLearn batches sent through this client.
     */
    public PosClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        keyDir = ModelFileManager.getInstance().getSslDir();
        // Creates the key directory up front so the key downloads have a folder to write into.
        if (!keyDir.isDirectory()) {
            keyDir.mkdirs();
        }
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so headers
     * and the preLearning flag are shared by all callers.
     */
    public static PosClient getInstance() {
        if (instance == null) {
            instance = new PosClient();
        }
        return instance;
    }

    /**
     * 绑定，成功后会下载秘钥文件，下载成功后绑定才算成功
     */
    public void bindPos(String posCode, String companyCode, String snCode, String androidId, OnBindPosListener bindListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", posCode);
        // A null or empty androidId falls back to the device MAC, so the server gets one of the
        // two identifiers in the macAddress field.
        if (TextUtils.isEmpty(androidId)){
            params.put("macAddress", DeviceNetInfo.getDeviceMac());
        }else {
            params.put("macAddress", androidId);
        }

        params.put("weighSnCode", null);
        params.put("snNo", snCode);
        params.put("snType", "FRESH_SDK");
        // Replaces the shared headers with this tenant, so later requests that reuse headers go to
        // the tenant just bound.
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", companyCode);
        // The request body is written to the log before it is sent.
        logParams(params);

        // Bind results reach the listener in one of three ways: bindFail or bindSuccess posted to
        // the main thread, or bindLoading called directly on the callback thread when no key URL
        // is returned.
        HttpUtils.postAsync(ApiUrls.bindUrl(companyCode), BodyType.JSON, params, headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                // The message is read here, before posting, because the Runnable runs later on the
                // main thread.
                final String errorMsg = e.getMessage();
                ResultCallback.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        bindListener.bindFail(-1, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(String str) {
                Logger.info(str);
                // The TypeToken keeps the generic type ResponsePosMachine so Gson fills getData
                // with that class instead of a plain map.
                Type type = new TypeToken<ResponseEntity<ResponsePosMachine>>() {
                }.getType();
                ResponseEntity<ResponsePosMachine> responseEntity;
                try {
                    responseEntity = GsonHolder.getGson().fromJson(str, type);
                    final String msg = responseEntity.getMessage();
                    // A response the server marks unsuccessful ends the bind with the server's own
                    // code and message, and nothing is stored.
                    if (!responseEntity.isSuccessful()) {
                        ResultCallback.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                bindListener.bindFail(responseEntity.getCode(), msg);
                            }
                        });
                        return;
                    }

                    // Ids go both into WmAceKG's static fields and into SPStaticUtils;
                    // queryPosStatus later reads pos_id from there, and preLearn and the lazy
                    // header builders read COMPANYCODE.
                    ResponsePosMachine data = responseEntity.getData();
                    if (data != null) {
                        WmAceKG.posId = data.getId();
                        WmAceKG.storeId = data.getStoreId();
                        SPStaticUtils.put("pos_id", data.getId());
                        SPStaticUtils.put("store_id", data.getStoreId());
                        SPStaticUtils.put("posCode", data.getCode());
                        SPStaticUtils.put("COMPANYCODE", companyCode);
                        SPStaticUtils.put("snCode", snCode);

                        String privateKeyUrl = data.getPrivateKeyUrl();
                        String wmKeyUrl = data.getWmKeyUrl();

                        // When neither key URL is present, the bind reports bindLoading and stops;
                        // no download starts and bindSuccess is not called.
                        if (TimestampValidator.isEmpty(wmKeyUrl) && TimestampValidator.isEmpty(privateKeyUrl)) {
                            if (bindListener != null) {
                                bindListener.bindLoading();
                            }
                            return;
                        }

                        if (!TimestampValidator.isEmpty(wmKeyUrl)) {
                            // with no private key address, this download gives the bind its result
                            downloadFile(wmKeyUrl, "wmkey.wm", TimestampValidator.isEmpty(privateKeyUrl) ? bindListener : null);
                        }

                        // When a private key URL exists, only this download reports to the
                        // listener, so success or failure of the bind follows prikey.pem; wmkey.wm
                        // then downloads without reporting.
                        if (!TimestampValidator.isEmpty(privateKeyUrl)) {
                            downloadFile(privateKeyUrl, "prikey.pem", bindListener);
                        }
                    } else {
                        // A successful response with no data still counts as a failed bind,
                        // passing on the server's code and message.
                        ResultCallback.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                bindListener.bindFail(responseEntity.getCode(), msg);
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    // Unparseable JSON is reported as code 1013; only JsonSyntaxException is
                    // caught here.
                    Logger.error("BIND error:" + e.toString());
                    ResultCallback.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            bindListener.bindFail(1013, "数据解析失败，请检查提交的数据");
                        }
                    });
                }
            }
        });
    }


    /**
     * @deprecated POS上电状态查询
     */
    @Deprecated
    public int queryPosStatus() {
        // Default headers are built only when no bind or unbind has set them yet, taking the
        // tenant from the stored COMPANYCODE.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", SPStaticUtils.getString("pos_id"));
        // Sends the stored pos id with a blocking call, so this method waits on the network before
        // it returns.
        String result = HttpUtils.postSync(ApiUrls.deleteUrl, BodyType.JSON, params, headers);
        // The result is -1 for an empty reply or a null parse, 0 when the JSON cannot be parsed,
        // and otherwise the code field of the response.
        int returnCode;
        try {
            if (!TimestampValidator.isEmpty(result)) {
                WmAceKG.getPrint().d(result);
                ResponseEntity responseEntity = GsonHolder.getGson().fromJson(result, ResponseEntity.class);
                if (responseEntity != null) {
                    returnCode = responseEntity.getCode();
                } else {
                    returnCode = -1;//服务返回null
                }
            } else {
                returnCode = -1;//服务返回null
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            returnCode = 0;
        }
        return returnCode;
    }

    /**
     * 检查模型更新
     */
    @Deprecated
    public void checkAiModelUpdate() {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        // The loaded model's version is sent as a string so the server can answer with a newer
        // package, if there is one.
        Integer version = WmAceKGEngine.getInstance().getModelVersion();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "posAiModel");
        params.put("version", String.valueOf(version));
        HttpUtils.getAsync(ApiUrls.latestVersionUrl, params, headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                Type type = new TypeToken<ResponseEntity<AppVersionDTO>>() {
                }.getType();
                ResponseEntity<AppVersionDTO> responseEntity;
                try {
                    responseEntity = GsonHolder.getGson().fromJson(str, type);
                    // A null parse, for example from an empty body, ends the check without logging
                    // anything.
                    if (responseEntity != null) {
                        if (!responseEntity.isSuccessful()) {
                            WmAceKG.getPrint().e(responseEntity.getMessage());
                            return;
                        }

                        AppVersionDTO data = responseEntity.getData();
                        if (data != null) {
                            String downloadUrl = data.getDownloadUrl();
                            // The file name is the text after the last slash, so a URL ending in
                            // /models/m2.zip saves as m2.zip; a URL with no slash gives
                            // lastIndexOf -1, and the whole URL becomes the name.
                            String zipName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
                            downloadModel(downloadUrl, zipName);
                        }else {
                            // No data in a successful reply means no newer model package exists,
                            // so only a log line is written.
                            WmAceKG.getPrint().d("没有可升级的模型包");
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }

            }
        });
    }

    /**
     * 下载模型文件
     */
    public void downloadModel(String downloadUrl, String zipName) {
        // Saves the package into the model directory under zipName; failures are only logged, and
        // the engine is not told about them.
        HttpUtils.getWithCallback(downloadUrl, new FileCallback(ModelFileManager.getInstance().getModelDir().getAbsolutePath(), zipName) {
            @Override
            public void onError(Call call, Exception e) {
                String errorMsg = e.getMessage();
                WmAceKG.getPrint().e(errorMsg);
            }

            @Override
            public void onSuccess(File file) {
                WmAceKG.getPrint().d(file.getAbsolutePath() + "下载成功");
                // The engine loads the model straight from the saved file path once the download
                // completes.
                WmAceKGEngine.getInstance().loadModelFile(file.getAbsolutePath());
            }
        });
    }

    /**
     * 下载秘钥文件到秘钥目录
     */
    public void downloadFile(String url, String fileName, OnBindPosListener bindListener) {

        // Writes the download into keyDir under fileName, replacing any earlier file only if
        // FileCallback does so; a null listener makes the download silent.
        HttpUtils.getWithCallback(url, new FileCallback(keyDir.getAbsolutePath(), fileName) {
            @Override
            public void onError(Call call, Exception e) {
                String errorMsg = e.getMessage();
                // Without a listener, a failed download leaves nothing but the error message,
                // which is then dropped.
                if (bindListener != null) {
                    ResultCallback.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            bindListener.bindFail(-1, errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(File file) {
                WmAceKG.getPrint().d(file.getAbsolutePath() + "下载成功");

                // bindSuccess is posted to the main thread only after the file has been saved.
                if (bindListener != null) {
                    ResultCallback.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            bindListener.bindSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * 预学习数据处理
     *
     * @param isRemoveTray ture去皮 false不去皮
     * @param listener     结果回调
     */
    public void preLearn(List<ProductMatch> matches, boolean isRemoveTray, OnPreLearningListener listener) {
        // With no listener there is nowhere to report a result, so the method returns without
        // doing any work.
        if (listener == null) return;
        // The tenant stored by bindPos is needed for both the request URL and the tenant header,
        // so an unbound device fails with 2006.
        if (TextUtils.isEmpty(SPStaticUtils.getString("COMPANYCODE"))) {
            listener.onFailure(2006, "本地未检测到租户信息，请重新注册", 0);
            return;
        }

        // Local learning rows are capped near 10000; once the count reaches that, pre-learning is
        // refused with 4004.
        if (ProductPelroRexRepository.getInstance().count() >= 10000) {//当做最大支持1W条左右数据
            Logger.warn("本地已有学习数据，不再进行预学习");
            listener.onFailure(4004, "本地已有学习数据，不再进行预学习", 0);
            return;
        }
        // A run already in progress makes this call fail with 4005 instead of waiting for it to
        // finish.
        if (preLearning) {
            listener.onFailure(4005, "后台正在进行耗时任务", 0);
            return;
        }
        preLearning = true;
        int size = PreLearningRepository.getInstance(isRemoveTray).queryProductCount();
        float defaultLoadFactor = 0.75f;
        // Sizes the map so size names fit without rehashing at the default 0.75 load factor; for
        // example, size 300 gives ceil(400.0) + 1 = 401 slots.
        int cacheLength = (int) Math.ceil(1f * size / defaultLoadFactor) + 1;
        HashMap<String, List<String>> map = new HashMap<>(cacheLength);
        List<PPreLearning> list = PreLearningRepository.getInstance(isRemoveTray).queryAllData();
        // All rows are read into memory and the repository is closed before any network call, so
        // the database is not held open during the batches.
        PreLearningRepository.getInstance(isRemoveTray).close();
        // Groups feature strings by product name; rows that share a name add to the same list.
        for (PPreLearning p : list) {
            if (map.containsKey(p.getName())) {
                List<String> featureList = map.get(p.getName());
                featureList.add(p.getFeature());
            } else {
                List<String> featureList = new ArrayList<>();
                featureList.add(p.getFeature());
                map.put(p.getName(), featureList);
            }
        }

        //每批最多提交2000条
        int batchSize = 2000;
        // Splits matches into pages of 2000; for 4500 matches this gives 3 pages covering 0–2000,
        // 2000–4000 and 4000–4500, and an empty list gives 0 pages, so onSuccess(0) follows at
        // once.
        int page = (int) Math.ceil(1f * matches.size() / batchSize);
        System.out.println("分页页数:" + page);
        int successCount = 0;
        boolean hasError = false;
        for (int i = 0; i < page; i++) {
            int start = i * batchSize;
            // The last page ends at matches.size() so that a short final page is not overrun.
            int end = i == page - 1 ? matches.size() : (i + 1) * batchSize;
            System.out.println(String.format("%s  %s", start, end));
            // subList is a view backed by matches, so the caller's list must not change while the
            // batches run.
            List<ProductMatch> subList = matches.subList(start, end);
            ProductMatchRequest body = new ProductMatchRequest();
            body.setProductList(subList);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(body));
            Request request = new Request.Builder().url(ApiUrls.productMatchUrl(SPStaticUtils.getString("COMPANYCODE"))).post(requestBody)
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .addHeader("Accept", "application/json;charset=utf-8")
                    .addHeader("tenant", SPStaticUtils.getString("COMPANYCODE"))
                    .build();

            Type type = new TypeToken<ResponseEntity<ProductMatchResponse>>() {
            }.getType();
            try {
                // execute blocks until the server answers, so preLearn has to be called off
                // Android's main thread, which forbids network access.
                Response response = httpClient.newCall(request).execute();
                // A batch with no body is skipped without counting and without reporting an error.
                if (response.body() == null) {
                    System.out.println("response.body为空");
                    continue;
                }
                String jsonText = response.body().string();
                // A null parse throws at isSuccessful below, and the catch block turns that into a
                // -1 failure.
                ResponseEntity<ProductMatchResponse> responseEntity = new Gson().fromJson(jsonText, type);
                // A batch the server rejects stops the whole run; rows saved by earlier batches
                // stay in the database.
                if (responseEntity.isSuccessful()) {
                    ProductMatchResponse data = responseEntity.getData();
                    for (ProductMatch productMatch : data.getProductList()) {
                        // Products whose matched name has no local features are skipped and are
                        // not counted as successes.
                        List<String> featureList = map.get(productMatch.getMatchProductName());
                        if (featureList == null) continue;
                        for (String feature : featureList) {
                            // A single trailing comma is cut so the comma-separated floats parse
                            // cleanly; for example, "0.1,0.2," becomes "0.1,0.2".
                            if (!TextUtils.isEmpty(feature) && feature.endsWith(",")) {
                                feature = feature.substring(0, feature.length() - 1);
                            }
                            PProductPelroRex pelroRex = new PProductPelroRex(productMatch.getProductNumber(), feature);
                            // The row is inserted first so its id can go to the engine; if the
                            // engine reports an index to evict (not -1), that row is deleted to
                            // keep the table and the engine cache in step.
                            long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(pelroRex);
                            //加入到算法缓存中
                            int deleteIndex = WmAceKGEngine.getInstance().addFeature(StringUtils.parseFloats(feature), productMatch.getProductNumber(), rowId);
                            if (deleteIndex != -1) {
                                ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(deleteIndex);
                                System.out.println("删除了" + deleteIndex);
                            }
                            System.out.println(String.format("%s %s学习成功，行号:%s", productMatch.getProductNumber(), productMatch.getProductName(), rowId));
                        }
                        // successCount counts matched products, not features; a product with three
                        // features adds one.
                        ++successCount;
                        // The flag is written only when it is not already "1", so repeat runs
                        // leave the stored value alone.
                        if (!PosConfigManager.getInstance().get("ENABLE_PRE_LEARNING_DATA").equals("1")) {
                            PosConfigManager.getInstance().set("ENABLE_PRE_LEARNING_DATA", "1");
                        }
                    }
                } else {
                    // The failure reports how many products had been learned before this batch.
                    listener.onFailure(responseEntity.getCode(), responseEntity.getMessage(), successCount);
                    preLearning = false;
                    hasError = true;
                    break;
                }
            } catch (Exception e) {
                Logger.error(e.toString());
                listener.onFailure(-1, "预学习失败 " + e.getMessage(), successCount);
                preLearning = false;
                hasError = true;
                break;
            }
        }
        // onSuccess is called only when no batch failed; skipped empty-body batches do not stop
        // it.
        if (!hasError) {
            listener.onSuccess(successCount);
        }
        // The map is released and the flag cleared on every path that reaches the end of the loop.
        map.clear();
        preLearning = false;
    }

    /**
     * Converts the map to a JSONObject only to log it; a conversion error is logged and the caller
     * carries on.
     */
    public void logParams(HashMap<String, Object> params) {
        try {
            JSONObject object = new JSONObject(params);
            Logger.info("上传数据：" + object.toString());
        } catch (Exception e) {
            Logger.error("printHashMap error:" + e.toString());
        }
    }

    /**
     * Synchronized on the shared instance, so the lazy header setup runs for one caller at a time.
     */
    public synchronized void uploadIdentifyRecord(ProductIdentifyRecord record) {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }

        // code and accuracy travel as a nested identifyCode object rather than as top-level
        // fields.
        HashMap<String, Object> identifyCode = new HashMap<>();
        identifyCode.put("code", record.getCode());
        identifyCode.put("accuracy", record.getAccuracy());

        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", record.getSessionId());
        params.put("identifyCode", identifyCode);
        params.put("posNo", record.getPosNo());
        params.put("aiType", record.getAiType());
        // When called from uploadWeighImage, this holds the server URL returned by the upload, not
        // the local file path.
        params.put("weighImageUrl", record.getWeighImageUrl());
        params.put("productCode", record.getProductCode());
        params.put("productName", record.getProductName());
        params.put("featureValue", record.getFeatureValue());
        params.put("topNo", record.getTopNo());
        params.put("weightingStartTime", record.getWeightingStartTime());
        logParams(params);
        // The server's reply is only logged; callers get no success or failure signal.
        HttpUtils.postAsync(ApiUrls.saveImageIdentifyUrl(SPStaticUtils.getString("COMPANYCODE")), BodyType.JSON, params, headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                WmAceKG.getPrint().e(e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(String str) {
                WmAceKG.getPrint().d(str);
                try {
                    ResponseEntity responseEntity = GsonHolder.getGson().fromJson(str, ResponseEntity.class);
                    if (responseEntity != null) {
                        WmAceKG.getPrint().d(responseEntity.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }
            }
        });
    }

    /**
     * 解绑POS
     *
     * @param companyCode    租户代码
     * @param snCode         POS SN号
     * @param unBindListener 回调
     */
    public void unBindPos(String companyCode, String snCode, OnUnBindPosListener unBindListener) {
        // Replaces the shared headers with the given tenant, just as bindPos does.
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", companyCode);

        HashMap<String, Object> params = new HashMap<>();
        // Besides the device MAC, every non-empty identifier is sent in macList in a fixed order:
        // android id, then ethernet MAC, then wlan MAC; a device with only a wlan MAC sends a list
        // of one.
        params.put("mac", DeviceNetInfo.getDeviceMac());
        params.put("snNo", snCode);
        SystemInfo systemInfo = new SystemInfo();
        DeviceNetInfo.fillSystemInfo(systemInfo, true);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(systemInfo.getAndroidId())){
            list.add(systemInfo.getAndroidId());
        }

        if (!TextUtils.isEmpty(systemInfo.getEthMac())){
            list.add(systemInfo.getEthMac());
        }

        if (!TextUtils.isEmpty(systemInfo.getWlanMac())){
            list.add(systemInfo.getWlanMac());
        }
        params.put("macList", list);
        logParams(params);

        HttpUtils.getAsync(ApiUrls.unbindUrl(companyCode), params, headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                final String errorMsg = e.getMessage();
                ResultCallback.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        unBindListener.unBindFail(-1, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(String str) {
                WmAceKG.getPrint().d(str);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponsePosMachine>>() {
                    }.getType();

                    ResponseEntity<ResponsePosMachine> responseEntity = GsonHolder.getGson().fromJson(str, type);
                    // A null parse is reported as a network error with code -1.
                    if (responseEntity == null) {
                        ResultCallback.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                unBindListener.unBindFail(-1, "网络错误");
                            }
                        });
                        return;
                    }

                    String msg = responseEntity.getMessage();
                    // A server refusal leaves the key files and stored config untouched.
                    if (!responseEntity.isSuccessful()) {
                        ResultCallback.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                unBindListener.unBindFail(responseEntity.getCode(), msg);
                            }
                        });
                        return;
                    }
                    //删除key文件
                    try {
                        // Both key files are removed from the directory ModelFileManager reports;
                        // a file that does not exist is simply skipped.
                        File keyDir = ModelFileManager.getInstance().getSslDir();
                        File wmFile = new File(keyDir, "wmkey.wm");
                        File priFile = new File(keyDir, "prikey.pem");
                        if (wmFile.exists()) {
                            wmFile.delete();
                        }
                        if (priFile.exists()) {
                            priFile.delete();
                        }
                        //清空配置数据
                        PosConfigManager.getInstance().set("COMPANYCODE", "");
                        PosConfigManager.getInstance().set("snCode", "");
                        PosConfigManager.getInstance().set("pos_id", "");
                        PosConfigManager.getInstance().set("posCode", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                        ResultCallback.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                unBindListener.unBindFail(1012, "删除文件失败");
                            }
                        });
                        return;
                    }

                    // unBindSuccess is posted only after the server agreed and the local cleanup
                    // finished.
                    ResultCallback.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            unBindListener.unBindSuccess();
                        }
                    });

                } catch (JsonSyntaxException e) {
                    // Unparseable JSON is reported as code 1013, the same code bindPos uses.
                    e.printStackTrace();
                    ResultCallback.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            unBindListener.unBindFail(1013, "数据解析失败，请检查提交的数据");
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传称重图片，成功后上传识别记录
     *
     * @param record 记录
     */
    public synchronized void uploadWeighImage(ProductIdentifyRecord record) {
        // Headers are built from the stored tenant only when nothing has set them yet, as in the
        // other upload methods.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        String imagePath = record.getWeighImageUrl();
        // An empty path or a missing file ends the call after a log line, and no record is
        // uploaded.
        if (TimestampValidator.isEmpty(imagePath)) {
            WmAceKG.getPrint().d("图片地址为空");
            return;
        }
        File imageFile = new File(imagePath);

        if (!imageFile.exists()) {
            WmAceKG.getPrint().d("文件不存在");
            return;
        }
        HttpUtils.uploadFileAsync(ApiUrls.uploadUrl, imageFile, "file", "image/*", null, headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                WmAceKG.getPrint().e(e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(String str) {
                WmAceKG.getPrint().d(str);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponseOss>>() {
                    }.getType();

                    ResponseEntity<ResponseOss> responseEntity = GsonHolder.getGson().fromJson(str, type);
                    if (responseEntity != null) {
                        if (!responseEntity.isSuccessful()) {
                            WmAceKG.getPrint().e(responseEntity.getMessage());
                            return;
                        }

                        ResponseOss data = responseEntity.getData();
                        if (data != null) {
                            String url = data.getUrl();
                            // The caller's record is changed in place, its local path replaced by
                            // the uploaded URL, and only then is the identify record sent, so a
                            // failed image upload means no record upload.
                            record.setWeighImageUrl(url);
                            uploadIdentifyRecord(record);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }
            }
        });
    }
}
