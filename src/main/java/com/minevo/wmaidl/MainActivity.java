/*
 * Startup screen that shows nothing itself: onCreate checks storage, camera and notification
 * permissions, then forwards either to PermissionsActivity or, with a toast that the service is
 * running, to SettingActivity, and finishes itself in both cases. The battery-optimization and
 * overlay helpers open system settings pages for this package and are not called from onCreate.
 */
package com.minevo.wmaidl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.module.setting.SettingActivity;

import log.Logger;

import util.PermissionUtils;

public class MainActivity extends Activity {
    public Context context;

    /**
     * 检查当前应用是否在电池优化白名单中
     *
     * @return true 如果已经是白名单；false 如果仍被系统优化
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean isBatteryOptimizationIgnored() {
        // A null PowerManager is reported as not whitelisted, so the method returns false instead
        // of throwing.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isIgnoring = false;
        if (pm != null) {
            isIgnoring = pm.isIgnoringBatteryOptimizations(getPackageName());
        }
        Logger.debug("battery ignoring:" + isIgnoring);
        return isIgnoring;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        // The package: URI opens the overlay page for this app alone. No result is awaited here,
        // so the grant can only be seen by checking again later.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        // Any exception while starting the system dialog is printed and swallowed, such as when no
        // activity handles the action, so the caller gets no signal of failure.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // 检查至少要保证的权限
        if (!PermissionUtils.hasAllPermissions(this,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS)) {
            Logger.info("需要申请权限");
            // finish() right after startActivity keeps this screen off the back stack, so pressing
            // back from the next screen does not return here.
            startActivity(new Intent(context, PermissionsActivity.class));
            finish();
        } else {

            Logger.info("无需申请权限");

            String msg = getString(R.string.service_is_running);
            // The application context is used because this activity finishes at once and the long
            // toast has to outlive it.
            Toast.makeText(WmServiceApplication.appContext, msg, Toast.LENGTH_LONG).show();
            Logger.info(msg);

            startActivity(new Intent(context, SettingActivity.class));

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
