/*
 * Builds paths for log and picture folders, preferring the app's external files directory when
 * external storage is mounted and using internal files storage otherwise. findLogFile and
 * getOrCreateLogFile resolve the same Log folder. File names are formed by appending ext directly
 * to baseName.
 */
package util;

import android.os.Environment;
import android.text.TextUtils;

import com.minevo.wmaidl.base.WmServiceApplication;

import java.io.File;

public class StorageUtils {

    /*** 文件是否存在 */
    public static String findFile(File[] files, String baseName, String ext) {
        String fileName = baseName + ext;
        for (File file : files) {
            // Exact name match; the first matching file's absolute path is returned, or null if
            // none matches.
            if (!TextUtils.isEmpty(file.getName()) && file.getName().equals(fileName))
                return file.getAbsolutePath();
        }
        return null;
    }

    /*** 获取Log保存路径 */
    public static String getLogDirectory() {
        File dir;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(WmServiceApplication.appContext.getExternalFilesDir("Log").getPath() + "/");
        } else {
            dir = new File(WmServiceApplication.appContext.getFilesDir().getPath() + "/Log/");
        }

        // File drops the trailing '/', so the returned path has none; joinPath adds it back.
        return dir.getAbsolutePath();
    }

    /***  获取Pictures保存路径 */
    public static String getPicturesDirectory() {
        File dir;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(WmServiceApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/");
        } else {
            dir = new File(WmServiceApplication.appContext.getFilesDir().getPath() + "/Pictures/");
        }

        // This directory is not created here.
        return dir.getAbsolutePath();
    }

    /*** 查找日志文件是否存在 */
    public static String findLogFile(String baseName, String ext) {
        // Returns null for an empty base name, a missing directory or an unreadable listing.
        if (TextUtils.isEmpty(baseName)) {
            return null;
        }

        File dir;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(WmServiceApplication.appContext.getExternalFilesDir("Log").getPath() + "/");
        } else {
            dir = new File(WmServiceApplication.appContext.getFilesDir().getPath() + "/Log/");
        }
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null)
                return null;

            return findFile(files, baseName, ext);
        }

        return null;
    }


    /*** 拼接文件路径 */
    public static String joinPath(String parentPath, String baseName, String ext) {
        // ext is appended as is, so it must include its dot: ("dir", "app", ".log") gives
        // "dir/app.log".
        String name = baseName + ext;
        return parentPath + "/" + name;
    }

    /** 获取log文件路径，目录不存在时创建 */
    public static String getOrCreateLogFile(String baseName, String ext) {
        if (TextUtils.isEmpty(baseName)) {
            return null;
        }
        File dir;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(WmServiceApplication.appContext.getExternalFilesDir("Log").getPath() + "/");
        } else {
            dir = new File(WmServiceApplication.appContext.getFilesDir().getPath() + "/Log/");
        }
        if (!dir.exists()) {
            // Only the directory is created, not the file.
            dir.mkdirs();
        }
        return joinPath(dir.getAbsolutePath(), baseName, ext);
    }
}
