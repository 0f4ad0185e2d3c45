/*
 * Builds paths under the app's external files folder, falling back to the internal one when
 * external storage is unavailable, and deletes folder trees depth first.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import java.io.File;

/** The app's own folders and their cleanup. */
public class FileUtils {

    /** The app's files folder followed by sub (e.g. "/Music/"); the folder is created. */
    public static String getUserPath(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // sub is appended exactly as given, so it must start with a separator: "/Music/" gives the
        // base path followed by /Music/.
        String path = base.getAbsolutePath() + sub;
        new File(path).mkdirs();
        return path;
    }

    /** Deletes the files under dir, then dir itself. */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                }
            }
        }
        // Runs after the children are removed. If any child could not be deleted, this delete
        // fails too and the folder stays.
        dir.delete();
    }
}
