/*
 * A single-line TextView that scrolls its text endlessly as a marquee; TextView runs a marquee
 * only while focused, so this view always answers isFocused() with true.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line scrolling (marquee) notice: it reports itself focused so the text keeps running
 * without taking focus from other views.
 */
public class DT_TextView extends AppCompatTextView {

    public DT_TextView(Context context) {
        this(context, null);
    }

    public DT_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
