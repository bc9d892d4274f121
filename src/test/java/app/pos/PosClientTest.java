/*
 * Drives the POS-facing calls of WmAceKG (unbind, bind and pre-learning) and the local model check
 * against the PosServer that ServerSetup starts and points the app at. setUp starts that server
 * first and initialises ModelFileManager and PosConfigManager before reading the key directory
 * from ModelFileManager. Each test hands WmAceKG a listener that appends a short label to the
 * shared events list, waits with awaitEvent, and then compares the whole list as a string, so a
 * missing, extra or repeated callback fails the test. tearDown closes and clears
 * AppDatabase.INSTANCE only when a test opened it, so the next test starts without that database.
 */
package app.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.Gson;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.repository.impl.PreLearningRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.http.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.SPStaticUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import aimodel.ModelFileManager;
import aimodel.ModelUpgrader;
import app.rx.ServerSetup;
import stubs.posserver.PosServer;

@RunWith(RobolectricTestRunner.class)
public class PosClientTest {
    PosServer server;
    /**
     * Listener callbacks append here while the test thread reads, so the list must be safe under
     * concurrent access.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    File keyDir;

    @Before
    public void setUp() throws IOException {
        server = ServerSetup.start();
        ModelFileManager.init(RuntimeEnvironment.getApplication());
        PosConfigManager.init(RuntimeEnvironment.getApplication());
        keyDir = ModelFileManager.getInstance().getSslDir();
    }

    @After
    public void tearDown() {
        ServerSetup.stop(server);
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE.close();
            AppDatabase.INSTANCE = null;
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, draining the main looper each round so
     * callbacks posted to it can run. It returns as soon as the first event is present and does
     * not fail on timeout; the assertion that follows reports an empty or short list.
     */
    void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unbindForgetsTheDeviceAndClearsKeysAndBindSettings() throws Exception {
        // an SN with an ampersand reaches the server whole in the query
        server.devices.get("A1B2C3D4E5F6").addProperty("snCode", "SN&001");
        // The key file is created so its absence afterwards shows the unbind removed it;
        // createNewFile returns false if the file already exists, which fails here.
        assertTrue(new File(keyDir, "wmkey.wm").createNewFile());
        // A stored SN makes the later empty value show that unbind cleared it rather than never
        // setting it.
        PosConfigManager.getInstance().set("snCode", "SN&001");
        WmAceKG.unBindPos("T001", "SN&001", new OnUnBindPosListener() {
            public void unBindSuccess() {
                events.add("success");
            }

            public void unBindFail(int code, String msg) {
                events.add("fail " + code);
            }
        });
        awaitEvent();
        assertEquals("[success]", events.toString());
        // The seed's device is keyed by the upper-case form of ServerSetup.ANDROID_ID, and an
        // empty map shows the server removed it.
        assertTrue(server.devices.isEmpty());
        assertFalse(new File(keyDir, "wmkey.wm").exists());
        assertEquals("", PosConfigManager.getInstance().get("snCode"));
    }

    @Test
    public void bindWithOnlyAWatermarkKeyAddressReportsItsDownload() throws Exception {
        // the test's server grants this bind with a watermark key address only, whose download
        // breaks off, so no key file is made
        byte[] answer = ("{\"code\":200,\"data\":{\"id\":\"1001\",\"wmKeyUrl\":\"" + server.url("keys/wmkey.wm") + "\"}}")
                .getBytes(StandardCharsets.UTF_8);
        // This context replaces the bind answer with one that carries the POS id and a key address
        // but no key itself; the body length is sent as the content length.
        server.http.createContext("/T001/newretail/api/pos/machine/bind", ex -> {
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        // The exchange is closed without sending a status line, so the key download gets no
        // response and fails.
        server.http.createContext("/files/keys/", ex -> ex.close());
        WmAceKG.initPos("P01", "T001", "SN001", new OnBindPosListener() {
            public void bindLoading() {
                events.add("loading");
            }

            public void bindSuccess() {
                events.add("success");
            }

            public void bindFail(int code, String msg) {
                events.add("fail " + code);
            }
        });
        awaitEvent();
        // The list holds only the failure with code -1, so it is the first callback the bind
        // makes.
        assertEquals("[fail -1]", events.toString());
        assertFalse(new File(keyDir, "wmkey.wm").exists());
    }

    @Test
    public void aDownloadedModelCountsAsCompleteOnlyWithItsModelFile() throws Exception {
        File dir = ModelFileManager.getInstance().getModelDir();
        // The other three model files alone must not count as a local model; each createNewFile is
        // asserted, so none may be left over in the model directory.
        for (String name : new String[]{ModelFileManager.PARAM_FILE_NAME, ModelFileManager.LABEL_FILE_NAME, ModelFileManager.VERSION_FILE_NAME}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        assertFalse(new ModelUpgrader().hasLocalModel());
        assertTrue(new File(dir, ModelFileManager.MODEL_FILE_NAME).createNewFile());
        // Adding only the model file flips the check, so that file is the one that decides
        // completeness.
        assertTrue(new ModelUpgrader().hasLocalModel());
    }

    @Test
    public void preLearningStoresTheLocalFeaturesOfTheServerMatchedName() throws Exception {
        SPStaticUtils.put("COMPANYCODE", "T001");
        // The pre-learning database is written directly with raw SQLite: the first name has two
        // feature rows and the second name one.
        File file = RuntimeEnvironment.getApplication().getDatabasePath(PreLearningRepository.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE PPreLearning (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, feature TEXT)");
        db.execSQL("INSERT INTO PPreLearning (name, feature) VALUES (?, ?), (?, ?), (?, ?)",
                new Object[]{"红富士苹果", "0.1,0.2,", "红富士苹果", "0.3,0.4,", "梨", "0.5,0.6,"});
        db.close();
        // The app database and the engine are opened before pre-learning, as at service start,
        // because the learned features are stored through ProductPelroRexRepository.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        WmAceKGEngine.loadModel(RuntimeEnvironment.getApplication(), false);
        List<ProductMatch> list = Arrays.asList(new Gson().fromJson(
                "[{\"productNumber\":\"01\",\"productName\":\"苹果\"},{\"productNumber\":\"02\",\"productName\":\"西瓜\"}]",
                ProductMatch[].class));

        WmAceKG.preLearning(list, false, new OnPreLearningListener() {
            public void onFailure(int code, String msg, int successCount) {
                events.add("fail " + code);
            }

            public void onSuccess(int successCount) {
                events.add("success " + successCount);
            }
        });
        awaitEvent();
        // Of the two products, one is matched, so the success count is 1; the two stored rows are
        // the two features of the matched local name.
        assertEquals("[success 1]", events.toString());
        assertEquals(2, ProductPelroRexRepository.getInstance().count());
        assertEquals("1", PosConfigManager.getInstance().get("ENABLE_PRE_LEARNING_DATA"));
    }
}
