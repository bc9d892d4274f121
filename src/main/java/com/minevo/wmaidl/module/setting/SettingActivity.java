/*
 * Settings screen with four tabs, each tied to a navigation destination: system info, register,
 * crop setting and data setting. currentPage (1 to 4) is the selected tab. It comes from the
 * "PAGE" intent extra and changes on tab clicks. onResume navigates the NavController to match it,
 * and updateTabBackgrounds repaints the highlights. On setup the screen may show a
 * probation-expiry tip. Back and the close button ask for confirmation before finishing the task.
 * Stopping the activity can close the camera. Helpers show and dismiss a spinner ProgressDialog.
 */
package com.minevo.wmaidl.module.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.databinding.ActivitySettingBinding;
import com.minevo.wmaidl.module.base.BaseFragmentActivity;
import com.minevo.wmpos.WmAceKG;

import log.Logger;

import app.config.ViewMode;

import util.ClickUtils;
import util.DateUtils;

public class SettingActivity extends BaseFragmentActivity<ActivitySettingBinding>
        implements View.OnClickListener {
    public NavHostFragment navHostFragment;
    public NavController navController;
    /**
     * 1 is system info, 2 register, 3 crop and 4 data. A value outside 1 to 4 makes onResume do
     * nothing and leaves every tab unhighlighted.
     */
    public int currentPage = 1;
    /**
     * Null until initNavigation runs; the progress helpers check for this.
     */
    public ProgressDialog progressDialog = null;

    /**
     * 初始化导航相关
     */
    @Override
    public void initNavigation() {
        //初始化导航组件
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // onClick and onResume use navController, so they depend on initNavigation having run.
        navController = navHostFragment.getNavController();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // When the extra is missing, tab 1 is selected.
        currentPage = getIntent().getIntExtra("PAGE", 1);
        checkActivation(); // 激活信息
    }

    @Override
    public void initClickListeners() {
        getBinding().clSystemSetting.setOnClickListener(this);
        getBinding().clSettingRegister.setOnClickListener(this);
        getBinding().clCrop.setOnClickListener(this);
        getBinding().clSettingData.setOnClickListener(this);
        getBinding().tvClose.setOnClickListener(this);
    }

    /**
     * 检查激活信息，显示过期信息
     */
    public final void checkActivation() {
        int flag = AiSupportManager.getInstance().verifyActivation();
        // The method continues only when verifyActivation returns 0; any other value shows
        // nothing.
        if (flag != 0)
            return;
        boolean probation = AiSupportManager.getInstance().isInProbation();
        if (probation) {
            // 试用期
            long probationExpirationTime = MMKV.defaultMMKV().getLong("PROBATION_EXPIRATION_TIME", 0);
            String date = "";
            // If formatting throws, date stays empty and the tip is skipped below.
            try {
                date = DateUtils.formatMillis(probationExpirationTime, "yyyy-MM-dd");
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            if (TextUtils.isEmpty(date))
                return;

            // This copy is needed because date is reassigned above, and a lambda can capture only
            // effectively final locals.
            String finalDate = date;
            // Posting to clRoot runs the popup later from the UI thread's queue instead of during
            // setup.
            getBinding().clRoot.post(() -> {
                showActivationTip(finalDate);
            });

        }
    }

    private void showActivationTip(String date) {
        String message = String.format(getString(R.string.tips_activation), date);
        showPopup(getString(R.string.tip),
                message, this::dismissActivationDialog);
    }

    public final void confirmQuit() {
        showPopup(getString(R.string.setting_finish),
                getString(R.string.please_confirm_whether_quit), this::dismissAndFinish);
    }

    private void dismissActivationDialog(View v) {
        getPopupWindow().dismiss();
    }

    private void dismissAndFinish(View v) {
        getPopupWindow().dismiss();
        // Finishes this activity and removes its task from the recent tasks list.
        finishAndRemoveTask();
    }

    @Override
    public void initView() {
        updateTabBackgrounds();
    }


    /**
     * 弹窗，确认不需要设置了
     */

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. The user must confirm in the popup, whose
        // confirm button calls dismissAndFinish.
        confirmQuit();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any tab logic runs.
        if (ClickUtils.isRapidClick()) return;
        switch (v.getId()) {
            case R.id.cl_system_setting:
                // Each tab acts only when it is not already selected, so tapping the current tab
                // neither repaints nor navigates again. currentPage is updated first because
                // updateTabBackgrounds reads it.
                if (currentPage != 1) {
                    currentPage = 1;
                    updateTabBackgrounds();
                    navController.navigate(R.id.fragment_system_info);
                }
                break;
            case R.id.cl_setting_register:
                if (currentPage != 2) {
                    currentPage = 2;
                    updateTabBackgrounds();
                    navController.navigate(R.id.fragment_register);
                }
                break;
            case R.id.cl_crop:
                if (currentPage != 3) {
                    currentPage = 3;
                    updateTabBackgrounds();
                    navController.navigate(R.id.fragment_crop_setting);
                }
                break;
            case R.id.cl_setting_data:
                if (currentPage != 4) {
                    currentPage = 4;
                    updateTabBackgrounds();
                    navController.navigate(R.id.fragment_data_setting);
                }
                break;
            case R.id.tv_close:
                confirmQuit();
                break;
            default:
                break;
        }
    }


    /**
     * 切换xml 背景，landscape和portrait
     */
    public final void updateTabBackgrounds() {
        // Landscape uses the sel_rect_10 drawables, and any other mode uses the sel_rect_0 ones.
        // The tab whose number equals currentPage gets the orange-first drawable and the others
        // the reverse. For example, currentPage 3 in landscape gives clCrop
        // sel_rect_10_orange_green and the other three tabs sel_rect_10_green_orange.
        if (getScreenMode() == ViewMode.LANDSCAPE_MODE) {
            if (currentPage == 1) {
                getBinding().clSystemSetting.setBackgroundResource(R.drawable.sel_rect_10_orange_green);
            } else
                getBinding().clSystemSetting.setBackgroundResource(R.drawable.sel_rect_10_green_orange);

            if (currentPage == 2) {
                getBinding().clSettingRegister.setBackgroundResource(R.drawable.sel_rect_10_orange_green);
            } else
                getBinding().clSettingRegister.setBackgroundResource(R.drawable.sel_rect_10_green_orange);

            if (currentPage == 3) {
                getBinding().clCrop.setBackgroundResource(R.drawable.sel_rect_10_orange_green);
            } else
                getBinding().clCrop.setBackgroundResource(R.drawable.sel_rect_10_green_orange);

            if (currentPage == 4) {
                getBinding().clSettingData.setBackgroundResource(R.drawable.sel_rect_10_orange_green);
            } else
                getBinding().clSettingData.setBackgroundResource(R.drawable.sel_rect_10_green_orange);
        } else {
            if (currentPage == 1) {
                getBinding().clSystemSetting.setBackgroundResource(R.drawable.sel_rect_0_orange_black);
            } else
                getBinding().clSystemSetting.setBackgroundResource(R.drawable.sel_rect_0_black_orange);

            if (currentPage == 2) {
                getBinding().clSettingRegister.setBackgroundResource(R.drawable.sel_rect_0_orange_black);
            } else
                getBinding().clSettingRegister.setBackgroundResource(R.drawable.sel_rect_0_black_orange);

            if (currentPage == 3) {
                getBinding().clCrop.setBackgroundResource(R.drawable.sel_rect_0_orange_black);
            } else
                getBinding().clCrop.setBackgroundResource(R.drawable.sel_rect_0_black_orange);

            if (currentPage == 4) {
                getBinding().clSettingData.setBackgroundResource(R.drawable.sel_rect_0_orange_black);
            } else
                getBinding().clSettingData.setBackgroundResource(R.drawable.sel_rect_0_black_orange);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigates only when the current destination differs from currentPage's destination. This
        // way a page set by the launching intent or by onNewIntent is shown once the activity
        // resumes.
        int currentId = navController.getCurrentDestination().getId();
        switch (currentPage) {
            case 1:
                if (currentId != R.id.fragment_system_info) {
                    navController.navigate(R.id.fragment_system_info);
                    updateTabBackgrounds();
                }
                break;
            case 2:
                if (currentId != R.id.fragment_register) {
                    navController.navigate(R.id.fragment_register);
                    updateTabBackgrounds();
                }
                break;
            case 3:
                if (currentId != R.id.fragment_crop_setting) {
                    navController.navigate(R.id.fragment_crop_setting);
                    updateTabBackgrounds();
                }
                break;
            case 4:
                if (currentId != R.id.fragment_data_setting) {
                    navController.navigate(R.id.fragment_data_setting);
                    updateTabBackgrounds();
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The camera is closed only when WmAceKG.clientConnect is false; otherwise it stays open.
        if (!WmAceKG.clientConnect) {
            Logger.info("开始关闭相机");
            AiSupportManager.getInstance().closeCamera();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // onNewIntent runs before onResume, which then navigates to this page. A missing extra
            // resets the page to 1.
            currentPage = intent.getIntExtra("PAGE", 1);
        }
    }

    public void setProgressTitle(String title) {
        // Does nothing until initNavigation has created the dialog.
        if (progressDialog == null)
            return;
        progressDialog.setTitle(title);
    }

    public void showProgress(String text) {
        if (progressDialog == null)
            return;
        // A dialog that is already showing is dismissed and shown again with the new title. The
        // text is used as the title, not the message.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setProgressTitle(text);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
