package app.rx;

import android.app.Application;
import android.provider.Settings;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.common.PrefsStore;
import app.pelrorex.AppStartupUtils;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.posserver.PosServer;

/**
 * Starts the POS server stand-in and points the app at it through the proxy setting, the way the
 * settings screen does (SystemInfoFragment: proxy switch, address, AppStartupUtils.refresh).
 */
public final class ServerSetup {
    /** the MAC the seed registers; on this SDK the device MAC is the Android ID */
    public static final String ANDROID_ID = "a1b2c3d4e5f6";

    public static PosServer start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PosServer server = new PosServer("/posserver/seed.json");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        MMKV.initialize(app);
        SPStaticUtils.setDefaultSPUtils(PrefsStore.getInstance(app));
        WmAceKG.application = app;
        AppStartupUtils.init();
        DataInitializer.init(app);

        WmAceKG.enableProxy = true;
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_ENABLE_PROXY", true);
        WmAceKG.proxyAddress = server.address();
        MMKV.defaultMMKV().putString("MMKV_KEY_INET_ADDRESS", server.address());
        AppStartupUtils.refresh();
        // the main thread's answers arrive on the calling thread, so a test can wait for them
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return server;
    }

    /** Stops the server and undoes what start set, for the tests that follow. */
    public static void stop(PosServer server) {
        server.stop();
        RxAndroidPlugins.reset();
        WmAceKG.enableProxy = false;
        WmAceKG.proxyAddress = "";
        PrefsStore.instances.clear();
    }
}
