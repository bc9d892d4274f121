/*
 * Base for the app's AppCompat screens. It applies the saved language to the base context, pins
 * the font scale to 1, and draws content under a transparent or white status bar. onCreate runs a
 * fixed setup sequence: subclasses supply createContentView, and initData, initViews and
 * initListeners are then called in that order after the view is set.
 */
package com.minevo.wmaidl.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minevo.wmaidl.R;

import util.LanguageUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public boolean useLightStatusBar = false;
    public boolean enableDefaultInit = true;
    public Context context;

    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LanguageUtils.wrapContext(context, LanguageUtils.getLanguageType()));
    }

    public void applyWindowStyle() {
        // This call replaces all earlier UI flags so the layout extends under the status bar,
        // which is why the light-icon flag below is ORed in afterwards.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (useLightStatusBar) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Dark status bar icons only on the light (white) status bar, added to the flags above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useLightStatusBar) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // Resetting fontScale to 1 on each call keeps text size independent of the system font
            // setting. The update runs only when the scale differs, so for example 1.15 becomes
            // 1.0.
            if (res.getConfiguration().fontScale != 1) {
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0f;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    public void showToastOnUiThread(final String text) {
        // Toasts have to be shown from the UI thread, so calls from worker threads are posted
        // here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this line
        // must stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowStyle();

        setContentView(createContentView());
        // context is assigned only after createContentView has run, so that method cannot rely on
        // it on first creation; the init hooks below can.
        context = this;
        initData();
        initViews();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract View createContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    @Override
    public void onPause() {
        super.onPause();
    }
}
