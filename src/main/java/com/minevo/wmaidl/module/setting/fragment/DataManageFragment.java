/*
 * Builds the data-management page of the settings screen as a grid of seven tiles, where each
 * tile's id picks a confirmation popup, a download popup or the remote-tool popup. A confirmed
 * export, import or clear runs a WmAceKG call on an io thread and hands the result to
 * ExportCallback, ImportCallback or ClearCallback on the main thread. Unbinding sends the stored
 * serial code through DataInitializer and reports through UnbindCallback. Every callback registers
 * its subscription in the shared CompositeDisposable, which onDestroyView disposes along with the
 * EventBus registration. The data callbacks report through showResultMessage, which closes the
 * progress dialog opened before the job.
 */
package com.minevo.wmaidl.module.setting.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.databinding.FragmentDataManageBinding;
import com.minevo.wmaidl.module.base.BaseBindingFragment;
import com.minevo.wmaidl.module.setting.SettingActivity;
import com.minevo.wmaidl.module.setting.adapter.DataManagerAdapter;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;

import app.rx.DataInitializer;
import app.config.ViewMode;
import dialog.DownloadMerchantPopup;
import app.dialog.RemoteToolPopup;
import app.dialog.SecondConfirmPopup;
import dialog.DownloadSnPopup;
import event.SyncEvent;
import item.FunctionItem;
import log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.pos.PosClient;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DataManageFragment extends BaseBindingFragment<FragmentDataManageBinding> {
    /**
     * Built in initData and set to null in onDestroyView; initListener dereferences it, so
     * initData has to run first.
     */
    public DataManagerAdapter adapter = null;
    /**
     * Only one confirmation popup is kept: showConfirmPopup replaces it, and each confirm handler
     * dismisses it before starting work.
     */
    public SecondConfirmPopup confirmPopup = null;
    public DownloadSnPopup downloadLearningPopup = null;
    public DownloadMerchantPopup downloadMerchantPopup = null;
    public RemoteToolPopup remoteToolPopup = null;
    public ProgressDialog progressDialog = null;

    /**
     * Holds every subscription the four callback classes add through getDisposables, so disposing
     * it in onDestroyView stops results from reaching a fragment with no view.
     */
    public CompositeDisposable disposables;

    @Override
    public void initData() {
        this.progressDialog = new ProgressDialog(requireContext());
        // Touching outside does not close the dialog, so it stays up until showResultMessage
        // dismisses it when a job ends.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.disposables = new CompositeDisposable();

        // The first FunctionItem argument is the id that onItemClicked switches on, so ids 0 to 6
        // must match its cases.
        List<FunctionItem> items = new ArrayList<>();
        items.add(new FunctionItem(0, getString(R.string.export_data), R.drawable.icon_export_learning_data));
        items.add(new FunctionItem(1, getString(R.string.import_data), R.drawable.icon_import_learning_data));
        items.add(new FunctionItem(2, getString(R.string.clear_data), R.drawable.icon_clean_learning_data));
        items.add(new FunctionItem(3, getString(R.string.download_learning_data), R.drawable.ic_download_cloud));
        items.add(new FunctionItem(4, getString(R.string.download_merchant_learning_data), R.drawable.icon_download_learning_data));
        items.add(new FunctionItem(5, getString(R.string.unbind_sn), R.drawable.icon_unbind));
        items.add(new FunctionItem(6, getString(R.string.download_remote_tool), R.drawable.icon_remote_tool));
        this.adapter = new DataManagerAdapter(requireContext(), items);
        // The span count is 5 in landscape and 3 otherwise, so the seven tiles fill rows of 5+2 or
        // 3+3+1.
        getBinding().rvFunctions.setLayoutManager(new GridLayoutManager(getContext(), ((SettingActivity) requireActivity()).getScreenMode() == ViewMode.LANDSCAPE_MODE ? 5 : 3));
        getBinding().rvFunctions.setAdapter(this.adapter);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        this.adapter.setItemClickListener(view -> onItemClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug("EventBus注册");
        // This is paired with the unregister in onDestroyView, so onPopupDismissEvent only fires
        // while the fragment has a view.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("EventBus反注册");
        EventBus.getDefault().unregister(this);
        // After this point no pending job result is delivered, because its subscription is
        // disposed with the view.
        this.adapter = null;
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }

    private void onItemClicked(View view) {
        // The view tag is cast to Integer and compared with the item ids from initData; any other
        // value does nothing.
        switch ((Integer) view.getTag()) {
            case 0:
                showExportDialog();
                return;
            case 1:
                showImportDialog();
                return;
            case 2:
                showClearDialog();
                return;
            case 3:
                showDownloadLearningDialog();
                return;
            case 4:
                showDownloadMerchantDialog();
                return;
            case 5:
                showUnbindDialog();
                return;
            case 6:
                showRemoteToolDialog();
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupDismissEvent(SyncEvent event) {
        if (this.downloadLearningPopup != null && this.downloadLearningPopup.isShowing()) {
            this.downloadLearningPopup.dismiss();
            this.downloadLearningPopup = null;
        }
    }

    public final void showClearDialog() {
        showConfirmPopup(getString(R.string.clear_data), getString(R.string.tip_clear_learning_data), view -> onClearClicked(view));
    }

    public final void showExportDialog() {
        showConfirmPopup(getString(R.string.export_data), getString(R.string.tip_export_learning_data), view -> onExportClicked(view));
    }

    public final void showImportDialog() {
        showConfirmPopup(getString(R.string.import_data), getString(R.string.tip_import_learning_data), view -> onImportClicked(view));
    }

    public final void showUnbindDialog() {
        showConfirmPopup(getString(R.string.unbind_sn), getString(R.string.tip_unbind_sn), view -> onUnbindClicked(view));
    }

    private void onClearClicked(View view) {
        if (this.confirmPopup != null) {
            this.confirmPopup.dismiss();
        }
        showProgress(getString(R.string.tip_backing_up));
        // showProgress runs first so the dialog is already up before any result can close it. The
        // work runs on an io thread and the callback on the main thread.
        Observable.create(emitter -> doClearData(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearCallback(this));
    }

    /**
     * Exports before clearing, so a nonzero export code such as 3 skips clearTrainedData and ends
     * with an error whose message is "3". Nothing is removed unless the backup succeeded.
     */
    public static void doClearData(ObservableEmitter emitter) throws Exception {
        int result = WmAceKG.exportData();
        if (result == 0) {
            WmAceKG.clearTrainedData();
            emitter.onComplete();
            return;
        }
        emitter.onError(new Throwable("" + result));
    }

    private void onExportClicked(View view) {
        if (this.confirmPopup != null) {
            this.confirmPopup.dismiss();
        }
        showProgress(getString(R.string.tip_exporting));
        Observable.create(emitter -> doExport(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExportCallback(this));
    }

    /**
     * Code 0 completes; any other code becomes the error message, so 4001 yields the message
     * "4001".
     */
    public static void doExport(ObservableEmitter emitter) throws Exception {
        int result = WmAceKG.exportData();
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("" + result));
        }
    }

    private void onImportClicked(View view) {
        if (this.confirmPopup != null) {
            this.confirmPopup.dismiss();
        }
        showProgress(getString(R.string.tip_importing));
        Observable.create(emitter -> doImport(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ImportCallback(this));
    }

    public static void doImport(ObservableEmitter emitter) throws Exception {
        // Code 0 completes; any other code errors with that code as its message.
        int result = WmAceKG.importData(false);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("" + result));
        }
    }

    private void onUnbindClicked(View view) {
        if (this.confirmPopup != null) {
            this.confirmPopup.dismiss();
        }
        // Only the snCode setting is sent to the server. No progress dialog is shown for
        // unbinding, and UnbindCallback shows the outcome.
        PosConfigManager manager = PosConfigManager.getInstance();
        manager.get("COMPANYCODE");
        String posSn = manager.get("snCode");
        DataInitializer.getInstance(WmServiceApplication.appContext).unbindPos(posSn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnbindCallback(this));
    }

    /**
     * These static accessors let the callback classes in this package reach the fragment's
     * disposables and its message display.
     */
    public static CompositeDisposable getDisposables(DataManageFragment fragment) {
        return fragment.disposables;
    }

    public static void showMessage(DataManageFragment fragment, String message) {
        fragment.showResultMessage(message);
    }

    /**
     * The text is updated even when the dialog is already visible, so a new job only changes the
     * message.
     */
    public final void showProgress(String message) {
        this.progressDialog.setMessage(message);
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public final void showConfirmPopup(String title, String content, View.OnClickListener clickListener) {
        // A popup that is showing is dismissed first; one that is not showing is simply
        // overwritten.
        if (this.confirmPopup != null && this.confirmPopup.isShowing()) {
            this.confirmPopup.dismiss();
            this.confirmPopup = null;
        }
        this.confirmPopup = new SecondConfirmPopup(requireActivity()).build().setTitle(title).setContent(content).setConfirmListener(clickListener);
        // getView() is the anchor, so this must run while the fragment still has a view.
        this.confirmPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    public final void showDownloadLearningDialog() {
        // Three checks run in order, and each shows a toast and stops: a nonzero verifyRsaSignFile
        // result, a repository count of 10000 or more (9999 passes, 10000 blocks), and PosClient's
        // preLearning flag. Only when all three pass is a fresh DownloadSnPopup shown.
        if (AiSupportManager.getInstance().verifyRsaSignFile() != 0) {
            Toast.makeText(requireContext(), getString(R.string.device_is_not_active), Toast.LENGTH_SHORT).show();
            return;
        }
        ProductPelroRexRepository repository = ProductPelroRexRepository.getInstance();
        if (repository.count() >= 10000) {
            Toast.makeText(getContext(), getString(R.string.pos_have_feature_not_upload), Toast.LENGTH_LONG).show();
        } else if (PosClient.getInstance().preLearning) {
            Toast.makeText(getContext(), getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        } else {
            if (this.downloadLearningPopup != null) {
                this.downloadLearningPopup.dismiss();
                this.downloadLearningPopup = null;
            }
            this.downloadLearningPopup = new DownloadSnPopup(requireActivity());
            this.downloadLearningPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    public final void showDownloadMerchantDialog() {
        // Uses the same checks as the learning download, minus the repository count.
        if (AiSupportManager.getInstance().verifyRsaSignFile() != 0) {
            Toast.makeText(requireContext(), getString(R.string.device_is_not_active), Toast.LENGTH_SHORT).show();
        } else if (PosClient.getInstance().preLearning) {
            Toast.makeText(getContext(), getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        } else {
            if (this.downloadMerchantPopup != null) {
                this.downloadMerchantPopup.dismiss();
                this.downloadMerchantPopup = null;
            }
            this.downloadMerchantPopup = new DownloadMerchantPopup(requireActivity());
            this.downloadMerchantPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    public final void showResultMessage(String msg) {
        // Clear and export pass e.toString(), such as "java.lang.Throwable: 4001". So if their
        // failure format ends with its placeholder, they also end in " 4001" and get the same
        // replacement as import.
        String text = msg;
        // Error code 4001 (the import failure text ends with it): no database file available for import
        if (msg.endsWith(" 4001")) {
            text = "未找到可供导入的数据库文件";
        }
        // An empty text shows no toast but still falls through to close the progress dialog.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show();
        }
        // All three data callbacks report here on both outcomes, so this is where every job's
        // progress dialog closes.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final void showRemoteToolDialog() {
        // Uses the same checks as the merchant download; any previous RemoteToolPopup is dismissed
        // before a new one is shown.
        if (AiSupportManager.getInstance().verifyRsaSignFile() != 0) {
            Toast.makeText(requireContext(), getString(R.string.device_is_not_active), Toast.LENGTH_SHORT).show();
        } else if (PosClient.getInstance().preLearning) {
            Toast.makeText(getContext(), getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        } else {
            if (this.remoteToolPopup != null) {
                this.remoteToolPopup.dismiss();
                this.remoteToolPopup = null;
            }
            this.remoteToolPopup = new RemoteToolPopup(requireActivity());
            this.remoteToolPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }
}
