/*
 * Wraps a native image library that crops a bitmap to a region given by four corner points, either
 * as a plain crop that is then centred or as an irregular masked crop. One shared instance is
 * created lazily, and the native library is loaded once when the class is first used. Both public
 * methods return null for a null or recycled source; otherwise they pass the bitmap's own config
 * and the eight coordinates, in x1, y1 through x4, y4 order, to native code.
 */
package com.minevo.wmpos.ai;

import android.graphics.Bitmap;

import com.minevo.wmpos.bean.CropPoints;

public class OpencvEngine {

    static {
        // Every native method below depends on this load, which runs once during class
        // initialisation.
        System.loadLibrary("wmai-cv-lib");
    }

    public volatile static OpencvEngine instance;

    public static OpencvEngine getInstance() {
        // This uses double-checked locking on the volatile field: the unsynchronised check keeps
        // later calls lock-free, and the second check stops two first callers from each creating
        // an instance.
        if (instance == null) {
            synchronized (OpencvEngine.class) {
                if (instance == null) {
                    instance = new OpencvEngine();
                }
            }
        }
        return instance;
    }


    /**
     * 裁剪指定区域
     * @param oriBitmap 原图
     * @return bitmap:四点后，有多余的，适当剪切
     */
    public Bitmap cropToPoints(Bitmap oriBitmap, CropPoints points) {
        if (oriBitmap == null || oriBitmap.isRecycled()) {
            return null;
        }
        // points is dereferenced without a check, so callers must pass a non-null CropPoints.
        return cropAndCenterBitmap(oriBitmap, oriBitmap.getConfig(), points.getX1(), points.getY1(), points.getX2(),
                points.getY2(), points.getX3(), points.getY3(), points.getX4(), points.getY4());
    }


    /***
     * 按四点不规则裁剪
     */
    public Bitmap cropByMask(Bitmap oriBitmap, CropPoints points, boolean strict) {
        if (oriBitmap == null || oriBitmap.isRecycled()) {
            return null;
        }
        // A strict crop maps to 127 and a loose crop maps to 0, the two values the native method
        // documents for allowDelta.
        int allowDelta = strict?127:0;
        return cropBitmapIrregularly(oriBitmap, oriBitmap.getConfig(), allowDelta, points.getX1(), points.getY1(), points.getX2(),
                points.getY2(), points.getX3(), points.getY3(), points.getX4(), points.getY4());
    }


    /***
     * 根据点位进行剪切以及居中
     */
    private native Bitmap cropAndCenterBitmap(Bitmap oriBitmap, Bitmap.Config bitmapConfig,
                                              int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4
    );

    /***
     * 四点成图
     * @param allowDelta 0或127
     */
    private native Bitmap cropBitmapIrregularly(Bitmap srcBitmap, Bitmap.Config bitmapConfig, int allowDelta,
                                                int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4

    );

}
