/*
 * Declares the notification callbacks an app updater calls: start, download progress, finish with
 * a downloaded file, a notification carrying the UpdateConfig, and cancellation. All of them are
 * keyed by notificationId, so later calls with the same id act on the same notification.
 */
package notifier;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.king.app.updater.UpdateConfig;

import java.io.File;

/**
 * 通知回调
 */
public interface UpdateNotifier {
    void showInstallNotification(Context context, int notificationId, String title, @DrawableRes int icon,
                                 CharSequence tickerText, CharSequence contentText, File file,
                                 String authority);

    /**
     * Pass the same notificationId used by the show methods to remove that notification.
     */
    void cancelNotification(Context context, int notificationId);

    void showUpdateNotification(Context context, int notificationId, String title,
                                String url, @DrawableRes int icon,
                                CharSequence tickerText,
                                CharSequence contentText,
                                boolean indeterminate,
                                boolean ongoing,
                                boolean autoCancel);

    void showUpdateNotificationWithConfig(Context context, int notificationId, String title,
                                          @DrawableRes int icon, CharSequence tickerText,
                                          CharSequence contentText,
                                          boolean ongoing, UpdateConfig config);

    /**
     * progress is measured against max; for example, progress 30 with max 120 is a quarter
     * complete.
     */
    void showDownloadProgress(Context context, int notificationId, String title, @DrawableRes int icon,
                              CharSequence tickerText, CharSequence contentText, int progress,
                              int max, boolean ongoing);
}
