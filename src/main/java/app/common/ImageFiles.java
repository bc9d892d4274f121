/*
 * Manages image files on external app storage. It copies bundled asset images out and records
 * their new paths, creates directories and files, and deletes files on background threads. It also
 * writes bitmaps as JPEGs under random names in the app's pictures directory. Saving runs
 * saveBitmap to writeBitmapToFile, which takes a name from newImagePath, creates the file with
 * createFile and compresses into it; a null from either of those two steps is passed back to the
 * caller.
 */
package app.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.entity.ImageFeature;
import com.minevo.wmpos.dao.repository.impl.ImageFeatureRepository;
import com.minevo.wmpos.utils.LogUtils;

import app.pelrorex.TimestampValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class ImageFiles {


    /**
     * For each stored image feature, opens the asset at its path and strips the folder prefix to
     * get the destination name. It copies only when the destination is absent, then saves the
     * absolute path in the repository and on the in-memory object. An asset that fails to open is
     * logged and skipped, and the loop goes on.
     */
    public static void copyAssetImages() {
        long startTime = System.currentTimeMillis();
        List<ImageFeature> imageFeatureList = ImageFeatureRepository.getInstance().getAllImageFeature();
        for (ImageFeature imageFeature : imageFeatureList) {
            String path = imageFeature.getPath();
            long id = imageFeature.getId();
            AssetManager assetManager = WmAceKG.getApp().getAssets();

            try {
                InputStream inputStream = assetManager.open(path);
                File minevoImages = WmAceKG.getApp().getExternalFilesDir(Constants.IMAGE_DIR_NAME);
                File destFile = new File(minevoImages, path.replace("minevoImages/", ""));
                if (!destFile.exists()) {
                    StreamUtils.copyStreamToFileSilently(inputStream, destFile);
                    ImageFeatureRepository.getInstance().updateLocalPathById(id, destFile.getAbsolutePath());
                    imageFeature.setLocalPath(destFile.getAbsolutePath());
                } else {
                    // An existing destination file is left untouched, but the opened asset stream
                    // is still closed here.
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        LogUtils.d("复制图片完成,用时" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * True when the directory already exists or mkdirs creates it together with any missing
     * parents; false when creation fails.
     */
    public static boolean ensureDir(File dir) {
        if (dir.exists())
            return true;
        return dir.mkdirs();
    }


    /**
     * Returns an existing file unchanged and creates an empty one when it is absent. It returns
     * null only if creation throws; a false result from createNewFile still returns the File.
     */
    public static File createFile(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return f;
    }

    /**
     * Runs on a new thread so the caller is not blocked; the method returns before the file is
     * removed, and a failed delete is not reported.
     */
    public static void deleteFileAsync(String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * The directory check runs on the calling thread and the deletes on a new one. Only direct
     * entries are removed, since delete fails on a non-empty subdirectory.
     */
    public static void clearPictureDir() {
        File dir = ImageFiles.getPicturesDir();
        if (null == dir || !dir.isDirectory()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                for (File f : files) {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }).start();
    }


    /**
     * Places a database folder at the root of shared external storage, creating it if needed; null
     * when it cannot be created.
     */
    public static String getDatabaseDir() {
        String dbDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + "database";
        if (ensureDir(new File(dbDir))) {
            return dbDir;
        }
        return null;
    }


    public static File getPicturesDir() {
        return WmAceKG.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * A random UUID gives each call a distinct name, so earlier captures are not overwritten; null
     * if the pictures directory is missing and cannot be made.
     */
    public static String newImagePath() {
        File dir = getPicturesDir();

        if (ensureDir(dir)) {
            return dir.getAbsolutePath()
                    + File.separator + UUID.randomUUID().toString() + ".jpg";
        } else {
            return null;
        }
    }


    /**
     * 将图片以JPEG格式写入新文件,写入后回收bitmap
     *
     * @return file path
     */
    public static String writeBitmapToFile(Bitmap b, int quality) {
        String picFileName = newImagePath();
        if (TimestampValidator.isEmpty(picFileName)) return null;
        File imgFileName = createFile(picFileName);
        if (null == imgFileName) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picFileName);
            // Only a live bitmap is compressed; a recycled one leaves the new file empty, yet its
            // path is still returned.
            if (null != b && !b.isRecycled())
                b.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            // The bitmap is recycled even after a successful compress, so the caller must not use
            // it after this call.
            if (null != b)
                b.recycle();
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // Flush and close run whether or not opening the stream failed; an IOException here
            // turns the result into null even after compression finished.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return picFileName;
    }


    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Quality 100 asks the JPEG encoder for the least compression it offers.
        return saveBitmap(bitmap, 100);
    }


    /**
     * @param b       Bitmap
     * @param quality An integer between 0 and 100
     * @return file path
     */
    public static String saveBitmap(Bitmap b, int quality) {
        return writeBitmapToFile(b, quality);
    }

}
