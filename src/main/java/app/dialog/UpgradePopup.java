/*
 * Shows a full-screen popup describing an app update and, on confirm, downloads the update APK and
 * hands it to installation while showing progress. The caller fills it through setVersionName,
 * setUpgradeContent and setDownloadUrl. startUpgrade then reads version and downloadUrl to build
 * an UpdateConfig and an AppUpdater, whose callback toggles and updates the progress views. Cancel
 * dismisses the popup, and dismissal stops a download that is running.
 */
package app.dialog;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.king.app.updater.UpdateConfig;
import com.minevo.wmaidl.R;

import java.io.File;

import base.BasePopup;

import log.Logger;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.HttpManager;

public class UpgradePopup extends BasePopup {
    public ContentLoadingProgressBar progressBar;
    public TextView upgradeProgress;
    public TextView titleProgress;
    public TextView versionName;
    public TextView upgradeContent;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Set by setDownloadUrl and read only when startUpgrade builds the config, so it must be set
     * before confirm is pressed.
     */
    public String downloadUrl;
    /**
     * Set by setVersionName; used both as the shown label and as the name of the download folder.
     */
    public String version;
    public String content;
    /**
     * Null until startUpgrade runs; onDismiss stops it when present.
     */
    public AppUpdater downloader;

    public UpgradePopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_upgrade_version, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initDisposables() {

    }

    @Override
    public void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressBar = getContentView().findViewById(R.id.progressBar);
        upgradeProgress = getContentView().findViewById(R.id.tv_upgrade_progress);
        cancelButton = getContentView().findViewById(R.id.tv_cancel);
        confirmButton = getContentView().findViewById(R.id.tv_confirm);
        titleProgress = getContentView().findViewById(R.id.tv_title_progress);
        versionName = getContentView().findViewById(R.id.tv_version_name);
        upgradeContent = getContentView().findViewById(R.id.tv_upgrade_content);
        // Progress views stay hidden until a download reports onStart.
        setProgressVisible(false);
    }


    public final void startUpgrade() {
        //设置下载配置
        String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/WmService/" + version + "/";
        // Each version gets its own folder, e.g. version 2.1.0 gives .../WmService/2.1.0/, created
        // with any missing parents.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //配置下载的一些参数
        UpdateConfig config = new UpdateConfig();
        config.setUrl(downloadUrl);
        config.setPath(path);
        // The APK is named after the app's package name, and the download uses notification
        // channel "100" with installation after download enabled.
        config.setFilename(activity.getPackageName() + ".apk");
        config.setChannelId("100");
        config.setChannelName(getActivity().getString(R.string.notify_title_download_features));
        config.setNotificationIcon(R.mipmap.ic_logo);
        config.setInstallApk(true);

        downloader = new AppUpdater(getActivity(), config)
                .setHttpManager(HttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onProgress(long progress, long total, boolean isChunked) {
                        // Only chunked reports move the bar; e.g. 300 of 1200 bytes gives 1.0f *
                        // 300 / 1200 * 100 = 25.0, shown as 25%.
                        if (isChunked) {
                            int value = Math.round(1.0f * progress / total * 100);
                            setProgress(value);
                        }
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                        if (isDownloading) {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.notify_title),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure a toast is shown and the progress views are hidden; the
                        // buttons are never disabled, so confirm can simply be pressed again.
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.error_download_apk),
                                Toast.LENGTH_SHORT).show();
                        setProgressVisible(false);
                        Logger.error(e.toString());
                    }

                    @Override
                    public void onStart(String message) {
                        setProgressVisible(true);
                        setProgress(0);
                    }

                    @Override
                    public void onFinish(File file) {
                        // Hides the progress views and closes the popup once the file has been
                        // downloaded.
                        setProgressVisible(false);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        setProgressVisible(false);
                    }
                });
        downloader.start();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpgradeContent(String content) {
        this.content = content;
        this.upgradeContent.setText(content);
    }

    public void setVersionName(String versionName) {
        this.version = versionName;
        this.versionName.setText(versionName);
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            titleProgress.setVisibility(View.VISIBLE);
            upgradeProgress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the views' space in the layout, so the popup does not change size
            // when progress appears.
            progressBar.setVisibility(View.INVISIBLE);
            titleProgress.setVisibility(View.INVISIBLE);
            upgradeProgress.setVisibility(View.INVISIBLE);
        }
    }

    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
        upgradeProgress.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        // Each confirm tap runs startUpgrade again, which builds a fresh AppUpdater and replaces
        // downloader.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }else if(v.getId() == R.id.tv_confirm){
            startUpgrade();
        }

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the downloader if one was started, so closing the popup also ends its download.
        if (downloader != null) {
            downloader.stop();
        }
    }
}
