/*
 * Shows a full-screen popup that fetches the remote tool's download address and then downloads
 * that APK and hands it to installation, with progress feedback. Pressing confirm calls
 * requestDownloadUrl, and its subscription goes into disposables. A non-empty URL leads to
 * downloadApk, which builds an UpdateConfig and an AppUpdater whose callback drives the progress
 * views and buttons. The confirm button stays disabled from the request until a failure or an
 * empty URL re-enables it. Cancel and dismissal both stop a running downloader, and dismissal also
 * disposes the pending request.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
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
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import base.BasePopup;

import log.Logger;

import app.rx.DataInitializer;
import app.error.ApiException;

public class RemoteToolPopup extends BasePopup {
    public ContentLoadingProgressBar progressBar;
    public TextView downloadProgress;
    public TextView titleProgress;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * Null until downloadApk runs and replaced by each new download, so cancel and dismissal stop
     * only the latest one.
     */
    public AppUpdater downloader;
    /**
     * Created in initDisposables; holds the address request's subscription so onDismiss can cancel
     * it.
     */
    public CompositeDisposable disposables;

    public RemoteToolPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_download_remote_tool, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = context;
        // Progress views start hidden until a download reports onStart; this call dereferences
        // them, so the view lookups in initViews must already have happened here.
        setProgressVisible(false);
        initData();
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initDisposables() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressBar = getContentView().findViewById(R.id.progressBar);
        titleProgress = getContentView().findViewById(R.id.tv_title_progress);
        downloadProgress = getContentView().findViewById(R.id.tv_download_progress);
        cancelButton = getContentView().findViewById(R.id.tv_cancel);
        confirmButton = getContentView().findViewById(R.id.tv_confirm);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The downloader is null when no download was started, hence the check before
                // stopping it.
                if (downloader != null) {
                    downloader.stop();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                requestDownloadUrl();
                break;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (downloader != null) {
            downloader.stop();
        }
        // Disposes the pending address request so its callbacks stop reaching the popup; once a
        // CompositeDisposable is disposed, anything added to it later is disposed at once.
        disposables.dispose();
    }

    /**
     * 下载APK
     *
     * @param url 下载链接
     */
    public final void downloadApk(String url) {
        //设置下载配置
        String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/WmService/RemoteTool/";
        // The target folder under the app's external Downloads directory is created beforehand,
        // including any missing parents.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //配置下载的一些参数
        UpdateConfig config = new UpdateConfig();
        config.setUrl(url);
        config.setPath(path);
        config.setFilename("RemoteTool.apk");
        // Channel "300" with the notify_title name labels the download notification, and
        // setInstallApk asks the updater to start installing the file once it is downloaded.
        config.setChannelId("300");
        config.setChannelName(getActivity().getString(R.string.notify_title));
        config.setNotificationIcon(R.drawable.ic_notification_download_cloud);
        config.setInstallApk(true);

        downloader = new AppUpdater(getActivity(), config)
                .setHttpManager(HttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onProgress(long progress, long total, boolean isChunked) {
                        // Only chunked progress reports move the bar; the percentage is rounded,
                        // e.g. 512 of 2048 bytes gives 1.0f * 512 / 2048 * 100 = 25.0, shown as
                        // 25%.
                        if (isChunked) {
                            int value = Math.round(1.0f * progress / total * 100);
                            updateProgress(value);
                        }
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                        if (isDownloading) {
                            System.out.println("isDownloading==>");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.error(e.toString());
                        // After a failure both buttons are re-enabled and confirm turns into a
                        // retry, which starts again from requestDownloadUrl.
                        downloadProgress.setText(getActivity().getString(R.string.download_fail));
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setText(getActivity().getString(R.string.download_retry));
                    }

                    @Override
                    public void onStart(String message) {
                        setProgressVisible(true);
                        updateProgress(0);
                    }

                    @Override
                    public void onFinish(File file) {
                        // Forces the bar to 100 whatever the last reported value was, shows the
                        // packaging text and disables cancel before the popup is dismissed.
                        progressBar.setProgress(100);
                        downloadProgress.setText(getActivity().getString(R.string.packaging_remote_tool));
                        cancelButton.setEnabled(false);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled download hides the progress views again; the buttons are
                        // left as they are.
                        setProgressVisible(false);
                    }
                });
        downloader.start();
    }


    /**
     * 获取远程工具下载链接
     */
    public final void requestDownloadUrl() {
        // Disabled so repeated taps cannot start parallel requests; it is re-enabled only on an
        // empty URL or a request error, and after success it stays off unless the download itself
        // fails.
        confirmButton.setEnabled(false);
        DataInitializer.with(activity).getAppVersion("REMOTE_TOOL_AN").subscribe(new Observer<AppVersionDTO>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered so onDismiss can dispose the request if the popup closes before it
                // answers.
                disposables.add(d);
            }

            @Override
            public void onNext(AppVersionDTO appVersion) {
                // A null or empty download URL leaves nothing to fetch: log a warning, show a
                // toast and let the user press confirm again.
                if (TextUtils.isEmpty(appVersion.getDownloadUrl())) {
                    Logger.warn("该租户下没有远程工具下载链接");
                    Toast.makeText(getActivity(), getActivity().getString(R.string.remote_tool_not_found), Toast.LENGTH_LONG).show();
                    confirmButton.setEnabled(true);
                } else {
                    downloadApk(appVersion.getDownloadUrl());
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                String error = getActivity().getString(R.string.download_remote_tool_failed);
                // The error's message is inserted into the download_remote_tool_failed format
                // string before it is shown as a toast.
                if (e instanceof ApiException) {
                    error = String.format(error, ((ApiException) e).getMessage());
                } else {
                    error = String.format(error, e.getMessage());
                }
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                confirmButton.setEnabled(true);
            }
        });
    }

    public final void setProgressVisible(boolean visible) {
        // Showing resets the bar to 0; hiding uses GONE, so the progress block takes no layout
        // space.
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            titleProgress.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else {
            progressBar.setVisibility(View.GONE);
            titleProgress.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a 0–100 value and shows it both on the bar and as text such as "25%".
     */
    public final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        downloadProgress.setText(progress + "%");
    }
}
