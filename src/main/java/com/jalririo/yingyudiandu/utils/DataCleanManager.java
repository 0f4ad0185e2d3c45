/*
 * Measures and deletes the app's cache folders and empties its preference files. getTotalCacheSize
 * adds up the internal cache and, when external storage is mounted, the external one, then formats
 * the byte count; clearAllCache deletes those same two trees. cleanSharedPreference goes through
 * the SharedPreferences API for each xml file under shared_prefs. cleanCustomCache deletes only
 * the top-level files of one folder.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/** Sizes and clears the app's caches and stored settings. */
public class DataCleanManager {

    /** Empties every SharedPreferences file of the app (in memory and on disk). */
    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                // Dropping the four-character ".xml" suffix gives the preference name, so
                // "beisu_info.xml" becomes "beisu_info". Clearing through the editor also drops
                // values already loaded in memory, and commit writes synchronously, so the files
                // are empty when the loop ends.
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
    }

    /** Deletes the files in the folder at filePath. */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /** Deletes the internal and external cache folders' contents. */
    public static void clearAllCache(Context context) {
        // deleteDir removes the cache folder itself as well as everything in it.
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** The size of the caches, e.g. "0K", "12.5KB", "3.2MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    // Subfolders are not descended into, and delete fails on a non-empty folder,
                    // so in practice only plain files and empty folders go.
                    item.delete();
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that can't be deleted, which leaves the later
                    // siblings and the folder in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // Also reached for plain files, where it simply deletes the file.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            // A plain file passed in counts by its own length. A missing path lists as null and
            // counts as 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : fileList) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes reports "0K" rather than a byte count.
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds half up to two decimals, and toPlainString keeps that scale: 12800 bytes is
            // 12.5 KB and prints as "12.50KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // From 1048576 bytes upward the size is given in megabytes: 3355443 bytes is 3.1999998
            // MB, which rounds to "3.20MB".
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
