/*
 * Finds the target region in a bitmap with a native model and crops the image to that region
 * through OpencvEngine. initEngine must return 0 before cropToTargetRegion does any work; until
 * then, and for a null or recycled input, the original bitmap is returned unchanged. The native
 * output is read as a normalised centre and size, turned into a pixel box clamped to the image,
 * padded, and passed as four corners to cropToPoints.
 */
package com.minevo.wmpos.ai.location;

import android.graphics.Bitmap;

import com.minevo.wmpos.ai.OpencvEngine;
import com.minevo.wmpos.bean.CropPoints;

import java.util.Arrays;

import log.Logger;

public class TargetLocationEngine {

    public static final String LIB_NAME = "wmai-coord-lib";

    static {
        try {
            System.loadLibrary(LIB_NAME);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public volatile static TargetLocationEngine instance;
    public boolean initialized = false;

    public static TargetLocationEngine getInstance() {
        if (instance == null) {
            synchronized (TargetLocationEngine.class) {
                if (instance == null) {
                    instance = new TargetLocationEngine();
                }
            }
        }
        return instance;
    }

    /***
     * 初始化模型
     */
    public void initEngine() {
        // initialized becomes true only when init returns 0; a failure leaves it false and nothing
        // retries.
        int initRet = init();
        Logger.infof("location initial result: %s", initRet);
        if (initRet == 0) {
            initialized = true;
        }
    }

    /***
     * 释放算法会话
     */
    public void releaseEngine() {
        release();
    }


    /***
     * 识别目标区域，按位置切图
     *
     * @return cropped result
     */
    public Bitmap cropToTargetRegion(Bitmap originBmp, boolean shouldStudyIfCheckedNoTray) {
        if (originBmp == null || originBmp.isRecycled()) {
            return originBmp;
        }
        if (!initialized) {
            return originBmp;
        }

        int w = originBmp.getWidth();
        int h = originBmp.getHeight();

        long startTime = System.currentTimeMillis();

        float[] res = process(originBmp);
        System.out.println(Arrays.toString(res));

        // res[0] and res[1] act as the centre, and res[2] and res[3] as width and height, all as
        // fractions of the image size. For example, with w=1000, res[0]=0.5 and res[2]=0.4,
        // x1=1000*(0.5-0.2)=300 and x2=700, each clamped to 0..w.
        int x1 = Math.min(Math.max(0, (int) (w * (res[0] - res[2] / 2))), w);
        int y1 = Math.min(Math.max(0, (int) (h * (res[1] - res[3] / 2))), h);

        int x2 = Math.min(Math.max(0, (int) (w * (res[0] + res[2] / 2))), w);
        int y2 = Math.min(Math.max(0, (int) (h * (res[1] + res[3] / 2))), h);

        Logger.infof("location cost: %s ms, (%s, %s),(%s, %s)", System.currentTimeMillis() - startTime, x1, y1, x2, y2);

        // A box under 40 px in both directions counts as an empty tray, while a thin but long box
        // is still cropped. With the flag set, null tells the caller to skip learning; otherwise
        // the whole image is used.
        if (Math.abs(x2 - x1) < 40 && Math.abs(y2 - y1) < 40) {
            if (shouldStudyIfCheckedNoTray) {
                Logger.info("检测到空盘, 不学习");
                return null;
            } else {
                Logger.info("检测到空盘, 使用原图");
                return originBmp;
            }
        }

        // The box is padded by 15 px on each side and clamped to the image. For example, x1=300
        // becomes 285, and x2=995 becomes min(1010,1000)=1000.
        final int delta = 15;
        x1 = Math.max(x1 - delta, 0);
        y1 = Math.max(y1 - delta, 0);

        x2 = Math.min(x2 + delta, w);
        y2 = Math.min(y2 + delta, h);

        // The corner order is 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right.
        CropPoints points = new CropPoints();
        points.setX1(x1);
        points.setY1(y1);

        points.setX2(x2);
        points.setY2(y1);

        points.setX3(x1);
        points.setY3(y2);

        points.setX4(x2);
        points.setY4(y2);
        return OpencvEngine.getInstance().cropToPoints(originBmp, points);
    }

    //模型初始化
    private native int init();

    //识别目标区域
    private native float[] process(Bitmap oriBitmap);

    //释放资源
    private native int release();
}
