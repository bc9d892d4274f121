/*
 * Stand-in for the host of the program: the Android system (Robolectric) and a POS app that uses
 * the service. It does the host's part and no more: the system creates the Application of the
 * manifest, the POS server replacement (stubs.posserver.PosServer, seeded from
 * src/test/resources/posserver/seed.json) is started and the proxy setting points at it, the user
 * grants the permissions and opens the launcher (MainActivity, then SettingActivity), and the POS
 * app binds WmAIDLService and calls init, detectImage and registerPos. It prints what comes back and
 * saves a picture of the settings screen.
 * Start (README): mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=stubs.host.Launcher -Dexec.arguments=<image file>[,<screenshot.png>]
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.minevo.wmaidl.MainActivity;
import com.minevo.wmaidl.service.WmAIDLService;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.tencent.mmkv.MMKV;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import aidl.IWmAidlInterface;
import aidl.OperationCallback;
import aidl.RegisterCallback;
import app.pelrorex.AppStartupUtils;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.posserver.PosServer;

public class Launcher {
  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: Launcher <image file> [<screenshot.png>]");
      System.exit(2);
    }
    // the test runs in Robolectric's own class loader: the arguments go there as properties
    System.setProperty("launcher.image", args[0]);
    System.setProperty("launcher.screenshot", args.length > 1 ? args[1] : "target/settings.png");
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    org.junit.runner.Result result = new JUnitCore().run(Request.method(Host.class, "run"));
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  static void await(CountDownLatch latch) throws InterruptedException {
    for (int i = 0; i < 300 && !latch.await(50, TimeUnit.MILLISECONDS); i++) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing and image decoding
  public static class Host {
    @Test
    public void run() throws Exception {
      String image = System.getProperty("launcher.image");
      String screenshot = System.getProperty("launcher.screenshot");
      Application app = RuntimeEnvironment.getApplication(); // WmServiceApplication, started
      PosServer server = new PosServer("/posserver/seed.json");
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
      // the proxy setting, as the settings screen saves and applies it
      MMKV.defaultMMKV().putBoolean("MMKV_KEY_ENABLE_PROXY", true);
      MMKV.defaultMMKV().putString("MMKV_KEY_INET_ADDRESS", server.address());
      WmAceKG.enableProxy = true;
      WmAceKG.proxyAddress = server.address();
      AppStartupUtils.refresh();
      System.out.println("POS server replacement on " + server.address());

      ShadowEnvironment.addExternalDir("sdcard"); // all-files access
      shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      Intent next = shadowOf(main).getNextStartedActivity();
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("launcher -> " + next.getComponent().getClassName() + ", toast: " + ShadowToast.getTextOfLatestToast());
      Class<?> screen = Class.forName(next.getComponent().getClassName());
      android.app.Activity settings = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), next).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      try {
        View root = settings.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
          shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("settings screen saved to " + screenshot);
      } catch (Exception e) {
        System.out.println("no screenshot: " + e);
      }

      // the POS app binds the service
      IWmAidlInterface service = IWmAidlInterface.Stub.asInterface(
          Robolectric.buildService(WmAIDLService.class).create().get().onBind(new Intent(app, WmAIDLService.class)));
      CountDownLatch initDone = new CountDownLatch(1);
      int code = service.initWithCallback(false, 0, 0.8f, new OperationCallback.OperationCallbackStub() {
        public void onSuccess() {
          System.out.println("init -> onSuccess");
          initDone.countDown();
        }

        public void onFail(int code) {
          System.out.println("init -> onFail " + code);
          initDone.countDown();
        }
      });
      System.out.println("initWithCallback returned " + code);
      await(initDone);

      byte[] bytes = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(image));
      Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      DetectResult result = service.detectImage(new ScaleBitmap(picture, picture));
      System.out.println("detectImage(" + image + ") -> errorCode " + result.getErrorCode() + ", products "
          + result.getProductIds() + ", scores " + Arrays.toString(result.getScores()));

      CountDownLatch registered = new CountDownLatch(1);
      service.registerPos(new RegisterCallback.RegisterCallbackStub() {
        public void onSuccess(String posId, String snCode, String companyCode) {
          System.out.println("registerPos -> onSuccess posId " + posId + ", sn " + snCode + ", company " + companyCode);
          registered.countDown();
        }

        public void onFailure(int code, String message) {
          System.out.println("registerPos -> onFailure " + code + " " + message);
          registered.countDown();
        }
      });
      await(registered);
      server.stop();
    }
  }
}
