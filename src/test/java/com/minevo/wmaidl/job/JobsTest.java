/*
 * Covers the boot receiver through a real broadcast and a log check, and runs NetworkAvailableJob
 * and ServerCommandJob by calling doWork directly with hand-built WorkerParameters. The network
 * job is checked by the static WmServiceApplication.isReady flag it writes, first with the proxy
 * setting on, then against the live online check. The command job runs against a local PosServer
 * seeded from JSON, with the proxy pointed at it, and must upload one log file per requested day.
 * isReady is shared static state, so @After restores it to true.
 */
package com.minevo.wmaidl.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.common.NetworkShellUtils;
import app.pelrorex.AppStartupUtils;
import stubs.posserver.PosServer;
import util.StorageUtils;
import util.DateUtils;

/** The boot receiver and the two periodic jobs the Application enqueues. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Runnable::run is the executor, so anything handed to it runs on the calling thread.
   */
  private WorkerParameters params() {
    return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
  }

  /**
   * Up to 200 rounds of 50 ms, about 10 s; each round idles the main looper so callbacks the jobs
   * post get to run before the condition is checked again.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  @After
  public void online() {
    WmServiceApplication.isReady = true;
  }

  @Test
  public void bootReceiverReceivesBootCompleted() {
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // The receiver runs on the main looper, so the broadcast is delivered only when the looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Boot completed")));
  }

  @Test
  public void networkJobSetsTheOnlineFlagFromTheProxySettingElseTheCheck() throws Exception {
    // Starting from false makes the true asserted afterwards show that the job set it.
    WmServiceApplication.isReady = false;
    MMKV.defaultMMKV().putBoolean("MMKV_KEY_ENABLE_PROXY", true);
    assertEquals(Result.success(), new NetworkAvailableJob(app, params()).doWork());
    assertTrue(WmServiceApplication.isReady);

    MMKV.defaultMMKV().putBoolean("MMKV_KEY_ENABLE_PROXY", false);
    boolean online = NetworkShellUtils.isOnline();
    // Starting from the opposite of the real check proves the job wrote the value; the write may
    // come later, hence the await.
    WmServiceApplication.isReady = !online;
    assertEquals(Result.success(), new NetworkAvailableJob(app, params()).doWork());
    await(() -> WmServiceApplication.isReady == online);
  }

  @Test
  public void commandJobUploadsTheLogThatTheServerAsksFor() throws Exception {
    PosServer server = new PosServer("/posserver/seed.json");
    try {
      // The id and proxy are put in place before AppStartupUtils.refresh is called.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6"); // the device MAC
      WmAceKG.enableProxy = true;
      WmAceKG.proxyAddress = server.address();
      AppStartupUtils.refresh();
      SPStaticUtils.put("posCode", "P01");
      // a second command asks for an older day's log
      server.commands.add(JsonParser.parseString(
          "{\"id\": 8, \"posCode\": \"P01\", \"type\": \"UPLOAD_LOG\", \"parameters\": \"2021-01-01\", \"status\": \"CREATE\"}").getAsJsonObject());
      // Index 0 is today's date for command 7 from the seed and index 1 is the older day for
      // command 8, matching days[id - 7] below.
      String[] days = {DateUtils.getCurrentDate(), "2021-01-01"};
      for (String day : days) {
        // The true flag opens the file in append mode.
        try (FileWriter w = new FileWriter(new File(StorageUtils.getOrCreateLogFile(day, "")), true)) {
          w.write(day + "'s log\n");
        }
      }
      assertEquals(Result.success(), new ServerCommandJob(app, params()).doWork());
      for (int id = 7; id <= 8; id++) {
        JsonObject command = server.command(id);
        // The server stub's status changes after the job returns, so each command is polled until
        // it reads SUCCESS.
        await(() -> "SUCCESS".equals(command.get("status").getAsString()));
        String url = command.getAsJsonObject("result").get("result").getAsString();
        assertTrue(url, url.contains(days[id - 7] + ".zip"));
      }
    } finally {
      // Runs even when an assertion fails, so the server stops and the static proxy flag is
      // cleared for later tests.
      server.stop();
      WmAceKG.enableProxy = false;
    }
  }
}
