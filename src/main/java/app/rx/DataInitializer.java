/*
 * Holds one process-wide API client: an OkHttp client whose first interceptor adds the tenant code
 * and device MAC to each request, and a Retrofit proxy of PosApi bound to ApiUrls.baseUrl. init
 * builds it from a Context, and with/getInstance build it on first use. The wrapper methods either
 * pass a PosApi call straight through or send it through unwrap, which applies ResponseHelper's
 * transform. init and setTimeout replace the shared instance rather than change it, so code that
 * kept an old reference keeps using the old client.
 */
package app.rx;

import android.content.Context;

import com.google.gson.Gson;
import com.minevo.wmaidl.http.bean.BaseResponse;
import com.minevo.wmaidl.http.bean.request.ProductIdentifyRecord;
import com.minevo.wmaidl.http.bean.request.ProductMatchRequest;
import com.minevo.wmaidl.http.bean.request.ProductPosVectorInsertDTO;
import com.minevo.wmaidl.http.bean.request.ReplyCommandList;
import com.minevo.wmaidl.http.bean.request.SaveCommandResult;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmaidl.http.bean.resp.PageResultResponseEntity;
import com.minevo.wmaidl.http.bean.resp.ProductMatchResponse;
import com.minevo.wmaidl.http.bean.resp.ProductPosVectorDTO;
import com.minevo.wmaidl.http.bean.resp.ResponsePosRegisterInfo;
import com.minevo.wmaidl.http.bean.resp.ResponseProbation;
import com.minevo.wmaidl.http.bean.resp.ResponseSnState;
import com.minevo.wmaidl.http.bean.resp.SimplePosCommandDTO;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.http.bean.ResponseOss;
import com.minevo.wmpos.utils.SPStaticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.ApiUrls;
import app.common.DeviceNetInfo;
import app.json.GsonConverterFactory;
import app.pos.LoggingInterceptor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The POS server's API (Retrofit + RxJava 2) on ApiUrls.baseUrl, so the proxy setting reaches it.
 * Each call runs on the io scheduler. The calls that answer the envelope itself (unbindPos,
 * uploadImage) and download answer there; the others answer data on the main thread, and a
 * failure code as ApiException.
 */
public class DataInitializer {
    /**
     * Annotation values must be constant expressions, so this path prefix is fixed at build time,
     * while the host comes from baseUrl when a client is built.
     */
    public static final String API = ApiUrls.API_PREFIX + "api/";

    /**
     * The shared client. It is replaced, never mutated, by init and setTimeout.
     */
    public static DataInitializer instance;
    /**
     * Application context from the last init. getInstance() and AppStartupUtils.refresh use it to
     * rebuild the client.
     */
    public static Context context;
    /**
     * Kept so that setTimeout can derive a new client with the same interceptors.
     */
    public final OkHttpClient client;
    public final PosApi api;
    /**
     * Uses this instance's PosApi proxy, so its uploads get the same headers, base URL and
     * timeouts.
     */
    public final OssClient ossClient;

    public DataInitializer(OkHttpClient client) {
        this.client = client;
        // baseUrl is read only here, so a later change to ApiUrls.baseUrl reaches calls only after
        // a new instance is built. createWithScheduler makes every returned Observable subscribe
        // on Schedulers.io, so callers need no subscribeOn.
        api = new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(PosApi.class);
        ossClient = new OssClient(api);
    }

