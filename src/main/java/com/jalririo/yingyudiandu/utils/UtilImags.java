/*
 * Shrinks a bitmap proportionally until its longer side fits 800 px, or copies it unchanged when
 * it already fits.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;

/** Image size reduction for thumbnails and uploads. */
public class UtilImags {
    private static final float MAX_SIDE = 800f;

    /** A copy scaled down so its longer side is at most 800 px; null for null. */
    public static Bitmap compressScale(Bitmap image) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // scale is the factor to shrink by. 1600x1200 gives 2.0 and an 800x600 result; 640x480
        // gives 0.8, so a same-size copy is returned instead.
        float scale = Math.max(w, h) / MAX_SIDE;
        if (scale <= 1) {
            // Both branches return a new bitmap the caller owns. A null config falls back to
            // ARGB_8888.
            return image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (w / scale)), Math.max(1, (int) (h / scale)), true);
    }
}
