/*
 * Launches the launcher and the permission screen under Robolectric and checks which screen each
 * starts next. The launcher sends a device without the camera and notification permissions to
 * PermissionsActivity and finishes, and opens SettingActivity with a running-service toast once
 * both are granted. The permission screen finishes with a toast after a refusal, does not ask
 * again when resumed, and opens the settings after a grant. Permissions granted on the shadow
 * application stay in force for the rest of that test.
 */
package com.minevo.wmaidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.minevo.wmaidl.module.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the permission screen: where each one goes on. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The order must match the result arrays the tests pass to onRequestPermissionsResult.
   */
  private final String[] needed = {Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS};

  @Before
  public void allFilesAccess() {
    ShadowEnvironment.addExternalDir("sdcard"); // the host grants all-files access
  }

  private static String lastStarted(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity(); // the latest one
    // An intent without a component is reported by its action; if nothing was started, the null
    // intent throws here.
    return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
  }

  @Test
  public void launcherAsksForPermissionsUntilGrantedThenOpensTheSettings() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
    assertEquals(PermissionsActivity.class.getName(), lastStarted(main));
    assertTrue(main.isFinishing());

    // The grant affects only activities built afterwards, so a new launcher is created to see it.
    shadowOf(app).grantPermissions(needed);
    main = Robolectric.buildActivity(MainActivity.class).create().get();
    assertEquals(SettingActivity.class.getName(), lastStarted(main));
    assertEquals(app.getString(R.string.service_is_running), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void permissionScreenGoesOnAfterAGrantAndSaysSoAfterARefusal() {
    PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
    // One refusal for each entry of needed, in the same order.
    int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    screen.onRequestPermissionsResult(PermissionsActivity.REQUEST_PERMISSIONS, needed, refused);
    // The toast and the finish are posted to the main looper, so it is drained before checking
    // them.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.manually_grant_camera_permissions), ShadowToast.getTextOfLatestToast());
    assertTrue(screen.isFinishing());

    ActivityController<PermissionsActivity> asked = Robolectric.buildActivity(PermissionsActivity.class).setup();
    // The starts from setup are cleared so that only a start caused by the resume would show up
    // below.
    shadowOf(asked.get()).clearNextStartedActivities(); // the settings screen and the dialog
    asked.pause().resume(); // back from the settings screen or the dialog: asked once only
    assertNull(shadowOf(asked.get()).getNextStartedActivity());

    screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
    // Permissions are granted before the result arrives, so any check the screen makes of its own
    // also sees them.
    shadowOf(app).grantPermissions(needed);
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    screen.onRequestPermissionsResult(PermissionsActivity.REQUEST_PERMISSIONS, needed, granted);
    assertEquals(SettingActivity.class.getName(), lastStarted(screen));
  }
}
