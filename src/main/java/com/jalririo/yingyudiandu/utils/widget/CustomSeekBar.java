/*
 * Draws three stacked bars and a rounded time bubble, all placed through xOf. xOf maps a value
 * from 0 to maxProgress onto the width left after reserving half a bubble at each end. Callers
 * feed progress and cacheProgress in seconds. Touches turn x back into a second with the inverse
 * mapping and set dragging, so outside updates are ignored until release, when the value goes to
 * the listener. Every setter stores its value and invalidates, so the next onDraw uses it.
 */
package com.jalririo.yingyudiandu.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * The audio seek bar of the reading page: the track, the buffered part, the played part and a
 * bubble with the time (mm:ss) at the play position. Dragging the bubble and letting go reports
 * the chosen second. Colours are given as colour resources, heights in dp, text size in sp.
 */
public class CustomSeekBar extends View {

    /**
     * Receives the chosen second when the finger lifts; it is not called on ACTION_CANCEL or when
     * progress is set from code.
     */
    public interface OnProgressListener {
        void onProgress(int position);
    }

    /**
     * Pixels per dp, used to turn the stored dp heights and the bubble padding into pixels at draw
     * time.
     */
    private final float density;
    /**
     * Pixels per sp, used for the text size.
     */
    private final float scaledDensity;
    /**
     * Heights are kept in dp and converted only in onDraw; the default 2 dp draws a bar 2 dp tall
     * centred on the view.
     */
    private float progressBarHeight = 2;
    private float cacheProgressBarHeight = 2;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cachePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for the bubble on every onDraw so drawing does not allocate.
     */
    private final RectF rect = new RectF();
    /**
     * setMaxProgress keeps this at least 1 because xOf and onTouchEvent scale by it; progress
     * values are clamped into 0..maxProgress.
     */
    private int maxProgress = 100;
    private int progress;
    private int cacheProgress;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, progress(int)
     * leaves the finger's position alone.
     */
    private boolean dragging;
    private OnProgressListener progressListener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        trackPaint.setColor(Color.LTGRAY);
        cachePaint.setColor(Color.GRAY);
        playPaint.setColor(Color.WHITE);
        textBgPaint.setColor(Color.BLUE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * scaledDensity);
    }

    /**
     * Resolves a colour resource id to a colour int through the view's Context resources.
     */
    private int color(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    public void setProgressBarHeight(float dp) {
        progressBarHeight = dp;
        invalidate();
    }

    public void setCacheProgressBarHeight(float dp) {
        cacheProgressBarHeight = dp;
        invalidate();
    }

    public void setProgressBarColor(int colorRes) {
        trackPaint.setColor(color(colorRes));
        invalidate();
    }

    public void setplayBarColor(int colorRes) {
        playPaint.setColor(color(colorRes));
        invalidate();
    }

    public void setCacheProgressBarColor(int colorRes) {
        cachePaint.setColor(color(colorRes));
        invalidate();
    }

    public void setTextBgColor(int colorRes) {
        textBgPaint.setColor(color(colorRes));
        invalidate();
    }

    public void setTextColor(int colorRes) {
        textPaint.setColor(color(colorRes));
        invalidate();
    }

    public void setTextSize(int sp) {
        textPaint.setTextSize(sp * scaledDensity);
        invalidate();
    }

    /**
     * Values below 1 become 1. progress and cacheProgress already set keep their values until they
     * are set again.
     */
    public void setMaxProgress(int max) {
        maxProgress = Math.max(1, max);
        invalidate();
    }

    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    /** The play position in seconds (ignored while the user drags). */
    public void progress(int seconds) {
        if (!dragging) {
            progress = clamp(seconds);
            invalidate();
        }
    }

    /** The buffered position in seconds. */
    public void cacheProgress(int seconds) {
        cacheProgress = clamp(seconds);
        invalidate();
    }

    /**
     * Pins a value into 0..maxProgress; with a max of 100, -3 becomes 0 and 130 becomes 100.
     */
    private int clamp(int v) {
        return Math.max(0, Math.min(maxProgress, v));
    }

    private float bubbleWidth() {
        // Sized for "00:00" plus 12 dp of padding, so the bubble keeps one width whatever digits
        // it shows.
        return textPaint.measureText("00:00") + 12 * density;
    }

    /**
     * With a width of 400 px and a bubble of 60 px, half is 30, so 0 maps to 30 and maxProgress to
     * 370. A value of 50 out of 100 gives 30 + 340 * 50 / 100 = 200. Because half is a float, the
     * whole sum is computed in floats.
     */
    private float xOf(int value) {
        float half = bubbleWidth() / 2;
        return half + (getWidth() - 2 * half) * value / maxProgress;
    }

    /**
     * The height is the font height plus 8 dp, adjusted to the parent's spec by resolveSize; the
     * width takes what the spec allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int h = (int) (fm.descent - fm.ascent + 8 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    /**
     * Layers are drawn as track, buffered, played, then bubble, so each later layer paints over
     * the earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = xOf(0);
        float right = xOf(maxProgress);
        // Half of each bar's height in pixels, since a bar spans from cy minus this to cy plus
        // this.
        float th = progressBarHeight * density / 2;
        float ch = cacheProgressBarHeight * density / 2;
        canvas.drawRect(left, cy - th, right, cy + th, trackPaint);
        canvas.drawRect(left, cy - ch, xOf(cacheProgress), cy + ch, cachePaint);
        float px = xOf(progress);
        canvas.drawRect(left, cy - th, px, cy + th, playPaint);
        float half = bubbleWidth() / 2;
        // The bubble spans the full view height and is centred on the play position; a corner
        // radius of half the height fully rounds its ends.
        rect.set(px - half, 0, px + half, getHeight());
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, textBgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Seconds are shown as minutes and seconds, so 125 gives "02:05". Locale.US keeps the
        // digits ASCII on every device.
        String text = String.format(Locale.US, "%02d:%02d", progress / 60, progress % 60);
        // Subtracting the mean of ascent and descent from cy centres the glyphs vertically on the
        // bar.
        canvas.drawText(text, px, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float half = bubbleWidth() / 2;
        // The inverse of xOf. span is kept at least 1 so a view narrower than the bubble cannot
        // divide by zero. With half 30, span 340, max 100 and x 200, the value is round(170 / 340
        // * 100) = 50.
        float span = Math.max(1, getWidth() - 2 * half);
        int value = clamp(Math.round((event.getX() - half) / span * maxProgress));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture once the drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = value;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = value;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only the lift reports to the listener, so moving the finger redraws without
                // seeking.
                dragging = false;
                progress = value;
                invalidate();
                if (progressListener != null) {
                    progressListener.onProgress(value);
                }
                return true;
            // A cancelled gesture ends the drag but keeps the last dragged position drawn and
            // reports nothing.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
