/*
 * Loads a versioned native library for checking whether snack images show the same product,
 * initialises it and runs checks on bitmaps. initEngine picks a library version by comparing the
 * number in the asset file names with the version stored in MMKV. If the chosen file is missing or
 * the wrong size, it copies the assets into the app files directory; it then loads the library,
 * deletes older copies and initialises the native session. checkSnack and releaseEngine share one
 * lock and the initialized flag, so a check never overlaps a release and returns 0 before a
 * successful init or after a release. initEngine does not take that lock.
 */
package com.minevo.wmpos.ai.ssc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;

import app.pelrorex.IoUtils;

import log.Logger;

public class SnackSameCheckEngine {

    public static SnackSameCheckEngine instance;
    public final String versionKey = "MMKV_SSC_VERSION";
    public final Object lock = new Object();

    public boolean initialized = false;

    public SnackSameCheckEngine() {
    }

    public static SnackSameCheckEngine getInstance() {
        if (instance == null) {
            synchronized (SnackSameCheckEngine.class) {
                if (instance == null) {
                    instance = new SnackSameCheckEngine();
                }
            }
        }
        return instance;
    }

    /***
     * 释放算法会话
     */
    public void releaseEngine() {
        synchronized (lock) {
            // The flag is cleared before the native release, inside the lock, so any later check
            // returns 0 instead of reaching a released session.
            initialized = false;
            release();
        }
    }

    /***
     * 校验零食是否同款
     */
    public int checkSnack(Bitmap checkBmp) {
        synchronized (lock) {
            // 0 is returned here without any native call.
            if (!initialized) {
                return 0;
            }

            // Only a recycled bitmap is rejected; a null bitmap is still passed on to the native
            // process.
            if (checkBmp != null && checkBmp.isRecycled()) {
                Logger.error("图片被回收，跳过检测");
                return 0;
            }
            return process(checkBmp);
        }
    }

    /***
     * 获取模型(assets中)版本
     */
    public int getAssetVersion(Context context) {
        int ver = 0;
        try {
            // The version is the number between the libssc_ prefix and the .so suffix, so
            // libssc_12.so gives 12. If several names match, the last one listed wins, and no
            // match leaves 0.
            String[] arr = context.getAssets().list("model");
            for (String name : arr) {
                if (name.endsWith(".so") && name.startsWith("libssc_")) {
                    ver = Integer.parseInt(name.replace("libssc_", "").replace(".so", ""));
                }
            }
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        return ver;
    }

    /***
     * 初始化模型
     */
    public int initEngine(Context context, boolean useGpu) {
        String dirPath = context.getFilesDir().getAbsolutePath();
        int objectVersion = 0;
        long expectedSize = 0L;
        //获取asserts 所在算法库版本
        int assetVersion = getAssetVersion(context);
        //获取当前的同款识别算法库版本
        int currentVersion = MMKV.defaultMMKV().getInt(versionKey, 0);

        // On equal versions the assets win and the size check applies. For example, asset 5 with
        // stored 3 picks 5 with a size check, while asset 3 with stored 5 picks 5 with no size
        // check.
        if (assetVersion >= currentVersion) {
            Logger.debugf("asserts中版本%s, 当前版本%s", assetVersion, currentVersion);
            // This fixed byte count is the size the asset-sourced library file must have.
            expectedSize = 144382180L;
            objectVersion = assetVersion;
        } else {
            objectVersion = currentVersion;
        }

        String so_path = dirPath + String.format("/libssc_%s.so", objectVersion);
        Logger.debugf("准备加载%s", so_path);
        File f = new File(so_path);

        // A wrong-sized file is deleted so that the next block copies the assets again.
        if(f.exists() && expectedSize > 0L && f.length() != expectedSize){
            Logger.warn("本地算法库不完整，size：" + f.length());
            f.delete();
        }

        if (!f.exists()) {
            try {
                // The whole model folder is copied. The stored version and the path then switch to
                // the asset version, even when a higher stored version was chosen but its file was
                // missing.
                IoUtils.copyAssetFolder(context, "model", dirPath);
                currentVersion = assetVersion;
                MMKV.defaultMMKV().putInt(versionKey, assetVersion);
                so_path = dirPath + String.format("/libssc_%s.so", assetVersion);
            } catch (IOException e) {
                // If the copy fails, so_path still names a missing file, so the load below fails
                // and is only logged.
                currentVersion = objectVersion;
                Logger.error(e.toString());
            }
        } else {
            currentVersion = objectVersion;
        }
        // currentVersion always equals the version in so_path, so the cleanup never deletes the
        // loaded file.
        // A library that does not load is logged, as the other engines do with theirs, so that
        // WmAceKG.init still starts the other engines.
        try {
            System.load(so_path);
            Logger.infof("%s加载成功", so_path);
        } catch (UnsatisfiedLinkError e) {
            Logger.error(e.toString());
        }

        //得到目录中的所有文件，把低于当前算法版本的都删了
        File dir = new File(dirPath);
        // Only libssc_ files with a version below currentVersion are deleted; equal or higher
        // versions and other files are kept, and names that fail to parse are logged and skipped.
        if (dir.exists() && dir.isDirectory() && dir.listFiles() != null) {
            for (File listFile : dir.listFiles()) {
                String name = listFile.getName();
                //删除过期的
                if (name.endsWith(".so") && name.startsWith("libssc_")) {
                    try {
                        int ver = Integer.parseInt(name.replace("libssc_", "").replace(".so", ""));
                        if (ver < currentVersion) {
                            listFile.delete();
                            Logger.infof("删除过期文件%s", listFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                }
            }
        }

        // This uses opencl_2.cache, a separate file from the opencl.cache used by the recognition
        // engine.
        final String algo_opencl_cache = context.getExternalFilesDir("cache").getAbsolutePath() + "/opencl_2.cache";
        // useGpu goes to the native isTest parameter.
        int initRet = initSSC(useGpu, algo_opencl_cache);
        // A non-zero result leaves the initialized flag as it was.
        if (initRet == 0) {
            initialized = true;
            Logger.infof("当前运行平台：%s", checkPlatform());
        }
        return initRet;
    }

    //模型识别
    public native int process(Bitmap originbmp);

    //模型初始化
    public native int initSSC(boolean isTest, String ocl_cache_path);

    //获取当前平台
    public native int checkPlatform();

    //释放资源
    public native void release();
}
