package support;

import com.minevo.wmpos.WmAceKG;

import java.io.File;

import app.common.Constants;

/**
 * The product images copied out of the assets (ImageFiles.copyAssetImages) into the app's
 * minevoImages folder.
 */
public final class ImageProductCopier {

    private ImageProductCopier() {
    }

    /** Deletes the copied images; the next copy brings them back. */
    public static void deleteAll() {
        File dir = WmAceKG.getApp().getExternalFilesDir(Constants.IMAGE_DIR_NAME);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
