/*
 * Singleton with zip helpers: extracting an archive into a folder, building an archive from a file
 * or folder tree, opening one entry as a stream, listing entry names, and finding external storage
 * paths. unzip reports only through the single listener set by setListener. Because the instance
 * is shared, the listener set last is the one notified. Extraction resolves each entry to a
 * canonical path and skips any entry that would land outside the destination folder. zip names
 * entries relative to the source's parent, so unzipping into a folder recreates the source under
 * that folder.
 */
package com.mitano.chinamilitary.util;

import android.os.Environment;

import com.mitano.chinamilitary.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Shared by every unzip call and notified at the end of each, whether the call succeeds, fails
     * or finds no archive. Set it before calling unzip.
     */
    private UnzipCallback listener;
    public static ZipUtils instance;

    /**
     * The inner null check stops two threads that passed the first check from each building an
     * instance.
     */
    public static synchronized ZipUtils getInstance() {
        if (instance == null) {
            synchronized (ZipUtils.class) {
                if(instance==null){
                    instance=new ZipUtils();
                }
            }
        }
        return instance;
    }

    private ZipUtils() {

    }

    public void setListener(UnzipCallback listener) {
        this.listener = listener;
    }

    /**
     * 解压缩
     *
     * @param zipFilePath： zip文件路径
     * @param desFilePath：解压到的文件夹
     */
    public void unzip(String zipFilePath, String desFilePath) {
        // Declared outside try so the catch can close whichever stream is still open.
        ZipInputStream zipin = null;
        FileOutputStream fout = null;
        try {
            // A missing archive reports completion straight away, which looks the same to the
            // listener as a successful extraction.
            if(!new File(zipFilePath).exists()){
                listener.onComplete();
                return;
            }
            // Canonical form resolves .. and symlinks. The trailing separator keeps a sibling such
            // as /data/out2 from matching the prefix /data/out/. For example, with destination
            // /data/out, entry ../x resolves to /data/x, fails the check and is skipped.
            String desCanonicalPath = new File(desFilePath).getCanonicalPath() + File.separator;
            zipin = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry entry = null;
            while ((entry = zipin.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end with a slash, which is removed before the path is
                    // built.
                    name = name.substring(0, name.length() - 1);
                    File folder = new File(desFilePath + File.separator + name);
                    // 跳过指向目标文件夹之外的条目
                    if (!(folder.getCanonicalPath() + File.separator).startsWith(desCanonicalPath)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(desFilePath + File.separator + name);
                    // 跳过指向目标文件夹之外的条目
                    if (!file.getCanonicalPath().startsWith(desCanonicalPath)) {
                        continue;
                    }
                    // An entry's folder need not appear in the archive before it
                    file.getParentFile().mkdirs();
                    // If the file already exists, createNewFile just returns false, and the
                    // FileOutputStream then truncates it, so existing files are overwritten.
                    file.createNewFile();
                    fout = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // A -1 from zipin.read marks the end of the current entry, not of the archive,
                    // so this loop copies exactly one entry.
                    while ((len = zipin.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                        fout.flush();
                    }
                    // Closed per entry, so fout refers only to the file being written.
                    fout.close();
                }
            }
            zipin.close();
            if (listener != null) {
                listener.onComplete();
            }
        } catch (Exception e) {
            // Any error stops extraction and leaves already-written files in place. Open streams
            // are closed, and the listener is still notified.
            e.printStackTrace();
            try {
                if (fout != null) fout.close();
                if (zipin != null) zipin.close();
            } catch (IOException ignored) {
            }
            listener.onComplete();
        }
    }


    /**
     * 压缩
     */
    public void zip(String fileOrDirectoryToZip, String zipFilePath) throws IOException {
        // The output file is opened before the source is checked. Entry names start at the
        // source's own name: zipping /sdcard/doc that holds x.txt yields the entry doc/x.txt.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File srcFile = new File(fileOrDirectoryToZip);
        try {
            addToZip(srcFile.getParent() + File.separator, srcFile.getName(), zos);
            zos.finish();
        } finally {
            zos.close();
        }
    }

    /**
     * Recursive walk in which path stays the fixed parent prefix and name grows by one segment per
     * level. A file becomes an entry with its bytes. An empty folder becomes a single entry ending
     * in a separator, so it survives extraction. A non-empty folder gets no entry of its own, only
     * its children. A path that is neither a file nor a listable folder throws
     * FileNotFoundException.
     */
    private void addToZip(String path, String name, ZipOutputStream zos) throws IOException {
        if (zos != null) {
            File file = new File(path + name);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(name);
                FileInputStream is = new FileInputStream(file);
                zos.putNextEntry(zipEntry);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                is.close();
                zos.closeEntry();
            } else {
                String[] childFile = file.list();
                if (childFile == null) {
                    throw new FileNotFoundException(file.getPath());
                }
                if (childFile.length <= 0) {
                    ZipEntry zipEntry = new ZipEntry(name + File.separator);
                    zos.putNextEntry(zipEntry);
                    zos.closeEntry();
                }
                for (int i = 0; i < childFile.length; i++) {
                    // Names are joined with File.separator, which is a forward slash on Android,
                    // matching the zip entry separator.
                    addToZip(path, name + File.separator + childFile[i], zos);
                }
            }
        }
    }

    /**
     * 通过压缩包路径和压缩实体路径  来打开对应压缩实体的输入流
     */
    public InputStream openZipEntry(String zipFilePath, String entryPath) throws IOException {
        // entryPath must match the stored entry name exactly, including its folder prefix.
        // Closing the returned stream also closes the archive.
        final ZipFile zipFile = new ZipFile(zipFilePath);
        ZipEntry entry = zipFile.getEntry(entryPath);
        return new FilterInputStream(zipFile.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                super.close();
                zipFile.close();
            }
        };
    }

    /**
     * 通过压缩包路径来 获取该压缩包中的所有文件夹或文件
     *
     * @param zipFilePath
     * @param containFolder   是否包含文件夹
     * @param containFiles 是否包含文件
     */
    public List<File> listZipEntries(String zipFilePath, boolean containFolder, boolean containFiles) throws IOException {
        // Builds File objects from the raw entry names only. They are not resolved against any
        // folder, nothing is extracted, and archive order is kept. With both flags false, the
        // archive is still read through and an empty list is returned.
        List<File> files = new ArrayList<>();
        ZipInputStream zipin = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry entry = null;
        while ((entry = zipin.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory()) {
                // Drops the trailing slash, so the folder entry a/b/ is listed as a/b.
                name = name.substring(0, name.length() - 1);
                File f = new File(name);
                if (containFolder) {
                    files.add(f);
                }
            } else {
                File file = new File(name);
                if (containFiles) {
                    files.add(file);
                }
            }
        }
        zipin.close();
        return files;
    }

    /**
     * Returns null unless external storage is mounted, so callers must check for null.
     */
    public String getExternalCachePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return AppController.getInstance().getExternalCacheDir().toString();  //获取外部的缓存目录
        }
        return null;
    }

    /**
     * Root of external storage, or null under the same mount rule as getExternalCachePath.
     */
    public String getExternalStoragePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();  //获取外部存储根目录
        }
        return null;
    }
}
