package app.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.pelrorex.IoUtils;

/**
 * Zip archives: a file or a folder into a zip, and a zip back into files.
 */
public final class ArchiveUtils {

    private ArchiveUtils() {
    }

    /** Zips sourcePath (a file, or a folder with what it holds) into zipPath. */
    public static void zip(String sourcePath, String zipPath) throws IOException {
        zip(sourcePath, new FileOutputStream(zipPath), true);
    }

    /** Zips sourcePath into out; closeOut closes out when done. Entries are named from sourcePath's own name. */
    public static void zip(String sourcePath, OutputStream out, boolean closeOut) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(out);
        try {
            File source = new File(sourcePath);
            addEntry(zos, source, source.getName());
            zos.finish();
        } finally {
            if (closeOut) {
                zos.close();
            }
        }
    }

    private static void addEntry(ZipOutputStream zos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            if (children != null) {
                for (File child : children) {
                    addEntry(zos, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            IoUtils.copyStream(in, zos);
        } finally {
            IoUtils.closeInput(in);
        }
        zos.closeEntry();
    }

    /** Unzips zipPath into the folder that holds it. */
    public static void unzip(String zipPath) throws IOException {
        extract(new File(zipPath), zipPath);
    }

    /** Unzips archive into the folder that holds destPath (the file the archive brings back). */
    public static void extract(File archive, String destPath) throws IOException {
        File dir = new File(destPath).getAbsoluteFile().getParentFile();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    IoUtils.copyStream(zis, out);
                } finally {
                    IoUtils.closeOutput(out);
                }
            }
        } finally {
            IoUtils.closeInput(zis);
        }
    }
}
