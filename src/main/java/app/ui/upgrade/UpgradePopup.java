/*
 * Shows a full-screen popup that offers an app update and, on confirm, downloads and installs the
 * APK while showing progress. initViews binds the views and hides the progress area.
 * setVersionName and setContent write into views that initViews assigns, and setDownloadUrl and
 * setVersionName must be set before confirm is pressed. startDownload builds an AppUpdater whose
 * callbacks drive the progress bar. Dismissing the popup, whether by cancel, after a finished
 * download, or otherwise, stops that updater.
 */
package app.ui.upgrade;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.HttpManager;
import com.minevo.wmaidl.R;

import java.io.File;

import base.BasePopup;
import log.Logger;

// 版本升级弹窗
public class UpgradePopup extends BasePopup {
    public TextView progressTitle;
    public TextView progressText;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView versionNameText;
    public TextView contentText;
    public ContentLoadingProgressBar progressBar;

    /**
     * Also names the per-version download folder used by startDownload.
     */
    public String versionName;
    public String downloadUrl;
    public String content;

    /**
     * Null until confirm is first pressed; each press replaces it with a new updater.
     */
    public AppUpdater updater;

    public UpgradePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_window_upgrade_version, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void initDisposables() {

    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressBar = getContentView().findViewById(R.id.progressBar);
        progressText = getContentView().findViewById(R.id.tv_upgrade_progress);
        cancelButton = getContentView().findViewById(R.id.tv_cancel);
        confirmButton = getContentView().findViewById(R.id.tv_confirm);
        progressTitle = getContentView().findViewById(R.id.tv_title_progress);
        versionNameText = getContentView().findViewById(R.id.tv_version_name);
        contentText = getContentView().findViewById(R.id.tv_upgrade_content);

        // The progress area starts hidden and only appears when a download starts.
        setProgressVisible(false);
    }

    /**
     * Saves the APK as the package name plus ".apk" inside a per-version folder under the app's
     * external downloads directory, so each version downloads to its own place.
     */
    public final void startDownload() {
        // 下载安装包路径
        String filePath = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath()+
                "/ExampleService/" + versionName + "/";
        // The folder is created before the download so the library has a place to write.
        File file = new File(filePath);
        if(!file.exists()) {
            file.mkdirs();
        }

        // 下载配置
        UpdateConfig config = new UpdateConfig();
        // Uses whatever URL was last set; it is not checked here.
        config.setUrl(this.downloadUrl);
        config.setPath(filePath); // 下载目录
        config.setFilename(activity.getPackageName() + ".apk"); // 文件名
        config.setChannelId("100");
        config.setChannelName(getActivity().getString(R.string.notify_title_download_features));
        config.setNotificationIcon(R.mipmap.ic_logo);

        // The library installs the APK once it is downloaded. Progress is shown only in this
        // popup, since the notification is turned off even though its channel, title and icon are
        // configured.
        config.setInstallApk(true);
        config.setShowNotification(false);

        // All callbacks update this popup's views.
        updater = new AppUpdater(getActivity(), config)
                .setHttpManager(HttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onStart(String url) {
                        // 显示进度条
                        setProgressVisible(true);
                        setProgress(0);
                    }

                    @Override
                    public void onProgress(long current, long total, boolean isChange) {
                        if(isChange) {
                            // Float division keeps fractions: current 512 of total 2048 gives 0.25
                            // × 100 = 25. Updates happen only when the library reports a change.
                            int newProgress = Math.round(current * 1.0f / total * 100.0f);
                            setProgress(newProgress);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(
                                getActivity(),
                                getActivity().getString(R.string.error_download_apk),
                                Toast.LENGTH_SHORT).show();
                        setProgressVisible(false);

                        Logger.error(e.toString());
                    }

                    @Override
                    public void onFinish(File file) {
                        setProgressVisible(false);
                        // Dismissing triggers onDismiss, which stops the updater.
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        setProgressVisible(false);
                    }

                    @Override
                    public void onDownloading(boolean isReady) {
                        if(isReady) {
                            Toast.makeText(
                                    getActivity(),
                                    getActivity().getString(R.string.notify_title),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                });
        updater.start();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setContent(String content) {
        this.content = content;
        this.contentText.setText(content);
    }

    public void setVersionName(String verName) {
        this.versionName = verName;
        this.versionNameText.setText(verName);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout size the same whether or not progress is shown.
     */
    public final void setProgressVisible(final boolean visible) {
        if(visible) {
            progressBar.setVisibility(View.VISIBLE);
            progressTitle.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.INVISIBLE);
            progressTitle.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bar and label show the same value, for example 25 and "25%".
     */
    public final void setProgress(final int progress) {
        this.progressBar.setProgress(progress);
        this.progressText.setText(progress + "%");
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; cancel just closes the popup, and onDismiss stops any
        // download in progress.
        if(view.getId() == R.id.tv_cancel) {
            dismiss();
        }else if(view.getId() == R.id.tv_confirm) {
            startDownload();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        // Skipped when no download was ever started.
        if(updater != null) {
            updater.stop();
        }
    }
}
