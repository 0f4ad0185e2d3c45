/*
 * Builds its three TextViews in code, so no layout file is needed. Taps go through change, which
 * clamps to MIN..MAX and reports only real changes. show repaints the text and colour after every
 * change and every setCanClick.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number between a "-" and a "+" button: the sleep timer's minutes in the reader's settings.
 * Each tap moves it by STEP within MIN..MAX and tells the listener.
 */
public class AddAndSubtractView extends LinearLayout {

    public interface OnNumChangedListener {
        void onNumChanged(View view, String num);
    }

    /**
     * With STEP and MIN both 5 and a start at 15, values stay on multiples of 5: 5, 10, ..., 120.
     */
    private static final int STEP = 5;
    private static final int MIN = 5;
    private static final int MAX = 120;

    private final TextView tvSub;
    private final TextView tvNum;
    private final TextView tvAdd;
    /**
     * Shown until the first tap; nothing in this class sets it from outside.
     */
    private int num = 15;
    private boolean canClick = true;
    private OnNumChangedListener listener;

    public AddAndSubtractView(Context context) {
        this(context, null);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvSub = button(context, "-");
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.CENTER);
        tvNum.setMinWidth(dp(40));
        tvAdd = button(context, "+");
        addView(tvSub);
        addView(tvNum);
        addView(tvAdd);
        tvSub.setOnClickListener(v -> change(-STEP));
        tvAdd.setOnClickListener(v -> change(STEP));
        show();
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(dp(32));
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 40 dp at density 2.75 is 110 + 0.5, cast down to 110.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void change(int delta) {
        if (!canClick) {
            return;
        }
        // Example: 120 + 5 clamps to 120, which equals num, so the next line returns without
        // calling the listener; 15 - 5 gives 10.
        int next = Math.max(MIN, Math.min(MAX, num + delta));
        if (next == num) {
            return;
        }
        num = next;
        show();
        if (listener != null) {
            // The value is handed over as text, not as an int.
            listener.onNumChanged(this, String.valueOf(num));
        }
    }

    private void show() {
        tvNum.setText(String.valueOf(num));
        int color = canClick ? Color.BLACK : Color.GRAY;
        tvSub.setTextColor(color);
        tvNum.setTextColor(color);
        tvAdd.setTextColor(color);
    }

    public void setOnNumChangedListener(OnNumChangedListener listener) {
        this.listener = listener;
    }

    /** Off greys the buttons and ignores taps. */
    public void setCanClick(boolean canClick) {
        // Disabling the TextViews stops their clicks, and canClick also makes change return early.
        this.canClick = canClick;
        tvSub.setEnabled(canClick);
        tvAdd.setEnabled(canClick);
        show();
    }

    /** Minutes. */
    public int getSleepTime() {
        // The same num the listener receives as text.
        return num;
    }
}
