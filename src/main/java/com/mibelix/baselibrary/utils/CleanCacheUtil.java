/*
 * Both operations cover getCacheDir() and, only while external storage is mounted,
 * getExternalCacheDir(). Sizes are summed recursively. Deletion empties the folders but leaves the
 * folders themselves in place.
 */
package com.mibelix.baselibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache folders (internal, and external when mounted).
 */
public class CleanCacheUtil {

    /**
     * @return the cache size as text, e.g. "0.00MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        // Example: 1,572,864 bytes divided by 1,048,576 gives "1.50MB". Locale.US keeps a dot as
        // the decimal separator.
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        // A null folder, as when the external cache is unavailable, or a path that does not exist
        // counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder's children are deleted first because File.delete fails on a folder that is
            // not empty. A delete that fails is ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
