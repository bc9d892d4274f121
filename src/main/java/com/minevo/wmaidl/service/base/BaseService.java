/*
 * Provides a base for started services that must run in the foreground: onCreate builds a
 * notification from the four values subclasses supply, posts it through startForeground, and
 * creates mCompositeDisposable for subclasses to register their Rx subscriptions in. onDestroy
 * disposes those subscriptions and removes the notification, so a subclass that overrides either
 * method must call super to keep that lifecycle.
 */
package com.minevo.wmaidl.service.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.minevo.wmaidl.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseService extends Service {


    protected CompositeDisposable mCompositeDisposable;

    /**
     * The four getters are called from onCreate before a subclass's own onCreate body runs, so
     * they must not depend on fields that body sets.
     */
    public abstract String getNotificationChannelId();

    public abstract CharSequence getNotificationTitle();

    public abstract CharSequence getNotificationDesc();

    /**
     * startForeground requires a non-zero id.
     */
    public abstract int getNotificationId();

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        mCompositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscription subclasses added, so none outlives the service.
        mCompositeDisposable.dispose();
        stopForeground(true);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getNotificationTitle())
                    .setContentText(getNotificationDesc())
                    .setSmallIcon(R.drawable.ic_launcher_foreground);
            Notification notification = builder.build();
            startForeground(getNotificationId(), notification);

        } else {

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = getNotificationChannelId(); // 通道id,必须唯一
            CharSequence channelName = getNotificationTitle(); // 通道名称，显示给用户
            // On API 26 and above the description is converted with toString, so
            // getNotificationDesc must not return null there.
            String description = getNotificationDesc().toString(); // 通道描述
            int importance = NotificationManager.IMPORTANCE_HIGH; // 重要性级别

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationChannel.setDescription(description); // 通道描述
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); // 设置震动模式
            notificationChannel.enableVibration(false); // 是否启用震动

            notificationManager.createNotificationChannel(notificationChannel);

            // Uses the same channel id just registered; a different id would name a channel that
            // was never created.
            Notification.Builder builder = new Notification.Builder(this, getNotificationChannelId())
                    .setContentTitle(channelName)
                    .setContentText(description)
                    .setSmallIcon(R.drawable.ic_launcher_foreground);
            Notification notification = builder.build();
            startForeground(getNotificationId(), notification);


        }




    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Defers to Service's default return value.
        return super.onStartCommand(intent, flags, startId);
    }
}
