/*
 * Runs CamSupportManager under Robolectric in both camera modes. In mode 1 a UsbDevice is
 * registered with the shadow UsbManager and the UVC frame source is pointed, through a JVM-wide
 * system property, at a generated PNG whose left half is red and right half blue. The test then
 * opens the camera, waits for the open listener, and checks raw and cropped frames against that
 * split. In mode 0 a shadow Camera2 device "0" is added, and the test polls until the camera opens
 * and then closes it. Much of the state is static (WmAceKG fields, MMKV, PosConfigManager and
 * WmServiceApplication's crop points), so each test sets what it needs before building the
 * manager.
 */
package com.minevo.wmaidl.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConfiguration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import app.common.PrefsStore;
import com.google.gson.Gson;
import com.jiangdg.uvc.UVCCamera;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.CropPoints;
import com.minevo.wmpos.bean.OnCameraOpenListener;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.tencent.mmkv.MMKV;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The camera through CamSupportManager as the service uses it: the USB one fed from an image file, and the built-in one. */
@RunWith(RobolectricTestRunner.class)
public class CamSupportManagerTest {
  /**
   * Holds the PNG and deletes it after each test, which is why the property pointing at it is
   * cleared in tearDown.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void tearDown() {
    // The property is JVM-wide, so leaving it set would point a later test in the same JVM at a
    // deleted file.
    System.clearProperty(UVCCamera.FRAME_FILE_PROPERTY);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode
  public void usbCameraOpensGivesRawAndCroppedFramesAndCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    WmAceKG.application = app;
    // Set before the manager is built so the USB path is the one exercised; the other test sets 0
    // the same way.
    WmAceKG.cameraMode = 1;
    // Must run before PosConfigManager.getInstance() is used further down to store crop points.
    PosConfigManager.init(app);
    // the frame file: left half red, right half blue
    BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 480; y++) {
      for (int x = 0; x < 640; x++) {
        // Columns 0..319 are red and 320..639 are blue, so pixel (100,240) is red and (540,240) is
        // blue.
        picture.setRGB(x, y, x < 320 ? 0xff0000 : 0x0000ff);
      }
    }
    File file = tmp.newFile("tray.png");
    ImageIO.write(picture, "png", file);
    System.setProperty(UVCCamera.FRAME_FILE_PROPERTY, file.getPath());
    // The true argument grants USB permission, so opening does not wait on a permission request.
    shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(uvcCamera(), true);

    CamSupportManager cam = new CamSupportManager(app);
    // Only onSuccess releases the latch; onFail does nothing, so a failed open shows up as the
    // await below timing out.
    CountDownLatch opened = new CountDownLatch(1);
    cam.setCameraListener(new OnCameraOpenListener() {
      @Override public void onSuccess() {
        opened.countDown();
      }

      @Override public void onFail(int errorCode) {}
    });
    assertFalse(cam.isCameraOpened());
    cam.startCamera();
    // Robolectric's clock stands still unless advanced, so without this the delayed open would
    // never run.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the helper opens the camera 900 ms after connect
    assertTrue(opened.await(5, TimeUnit.SECONDS));
    assertTrue(cam.isCameraOpened());

    Bitmap raw = capture(cam, false).getRaw();
    assertEquals(640, raw.getWidth());
    assertEquals(480, raw.getHeight());
    assertColor(Color.RED, raw.getPixel(100, 240));
    assertColor(Color.BLUE, raw.getPixel(540, 240));

    // The crop rectangle L=300, T=100, W=80, H=100 straddles the colour edge at x=320. Crop x 10
    // maps to frame x 310 (red) and crop x 70 maps to frame x 370 (blue).
    CropPoints points = new CropPoints();
    points.setX1(300);
    points.setY1(100);
    points.setX2(380);
    points.setY2(100);
    points.setX3(300);
    points.setY3(200);
    points.setX4(380);
    points.setY4(200);
    points.setL(300);
    points.setT(100);
    points.setW(80);
    points.setH(100);
    PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", new Gson().toJson(points));
    // Reloads the stored points into WmServiceApplication's static crop points; without this call
    // the capture would still use the earlier crop.
    WmServiceApplication.loadCropPoints();
    Bitmap crop = capture(cam, true).getCrop();
    assertEquals(80, crop.getWidth());
    assertEquals(100, crop.getHeight());
    assertColor(Color.RED, crop.getPixel(10, 50));
    assertColor(Color.BLUE, crop.getPixel(70, 50));
    // a stored rectangle past the frame's edge: the masked frame, uncut
    points.setL(600);
    PosConfigManager.getInstance().set("CAMERA_CROP_POINTS", new Gson().toJson(points));
    WmServiceApplication.loadCropPoints();
    assertEquals(640, capture(cam, true).getCrop().getWidth());

    cam.closeCamera();
    assertFalse(cam.isCameraOpened());
  }

  @Test
  public void builtInCameraOpensThroughCamera2AndCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    WmAceKG.application = app;
    WmAceKG.cameraMode = 0;
    SPStaticUtils.setDefaultSPUtils(PrefsStore.getInstance(app));
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    // A freshly made shadow CameraCharacteristics holds no keys, so the flash key is set
    // explicitly rather than left to read as null.
    shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
    shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);

    CamSupportManager cam = new CamSupportManager(app);
    cam.startCamera();
    // No open listener is set here, so the test polls in wall-clock time, for up to 3 s in 50 ms
    // steps.
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
    while (!cam.isCameraOpened() && System.nanoTime() < end) {
      Thread.sleep(50);
    }
    assertTrue(cam.isCameraOpened());
    cam.closeCamera();
    assertFalse(cam.isCameraOpened());
  }

  /** A capture takes the frame that came since the last one, so it may wait for the next frame. */
  private static ScaleBitmap capture(CamSupportManager cam, boolean crop) throws InterruptedException {
    // Retries for up to 3 s, sleeping 50 ms between tries; if no frame arrives, the null check
    // fails the test.
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
    ScaleBitmap frame = cam.getScaleBitmap(crop);
    while (frame == null && System.nanoTime() < end) {
      Thread.sleep(50);
      frame = cam.getScaleBitmap(crop);
    }
    assertNotNull(frame);
    return frame;
  }

  private static void assertColor(int expected, int actual) {
    // Each channel must be within 7 of the expected value so that small rounding in decoding still
    // passes; the failure message is the actual colour in hex.
    assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
        && Math.abs(Color.green(expected) - Color.green(actual)) < 8
        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
  }

  /**
   * UsbDevice has no public constructor, so it is built by reflection with an empty configuration
   * list and all trailing flags false.
   */
  private static UsbDevice uvcCamera() {
    return ReflectionHelpers.callConstructor(UsbDevice.class,
        ClassParameter.from(String.class, "/dev/bus/usb/001/002"),
        ClassParameter.from(int.class, 0x1234), ClassParameter.from(int.class, 0x5678),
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
