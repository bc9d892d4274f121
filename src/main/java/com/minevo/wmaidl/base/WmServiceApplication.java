/*
 * Process-wide setup and shared state for the app. onCreate runs the init steps in a fixed order:
 * crash handling first, then logging, then MMKV and the settings read from it. After those come
 * the preference store, the POS configuration with the crop rectangle, the periodic WorkManager
 * jobs and the remaining singletons. The static fields hold settings that other classes read
 * directly, such as the detection threshold and the cropPoints used by CamSupportManager. The
 * class is also the default uncaught-exception handler, which logs each throwable before passing
 * it on to the handler it replaced, and it supplies WorkManager's configuration on demand.
 */
package com.minevo.wmaidl.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.job.NetworkAvailableJob;
import com.minevo.wmaidl.job.ServerCommandJob;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.CropPoints;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.RSAUtils;
import com.minevo.wmpos.utils.SPStaticUtils;

import com.elvishew.xlog.printer.AndroidPrinter;

import com.elvishew.xlog.printer.file.FilePrinter;

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;

import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import crash.CrashHandlerConfig;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.pelrorex.AppStartupUtils;
import app.common.PrefsStore;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import log.Logger;

import toast.ToastUtils;

import util.LogFlattener;
import util.StorageUtils;

import app.rx.DataInitializer;

import aimodel.ModelFileManager;

import cache.ImageCacheManager;

public class WmServiceApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler, Configuration.Provider {

    public static int syncMode = 0;
    /**
     * Starts at 0.8, the value loadSettings picks for the default DETECT_RESULT_COUNT of 1.
     */
    public static float detectThreshold = 0.8f;
    public static int secondDetectResultCount = 0;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Stays null until loadCropPoints finds a scale setting or a stored crop string, and
     * CamSupportManager skips the mask crop while it is null.
     */
    public static CropPoints cropPoints;

    public static String posId;

    public static boolean isReady = true;

