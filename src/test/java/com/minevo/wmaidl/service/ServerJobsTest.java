/*
 * Checks the service's server-backed jobs against the PosServer that ServerSetup starts:
 * registration, probation, binding, unbinding, SN state, feature download, thumbnail matching and
 * the restart of DownloadFeaturesService. setUp starts the server, opens the AppDatabase singleton
 * and takes the service's binder as the interface itself, so calls run in this process without a
 * Parcel. Callbacks add one string per answer to a shared list, and await polls that list because
 * the answers come from other threads. tearDown stops the server and drops the database singleton
 * so the next test builds a fresh one.
 */
package com.minevo.wmaidl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minevo.wmaidl.R;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.posconfig.PosConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import aidl.BindCallback;
import aidl.FeatureDownloadCallback;
import aidl.IWmAidlInterface;
import aidl.ProbationCallback;
import aidl.ProductMatchCallback;
import aidl.RegisterCallback;
import aidl.SnStateCallback;
import aidl.UnbindCallback;
import aimodel.ModelFileManager;
import app.rx.ServerSetup;
import stubs.posserver.PosServer;

/** The service's jobs on the POS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Set afresh in setUp; tests change its devices and vectors or stop it to steer the service's
     * answers.
     */
    PosServer server;
    IWmAidlInterface service;
    /**
     * Copy-on-write so callbacks can add from service threads while the test thread reads; the
     * order of adds is the order the assertions index.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ServerSetup.start();
        AppDatabase.getInstance(app);
        // The binder is cast directly, so no argument crosses a Parcel here; WmAIDLServiceTest
        // covers the marshalled path.
        service = (IWmAidlInterface) Robolectric.buildService(WmAIDLService.class).create().get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        ServerSetup.stop(server);
        // Closing and nulling INSTANCE makes the next getInstance open a database for the next
        // test's application.
        AppDatabase.getDatabase().close();
        AppDatabase.INSTANCE = null;
    }

    /**
     * Polls at most 1000 times at 10 ms, about 10 s, and returns without failing when count is
     * never reached; count is the total list size, so a second job awaits 2, and a shortfall shows
     * up as a failed assertion after it.
     */
    void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void registerInfoOfThisDeviceOrNotRegistered() throws Exception {
        RegisterCallback callback = new RegisterCallback.RegisterCallbackStub() {
            public void onSuccess(String posId, String snCode, String code) {
                events.add(posId + " " + snCode + " " + code);
            }

            public void onFailure(int code, String message) {
                events.add(code + " " + message);
            }
        };
        service.registerPos(callback);
        await(1);
        // With the device gone from the server, the second registration must fail; its event is
        // expected as code 66001 followed by that code's mapped message.
        server.devices.clear();
        service.registerPos(callback);
        await(2);
        assertEquals("1001 SN001 T001", events.get(0));
        assertEquals("66001 " + app.getString(R.string.server_error_message_66001), events.get(1));
    }

    @Test
    public void probationIsRefusedWithTheMappedMessage() throws Exception {
        // A granted probation would add "granted", so the single expected entry also proves no
        // grant was reported.
        service.probation(new ProbationCallback.ProbationCallbackStub() {
            public void onProbationResult(int code, String message) {
                events.add(code + " " + message);
            }

            public void onProbationTimeout(int code, long time) {
                events.add("granted");
            }
        });
        await(1);
        assertEquals("[65021 " + app.getString(R.string.server_error_message_65021) + "]", events.toString());
    }

    @Test
    public void bindIsRefusedWithTheMappedMessageAndWritesNoKeyFile() throws Exception {
        // Initialised first so getSslDir can be read for the key-file checks after the refusal.
        ModelFileManager.init(app);
        service.initPos("P01", "T001", "SN001", new BindCallback.BindCallbackStub() {
            public void bindLoading() {
                events.add("loading");
            }

            public void bindSuccess() {
                events.add("success");
            }

            public void bindFail(int code, String message) {
                events.add(code + " " + message);
            }
        });
        // Stops at the first event, idling the main looper each round, for at most 500 rounds; a
        // bindLoading arriving first would make the list differ from the single expected failure.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[65014 " + app.getString(R.string.server_error_message_65014) + "]", events.toString());
        assertFalse(new File(ModelFileManager.getInstance().getSslDir(), "wmkey.wm").exists());
        assertFalse(new File(ModelFileManager.getInstance().getSslDir(), "prikey.pem").exists());
    }

    @Test
    public void unbindMakesTheServerForgetTheDeviceAndClearsKeysAndBindSettings() throws Exception {
        ModelFileManager.init(app);
        PosConfigManager.init(app);
        // The key file and COMPANYCODE are set beforehand so the test can see unbind delete the
        // one and reset the other to "".
        File key = new File(ModelFileManager.getInstance().getSslDir(), "prikey.pem");
        assertTrue(key.createNewFile());
        PosConfigManager.getInstance().set("COMPANYCODE", "T001");
        service.unBindPos("T001", "SN001", new UnbindCallback.UnbindCallbackStub() {
            public void unBindSuccess() {
                events.add("success");
            }

            public void unBindFail(int code, String message) {
                events.add(code + " " + message);
            }
        });
        await(1);
        assertEquals("[success]", events.toString());
        assertTrue(server.devices.isEmpty());
        assertFalse(key.exists());
        assertEquals("", PosConfigManager.getInstance().get("COMPANYCODE"));
    }

    @Test
    public void snStateKnownUnknownAndServerUnreachable() throws Exception {
        SnStateCallback callback = new SnStateCallback.SnStateCallbackStub() {
            public void onCheckResult(int code, String message) {
                events.add("result " + code + " " + message);
            }

            public void onCheckFailure(int code, String message) {
                events.add("failure " + code + " " + message);
            }
        };
        // Three calls in turn: a known SN gives a result, SN404 a failure with code 65005, and
        // after server.stop the result carries the connection error's text.
        service.checkSnCodeVerification("SN001", 2000, callback);
        await(1);
        service.checkSnCodeVerification("SN404", 2000, callback);
        await(2);
        server.stop();
        service.checkSnCodeVerification("SN001", 2000, callback);
        await(3);
        assertEquals("result 0 " + app.getString(R.string.server_query_sn_state_success), events.get(0));
        assertEquals("failure 65005 " + app.getString(R.string.server_error_message_65005), events.get(1));
        // unreachable: the service answers a pass with the error's text
        assertTrue(events.get(2), events.get(2).startsWith("result 0 Failed to connect"));
    }

    @Test
    public void vectorsOfAnSnDownloadPageByPageIntoDatabaseAndIndex() throws Exception {
        // The model is loaded first so WmAceKGEngine.getInstance has an index for the search
        // below.
        WmAceKGEngine.loadModel(app, false);
        // Adds 149 vectors, p2 to p150; the asserted count of 150 means one more vector for SN001
        // comes from the server's own data.
        for (int i = 2; i <= 150; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("productId", "p" + i);
            // Only p150 gets the vector 0.9,0.1,0.1, so a top-1 search with that vector must
            // return p150 once the download has reached the index.
            v.addProperty("vector", i == 150 ? "0.9,0.1,0.1" : "0.1,0.9,0.1");
            server.addVector("SN001", v);
        }
        service.downloadFeatureBySn("SN001", new FeatureDownloadCallback.FeatureDownloadCallbackStub() {
            public void onDownloadError(int code, String message) {
                events.add("error " + code);
            }

            public void onDownloadResult(int code, String message) {
                events.add("result " + code);
            }
        });
        await(1);
        assertEquals("[result 0]", events.toString());
        assertEquals(150, ProductPelroRexRepository.getInstance().count());
        assertEquals("p150", WmAceKGEngine.getInstance().searchPelroRex(new float[]{0.9f, 0.1f, 0.1f}, 1).get(0).getProductId());
    }

    @Test
    public void featureDownloadServiceRestartedWithoutIntentStopsItself() {
        // the system restarts the sticky service after killing it, with no intent
        DownloadFeaturesService restarted = Robolectric.buildService(DownloadFeaturesService.class).create().get();
        // A null intent with START_FLAG_RETRY and start id 2 is what the service sees after such a
        // restart; it must then stop itself.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void thumbnailsMatchByProductName() throws Exception {
        // Two products go in, but the expected list has one entry, so only the product the server
        // matched is handed back, carrying the matched name.
        List<ProductMatch> list = Arrays.asList(new Gson().fromJson(
                "[{\"productNumber\":\"01\",\"productName\":\"苹果\"},{\"productNumber\":\"02\",\"productName\":\"西瓜\"}]",
                ProductMatch[].class));
        service.thumbnailsAutoMatch(list, new ProductMatchCallback.ProductMatchCallbackStub() {
            public void onSuccess(int code, List<ProductMatch> productList) {
                for (ProductMatch p : productList) {
                    events.add(p.getProductNumber() + " " + p.getMatchProductName());
                }
            }

            public void onFailure(int code) {
                events.add("failure " + code);
            }
        });
        await(1);
        assertEquals("[01 红富士苹果]", events.toString());
    }
}
