/*
 * Answers whether runtime permissions and special access are granted, with version checks so older
 * Android releases count as granted where no runtime grant applies. checkPermission routes
 * all-files access and overlay access to their special checks, and hasAllPermissions and
 * getMissingPermissionCodes build on it.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Checked in place of all-files access below Android 11.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    // 批量权限检测
    public static int[] getMissingPermissionCodes(Context context){
        // Codes are added in a fixed order, storage 5001, camera 5002, notifications 5003; e.g. on
        // Android 13 with storage granted and camera and notifications denied the result is {5002,
        // 5003}.
        List<Integer> codes = new ArrayList<>();
        String[] permissions = new String[]{
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS,
        };
        if(!hasStorageAccess(context)){
            codes.add(5001);
        }

        if(!checkPermission(context, permissions[1])){
            codes.add(5002);
        }

        // Notification permission is checked only from Android 13, so 5003 never appears earlier.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if (!checkPermission(context, permissions[2])) {
                codes.add(5003);
            }
        }

        int[] codeArray = new int[codes.size()];
        int index = 0;
        for (int code : codes) {
            codeArray[index++] = code;
        }
        return  codeArray;
    }

    public static boolean hasCameraPermission(Context context){
        // Below Android 6 permissions are granted at install, so this returns true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // 单权限检测
    public static Boolean checkPermission(Context context, String target) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(target)) {
            return hasStorageAccess(context);
        } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(target)) {
            return canDrawOverlays(context);
        } else if (Manifest.permission.POST_NOTIFICATIONS.equals(target)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // notifications need no grant before 13, as getMissingPermissionCodes counts them
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6 ordinary permissions are looked up with checkSelfPermission; below
            // that they count as granted.
            return context.checkSelfPermission(target) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean hasAllPermissions(Context context, List<String> permissions) {
        // A null or empty list returns false, so calling the varargs form with no names also gives
        // false.
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        return hasAllPermissions(context, Arrays.asList(permissions));
    }

    public static boolean hasStorageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 storage means all-files access; earlier both read and write storage
            // permissions must be granted.
            return Environment.isExternalStorageManager();
        } else {
            return hasAllPermissions(context, Arrays.asList(STORAGE_PERMISSIONS));
        }
    }
}
