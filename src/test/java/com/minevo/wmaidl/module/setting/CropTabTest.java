/*
 * Opens SettingActivity on its crop tab with a UsbDevice granted by the shadow UsbManager, with
 * frames read from a PNG. It checks the disabled-camera toast, the progress dialog around the
 * open, and a corner drag that is saved both as crop points and as a scale setting. It also checks
 * the size of the cropped frame, the restore-defaults reset, failure reporting, and that leaving
 * the tab closes the camera. A separate test drives IrregularCropView alone to check the mapping
 * between view and image coordinates at half scale. Camera work runs on other threads and on
 * delayed callbacks, so await advances Robolectric's clock and idles the main looper until a
 * condition holds.
 */
package com.minevo.wmaidl.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jiangdg.uvc.UVCCamera;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.module.setting.fragment.CropDetectAreaFragment;
import com.minevo.wmaidl.view.IrregularCropView;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.CropPoints;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import util.ClickUtils;

/** The crop tab on the USB camera stand-in fed from a 640x480 picture. */
@RunWith(RobolectricTestRunner.class)
public class CropTabTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        WmAceKG.cameraMode = 1;
        // Clears the AiSupportManager singleton so each test gets a manager built with the mode
        // and device set here.
        ReflectionHelpers.setStaticField(AiSupportManager.class, "instance", null);
        // Registered with permission granted so the camera can open without a permission request.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, 0x1234),
                ClassParameter.from(int.class, 0x5678), ClassParameter.from(int.class, 239), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 1), ClassParameter.from(String.class, "maker"), ClassParameter.from(String.class, "cam"),
                ClassParameter.from(String.class, "1.0"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(IUsbSerialReader.class, new IUsbSerialReader.Default()), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false)), true);
    }

    @After
    public void tearDown() {
        System.clearProperty(UVCCamera.FRAME_FILE_PROPERTY);
    }

    @Test
    public void aDisabledCameraIsReported() {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", false);
        open();
        assertEquals(app.getString(R.string.camera_config_disable), ShadowToast.getTextOfLatestToast());
        // Set back to true so the camera is enabled for the other tests in this class.
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_CAMERA_ENABLE", true);
    }

    @Test
    public void theFrameIsShownADraggedCornerIsSavedRestoreResetsAFailureIsReportedAndLeavingClosesTheCamera() throws Exception {
        // The image stays black; only its 640x480 size matters to this test.
        BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        File file = tmp.newFile("tray.png");
        ImageIO.write(picture, "png", file);
        System.setProperty(UVCCamera.FRAME_FILE_PROPERTY, file.getPath());
        SettingActivity a = open();
        // The dialog shows while the camera opens and must be hidden once the success toast
        // appears.
        assertTrue(a.progressDialog.isShowing());
        await(() -> app.getString(R.string.open_camera_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.progressDialog.isShowing());
        IrregularCropView view = crop(a).getBinding().cropImg;
        await(() -> view.getDrawable() != null);
        // One draw on a 640x480 canvas lets the view place the image and its default box before
        // any touch arrives.
        view.draw(new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));

        // the default box is centred at 75 %: (80,60)-(560,420); the left-top corner goes to (60,50)
        touch(view, MotionEvent.ACTION_DOWN, 80, 60);
        // Only the left-top corner moves, so the other three corners stay at 560,60, 80,420 and
        // 560,420.
        touch(view, MotionEvent.ACTION_MOVE, 60, 50);
        touch(view, MotionEvent.ACTION_UP, 60, 50);
        CropPoints saved = new Gson().fromJson(PosConfigManager.getInstance().get("CAMERA_CROP_POINTS"), CropPoints.class);
        assertEquals("60,50 560,60 80,420 560,420", corners(saved)); // LT, RT, LB, RB as loadCropPoints writes them
        ScaleSetting scale = PosConfigManager.getInstance().getScaleSetting();
        // The scale area is the bounding box of the corners: left 60, top 50, width 560 - 60 =
        // 500, height 420 - 50 = 370.
        assertEquals("60,50 500x370", scale.getLeft() + "," + scale.getTop() + " " + scale.getWidth() + "x" + scale.getHeight());
        // A one-element array lets the lambda below keep the frame it fetched.
        ScaleBitmap[] frame = {null}; // each camera frame is taken once, so wait for the next one
        await(() -> (frame[0] = AiSupportManager.getInstance().getScaleBitmap(true)) != null);
        Bitmap cropped = frame[0].getCrop();
        assertEquals("500x370", cropped.getWidth() + "x" + cropped.getHeight());

        // Resets the click debounce so performClick is not dropped as too soon after an earlier
        // click.
        ClickUtils.lastClickTime = 0;
        crop(a).getBinding().tvRestoreDefaultSettings.performClick();
        saved = new Gson().fromJson(PosConfigManager.getInstance().get("CAMERA_CROP_POINTS"), CropPoints.class);
        // The default box is 75 % of 640x480, which is 480x360, centred from (80,60) to (560,420).
        assertEquals("80,60 560,60 80,420 560,420 480x360", corners(saved) + " " + saved.getW() + "x" + saved.getH());

        // what the camera reports when it cannot open
        a.showProgress(app.getString(R.string.opening_camera));
        crop(a).cameraOpenListener.onFail(4);
        idle();
        assertEquals(app.getString(R.string.failed_open_camera), ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());

        // Resets the rapid-click guard so the click that leaves the tab is not dropped.
        ClickUtils.lastRapidClickTime = 0;
        a.getBinding().clSettingData.performClick();
        idle();
        assertFalse(AiSupportManager.getInstance().isCameraOpened());

        // a later start by the service, with no listener of its own, is not reported to the tab left
        ShadowToast.reset();
        Thread.sleep(1000); // past the start's rate limit, which counts in wall-clock time
        AiSupportManager.getInstance().startCamera();
        await(() -> AiSupportManager.getInstance().getScaleBitmap(false) != null); // frames come after the first one's callback
        idle();
        // ShadowToast was reset above, so null means no toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        AiSupportManager.getInstance().closeCamera();
    }

    @Test
    public void aLargerImageIsFittedAndItsCornersAndAPresetFollowTheDrag() {
        // The view is placed inside a FrameLayout so it has a parent before it is measured and
        // laid out.
        IrregularCropView view = new IrregularCropView(app);
        new FrameLayout(app).addView(view);
        // A 1280x960 image in a 640x480 view is shown at half size.
        view.setImageBitmap(Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 640, 480);
        Canvas canvas = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        // shown at half size: the default box (160,120)-(1120,840) of the image is at (80,60)-(560,420)
        touch(view, MotionEvent.ACTION_DOWN, 80, 60);
        touch(view, MotionEvent.ACTION_MOVE, 60, 50);
        touch(view, MotionEvent.ACTION_UP, 60, 50);
        // The drag ends at view point (60,50), which maps to image point (120,100) at half size.
        assertEquals(new Point(120, 100), view.getCropPoints()[0]);

        // a preset after the first draw is what is drawn and dragged
        CropPoints preset = new Gson().fromJson("{x1:200,y1:200,x2:1000,y2:200,x3:200,y3:800,x4:1000,y4:800}", CropPoints.class);
        view.setPresetCropPoints(preset);
        view.draw(canvas);
        touch(view, MotionEvent.ACTION_DOWN, 500, 400);
        touch(view, MotionEvent.ACTION_MOVE, 520, 410);
        touch(view, MotionEvent.ACTION_UP, 520, 410);
        // A view drag of (20,10) is (40,20) in image coordinates, so the corner moves from
        // (1000,800) to (1040,820).
        assertEquals(new Point(1040, 820), view.getCropPoints()[3]);
    }

    private SettingActivity open() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("PAGE", 3)).setup().get();
        idle();
        return a;
    }

    private static CropDetectAreaFragment crop(SettingActivity a) {
        // The nav host's primary navigation fragment is the tab currently shown.
        return (CropDetectAreaFragment) a.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String corners(CropPoints p) {
        return p.getX1() + "," + p.getY1() + " " + p.getX2() + "," + p.getY2() + " " + p.getX3() + "," + p.getY3() + " " + p.getX4() + "," + p.getY4();
    }

    private static void touch(IrregularCropView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the camera threads, moving the clock on so the helper's delayed open and the frame reload run. */
    static void await(BooleanSupplier done) {
        // 10 s of wall-clock time. Each round moves the Robolectric clock on by 100 ms, idles the
        // main looper, then sleeps 20 ms so the camera threads can run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
