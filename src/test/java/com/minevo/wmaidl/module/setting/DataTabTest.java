/*
 * Drives the data page of the settings activity (opened with PAGE extra 4) under Robolectric,
 * against a POS server started for each test by ServerSetup. setUp rebuilds the model file manager
 * and recognition engine singletons, and tearDown closes and deletes the export database and
 * closes the app database, so no test sees files or connections from another. Each test clicks a
 * tile through tile or confirmTile, or builds the popup that a tile opens once the device is
 * activated. It then polls toasts with the await and idle helpers imported from CropTabTest.
 * Results are read back through the learned-vector repository, the server's maps and files on
 * disk.
 */
package com.minevo.wmaidl.module.setting;

import static com.minevo.wmaidl.module.setting.CropTabTest.await;
import static com.minevo.wmaidl.module.setting.CropTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.king.app.updater.service.DownloadService;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.module.setting.fragment.DataManageFragment;
import com.minevo.wmaidl.service.DownloadFeaturesService;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import aimodel.ModelFileManager;
import app.common.ArchiveUtils;
import app.dialog.RemoteToolPopup;
import app.rx.ServerSetup;
import dialog.DownloadMerchantPopup;
import dialog.DownloadSnPopup;
import io.reactivex.android.plugins.RxAndroidPlugins;
import stubs.posserver.PosServer;
import util.ClickUtils;

