// Stand-in for the ad service's local store (com.adsdk.util.LocalStore, the same thing as
// com.sdk.util.LogStore): text values kept as files <app files>/adsdk/<folder>/<key>; clear() drops
// the values read into memory, the files stay.
package com.adsdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class LocalStore {
    private static final LocalStore instance = new LocalStore();
    private File root;
    private final HashMap<String, String> values = new HashMap<String, String>();

    public static void init(Context context) {
        synchronized (instance) {
            instance.root = new File(context.getFilesDir(), "adsdk");
            instance.root.mkdirs();
            instance.values.clear();
        }
    }

    public static LocalStore getInstance() {
        return instance;
    }

    public File getRootDir() {
        return root;
    }

    public synchronized String read(String folder, String key) {
        String path = folder + "/" + key;
        if (!values.containsKey(path)) {
            try {
                values.put(path, new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return null;
            }
        }
        return values.get(path);
    }

    public synchronized void write(String folder, String key, String value) {
        save(folder, key, value, false);
    }

    public synchronized void append(String folder, String key, String value) {
        save(folder, key, value, true);
    }

    public synchronized void remove(String folder, String key) {
        values.remove(folder + "/" + key);
        new File(root, folder + "/" + key).delete();
    }

    public void deleteFile(File file) {
        file.delete();
    }

    public synchronized void clear() {
        values.clear();
    }

    private void save(String folder, String key, String value, boolean append) {
        values.remove(folder + "/" + key);
        File file = new File(root, folder + "/" + key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }
}
