/*
 * Wipes app data from disk: the internal cache tree, the databases, shared_prefs and files
 * folders, the external cache, and any extra paths the caller names. Two private helpers do the
 * deleting. deleteRecursively removes a whole tree, including its root, and is used only for the
 * internal cache. clearDirectory deletes only the direct children of a folder and keeps the folder
 * itself. clearAll runs every step in a fixed order, followed by the extra paths.
 */
package com.mitano.chinamilitary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {
    /**
     * The cache folder itself is deleted along with its contents, unlike the other clear methods,
     * which leave their folder in place.
     */
    public static void clearCache(Context context) {
        File cacheDir = context.getCacheDir();   //获取缓存目录
        deleteRecursively(cacheDir);
    }

    public static void clearDatabases(Context context) {
        // The path is built from the package name under /data/data instead of being taken from a
        // Context getter.
        File dbDir = new File("/data/data/" + context.getPackageName() + "/databases");  //获取数据库存储目录
        clearDirectory(dbDir);
    }

    public static void clearSharedPrefs(Context context) {
        File sharedPrefDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");  //获取shared_pref存储目录
        clearDirectory(sharedPrefDir);
    }

    public static void deleteDatabase(Context context,String name) { //删除一个数据库
        context.deleteDatabase(name);
    }

    //清空files目录
    public static void clearFiles(Context context) {
        File filesDir = context.getFilesDir();  //获取file目录
        clearDirectory(filesDir);
    }

    public static void clearExternalCache(Context context) { //清空外部缓存
        // Runs only when external storage reports MEDIA_MOUNTED; in any other state nothing is
        // touched.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();   //获取外部的缓存目录
            clearDirectory(externalCacheDir);
        }
    }

    //删除一个目录下的所有文件
    public static void clearPath(String path) {
        File file = new File(path);
        clearDirectory(file);
    }

    //删除所有的
    public static void clearAll(Context context,String... dirs){
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        for(String dir:dirs){
            clearPath(dir);
        }
    }

    //清理一个目录（只能清空目录下面一级的文件）
    private static void clearDirectory(File file) {
        if (file == null || !file.exists() || !file.isDirectory())   //非法case过滤
            return;

        File[] files=file.listFiles();
        // File.delete removes a subfolder only when it is empty, so nested folders that hold
        // content survive, and the returned failure flags are ignored.
        for(File f:files){
            f.delete();
        }
    }



    //清空一个文件目录下的所有文件
    private static void deleteRecursively(File file) {
        // A path that does not exist is a no-op.
        if(file.exists()){
            if(file.isFile())
                file.delete();
            else if(file.isDirectory()){
                File[] files = file.listFiles();
                // An empty or unreadable folder has nothing to recurse into, so only the folder
                // itself is deleted.
                if(files == null||files.length == 0){
                    file.delete();
                }else{
                    // Children go first, depth-first, because a folder can be deleted only once it
                    // is empty.
                    for(File f:files){
                        deleteRecursively(f);
                    }
                    file.delete();
                }
            }
        }
    }

}
