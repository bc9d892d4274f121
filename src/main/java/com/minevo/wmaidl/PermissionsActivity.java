/*
 * Asks for the permissions that MainActivity found missing and moves on to SettingActivity once
 * all of them are present. onResume starts the requests a single time. The all-files-access
 * settings screen reports back through onActivityResult and the runtime dialog through
 * onRequestPermissionsResult, and both paths end in proceedIfGranted, which checks the full set
 * again. On Android R and later both requests run at once, so the screen advances only when the
 * later of the two callbacks finds everything granted.
 */
package com.minevo.wmaidl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.minevo.wmaidl.module.setting.SettingActivity;

import log.Logger;

import util.PermissionUtils;

import toast.ToastUtils;

public class PermissionsActivity extends Activity {

    /**
     * These request codes let the two callbacks tell their own results apart, so they only need to
     * differ from each other.
     */
    public static final int REQUEST_ALL_FILES_ACCESS = 0x65;
    public static final int REQUEST_PERMISSIONS = 0x67;

    public Context context;
    // Set once the requests below are started.
    public boolean requested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        context = this;
    }

    /**
     * 当用户点击出现的权限对话框 allow or deny 后，系统就会转入：
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was cancelled before the user answered, so
        // nothing is decided.
        if(grantResults.length == 0) return;

        if (requestCode == REQUEST_PERMISSIONS) {
            // Only the first grant result is checked. A denial there shows a toast and closes the
            // screen without reaching SettingActivity, while a grant still goes through the full
            // check in proceedIfGranted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.info("已赋予相机权限");
                proceedIfGranted();
            } else {
                Logger.error("已拒绝相机权限");
                ToastUtils.show(getString(R.string.manually_grant_camera_permissions));
                finish();
            }
        }
    }

    /**
     * 使用 startActivityForResult 启动的 Activity 经处理后，
     * 系统会转入：
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.printf("requestCode: %s, resultCode: %s", requestCode, resultCode);

        if(requestCode == REQUEST_ALL_FILES_ACCESS) {
            // resultCode is only logged; whether access was given is read from the permission
            // check itself.
            proceedIfGranted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ToastUtils.setGravity(Gravity.CENTER);

        // The requests start once: coming back from the settings screen or the dialog resumes
        // this screen, and their results go to onActivityResult and onRequestPermissionsResult.
        if (requested) {
            return;
        }
        requested = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android R on, all-files access is granted on a settings screen and not through
            // the runtime dialog, so it is sent there while camera and notifications use the
            // dialog.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_ALL_FILES_ACCESS);
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.POST_NOTIFICATIONS
                    },
                    REQUEST_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_PERMISSIONS);
        }
    }

    /**
     * 权限齐全时进入设置页，否则提示授予全部权限
     */
    public final void proceedIfGranted() {
        if (PermissionUtils.hasAllPermissions(
                context,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS)) {
            startActivity(new Intent(PermissionsActivity.this, SettingActivity.class));
            finish();
        } else {
            ToastUtils.show(getString(R.string.grant_all_permissions));
        }
    }
}
