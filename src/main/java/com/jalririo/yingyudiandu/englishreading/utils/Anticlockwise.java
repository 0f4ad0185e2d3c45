/*
 * Counts whole seconds down on the main thread by reposting one Runnable every 1000 ms; each run
 * lowers the count, redraws it, and then either reposts itself or, at zero, clears running and
 * notifies the listener. The public calls and that Runnable share the count and the running flag,
 * so set the time with initTime before calling reStart.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown shown as mm:ss (the reader's sleep timer). initTime sets the seconds left, reStart
 * runs it, stop and onPause hold it; at zero the listener is told once.
 */
public class Anticlockwise extends AppCompatTextView {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean running;
    private OnTimeCompleteListener listener;

    /**
     * running is checked first so that a run already queued when stop() was called does nothing.
     * Example: from 2 it shows 00:01 and reposts, then shows 00:00 and notifies once.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (seconds > 0) {
                seconds--;
            }
            show();
            if (seconds <= 0) {
                running = false;
                if (listener != null) {
                    listener.onTimeComplete();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Negative input is clamped to 0 and shown at once; the countdown does not start here.
     */
    public void initTime(long seconds) {
        this.seconds = Math.max(0, seconds);
        show();
    }

    public void reStart() {
        // Any queued tick is dropped first so repeated calls never run two chains; the first
        // decrement comes one second later.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onPause() {
        stop();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
