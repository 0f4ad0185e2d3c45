/*
 * Runs a main-thread countdown by reposting one Runnable every 100 ms until 3000 ms have passed,
 * redrawing on each tick. onDraw derives the white arc and the optional seconds label from
 * elapsed, and draws a full ring whenever the countdown is not running. start restarts from zero,
 * stop cancels without reporting, and detaching from the window cancels pending ticks.
 */
package com.jalririo.yingyudiandu.cuntomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's round "skip" button: a ring that runs down over a few seconds, optionally
 * showing the seconds left, then reports completion.
 */
public class RoundProgressBar extends View {
    private static final long DURATION_MS = 3000;
    private static final long TICK_MS = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Bound to the main looper, so ticks and the completion callback run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showTime;
    private long elapsed;
    private boolean running;
    private OnProgressComplete onProgressComplete;

    public interface OnProgressComplete {
        void complete();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += TICK_MS;
            invalidate();
            // With 100 ms ticks this is reached on the 30th tick; running is cleared first, so the
            // final frame shows the full ring.
            if (elapsed >= DURATION_MS) {
                running = false;
                if (onProgressComplete != null) {
                    onProgressComplete.complete();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(0x88000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setshowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    public void setOnProgressComplete(OnProgressComplete onProgressComplete) {
        this.onProgressComplete = onProgressComplete;
    }

    /** Starts the countdown from the beginning. */
    public void start() {
        // Drops any pending tick, so calling start twice never runs two chains.
        handler.removeCallbacks(tick);
        elapsed = 0;
        running = true;
        handler.postDelayed(tick, TICK_MS);
    }

    /** Stops the countdown; completion is not reported. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // elapsed and running keep their values; only pending ticks are cancelled.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = progressPaint.getStrokeWidth();
        // Inset by the stroke width so the arc's stroke stays inside the square.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawCircle(size / 2, size / 2, size / 2, ringPaint);
        // Shrinks as time passes: at 1200 ms elapsed, 360 * 1800 / 3000 = 216 degrees remain,
        // drawn clockwise from the top (-90).
        float sweep = 360f * (DURATION_MS - elapsed) / DURATION_MS;
        canvas.drawArc(oval, -90, running ? sweep : 360, false, progressPaint);
        String text = "跳过";
        if (showTime && running) {
            // Rounds the seconds left up: 1800 ms left gives (1800 + 999) / 1000 = 2, so the label
            // never reads 0 while running.
            text = text + ((DURATION_MS - elapsed + 999) / 1000);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the text vertically on the middle of the
        // view.
        canvas.drawText(text, size / 2, size / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
