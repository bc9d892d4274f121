/*
 * Downloads and imports a merchant's data in three steps chained by callbacks. requestDatabaseUrl
 * fetches the archive URL for the typed code. downloadDatabase saves it as "<code>.zip" with
 * AppUpdater and updates the progress views. runImport unpacks the archive to the export database
 * path on an io thread and then runs WmAceKG.importData. Rx subscriptions go into disposables and
 * the downloader is kept in a field, so onDismiss can stop both. Confirm stays disabled while a
 * step runs and is enabled again on each failure; download and import failures also relabel it as
 * retry.
 */
package dialog;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.HttpManager;
import com.minevo.wmaidl.R;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.db.ExportDatabase;

import java.io.File;

import app.common.ArchiveUtils;
import app.rx.DataInitializer;
import base.BasePopup;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import log.Logger;

/**
 * The "download a merchant's learned data" popup: asks the server where the merchant's database
 * archive is, downloads it, unpacks it where the export database lives and imports it.
 */
public class DownloadMerchantPopup extends BasePopup {
    public EditText merchantCode;
    public ContentLoadingProgressBar progressBar;
    public TextView downloadProgress;
    public TextView titleProgress;
    public TextView clearButton;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * Set only when downloadDatabase runs, so it is still null if the popup is dismissed before a
     * URL arrives; onDismiss checks for that.
     */
    public AppUpdater downloader;
    /**
     * Holds the URL query and import subscriptions, so dismissing the popup disposes them.
     */
    public CompositeDisposable disposables;

    public DownloadMerchantPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_download_features_by_merchant, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = context;
        // The progress views stay hidden until the download's onStart shows them.
        setProgressVisible(false);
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
    public void initViews() {
        View root = getContentView();
        merchantCode = root.findViewById(R.id.edt_merchant_code);
        progressBar = root.findViewById(R.id.progressBar);
        titleProgress = root.findViewById(R.id.tv_title_progress);
        downloadProgress = root.findViewById(R.id.tv_download_progress);
        clearButton = root.findViewById(R.id.tv_clear);
        cancelButton = root.findViewById(R.id.tv_cancel);
        confirmButton = root.findViewById(R.id.tv_confirm);
    }

    @Override
    public void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear) {
            merchantCode.setText("");
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            requestDatabaseUrl();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (downloader != null) {
            downloader.stop();
        }
        // Disposing stops the URL query and import callbacks from reaching the views after the
        // popup is gone.
        disposables.dispose();
    }

    /**
     * 查询商户学习数据库的下载链接
     */
    public final void requestDatabaseUrl() {
        // Trimmed so that a code of only blanks counts as empty and gets the prompt toast instead
        // of a request.
        String code = merchantCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, activity.getString(R.string.please_enter_target_merchant), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled for the whole chain. Only error callbacks enable it again, because success ends
        // in dismiss.
        confirmButton.setEnabled(false);
        // The lookup runs on an io thread and its result returns on the main thread, where the
        // views may be changed.
        DataInitializer.with(activity).getDatabaseUrl(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String url) {
                        // The code is passed on because it names the downloaded file.
                        downloadDatabase(url, code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        Toast.makeText(activity, String.format(activity.getString(R.string.query_features_db_failed), e.getMessage()), Toast.LENGTH_LONG).show();
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void downloadDatabase(String url, String code) {
        // Files go to WmService/Merchant under the app's external Downloads folder; mkdirs leaves
        // an existing folder as it is.
        String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/WmService/Merchant/";
        new File(path).mkdirs();
        UpdateConfig config = new UpdateConfig();
        config.setUrl(url);
        config.setPath(path);
        config.setFilename(code + ".zip");
        config.setChannelId("200");
        config.setChannelName(activity.getString(R.string.notify_title_download_features));
        config.setNotificationIcon(R.drawable.ic_notification_download_cloud);
        // The archive is neither installed as an APK nor announced by a notification, so progress
        // shows only in this popup.
        config.setInstallApk(false);
        config.setShowNotification(false);
        downloader = new AppUpdater(activity, config)
                .setHttpManager(HttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onStart(String url) {
                        setProgressVisible(true);
                        updateProgress(0);
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChange) {
                        if (isChange) {
                            // Percentage from bytes: 2,500 of 10,000 gives 1.0f*2500/10000*100 =
                            // 25.0, rounded to 25. The float factor keeps the long division from
                            // being 0 for every value below total.
                            updateProgress(Math.round(1.0f * progress / total * 100));
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // The bar is filled even if the last onProgress stopped short of 100, then
                        // the text switches to the unzipping message.
                        progressBar.setProgress(100);
                        downloadProgress.setText(activity.getString(R.string.unziping_data));
                        runImport(file);
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.error(e.toString());
                        downloadProgress.setText(String.format(activity.getString(R.string.download_features_failed_with_params), e.getMessage()));
                        confirmButton.setEnabled(true);
                        confirmButton.setText(activity.getString(R.string.download_retry));
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled download hides the progress views and resets the bar.
                        setProgressVisible(false);
                    }
                });
        downloader.start();
    }

    public final void setProgressVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibility);
        titleProgress.setVisibility(visibility);
        downloadProgress.setVisibility(visibility);
        // Each show or hide also resets the bar to 0.
        progressBar.setProgress(0);
    }

    public final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        downloadProgress.setText(progress + "%");
    }

    // Writes the file into the export database location, then imports the data from it
    public final void runImport(File data) {
        // Extraction runs on an io thread. flatMap then calls startImport on the main thread,
        // which runs the import itself on io. The path emitted by the extraction is not used by
        // startImport.
        Observable.create(emitter -> importFile(data, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(dbPath -> startImport(dbPath)).subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Values reach here only from importData, which emits only 0; other
                        // results arrive as onError.
                        if ((Integer) o == 0) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.import_data_success),
                                    Toast.LENGTH_LONG).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when extraction fails, when the import throws, or when the
                        // import returns a non-zero result. In the last case the message is that
                        // result as text.
                        Logger.error(e.toString());
                        downloadProgress.setText(getActivity().getString(R.string.import_fail));
                        cancelButton.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setText(getActivity().getString(R.string.download_retry));
                    }
                });
    }

    private void importFile(File file, ObservableEmitter<Object> emitter) throws Exception {
        // Unpacks the archive to the location ExportDatabase.getPath returns, then emits that same
        // path.
        ArchiveUtils.extract(file, ExportDatabase.getInstance(getActivity()).getPath());
        emitter.onNext(ExportDatabase.getInstance(getActivity()).getPath());
    }

    public static void importData(ObservableEmitter<Object> emitter) throws Exception {
        int importResult = WmAceKG.importData(false);
        Logger.info("导入结果" + importResult);
        if (importResult == 0) {
            emitter.onNext(importResult);
        } else {
            // The failure carries the numeric result as its message, so it shows in the log.
            emitter.onError(new Throwable("" + importResult));
        }
    }

    private ObservableSource<Object> startImport(Object dbPath) throws Exception {
        // Called on the main thread because of the observeOn before flatMap, which makes this text
        // change allowed.
        downloadProgress.setText(getActivity().getString(R.string.tip_importing));
        return Observable.create(emitter -> importData(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
