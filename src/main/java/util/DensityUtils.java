package util;

import com.minevo.wmaidl.base.WmServiceApplication;

public final class DensityUtils {

    /**
     * dp值 -> 像素值
     *
     * @param dpValue 欲转换dp值
     * @return 对应的像素值
     */
    public static int dpToPx(float dpValue) {
        final float scale = WmServiceApplication.appContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 像素值 -> dp值
     *
     * @param pxValue 欲转换像素值
     * @return 对应的dp值
     */
    public static int pxToDp(float pxValue) {
        final float scale = WmServiceApplication.appContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 像素值 -> sp值
     *
     * @param pxValue 欲转换像素值
     * @return 对应的sp值
     */
    public static int pxToSp(float pxValue) {
        final float fontScale = WmServiceApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp值 -> px值
     *
     * @param spValue 欲转换sp值
     * @return 对应的px值
     */
    public static int spToPx(float spValue) {
        final float fontScale = WmServiceApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
