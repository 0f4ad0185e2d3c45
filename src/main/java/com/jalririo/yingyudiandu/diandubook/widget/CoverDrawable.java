/*
 * Draws a wrapped drawable and, when it is built with a rounded rectangle, cuts that rectangle out
 * so those pixels stay transparent. Alpha, colour filter and opacity are all passed through to the
 * wrapped drawable.
 */
package com.jalririo.yingyudiandu.diandubook.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

/**
 * 遮罩层
 */
public class CoverDrawable extends Drawable {

    private final Path path = new Path();
    private final Paint paint;
    private final Drawable drawable;

    public CoverDrawable(Drawable drawable) {
        this.drawable = drawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
    }

    public CoverDrawable(Drawable drawable, int l, int t, int r, int b, int rx, int ry) {
        this(drawable);
        // The rectangle is in the canvas coordinates used by draw, and rx and ry are the corner
        // radii.
        path.addRoundRect(l, t, r, b, rx, ry, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(getBounds());
        // The one-argument constructor leaves the path empty, so the drawable is drawn with no
        // cut-out.
        if (path.isEmpty()) {
            drawable.draw(canvas);
        } else {
            // An offscreen layer is needed so that CLEAR erases only the wrapped drawable's pixels
            // and not whatever was already drawn beneath it.
            final int sc = canvas.saveLayer(
                    0, 0, getBounds().width(), getBounds().height(), paint, Canvas.ALL_SAVE_FLAG);
            drawable.draw(canvas);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, paint);
            // The same paint is passed to saveLayer on the next draw, so leaving CLEAR set would
            // change how that layer is composited.
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
