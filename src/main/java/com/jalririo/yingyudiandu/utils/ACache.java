/*
 * Stores strings as files in an "ACache" folder under the app's cache directory, one file per key,
 * named by the key's hashCode. get builds a new instance on each call and creates the folder. put
 * writes the value's UTF-8 bytes, getAsString reads them back whole, isExist checks for a file
 * only when the type is "String", and clear deletes the folder's files. Instances share nothing
 * but that folder, so several can exist side by side. The nested Utils class draws any drawable
 * into a bitmap.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A small file cache of strings (last good server replies), one file per key. */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File fileOf(String key) {
        // Two keys with the same hashCode map to one file, so the later put replaces the earlier
        // value and getAsString returns it for either key.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Opening the stream truncates any earlier value for the key. An IOException is only
        // printed, so the caller gets no sign that the write failed.
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored string, or null. */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time. The loop stops at end of stream or
            // when the buffer is full, and only the off bytes actually read are decoded.
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error gives null, the same answer as a missing key.
            return null;
        }
    }

    /** Whether a value of this type ("String") is stored under key. */
    public boolean isExist(String key, String type) {
        // Any type other than "String" gives false even when a file exists for the key.
        return "String".equals(type) && fileOf(key).exists();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null for a missing or unreadable folder, and then nothing is deleted.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static class Utils {
        /** The drawable drawn into a bitmap of its own size (null for null). */
        public static Bitmap drawable2Bitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned, not a new one.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap from
            // getting a zero or negative size, so a color drawable becomes a 1x1 bitmap.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
