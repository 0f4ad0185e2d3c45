/*
 * A Glide bitmap transformation: it center-crops the source to a square, paints it as a filled
 * circle through a shader onto a pooled bitmap, then strokes a ring inside the edge. The border
 * width and color set in the constructor feed both the stroke paint and the identity methods.
 * Because of that, Glide's memory and disk caches keep transforms with different borders apart.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops a picture to a circle with a ring of borderWidth pixels in borderColor (the avatar). */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private static final String ID = "com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform";
    private final float borderWidth;
    private final int borderColor;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlideCircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the shorter side. A 300x200 source gives size 200, x = 50 and y = 0, cutting 50 px
        // from each side. outWidth and outHeight are not used, so the result takes the source's
        // short side.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters at the edges, because the circle never leaves the square the shader
        // covers.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            // A stroke is centered on its path, so the radius r - borderWidth/2 keeps the whole
            // ring inside the bitmap: with size 200 and width 4 the ring runs from radius 96 to
            // 100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Must agree with hashCode and updateDiskCacheKey, so that Glide reuses a cached result
        // only for the same width and color.
        return o instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) o).borderWidth == borderWidth
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // The width goes back to int without loss, because the constructor only ever stores int
        // values in it.
        return ID.hashCode() + (int) borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The float width prints with a decimal, so width 4 and color -1 feed the ID followed by
        // "4.0/-1" into the digest.
        messageDigest.update((ID + borderWidth + "/" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
