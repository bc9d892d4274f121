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

import com.king.app.updater.UpdateConfig;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.db.ExportDatabase;

import java.io.File;

import app.common.ArchiveUtils;

import n3.b0_2;
import n3.d0_2;
import n3.g0_2;
import n3.i0_2;

import base.BasePopup;

import log.Logger;

import s3.b_2;
import s3.c_2;

import app.rx.DataInitializer;
import app.error.ApiException;

public class RemoteToolPopup extends BasePopup {
    public ContentLoadingProgressBar progressBar;
    public TextView downloadProgress;
    public TextView titleProgress;
    public TextView cancelButton;
    public TextView confirmButton;
    public y1.a_2 downloader;
    public b_2 disposables;

    public RemoteToolPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_download_remote_tool, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = context;
        setProgressVisible(false);
        initData();
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initDisposables() {
        this.disposables = new b_2();
    }

    @Override
    public void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressBar = (ContentLoadingProgressBar) getContentView().findViewById(R.id.progressBar);
        titleProgress = (TextView) getContentView().findViewById(R.id.tv_title_progress);
        downloadProgress = (TextView) getContentView().findViewById(R.id.tv_download_progress);
        cancelButton = (TextView) getContentView().findViewById(R.id.tv_cancel);
        confirmButton = (TextView) getContentView().findViewById(R.id.tv_confirm);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (downloader != null) {
                    downloader.j();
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
            downloader.j();
        }
        disposables.f();
    }

    /**
     * 下载APK
     *
     * @param url 下载链接
     */
    public final void downloadApk(String url) {
        //设置下载配置
        String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/WmService/RemoteTool/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //配置下载的一些参数
        UpdateConfig config = new UpdateConfig();
        config.Z(url);
        config.S(path);
        config.O("RemoteTool.apk");
        config.L("300");
        config.M(getActivity().getString(R.string.notify_title));
        config.Q(R.drawable.ic_notification_download_cloud);
        config.P(true);

        downloader = new y1.a_2(getActivity(), config);

        downloader = downloader
                .e(b2.d.b())
                .g(new z1.b_2() {
                    @Override
                    public void a(long progress, long total, boolean isChunked) {
                        if (isChunked) {
                            int value = Math.round(1.0f * progress / total * 100);
                            updateProgress(value);
                        }
                    }

                    @Override
                    public void b(boolean isDownloading) {
                        if (isDownloading) {
                            System.out.println("isDownloading==>");
                        }
                    }

                    @Override
                    public void i(Exception e) {
                        Logger.error(e.toString());
                        downloadProgress.setText(getActivity().getString(R.string.download_fail));
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setText(getActivity().getString(R.string.download_retry));
                    }

                    @Override
                    public void k(String message) {
                        setProgressVisible(true);
                        updateProgress(0);
                    }

                    @Override
                    public void m(File file) {
                        progressBar.setProgress(100);
                        downloadProgress.setText(getActivity().getString(R.string.packaging_remote_tool));
                        cancelButton.setEnabled(false);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        setProgressVisible(false);
                    }
                });
        downloader.h();
    }


    /**
     * 获取远程工具下载链接
     */
    public final void requestDownloadUrl() {
        confirmButton.setEnabled(false);
        DataInitializer.with(activity).getAppVersion("REMOTE_TOOL_AN").e(new i0_2<AppVersionDTO>() {
            @Override
            public void a() {

            }

            @Override
            public void b(c_2 d) {
                disposables.a(d);
            }

            @Override
            public void g(AppVersionDTO an) {
                if (TextUtils.isEmpty(an.getDownloadUrl())) {
                    Logger.warn("该租户下没有远程工具下载链接");
                    Toast.makeText(getActivity(), getActivity().getString(R.string.remote_tool_not_found), Toast.LENGTH_LONG).show();
                    confirmButton.setEnabled(true);
                } else {
                    downloadApk(an.getDownloadUrl());
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                String error = getActivity().getString(R.string.download_remote_tool_failed);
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

    // Writes the file into the export database location, then imports the data from it
    public final void runImport(File data) {
        b0_2.t1(e -> {
                    importFile(data, e);
                })
                .L5(d4.b_2.d())
                .d4(q3.a_2.c())
                .n2(i -> {
                    return startImport(i);
                }).e(new i0_2<Object>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void b(c_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void g(Object o) {
                        if ((Integer) o == 0) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.import_data_success),
                                    Toast.LENGTH_LONG).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        downloadProgress.setText(getActivity().getString(R.string.import_fail));
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setText(getActivity().getString(R.string.download_retry));
                    }
                });
    }

    public final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        downloadProgress.setText(progress + "%");
    }

    private void importFile(File file, d0_2 e) throws Exception {
        ArchiveUtils.extract(file, ExportDatabase.getInstance(getActivity()).getPath());
        e.g(ExportDatabase.getInstance(getActivity()).getPath());
    }

    public static void importData(d0_2 emitter) throws Exception {
        int importResult = WmAceKG.importData(false);
        Logger.info("导入结果" + importResult);
        if (importResult == 0) {
            emitter.g(importResult);
        } else {
            emitter.onError(new Throwable("" + importResult));
        }
    }

    private g0_2 startImport(Object dbPath) throws Exception {
        downloadProgress.setText(getActivity().getString(R.string.tip_importing));
        return b0_2.t1(e -> {
                    importData(e);
                })
                .L5(d4.b_2.d())
                .d4(q3.a_2.c());
    }
}