    /**
     * (Re)builds the client on the current base URL.
     */
    public static void init(Context ctx) {
        // Stores the application context rather than the one passed in, so the static field does
        // not hold an Activity.
        context = ctx.getApplicationContext();
        // The header interceptor runs before the logging one, so logged requests already carry
        // tenant and mac. Both values are read on every request, so a changed company code takes
        // effect without a rebuild.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("tenant", SPStaticUtils.getString("COMPANYCODE", ""))
                        .header("mac", DeviceNetInfo.getDeviceMac())
                        .build()))
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Replaces any earlier instance; callers still holding the old one keep its base URL.
        instance = new DataInitializer(client);
    }

    public static DataInitializer getInstance() {
        return with(context);
    }

    public static DataInitializer getInstance(Context ctx) {
        return with(ctx);
    }

    public static DataInitializer with(Context ctx) {
        // Builds only when no instance exists, so a repeat call never picks up a new base URL.
        // getInstance() with no argument needs an earlier init, because it passes the stored
        // context here.
        if (instance == null) {
            init(ctx);
        }
        return instance;
    }

    /**
     * Goes through getInstance(), so it needs a stored context if no instance exists yet.
     */
    public static OssClient getOssClient() {
        return getInstance().ossClient;
    }

    /**
     * Timeout in milliseconds for this and every later call.
     */
    public void setTimeout(long timeout) {
        // Builds from this object's client and stores the result as the shared instance, while
        // this object's api keeps the old timeouts; callers must fetch getInstance() again. For
        // example, 30000 gives 30 s connect and read timeouts, and newBuilder carries over the
        // interceptors.
        instance = new DataInitializer(client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * Gives ResponseHelper no fallback (null), unlike checkVersion.
     */
    public static <T> Observable<T> unwrap(Observable<BaseResponse<T>> call) {
        return call.compose(ResponseHelper.<T>handleResponse(null));
    }

    /**
     * The form field is always "file" and the part's filename is the file's own name. An
     * unparsable mime gives a null MediaType, so the part is sent without a content type.
     */
    public static MultipartBody.Part filePart(File file, String mime) {
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(mime), file));
    }

    public Observable<ResponsePosRegisterInfo> getPosRegisterInfo() {
        return unwrap(api.getPosRegisterInfo());
    }

    /**
     * Returns the envelope unchanged, so the caller must check code and message itself.
     */
    public Observable<BaseResponse<Void>> unbindPos(String sn) {
        return api.unbindPos(sn);
    }

    public Observable<ResponseProbation> applyProbation() {
        return unwrap(api.applyProbation());
    }

    public Observable<ProductMatchResponse> autoMatchThumbnails(List<ProductMatch> list) {
        ProductMatchRequest request = new ProductMatchRequest();
        request.setProductList(list);
        return unwrap(api.autoMatchThumbnails(request));
    }

    public Observable<ResponseSnState> querySnState(String sn) {
        return unwrap(api.querySnState(sn));
    }

    public Observable<String> getDatabaseUrl(String path) {
        return unwrap(api.getDatabaseUrl(path));
    }

    /**
     * A full url overrides baseUrl, while a relative one is resolved against it. The body is
     * streamed rather than buffered, so it must be consumed and closed, as writeToFile does.
     */
    public Observable<ResponseBody> download(String url) {
        return api.download(url);
    }

    /**
     * Blocking copy on the calling thread that overwrites the file at path. try-with-resources
     * closes both streams, and closing the byte stream releases the response. On IOException,
     * whatever was already written stays in the file.
     */
    public void writeToFile(ResponseBody body, String path) throws IOException {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream and may fill less than the buffer, so only len
            // bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Stores the learned-data archive on the server under path; answers its size.
     */
    public Observable<Long> uploadFile(File file, String path) {
        // Sends two parts: the zip under "file", and path as a plain-text part named "path".
        return unwrap(api.uploadDatabase(filePart(file, "application/zip"),
                RequestBody.create(MediaType.parse("text/plain"), path)));
    }

    public Observable<PageResultResponseEntity<ProductPosVectorDTO>> getProductVectors(int page, int size, String sn) {
        return unwrap(api.getProductVectors(page, size, sn));
    }

    public Observable<String> uploadVector(ProductPosVectorInsertDTO request) {
        return unwrap(api.uploadVector(request));
    }

    public Observable<BaseResponse<ResponseOss>> uploadImage(File file) {
        return api.upload(filePart(file, "image/*"));
    }

    public Observable<Object> uploadRecord(ProductIdentifyRecord record) {
        return unwrap(api.uploadRecord(record));
    }

    /**
     * No newer version answers an AppVersionDTO without download URL.
     */
    public Observable<AppVersionDTO> checkVersion(String appCode, String versionCode, String env) {
        // Unlike unwrap, gives handleResponse a supplier of an empty AppVersionDTO.
        return api.checkVersion(appCode, versionCode, env).compose(ResponseHelper.handleResponse(AppVersionDTO::new));
    }

    /**
     * The newest version of an app.
     */
    public Observable<AppVersionDTO> getAppVersion(String appCode) {
        // Retrofit drops null @Query values, so the request carries only type.
        return checkVersion(appCode, null, null);
    }

    public Observable<List<SimplePosCommandDTO>> getCommands(String posCode, String versionCode, String osVersion, String versionName) {
        return unwrap(api.getCommands(posCode, versionCode, osVersion, versionName));
    }

    public Observable<Void> replyCommands(ReplyCommandList list) {
        return unwrap(api.replyCommands(list));
    }

    public Observable<Void> saveCommandResult(SaveCommandResult result) {
        return unwrap(api.saveCommandResult(result));
    }

    /**
     * Uploads to the server's file store.
     */
    public static class OssClient {
        /**
         * The same proxy as the owning DataInitializer.
         */
        public final PosApi api;

        public OssClient(PosApi api) {
            this.api = api;
        }

        public Observable<ResponseOss> uploadFile(File file, String mime) {
            return unwrap(api.upload(filePart(file, mime)));
        }
    }

    /**
     * Every path except download's starts with API and is resolved against baseUrl; download takes
     * its URL at call time.
     */
    public interface PosApi {
        @GET(API + "pos/machine/registerInfo")
        Observable<BaseResponse<ResponsePosRegisterInfo>> getPosRegisterInfo();

        @GET(API + "pos/machine/unbindSn")
        Observable<BaseResponse<Void>> unbindPos(@Query("snNo") String sn);

        @POST(API + "pos/machine/probation")
        Observable<BaseResponse<ResponseProbation>> applyProbation();

        @POST(API + "mall/productMatch/match")
        Observable<BaseResponse<ProductMatchResponse>> autoMatchThumbnails(@Body ProductMatchRequest request);

        @GET(API + "pos/sn/state")
        Observable<BaseResponse<ResponseSnState>> querySnState(@Query("snNo") String sn);

        @GET(API + "pos/database/url")
        Observable<BaseResponse<String>> getDatabaseUrl(@Query("path") String path);

        /**
         * Lets the body be read as a stream instead of being loaded into memory before it is
         * emitted.
         */
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);

        @Multipart
        @POST(API + "pos/database/upload")
        Observable<BaseResponse<Long>> uploadDatabase(@Part MultipartBody.Part file, @Part("path") RequestBody path);

        /**
         * sn is sent as snNo, as in unbindSn and sn/state.
         */
        @GET(API + "pos/vector/page")
        Observable<BaseResponse<PageResultResponseEntity<ProductPosVectorDTO>>> getProductVectors(@Query("page") int page, @Query("size") int size, @Query("snNo") String sn);

        @POST(API + "pos/vector/insert")
        Observable<BaseResponse<String>> uploadVector(@Body ProductPosVectorInsertDTO request);

        @Multipart
        @POST(API + "dfs/upload")
        Observable<BaseResponse<ResponseOss>> upload(@Part MultipartBody.Part file);

        @POST(API + "search/product/saveImageIdentify")
        Observable<BaseResponse<Object>> uploadRecord(@Body ProductIdentifyRecord record);

        @GET(API + "sys/app/version/getLastest")
        Observable<BaseResponse<AppVersionDTO>> checkVersion(@Query("type") String appCode, @Query("version") String versionCode, @Query("env") String env);

        @GET(API + "pos/command/list")
        Observable<BaseResponse<List<SimplePosCommandDTO>>> getCommands(@Query("posCode") String posCode, @Query("versionCode") String versionCode, @Query("osVersion") String osVersion, @Query("versionName") String versionName);

        @POST(API + "pos/command/reply")
        Observable<BaseResponse<Void>> replyCommands(@Body ReplyCommandList list);

        @POST(API + "pos/command/result")
        Observable<BaseResponse<Void>> saveCommandResult(@Body SaveCommandResult result);
    }
}
