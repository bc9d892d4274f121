package app.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minevo.wmaidl.R;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.posconfig.PosConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import aimodel.ModelFileManager;
import app.error.ServerError;
import app.rx.ServerSetup;
import stubs.posserver.PosServer;

@RunWith(RobolectricTestRunner.class)
public class PosClientTest {
    PosServer server;
    final List<String> events = new ArrayList<>();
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
        server.stop();
    }

    void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bindIsRefusedAndWritesNoKeyFile() throws Exception {
        PosClient.getInstance().bindPos("P01", "T001", "SN001", "", new OnBindPosListener() {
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
        assertEquals("[fail 65014]", events.toString());
        assertEquals(R.string.server_error_message_65014, ServerError.messageResIdOf(PosServer.LICENCE_REFUSED));
        assertFalse(new File(keyDir, "wmkey.wm").exists());
        assertFalse(new File(keyDir, "prikey.pem").exists());
    }

    @Test
    public void unbindForgetsTheDeviceAndClearsKeysAndBindSettings() throws Exception {
        assertTrue(new File(keyDir, "wmkey.wm").createNewFile());
        PosConfigManager.getInstance().set("snCode", "SN001");
        PosClient.getInstance().unBindPos("T001", "SN001", new OnUnBindPosListener() {
            public void unBindSuccess() {
                events.add("success");
            }

            public void unBindFail(int code, String msg) {
                events.add("fail " + code);
            }
        });
        awaitEvent();
        assertEquals("[success]", events.toString());
        assertTrue(server.devices.isEmpty());
        assertFalse(new File(keyDir, "wmkey.wm").exists());
        assertEquals("", PosConfigManager.getInstance().get("snCode"));
    }
}