    // The default handler this one replaced (on a device, the system's, which ends the process).
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Keeps the stored crop corners and the scale setting in step. With a scale setting but no
     * stored string, the rectangle becomes four corners saved as JSON; for example, left 10, top
     * 20, width 100 and height 50 give (10,20), (110,20), (10,70) and (110,70). With a stored
     * string, it is parsed and its L, T, W and H are copied back into the scale setting, which is
     * then saved. With neither, cropPoints is left as it was.
     */
    public static void loadCropPoints() {
        ScaleSetting scaleSetting = PosConfigManager.getInstance().getScaleSetting();
        String strCrop = PosConfigManager.getInstance().get("CAMERA_CROP_POINTS");
        if (scaleSetting != null && TextUtils.isEmpty(strCrop)) {
            int width = scaleSetting.getWidth();
            int height = scaleSetting.getHeight();
            int left = scaleSetting.getLeft();
            int top = scaleSetting.getTop();
            cropPoints = new CropPoints();
            cropPoints.setW(width);
            cropPoints.setH(height);
            cropPoints.setL(left);
            cropPoints.setT(top);
            cropPoints.setX1(left);
            cropPoints.setY1(top);
            cropPoints.setX2(left + width);
            cropPoints.setY2(top);
            cropPoints.setX3(left);
            cropPoints.setY3(top + height);
            cropPoints.setX4(left + width);
            cropPoints.setY4(top + height);
            PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", new Gson().toJson(cropPoints));
            return;
        }
        // A malformed string makes fromJson throw before the assignment, so cropPoints keeps its
        // earlier value and the error is only logged.
        try {
            if (!TextUtils.isEmpty(strCrop)) {
                cropPoints = new Gson().fromJson(strCrop, CropPoints.class);
                if (scaleSetting == null) {
                    scaleSetting = new ScaleSetting();
                }
                scaleSetting.setLeft(cropPoints.getL());
                scaleSetting.setTop(cropPoints.getT());
                scaleSetting.setWidth(cropPoints.getW());
                scaleSetting.setHeight(cropPoints.getH());
                WmAceKG.saveScaleSetting(scaleSetting);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public final void initCrashReport() {
        // The second parameter is the Bugly App ID
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public final void initPosConfig() {
        loadCropPoints();
        // pos_id is read once at startup, so a later change is not seen here until this runs
        // again.
        posId = SPStaticUtils.getString("pos_id");
    }

    public final void updateRemoveScaleTrayFlag() {
        // A value of 1 is the unset default and is resolved once, from whether the product table
        // has rows. After that, this method leaves the stored 0 or 2 alone.
        int tag = MMKV.defaultMMKV().getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1);
        if (tag == 1) {
            if (ProductPelroRexRepository.getInstance().count() == 0) {
                MMKV.defaultMMKV().putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 2);//没数据
            } else {
                MMKV.defaultMMKV().putInt("MMKV_KEY_REMOVE_SCALE_TRAY", 0);//有数据
            }
        }
    }

    public final void initCrashHandler() {
        // crash handler
        CrashHandlerConfig.create(this, "CrashHandler").setEnabled(true).setDebugMode(false);
        // Replaces the default handler. uncaughtException below logs the throwable and hands it on
        // to the replaced one; a second start (tests run onCreate again) keeps the first one's.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof WmServiceApplication)) {
            defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void initExtras() {
    }

    public final void initMmkv() {
        MMKV.initialize(this);
    }

    public final void initWorkManager() {
        // WorkManager starts on first use from getWorkManagerConfiguration (Configuration.Provider);
        // a second WorkManager.initialize would throw. The jobs poll every 15 minutes.
        WorkManager workManager = WorkManager.getInstance(this);
        // KEEP leaves an already enqueued job of the same name untouched, so each app start does
        // not reset the 15-minute schedule.
        workManager.enqueueUniquePeriodicWork("NetworkAvailableJob", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(NetworkAvailableJob.class, 15, TimeUnit.MINUTES).setInitialDelay(15, TimeUnit.MINUTES).build());
        workManager.enqueueUniquePeriodicWork("ServerCommandJob", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(ServerCommandJob.class, 15, TimeUnit.MINUTES).setInitialDelay(15, TimeUnit.MINUTES).build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Only INFO and higher messages from WorkManager itself are logged.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    public final void loadSettings() {
        syncMode = MMKV.defaultMMKV().getInt("SYNC_MODE", 0);
        int detectCount = MMKV.defaultMMKV().getInt("DETECT_RESULT_COUNT", 1);
        // Each step of DETECT_RESULT_COUNT lowers the threshold by 0.05, from 0.85 at 0 to 0.7 at
        // 3. Any other value leaves the previous threshold in place.
        switch (detectCount) {
            case 0:
                detectThreshold = 0.85f;
                break;
            case 1:
                detectThreshold = 0.8f;
                break;
            case 2:
                detectThreshold = 0.75f;
                break;
            case 3:
                detectThreshold = 0.7f;
                break;
        }
        secondDetectResultCount = MMKV.defaultMMKV().getInt("DETECT_RESULT_COUNT_2", 0);

        // These are static fields on WmAceKG, so they are set once per process here, and later
        // changes in MMKV are not seen until this runs again.
        WmAceKG.cameraMode = MMKV.defaultMMKV().getInt("MMKV_KEY_CAMERA_MODE", 0);
        WmAceKG.mPid = MMKV.defaultMMKV().getInt("MMKV_KEY_UVC_PID", 0);
        WmAceKG.mVid = MMKV.defaultMMKV().getInt("MMKV_KEY_UVC_VID", 0);
        WmAceKG.enableProxy = MMKV.defaultMMKV().getBoolean("MMKV_KEY_ENABLE_PROXY", false);
        WmAceKG.proxyAddress = MMKV.defaultMMKV().getString("MMKV_KEY_INET_ADDRESS", "");
    }

    public final void initFrameworks() {
        LogConfiguration logConfiguration = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag("WmService")
                .enableThreadInfo()
                .enableStackTrace(1)
                .build();
        AndroidPrinter androidPrinter = new AndroidPrinter();
        // Log files roll over at 50 MiB (52,428,800 bytes), and files not modified for seven days
        // are deleted.
        FilePrinter filePrinter = new FilePrinter.Builder(StorageUtils.getLogDirectory())
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy(50 * 1024 * 1024))
                .cleanStrategy(new FileLastModifiedCleanStrategy(7 * DateUtils.DAY_IN_MILLIS))
                .flattener(new LogFlattener())
                .build();
        Logger.init(logConfiguration, androidPrinter, filePrinter);
        String versionName = "";
        int versionCode = 0;
        // If the package lookup fails, the header shows an empty version name and version code 0.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug("\n" +
                ">>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n" +
                "Language           :" + Locale.getDefault().getLanguage() + "\n" +
                "Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                "Device Brand       : " + Build.BRAND + "\n" +
                "Device Model       : " + Build.MODEL + "\n" +
                "Android Version    : " + Build.VERSION.RELEASE + "\n" +
                "Android SDK        : " + Build.VERSION.SDK_INT + "\n" +
                "App VersionName    : " + versionName + "\n" +
                "App VersionCode    : " + versionCode + "\n" +
                "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<" + "\n\n");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        // The handler is installed first so that failures in the later steps pass through
        // uncaughtException.
        initCrashHandler();
        initFrameworks();
        initCrashReport();
        // MMKV has to be initialized before defaultMMKV is used, so this precedes loadSettings and
        // every later MMKV read.
        initMmkv();
        loadSettings();

        // The default preference store is set before initPosConfig, which reads pos_id through
        // SPStaticUtils.
        SPStaticUtils.setDefaultSPUtils(PrefsStore.getInstance(this));

        // PosConfigManager is initialized here because loadCropPoints, called through
        // initPosConfig, reads from it.
        PosConfigManager.init(this);
        initPosConfig();
        initWorkManager();
        ToastUtils.init(this);

        ImageCacheManager.getInstance().init();

        ModelFileManager.init(this);
        AppStartupUtils.init();
        DataInitializer.init(this);

        AppDatabase.getInstance(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RSAUtils.createInstance();
        }
        updateRemoveScaleTrayFlag();

        WmAceKG.application = this;
    }

    @Override
    public void onTerminate() {
        Logger.error("发生中断");
        super.onTerminate();
    }

    /**
     * 对当前的异常进行处理
     *
     * @param thread    异常所处线程
     * @param throwable 异常信息
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // With no replaced handler, the throwable is only logged and nothing here ends the
        // process.
        Logger.exception(thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
