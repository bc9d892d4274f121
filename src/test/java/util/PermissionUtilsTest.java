/*
 * Checks the codes reported for missing permissions, and that granting the camera and notification
 * permissions empties the list.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The codes WmAIDLService.getMissingPermissionCodes hands to the POS app. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
  @Test
  public void missingPermissionsGiveTheirCodesUntilGranted() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager asks the first one
    // With nothing granted, two codes come back.
    assertArrayEquals(new int[] {5002, 5003}, PermissionUtils.getMissingPermissionCodes(app));
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
    // After both grants the result is an empty array, not null.
    assertArrayEquals(new int[0], PermissionUtils.getMissingPermissionCodes(app));
    // MainActivity's check, with the all-files access that the host grants
    assertTrue(PermissionUtils.hasAllPermissions(app, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS));
  }
}
