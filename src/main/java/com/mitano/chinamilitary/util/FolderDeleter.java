package com.mitano.chinamilitary.util;

import android.util.Log;

import java.io.File;

/**
 * Lazily created singleton with no locking. It holds no state.
 */
public class FolderDeleter {
    private static FolderDeleter instance;

    private FolderDeleter() {

    }

    public static FolderDeleter getInstance() {
        if (instance == null) {
            instance = new FolderDeleter();
        }
        return instance;
    }

    /**
     * The folder is renamed to its path plus the current millis, e.g. "book" becomes "book"
     * followed by the millis value, and then the renamed copy is emptied. Each subfolder gets its
     * own rename when it recurses. If the rename fails, the new path is not a directory and
     * nothing is deleted.
     */
    public void deleteFolder(File folder) {
        // rename first, then delete the renamed folder
        File sdCardFile = new File(folder.getAbsolutePath() + System.currentTimeMillis());
        folder.renameTo(sdCardFile);
        if (sdCardFile.isDirectory()) {

            //To get all children files in folder
            String[] children = sdCardFile.list();
            //delete all children files
            for (int i = 0; i < children.length; i++) {
                File child = new File(sdCardFile, children[i]);
                //sub folders are deleted recursively
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    //delete all files in this folder
                    boolean deleted = child.delete();
                    if (!deleted) {
                        // A failed delete is only logged. The loop continues, and the final folder
                        // delete then fails too.
                        Log.d("deleteSDCardFolder", "DELETE FAIL");
                    }
                }
            }
            //remove folder
            sdCardFile.delete();
        }
    }
}
