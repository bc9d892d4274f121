/*
 * Stages the bundled model, parameter, label and version assets into an app-specific external
 * "model" directory, and reports where those files and the "ssl" and "temp" directories live. One
 * process-wide instance is created by init and read back through getInstance, so init must run
 * before any caller uses getInstance. Version lookups prefer the copied version.txt and fall back
 * to the one in assets, with 1011 as the "not found" value on both paths.
 */
package aimodel;

import android.content.Context;
import android.content.res.AssetManager;

import com.minevo.wmpos.bean.ModelFiles;
import com.minevo.wmpos.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.common.StreamUtils;

/**
 * 模型文件管理
 * 可将asset中的模型文件和版本文件复制到外部存储
 */
public final class ModelFileManager {

    public static final String PARAM_FILE_NAME = "model.bin2";
    public static final String MODEL_FILE_NAME = "model.bin";
    public static final String LABEL_FILE_NAME = "labels.names";
    public static final String VERSION_FILE_NAME = "version.txt";
    public static final String MODEL_DIR_NAME = "model";
    public static final String TEMP_DIR_NAME = "temp";
    public static final String SSL_DIR_NAME = "ssl";
    public static final String TMP_FILE_NAME = "tmp.i";

    public static final String DEFAULT_VERSION_CODE = "100000";

    public static ModelFileManager instance;
    public Context context;

    public ModelFileManager(Context context) {
        this.context = context;
    }

    public static ModelFileManager getInstance() {
        return instance;
    }

    /**
     * The first call wins: a later call with another context is ignored because instance is
     * already set, and getInstance returns null until this has run.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ModelFileManager(context);
        }
    }

    // 复制所有asset
    public void copyAllAssets() {
        // Each copy runs on its own and its boolean result is dropped, so one missing asset does
        // not stop the others.
        copyAsset(MODEL_FILE_NAME);
        copyAsset(PARAM_FILE_NAME);
        copyAsset(LABEL_FILE_NAME);
        copyAsset(VERSION_FILE_NAME);
    }

    /**
     * Copies one asset, under the same file name, into getModelDir. Any exception, such as a
     * missing asset, is printed and reported as false rather than propagated.
     */
    public final boolean copyAsset(String assetsName) {
        try {
            InputStream modelInputStream = context.getAssets().open(assetsName);
            File saveFile = getModelDir();
            StreamUtils.copyStreamToFileSilently(modelInputStream, new File(saveFile, assetsName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 读不到版本号时返回默认版本号
    public Integer readVersionFromAssets() {
        AssetManager mgr = context.getAssets();
        try (InputStream is = mgr.open(VERSION_FILE_NAME)) {
            // Surrounding whitespace such as a trailing newline is trimmed before parsing, so a
            // file holding "205\n" yields 205; non-numeric text throws and lands in the catch.
            String v = StreamUtils.readStringUtf8(is).trim();
            return Integer.valueOf(v);
        } catch (Exception e) {
            LogUtils.d("获取版本号错误" + e.getMessage());
            return 1011;
        }
    }

    // 外部获取模型保存路径
    public File getModelDir() {
        // Android returns null here when external storage is not available, which getModelFiles
        // checks for.
        return context.getExternalFilesDir(MODEL_DIR_NAME);
    }

    // 本地模型文件齐全时返回其路径，否则返回null
    public ModelFiles getModelFiles() {
        File modelFile;
        File paramFile;
        File labelFile;
        File versionFile;
        ModelFiles modelFiles = new ModelFiles();
        File modelDir = getModelDir();
        if (modelDir == null) {
            return null;
        }
        modelFile = new File(modelDir, MODEL_FILE_NAME);
        labelFile = new File(modelDir, LABEL_FILE_NAME);
        versionFile = new File(modelDir, VERSION_FILE_NAME);
        paramFile = new File(modelDir, PARAM_FILE_NAME);
        // The directory and the model, param, label and version files must all exist. Otherwise
        // the method returns null.
        boolean modelPrepare = modelDir.exists()
                && modelFile.exists()
                && paramFile.exists()
                && labelFile.exists()
                && versionFile.exists();
        if (!modelPrepare) {
            return null;
        }
        // Absolute paths are stored so callers can open the files whatever the working directory
        // is.
        modelFiles.setModelFile(modelFile.getAbsolutePath());
        modelFiles.setLabelFile(labelFile.getAbsolutePath());
        modelFiles.setParamFile(paramFile.getAbsolutePath());
        modelFiles.setVersionFile(versionFile.getAbsolutePath());
        return modelFiles;
    }

    public Integer readLocalVersion() {
        File modelDir = context.getExternalFilesDir(MODEL_DIR_NAME);
        // 1011 is the marker getCurrentVersion tests for; it is returned when the directory, the
        // file or a parsable number is missing.
        Integer version = 1011;
        if (modelDir == null) {
            return version;
        }
        File versionFile = new File(modelDir, VERSION_FILE_NAME);
        if (!versionFile.exists()) {
            return version;
        }
        try (InputStream is = new FileInputStream(versionFile)) {
            String v = StreamUtils.readStringUtf8(is).trim();
            return Integer.valueOf(v);
        } catch (Exception e) {
            return version;
        }
    }

    public File getSslDir() {
        return context.getExternalFilesDir(SSL_DIR_NAME);
    }

    public File getTempDir() {
        return context.getExternalFilesDir(TEMP_DIR_NAME);
    }

    public Integer getCurrentVersion() {
        Integer curVersion = readLocalVersion();
        // An absent or unreadable local file, or one that really contains 1011, all lead here. For
        // example, with no local version.txt and an asset holding "2003", the result is 2003.
        if (curVersion == 1011) {
            return readVersionFromAssets();
        }
        return curVersion;
    }

    public String getTempFilePath() {
        File tempDir = getTempDir();
        File tmpFile = new File(tempDir, TMP_FILE_NAME);
        // An empty tmp.i is created on first use and reused afterwards. If createNewFile throws,
        // null is returned, while a false result (the file appeared meanwhile) still yields the
        // path.
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
                return tmpFile.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        } else {
            return tmpFile.getAbsolutePath();
        }
    }

}
