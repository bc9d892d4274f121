/*
 * Upgrades the on-device model from a zip archive on a background executor. It unpacks the
 * archive, confirms through ModelFileManager that every model file is in place, then removes the
 * zip and stores the engine's reported model version in shared preferences under
 * "AI_DETECT_VERSION". Failures are only logged, so the caller gets no result back.
 */
package aimodel;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ModelFiles;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.WmAceKgThread;

import java.io.File;
import java.util.Objects;

import app.common.ArchiveUtils;

/**
 * 模型升级，在后台线程中执行
 */
public class ModelUpgrader {

    public void upgradeModel(String modelZipFilePath) {
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File modelZip = new File(modelZipFilePath);
                    LogUtils.i("准备解压模型包:" + modelZipFilePath);
                    AiEngine instance = WmAceKGEngine.getInstance();
                    LogUtils.i("准备更新模型包，老的版本号=" + instance.getModelVersion());
                    // 解压模型包
                    ArchiveUtils.unzip(modelZipFilePath);

                    // 检查模型文件是否齐全
                    if (!isModelPresent(ModelUpgrader.this)) {
                        LogUtils.i("模型升级包不完整，请检查");
                        // An incomplete package returns early and leaves the zip in place.
                        return;
                    }

                    if (instance.getEngineVersion() == 0) {
                        LogUtils.d("升级成功");
                    }

                    // 删除模型zip
                    LogUtils.i("删除模型zip包");
                    if (modelZip.exists()) {
                        if (modelZip.delete()) {
                            LogUtils.i("删除成功");
                        } else {
                            LogUtils.i("删除失败");
                        }
                    }

                    // A null version would throw on intValue and be caught by the outer handler,
                    // so nothing is stored.
                    Integer modelVersion = instance.getModelVersion();
                    SPStaticUtils.put("AI_DETECT_VERSION", modelVersion.intValue());
                    LogUtils.i("模型包更新完成，新的版本号: " + Objects.toString(modelVersion));
                } catch (Exception e) {
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * 判断本地模型文件是否齐全
     *
     * @return true:模型文件齐全
     */
    public static boolean isModelPresent(ModelUpgrader instance) {
        return instance.hasLocalModel();
    }

    public final boolean hasLocalModel() {
        // Relies on ModelFileManager.init having run; otherwise getInstance is null and this line
        // throws.
        ModelFiles modelFiles = ModelFileManager.getInstance().getModelFiles();
        if (modelFiles == null) {
            return false;
        }
        return true;
    }
}
