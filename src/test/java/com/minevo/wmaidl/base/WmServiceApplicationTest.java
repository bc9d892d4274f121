/*
 * Checks the Application that Robolectric creates before the test runs: its static context fields,
 * an MMKV flag decided at start, and the enqueued unique ServerCommandJob work. The test then
 * stores sync mode, a detection count and a scale area, and calls onCreate again. It checks the
 * static fields loaded from those settings, that uncaught exceptions still reach the previous
 * default handler, and that stored crop points override the scale area and are written back into
 * it.
 */
package com.minevo.wmaidl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application: every test starts it; a second start loads what the settings screen saved. */
@RunWith(RobolectricTestRunner.class)
public class WmServiceApplicationTest {
  @Test
  public void startRunsEveryStepAndPutsTheSavedSettingsInForce() throws Exception {
    WmServiceApplication app = (WmServiceApplication) RuntimeEnvironment.getApplication();
    assertSame(app, WmServiceApplication.appContext);
    assertSame(app, WmAceKG.application);
    // The key reads as 1 only when absent or stored as 1, so any other value shows that startup
    // wrote it.
    assertNotEquals(1, MMKV.defaultMMKV().getInt("MMKV_KEY_REMOVE_SCALE_TRAY", 1)); // decided from the learned data
    assertEquals(WorkInfo.State.ENQUEUED,
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("ServerCommandJob").get().get(0).getState());

    MMKV.defaultMMKV().putInt("SYNC_MODE", 1);
    MMKV.defaultMMKV().putInt("DETECT_RESULT_COUNT", 3);
    ScaleSetting area = new ScaleSetting();
    area.setLeft(100);
    area.setTop(50);
    area.setWidth(640);
    area.setHeight(480);
    PosConfigManager.getInstance().saveScaleSetting(area);
    List<Throwable> system = new ArrayList<>(); // the system's handler, which ends the process
    // Installed before onCreate, so the handler onCreate sets up finds this one as the default and
    // the crash below must reach it.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.add(e));
    app.onCreate(); // the next start, without the double WorkManager initialisation
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("crash");
    });
    crashing.start();
    crashing.join();
    assertEquals("crash", system.get(0).getMessage());
    assertEquals(1, WmServiceApplication.syncMode);
    // A stored detection count of 3 is expected to yield a threshold of 0.7.
    assertEquals(0.7f, WmServiceApplication.detectThreshold, 0f);
    // The area's right-bottom corner is left 100 + width 640 = 740 and top 50 + height 480 = 530.
    assertEquals(740, WmServiceApplication.cropPoints.getX4());
    assertEquals(530, WmServiceApplication.cropPoints.getY4());

    // stored points win over the area and are copied back into it
    WmServiceApplication.cropPoints.setW(300);
    PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", new com.google.gson.Gson().toJson(WmServiceApplication.cropPoints));
    app.onCreate();
    // The stored points carry W=300, and the next onCreate copies that width into the scale
    // setting.
    assertEquals(300, PosConfigManager.getInstance().getScaleSetting().getWidth());
  }
}
