/*
 * Maps each callback to one helper: install to showFinishNotification, update to
 * showStartNotification, the config variant to showErrorNotification, progress to
 * showProgressNotification, and cancel to cancelNotification.
 */
package notifier;

import android.content.Context;

import com.king.app.updater.UpdateConfig;
import com.king.app.updater.util.NotificationUtils;

import java.io.File;

/**
 * Stateless adapter. Every method forwards to the static helpers in NotificationUtils with the
 * same argument order.
 */
public class UpdateNotifierImpl implements UpdateNotifier {


    /**
     * The third parameter is named channelId here, while the interface calls it title. Arguments
     * keep their positions, so whatever a caller passes as title reaches showFinishNotification in
     * its channel id slot, and the interface's tickerText arrives as title.
     */
    @Override
    public void showInstallNotification(Context context, int notificationId, String channelId,
                                        int icon, CharSequence title, CharSequence contentText,
                                        File file, String authority) {
        NotificationUtils.showFinishNotification(context, notificationId, channelId, icon, title, contentText,
                file, authority);
    }

    @Override
    public void cancelNotification(Context context, int notificationId) {
        NotificationUtils.cancelNotification(context, notificationId);
    }

    @Override
    public void showUpdateNotification(Context context, int notificationId, String title,
                                       String url, int icon, CharSequence tickerText,
                                       CharSequence contentText, boolean indeterminate,
                                       boolean ongoing, boolean autoCancel) {
        NotificationUtils.showStartNotification(context, notificationId, title, url, icon, tickerText,
                contentText, indeterminate, ongoing, autoCancel);
    }

    /**
     * This callback is drawn by NotificationUtils.showErrorNotification, which receives the
     * UpdateConfig as passed in.
     */
    @Override
    public void showUpdateNotificationWithConfig(Context context, int notificationId, String title,
                                                 int icon, CharSequence tickerText,
                                                 CharSequence contentText, boolean ongoing,
                                                 UpdateConfig config) {
        NotificationUtils.showErrorNotification(context, notificationId, title, icon, tickerText, contentText,
                ongoing, config);
    }

    @Override
    public void showDownloadProgress(Context context, int notificationId, String title, int icon,
                                     CharSequence tickerText, CharSequence contentText, int progress,
                                     int max, boolean ongoing) {
        // progress and max are forwarded as given, with no clamping here, so a value such as
        // progress above max reaches the helper as it is.
        NotificationUtils.showProgressNotification(context, notificationId, title, icon, tickerText, contentText,
                progress, max, ongoing);
    }


}
