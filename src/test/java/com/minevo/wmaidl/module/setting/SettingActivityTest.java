/*
 * Tests the settings activity and its system-info page under Robolectric, against a POS server
 * started for each test. The tests cover tab navigation and tab colours, the quit confirmation on
 * close and back, and registration data fetched from the server when none is stored. They also
 * cover every spinner and switch writing to MMKV and to static fields and reading back on return,
 * the activation-guarded upgrade, and the GPU test, including when the page is left during it.
 * setUp clears the cached settings stores and sets the Android ID the server expects. The static
 * idle and await helpers defined here are imported by other tests of the package, such as
 * RegisterFragmentTest.
 */
package com.minevo.wmaidl.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.king.app.updater.service.DownloadService;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmaidl.databinding.ActivitySettingBinding;
import com.minevo.wmaidl.databinding.FragmentSystemInfoBinding;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmaidl.module.setting.fragment.SystemInfoFragment;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.SystemInfo;
import com.minevo.wmpos.bean.UsbInfo;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.tencent.mmkv.MMKV;
import com.minevo.wmpos.ai.location.TargetLocationEngine;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.dialog.SecondConfirmPopup;
import app.rx.DataInitializer;
import app.common.PrefsStore;
import app.rx.ServerSetup;
import io.reactivex.android.plugins.RxAndroidPlugins;
import stubs.posserver.PosServer;
import util.ClickUtils;
import util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PosServer server;

    @Before
    public void setUp() throws Exception {
        // the settings store of this run, not one cached by an earlier test in this JVM
        PrefsStore.instances.clear();
        // Initialized after the cache is cleared, so it binds to the store of this run.
        PosConfigManager.init(app);
        // Started before any activity opens, so the page's server calls reach it.
        server = ServerSetup.start();
        // views are touched on the main looper, as on a device
        RxAndroidPlugins.reset();
        // a device answers android_id from Settings.System too (moved to Secure); Robolectric does not
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ServerSetup.ANDROID_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnThePageExtraAndEachTabSwitchesPageAndBackground() {
        SettingActivity a = open(2);
        ActivitySettingBinding b = a.getBinding();
        // full screen behind the transparent status bar, whose icons stay light
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                a.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(R.id.fragment_register, a.navController.getCurrentDestination().getId());
        assertSelectedTab(b, b.clSettingRegister);

        click(b.clSystemSetting);
        assertEquals(R.id.fragment_system_info, a.navController.getCurrentDestination().getId());
        assertSelectedTab(b, b.clSystemSetting);

        click(b.clSettingRegister);
        assertEquals(R.id.fragment_register, a.navController.getCurrentDestination().getId());
        assertSelectedTab(b, b.clSettingRegister);
    }

    @Test
    public void closeAndBackAskToConfirmAndFinishOnConfirm() {
        // Close and back both open the same confirmation. Cancel closes it and keeps the activity,
        // and confirm finishes the activity.
        SettingActivity a = open(1);
        click(a.getBinding().tvClose);
        SecondConfirmPopup popup = a.getPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(app.getString(R.string.please_confirm_whether_quit), popup.content.getText().toString());
        popup.cancelButton.performClick();
        assertFalse(popup.isShowing());
        assertFalse(a.isFinishing());

        // Back does not finish directly but opens the confirmation again.
        a.onBackPressed();
        assertTrue(a.getPopupWindow().isShowing());
        a.getPopupWindow().confirmButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void systemInfoShowsTheDeviceAndFillsMissingRegisterInfoFromTheServer() {
        SettingActivity a = open(1);
        FragmentSystemInfoBinding b = systemInfo(a).getBinding();
        await(() -> "1001".equals(b.edtDeviceNo.getText().toString()));
        assertEquals("SN001", b.edtSn.getText().toString());
        assertEquals("T001", b.edtTenant.getText().toString());
        assertEquals("SN001", PosConfigManager.getInstance().get("snCode"));
        assertEquals("1.0", b.edtAppVersion.getText().toString());
        assertEquals(ServerSetup.ANDROID_ID, b.edtAndroidId.getText().toString());
        assertEquals(app.getString(R.string.activation_disable), b.edtStatusActivation.getText().toString());
        assertEquals(app.getString(R.string.camera_disable), b.edtStatusCamera.getText().toString());
        assertEquals(app.getString(R.string.closed), b.edtStatusLanSync.getText().toString());
        assertEquals(app.getString(R.string.crop_disable), b.edtStatusCrop.getText().toString());

        // stored now: shown from the settings store on the next visit
        PosConfigManager.getInstance().set("posCode", "1002");
        // Navigating away and back shows the page again, and it now takes the device number from
        // the store instead of the server.
        FragmentSystemInfoBinding again = revisit(a);
        await(() -> "1002".equals(again.edtDeviceNo.getText().toString()));

        // Shown directly with a trial SystemInfo. The activation status must be the on-probation
        // text with the expiry date converted to the display pattern.
        SystemInfo trial = new SystemInfo();
        trial.setProbation(true);
        trial.setExpireTime("2027-01-31");
        systemInfo(a).showSystemInfo(trial);
        assertEquals(String.format(app.getString(R.string.on_probation), DateUtils.convert("2027-01-31", DateUtils.getDisplayPattern())),
                again.edtStatusActivation.getText().toString());
    }

    @Test
    public void eachSpinnerAndSwitchStoresItsSettingAndTheTabReadsItBack() {
        // Two UVC cameras, so the camera spinner has two entries to switch between.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(uvcCamera(2), true);
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(uvcCamera(3), true);
        SettingActivity a = open(1);
        FragmentSystemInfoBinding b = systemInfo(a).getBinding();
        await(() -> b.edtDeviceNo.length() > 0);
        MMKV kv = MMKV.defaultMMKV();

        b.spinnerSyncMode.setSelection(2);
        // Position 3 is stored under DETECT_RESULT_COUNT as 3 and sets detectThreshold to 0.7
        // (checked below).
        b.spinnerDetectResultThreshold.setSelection(3);
        b.spinnerDetectResultCount.setSelection(1);
        b.spinnerCameraMode.setSelection(1);
        // Picks whichever of the two cameras is not selected: position 0 gives 1 and position 1
        // gives 0.
        int other = 1 - b.spinnerUvcCameraInfo.getSelectedItemPosition();
        UsbInfo camera = (UsbInfo) b.spinnerUvcCameraInfo.getItemAtPosition(other);
        b.spinnerUvcCameraInfo.setSelection(other);
        b.spinnerPlatform.setSelection(1);
        b.switchSyncNewProducts.setChecked(true);
        b.switchRemoveScaleTray.setChecked(false); // on by default (1)
        // Unchecking and then checking fires the listener for both states. When checked it stores
        // 2 (checked below), and when unchecked it stores 0.
        b.switchRemoveScaleTray.setChecked(true);
        b.switchOfflineMode.setChecked(true);
        b.switchNoStudyOnEmptyTray.setChecked(true);
        b.switchMixedDetect.setChecked(true);
        b.switchEnableInetProxy.setChecked(false);
        // With the proxy switched off, the address field is INVISIBLE.
        assertEquals(View.INVISIBLE, b.edtProxyAddress.getVisibility());
        b.switchEnableInetProxy.setChecked(true);
        // Entered with spaces around it. The stored and redisplayed address must be the trimmed
        // server address.
        b.edtProxyAddress.setText(" " + server.address() + " ");
        // Drains listener work posted to the main looper before the stored values are read.
        idle();

        assertEquals(2, kv.getInt("SYNC_MODE", 0));
        assertEquals(2, WmServiceApplication.syncMode);
        assertEquals(3, kv.getInt("DETECT_RESULT_COUNT", 0));
        // A delta of 0 requires 0.7f exactly.
        assertEquals(0.7f, WmServiceApplication.detectThreshold, 0f);
        assertEquals(1, kv.getInt("DETECT_RESULT_COUNT_2", 0));
        assertEquals(1, WmServiceApplication.secondDetectResultCount);
        assertEquals(1, kv.getInt("MMKV_KEY_CAMERA_MODE", 0));
        assertEquals(View.VISIBLE, b.spinnerUvcCameraInfo.getVisibility());
        assertEquals(camera.getPid(), kv.getInt("MMKV_KEY_UVC_PID", 0));
        // The selected camera's product id goes both to MMKV and to WmAceKG.mPid.
        assertEquals(camera.getPid(), WmAceKG.mPid);
        assertEquals(1, kv.getInt("MMKV_KEY_DETECT_PLATFORM", 0));
        assertEquals(2, kv.getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 0));
        assertTrue(kv.getBoolean("MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS", false));
        assertTrue(kv.getBoolean("MMKV_KEY_OFFLINE_MODE", false));
        assertTrue(kv.getBoolean("MMKV_KEY_NO_STUDY_EMPTY_TRAY", false));
        assertTrue(kv.getBoolean("MMKV_KEY_MIXED_DETECT", false));
        assertTrue(WmAceKG.enableProxy);

        FragmentSystemInfoBinding again = revisit(a); // onPause saved the proxy address
        assertEquals(server.address(), kv.getString("MMKV_KEY_INET_ADDRESS", ""));
        await(() -> again.edtDeviceNo.length() > 0);
        assertEquals(2, again.spinnerSyncMode.getSelectedItemPosition());
        assertEquals(3, again.spinnerDetectResultThreshold.getSelectedItemPosition());
        assertEquals(1, again.spinnerDetectResultCount.getSelectedItemPosition());
        assertEquals(1, again.spinnerCameraMode.getSelectedItemPosition());
        assertEquals(1, again.spinnerPlatform.getSelectedItemPosition());
        // All six switches must come back checked from the stored values.
        assertTrue(again.switchRemoveScaleTray.isChecked() && again.switchMixedDetect.isChecked()
                && again.switchOfflineMode.isChecked() && again.switchNoStudyOnEmptyTray.isChecked()
                && again.switchSyncNewProducts.isChecked() && again.switchEnableInetProxy.isChecked());
        assertEquals(server.address(), again.edtProxyAddress.getText().toString());

        again.switchRemoveScaleTray.setChecked(false);
        // The default of 1 passed here shows that unchecking writes 0 rather than leaving the key
        // unset.
        assertEquals(0, kv.getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1));
    }

    @Test
    public void upgradeIsRefusedUntilActivatedAndThePopupDownloadsTheOfferedVersion() throws Exception {
        SettingActivity a = open(1);
        FragmentSystemInfoBinding b = systemInfo(a).getBinding();
        // Zeroed so that ClickUtils' click-time check does not drop this click.
        ClickUtils.lastClickTime = 0;
        b.tvUpgrade.performClick();
        idle();
        assertEquals(app.getString(R.string.device_is_not_active), ShadowToast.getTextOfLatestToast());

        // behind the activation check: the fragment's own handler of the server's answer
        checkVersion(systemInfo(a)); // the server offers 1.1.18
        // The version popup is not held in a field, so it is found by scanning the window
        // manager's attached views for one holding tv_version_name.
        AtomicReference<View> shown = new AtomicReference<>();
        await(() -> {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
                if (v.findViewById(R.id.tv_version_name) != null) shown.set(v);
            }
            return shown.get() != null;
        });
        View popup = shown.get();
        assertEquals("1.1.18", ((TextView) popup.findViewById(R.id.tv_version_name)).getText().toString());

        // Grants storage permissions and answers bindService for DownloadService with this
        // instance's binder, so the popup's download runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
        popup.findViewById(R.id.tv_confirm).performClick();
        await(() -> !popup.isAttachedToWindow());
        // The downloaded file is expected under Downloads, in a folder named after the offered
        // version and a file named after the package.
        File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "ExampleService/1.1.18/" + app.getPackageName() + ".apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));

        server.versions.clear(); // no newer version
        // With the version list empty, the same handler must report that no upgrade is needed.
        checkVersion(systemInfo(a));
        await(() -> app.getString(R.string.no_need_upgrade).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gpuTestReportsWhatTheEngineSays() {
        SettingActivity a = open(1);
        systemInfo(a).getBinding().tvTestGpu.performClick();
        idle();
        String started = ShadowToast.getTextOfLatestToast();
        await(() -> !started.equals(ShadowToast.getTextOfLatestToast()));
        // the engine stand-in reports platform 0, not the GPU
        assertEquals("GPU不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpuTestStillReportsWhenThePageIsLeftMeanwhile() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("PAGE", 1)).setup();
        idle();
        // Nulling the instance makes the GPU job look the engine up again.
        TargetLocationEngine.instance = null; // the test waits here for the engine while the page is left
        // The click and the whole pause-stop-destroy happen while this thread holds the
        // TargetLocationEngine class lock. The job waiting for the engine can go on only after the
        // page is gone, and it must still toast its result.
        synchronized (TargetLocationEngine.class) {
            systemInfo(c.get()).getBinding().tvTestGpu.performClick();
            c.pause().stop().destroy();
        }
        await(() -> "GPU不可用！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheSystemInfoArrivesKeepsTheStoredProxyAddress() {
        MMKV.defaultMMKV().putString("MMKV_KEY_INET_ADDRESS", server.address());
        // A TestScheduler that is never advanced keeps all io work from running, so the page is
        // paused before it has any info.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler()); // the info is still being built
        try {
            Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("PAGE", 1))
                    .setup().pause();
        } finally {
            // Reset in finally, so later tests get the real schedulers even if building the
            // activity throws.
            RxJavaPlugins.reset();
        }
        assertEquals(server.address(), MMKV.defaultMMKV().getString("MMKV_KEY_INET_ADDRESS", ""));
    }

    /** What checkUpgrade does once the device passed the activation check: the server's answer to its handler. */
    @SuppressWarnings("unchecked")
    private void checkVersion(SystemInfoFragment f) throws Exception {
        // Walks the anonymous classes SystemInfoFragment$1, $2 and so on until it finds the one
        // declared in checkUpgrade. If none exists, Class.forName throws once the numbering runs
        // past the last one.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(SystemInfoFragment.class.getName() + "$" + i);
            if (c.getEnclosingMethod() != null && c.getEnclosingMethod().getName().equals("checkUpgrade")) {
                // An anonymous inner class's constructor takes its enclosing fragment, so
                // newInstance(f) binds the handler to this page.
                Constructor<?> handler = c.getDeclaredConstructors()[0];
                handler.setAccessible(true);
                // Subscribes the handler to the server's version answer for this app code, version
                // code and channel.
                DataInitializer.with(app).checkVersion("FRESH_SERVE_ANDROID", "10101702", "release")
                        .subscribe((Observer<AppVersionDTO>) handler.newInstance(f));
                return;
            }
        }
    }

    private SettingActivity open(int page) {
        Intent intent = new Intent(app, SettingActivity.class).putExtra("PAGE", page);
        // setup() runs create, start, resume and the first layout, and idle then drains what the
        // activity posted.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static SystemInfoFragment systemInfo(SettingActivity a) {
        // The primary navigation fragment of the nav host is the page being shown.
        Fragment f = a.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        return (SystemInfoFragment) f;
    }

    private static FragmentSystemInfoBinding revisit(SettingActivity a) {
        // Going to the register tab and back puts the system-info page on screen again, and its
        // binding is returned.
        click(a.getBinding().clSettingRegister);
        click(a.getBinding().clSystemSetting);
        return systemInfo(a).getBinding();
    }

    private void assertSelectedTab(ActivitySettingBinding b, View selected) {
        // Checks all four tabs each time: only the selected one may have the orange background,
        // and the others must be black.
        for (View tab : new View[]{b.clSystemSetting, b.clSettingRegister, b.clCrop, b.clSettingData}) {
            int color = ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
            assertEquals(app.getColor(tab == selected ? R.color.wm_orange : R.color.wm_black), color);
        }
    }

    private static void click(View v) {
        // Zeroed so that consecutive tab clicks in one test are not dropped by ClickUtils'
        // rapid-click check.
        ClickUtils.lastRapidClickTime = 0;
        v.performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, including those posted by background work
        // that has already finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 30 seconds. Each round first drains the main looper so that
     * results posted from background threads reach the views, and a timeout fails the test.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static UsbDevice uvcCamera(int n) {
        // Builds a UsbDevice through its hidden constructor. For n = 2 the name is
        // /dev/bus/usb/001/002 and the product id 0x5672, so the two cameras differ in both. Class
        // 239 with subclass 2 and protocol 1 is the USB interface-association code that composite
        // devices such as UVC cameras report.
        return ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/00" + n),
                ClassParameter.from(int.class, 0x1234), ClassParameter.from(int.class, 0x5670 + n),
                ClassParameter.from(int.class, 239), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 1), ClassParameter.from(String.class, "maker"),
                ClassParameter.from(String.class, "tray camera"), ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(IUsbSerialReader.class, new IUsbSerialReader.Default()),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
    }
}