/** The data tab's tiles against the POS server stand-in; the activated-only jobs start behind the check. */
@RunWith(RobolectricTestRunner.class)
public class DataTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Repository singleton of learned product vectors. The tests count through it what export,
     * import, clear and the downloads leave behind.
     */
    private final ProductPelroRexRepository learned = ProductPelroRexRepository.getInstance();
    private PosServer server;

    @Before
    public void setUp() throws Exception {
        // The tests seed this server's devices, files, versions and vectors before acting, and
        // tearDown stops it.
        server = ServerSetup.start();
        // Clears any main-thread scheduler override, so results delivered on the main thread are
        // posted to the Robolectric main looper that idle() drains.
        RxAndroidPlugins.reset();
        // The static instance is cleared before init, so this test does not start from the manager
        // an earlier test in the JVM left behind.
        ModelFileManager.instance = null;
        ModelFileManager.init(app);
        WmAceKGEngine.instance = null;
        // Loaded before any test runs, because downloadBySn searches the engine for the vectors it
        // pages in.
        WmAceKGEngine.loadModel(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
        // The export database is closed before its file is deleted, so the next test's first
        // export or import opens a new file.
        ExportDatabase.getInstance(app).closeDatabase();
        new File(ExportDatabase.DB_PATH).delete();
        AppDatabase.getDatabase().close();
        // Nulled after close, so the next getDatabase call does not hand back this closed
        // instance.
        AppDatabase.INSTANCE = null;
    }

    @Test
    public void theGridShowsSevenTilesInFiveColumnsLandscapeAndThreePortrait() {
        RecyclerView grid = fragment(open()).getBinding().rvFunctions;
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(app.getString(R.string.download_remote_tool),
                ((TextView) grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Changes the qualifiers only for activities built afterwards, so a second activity is
        // opened to read the landscape span count of 5.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(5, ((GridLayoutManager) fragment(open()).getBinding().rvFunctions.getLayoutManager()).getSpanCount());
    }

    @Test
    public void exportImportAndClearAskFirstThenSaySoOrFailWithTheirMessage() throws Exception {
        DataManageFragment f = fragment(open());
        // The only row, so the export holds exactly this one and the later import must restore it.
        learned.save(new PProductPelroRex("A", "0.1,0.2"));
        confirmTile(f, 1);
        // The no-file case is checked against a hard-coded message, not a string resource.
        await(() -> "未找到可供导入的数据库文件".equals(ShadowToast.getTextOfLatestToast()));
        confirmTile(f, 0);
        await(() -> app.getString(R.string.export_data_success).equals(ShadowToast.getTextOfLatestToast()));
        confirmTile(f, 2);
        await(() -> app.getString(R.string.clear_data_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, learned.count());
        confirmTile(f, 1);
        await(() -> app.getString(R.string.import_data_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, learned.count());
        // The progress dialog shown during the import must be dismissed once it finishes.
        assertFalse(f.progressDialog.isShowing());

        // Closed first so the file can be replaced by a directory of the same path, which export
        // then cannot write to.
        ExportDatabase.getInstance(app).closeDatabase();
        File db = new File(ExportDatabase.DB_PATH);
        db.delete();
        assertTrue(db.mkdirs()); // the export database cannot be written
        confirmTile(f, 0);
        // Removing the %s placeholder from the failure format leaves its fixed text, and
        // startsWith accepts whatever error message the fragment put in its place.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.export_data_failed).replace("%s", "")));
        // File.delete succeeds only on an empty directory, so this also shows the failed export
        // left nothing inside it.
        assertTrue(db.delete());
    }

    @Test
    public void unbindAsksThenTheServerForgetsTheDeviceAndTheKeysAndBindSettingsGo() throws Exception {
        DataManageFragment f = fragment(open());
        File keys = ModelFileManager.getInstance().getSslDir();
        keys.mkdirs();
        // createNewFile returns true only for a file it made, so both key files are known to be
        // new here.
        assertTrue(new File(keys, "wmkey.wm").createNewFile() && new File(keys, "prikey.pem").createNewFile());
        PosConfigManager.getInstance().set("snCode", "SN001");
        PosConfigManager.getInstance().set("COMPANYCODE", "T001");
        confirmTile(f, 5);
        await(() -> app.getString(R.string.unbind_sn_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.devices.isEmpty());
        assertFalse(new File(keys, "wmkey.wm").exists() || new File(keys, "prikey.pem").exists());
        // Both values are joined, so one assertion proves both are empty strings; two nulls would
        // give "nullnull".
        assertEquals("", PosConfigManager.getInstance().get("snCode") + PosConfigManager.getInstance().get("COMPANYCODE"));
    }

    @Test
    public void downloadBySnIsRefusedUntilActivatedAndItsPopupStartsTheServiceThatPagesTheVectorsIn() {
        SettingActivity a = open();
        DataManageFragment f = fragment(a);
        tile(f, 3);
        assertEquals(app.getString(R.string.device_is_not_active), ShadowToast.getTextOfLatestToast());

        // behind the activation check: the popup it guards
        String sn = "12345678-1234-1234-1234-123456789012";
        // There are 101 vectors and only p100 points along 0,1, so the nearest search for {0, 1}
        // below can return p100 only if the last entry was paged in.
        for (int i = 0; i < 101; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("productId", "p" + i);
            v.addProperty("vector", i == 100 ? "0,1" : "1,0");
            server.addVector(sn, v);
        }
        // Set on the fragment's field so that the fragment's handlers act on this popup.
        f.downloadLearningPopup = new DownloadSnPopup(a);
        f.downloadLearningPopup.showAtLocation(f.getView(), Gravity.CENTER, 0, 0);
        // The SN goes in as 32 characters without dashes. The intent extra checked below must
        // carry the dashed 8-4-4-4-12 form.
        f.downloadLearningPopup.snParts[0].setText(sn.replace("-", "")); // pasted whole into the first box
        f.downloadLearningPopup.confirmButton.performClick();
        // Robolectric records the start request without running the service, so the test builds
        // the service from that intent and starts it itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(sn, started.getStringExtra("SN_CODE"));
        // Kept before the service runs, so the assertion below checks this popup whatever the
        // fragment's field holds later.
        DownloadSnPopup popup = f.downloadLearningPopup;
        // startCommand with flags 0 and start id 1 runs the download synchronously up to its
        // asynchronous work, which await then waits for.
        Robolectric.buildService(DownloadFeaturesService.class, started).create().startCommand(0, 1);
        await(() -> app.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing()); // closed by the SyncEvent after the first full page
        assertEquals(101, learned.count());
        assertEquals("p100", WmAceKGEngine.getInstance().searchPelroRex(new float[]{0, 1}, 1).get(0).getProductId());
    }

    @Test
    public void merchantDataIsDownloadedUnzippedAndImported() throws Exception {
        SettingActivity a = open();
        learned.save(new PProductPelroRex("M", "0.5,0.5"));
        // get() blocks until the export ends and rethrows any failure. The 0 it must return is the
        // success result.
        assertEquals(0, (int) Executors.newSingleThreadExecutor().submit(WmAceKG::exportData).get()); // off the main thread, as its callers
        ExportDatabase.getInstance(app).closeDatabase();
        File zip = new File(app.getCacheDir(), "m.zip");
        // Zips the closed export database into the file the server will hand out for merchant code
        // M001.
        ArchiveUtils.zip(ExportDatabase.DB_PATH, zip.getPath());
        server.files.put("db/M001.zip", Files.readAllBytes(zip.toPath()));
        new File(ExportDatabase.DB_PATH).delete(); // the archive as another scale made it
        // Empties learned data so that N is the only row of the second export.
        WmAceKG.clearTrainedData();
        learned.save(new PProductPelroRex("N", "0.2,0.8"));
        // The local export also stays in place at DB_PATH, so an import from the wrong file would
        // bring back N.
        assertEquals(0, (int) Executors.newSingleThreadExecutor().submit(WmAceKG::exportData).get()); // a local export that differs from the archive
        WmAceKG.clearTrainedData();

        // Bound before the popup is confirmed, because the archive download goes through
        // DownloadService.
        bindDownloadService();
        DownloadMerchantPopup popup = new DownloadMerchantPopup(a);
        popup.showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.merchantCode.setText("M001");
        popup.confirmButton.performClick();
        await(() -> !popup.isShowing());
        assertEquals(app.getString(R.string.import_data_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0.5,0.5", learned.queryAllByProductId("M").get(0).getPelroRex());
        assertTrue(learned.queryAllByProductId("N").isEmpty());
    }

    @Test
    public void remoteToolSaysWhenNoneIsFoundElseDownloadsIt() throws Exception {
        SettingActivity a = open();
        RemoteToolPopup popup = new RemoteToolPopup(a);
        popup.showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.confirmButton.performClick();
        await(() -> app.getString(R.string.remote_tool_not_found).equals(ShadowToast.getTextOfLatestToast()));

        server.files.put("app/remote.apk", "remote tool".getBytes());
        JsonObject v = new JsonObject();
        v.addProperty("appCode", "REMOTE_TOOL_AN");
        v.addProperty("versionCode", 1);
        v.addProperty("versionName", "1.0");
        // The download URL points at this server, which answers it from the files map filled
        // above.
        v.addProperty("downloadUrl", server.url("app/remote.apk"));
        server.versions.add(v);
        bindDownloadService();
        popup.confirmButton.performClick();
        await(() -> !popup.isShowing());
        // The fixed location under the app's external Downloads directory that the download is
        // expected to write.
        File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "WmService/RemoteTool/RemoteTool.apk");
        assertEquals("remote tool", new String(Files.readAllBytes(apk.toPath())));
    }

    private SettingActivity open() {
        // PAGE 4 opens the activity on the data page.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("PAGE", 4)).setup().get();
        // Drains work the activity posted while starting, so the fragment and its grid are laid
        // out before any lookup.
        idle();
        return a;
    }

    private static DataManageFragment fragment(SettingActivity a) {
        // The primary navigation fragment of the nav host is the page being shown.
        return (DataManageFragment) a.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void tile(DataManageFragment f, int position) {
        // findViewHolderForAdapterPosition returns null for a tile not laid out, so a click on a
        // missing position fails here with a NullPointerException.
        f.getBinding().rvFunctions.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void confirmTile(DataManageFragment f, int position) {
        tile(f, position);
        // Zeroed so that ClickUtils' click-time check treats the confirm click as a new one, not a
        // repeat of the tile click just before.
        ClickUtils.lastClickTime = 0;
        // confirmPopup is the confirmation the tile click opened, and its confirm button starts
        // the job.
        f.confirmPopup.confirmButton.performClick();
        idle();
    }

    private void bindDownloadService() {
        // Storage permissions are granted for the download, and bindService calls for
        // DownloadService are answered with this instance's binder, so the app talks to a created
        // service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    }
}
