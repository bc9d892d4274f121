/*
 * Adapts the AiEngine interface to a native recognition library that handles image detection and
 * scoring, embedding comparison, and a feature index that can be loaded, searched, added to and
 * cleared. loadModel creates the single static instance and runs initEngine on it; until then
 * getInstance returns null. Two locks split the work. The static staticLock serialises init,
 * detection, whitelist updates and model reload, while the per-instance learnLock serialises
 * loading and adding index entries. Search, scoring, comparison and clearing reach native code
 * without a Java lock, and detectHands and getLabels return null without calling native code.
 */
package com.minevo.wmpos.ai;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import aimodel.AiEngine;
import aimodel.ModelFileManager;
import aimodel.ModelUpgrader;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.HandBox;
import com.minevo.wmpos.bean.PelroRexIndexBean;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.dao.entity.PProductPelroRex;

import java.util.List;
import java.util.Locale;

import log.Logger;

public final class WmAceKGEngine implements AiEngine {

    public static final Object staticLock = new Object();
    public final Object learnLock = new Object();

    static {
        try {
            System.loadLibrary("wmai");
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public Context context;
    public static WmAceKGEngine instance;

    public WmAceKGEngine(Context context) {
        this.context = context;
    }

    public static WmAceKGEngine getInstance() {
        return instance;
    }

    /**
     * The method is synchronized, so only the first caller creates and initialises the engine. Any
     * later call returns 0 without running init again, even when the first init returned an error,
     * because the instance is kept.
     */
    public static synchronized int loadModel(Context context, boolean useGpu) {
        int err = 0;
        // 加载模型
        if (instance == null) {
            Logger.info("加载模型");
            instance = new WmAceKGEngine(context);
            // The instance is published before initEngine runs, so getInstance returns it even
            // when init reports a non-zero error.
            err = instance.initEngine(useGpu);
        }
        return err;
    }

    @Override
    public String featureToString(float[] embed, int width) {
        try {
            // If the native conversion throws, the failure is printed and an empty string is
            // returned.
            return cf2(embed, width);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public List<HandBox> detectHands(Bitmap bmp) {
        return null;
    }

    @Override
    public List<String> getLabels() {
        return null;
    }

    @Override
    public float scoreBitmap(Bitmap bmp) {
        return e(bmp);
    }

    @Override
    public void loadModelFile(String path) {
        new ModelUpgrader().upgradeModel(path);
    }

    @Override
    public int addFeature(float[] embed, String uid, long currentTimestamp) {
        // A plain add is the checked add with isAdd set to false, so it takes the same learnLock.
        return this.addFeatureWithCheck(embed, uid, currentTimestamp, false);
    }

    @Override
    public void loadPelroRex(List<PProductPelroRex> list, int limit) {
        synchronized (learnLock) {
            // This shares learnLock with addFeatureWithCheck, so a bulk load and a single add
            // never run in native code at the same time.
            LIClass(list, limit);
        }
    }

    @Override
    public int addFeatureWithCheck(float[] embed, String uid, long currentTimestamp, boolean isAdd) {
        synchronized (learnLock) {
            return addS2(embed, uid, currentTimestamp, isAdd);
        }
    }

    @Override
    public float scoreYuv(YuvImage yuvImage) {
        return f(yuvImage.getYuvData(), yuvImage.getWidth(), yuvImage.getHeight());
    }

    @Override
    public boolean isGpuPlatform() {
        // Only a native result of exactly 1 counts as a GPU platform; any other value means no
        // GPU.
        return CheckPlatform() == 1;
    }

    @Override
    public void releaseEngine() {
        release();
    }

    @Override
    public int initEngine(boolean useGpu) {
        synchronized (staticLock) {

            final int cpuCount = Runtime.getRuntime().availableProcessors();
            Logger.info(String.format(Locale.CHINA, "本机共有%d个cpu内核", cpuCount));

            // This OpenCL cache file, opencl.cache, is separate from the opencl_2.cache used by
            // the snack check engine, so the two engines do not share a cache file.
            String cache_path = context.getExternalFilesDir("cache").getAbsolutePath() + "/opencl.cache";

            // useGpu is passed through as the native init_rcg flag.
            int initRet = InitClsretri(useGpu, cache_path);
            // The update flag is cleared right after the native init, whether or not that init
            // succeeded.
            WmAceKG.isUpdate = false;

            // A non-zero native code is returned unchanged to the caller, and loadModel passes it
            // on in the same way.
            if (initRet != 0) {
                Logger.error("初始化错误");
                return initRet;
            }

            Logger.info("当前使用平台为：" + CheckPlatform());
            return 0;
        }
    }

    @Override
    public DetectModelResult detectByPath(String path, int resizeLong) {
        //path 图片路径
        synchronized (staticLock) {
            // resizeLong goes to the native k parameter, and the returned string is the only
            // output.
            String value = RunC(path, resizeLong);
            // The result carries just the string; its float array is null.
            return new DetectModelResult(null, value);
        }

    }

    @Override
    public List<PelroRexIndexBean> searchPelroRex(float[] embed, int k) {
        return CFClass(embed, k);
    }

    @Override
    public DetectModelResult detect(Bitmap bitmap, boolean usePelroRex, int k) {
        synchronized (staticLock) {
            // usePelroRex goes to the native isEnhance flag, and k is passed through unchanged.
            float[] res = RunA(bitmap, usePelroRex, k);
            return new DetectModelResult(res);
        }

    }

    @Override
    public int setWhiteList(List<String> list) {
        synchronized (staticLock) {
            return wiAll(list);
        }
    }

    @Override
    public float compareFeatures(float[] embed1, float[] embed2) {
        return cf(embed1, embed2);
    }

    @Override
    public void clearIndex() {
        // This clears the index without taking learnLock.
        DeleteI();
    }

    @Override
    public Integer getModelVersion() {
        // The version comes from ModelFileManager, not from the native engine.
        return ModelFileManager.getInstance().getCurrentVersion();
    }

    @Override
    public int getEngineVersion() {
        // Reloads the model at the current version; 0 when it loaded.
        synchronized (staticLock) {
            // getModelVersion returns an Integer that is unboxed for the int parameter, so
            // ModelFileManager must report a non-null version.
            return Init(context.getAssets(), getModelVersion());
        }
    }

    private native int LIClass(List<PProductPelroRex> allLearn, int limit);

    private native List<PelroRexIndexBean> CFClass(float[] embed, int width);

    /**
     * These two public natives are called directly by outside code and take no Java lock here.
     */
    public native int deleteByRowId(long id);

    public native int deleteIdx(long idx);

    private native int Init(AssetManager assetManager, int currentAlgoVer);

    private native int InitClsretri(boolean init_rcg, String cache_path);

    private native String RunC(String path, int k);

    private native int addS2(float[] embed, String uid, long currentTimestamp, boolean isAdd);

    private native float[] RunA(Bitmap imageData, boolean isEnhance, int k);

    private native float cf(float[] f1, float[] f2);

    private native void DeleteI();

    private native String cf2(float[] rcgEmbedding, int ln);

    private native float e(Bitmap bitmap);

    private native float f(byte[] nv21ImageData, int imgWidth, int imgHeight);

    private native int CheckPlatform();

    private native int wiAll(List<String> whiteListUidRemarks);

    //释放资源
    private native void release();
}
