/*
 * Debounces clicks with two independent timestamps held in static fields and shared process-wide:
 * one gate uses a 1000 ms window, the other 500 ms.
 */
package util;

public class ClickUtils {
    public static final int FAST_CLICK_INTERVAL = 1000;//默认两次快速点击的间隔 1000ms
    public static final int RAPID_CLICK_INTERVAL = 500;//默认两次快速点击的间隔 500ms
    public static long lastClickTime;//快速点击判断
    public static long lastRapidClickTime;//快速点击判断

    //是否是快速点击事件
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        // 判断是否处于重复点击
        boolean isFast = 0 < elapsed && elapsed < FAST_CLICK_INTERVAL;
        // 更新最后一次点击时间
        if (!isFast) {
            lastClickTime = time;
        }
        return isFast;
    }

    //是否是连续点击事件
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long elapsed = time - lastRapidClickTime;
        // 判断是否处于重复点击
        boolean isRapid = 0 < elapsed && elapsed < RAPID_CLICK_INTERVAL;
        // 更新最后一次点击时间
        if (!isRapid) {
            lastRapidClickTime = time;
        }
        return isRapid;
    }
}
