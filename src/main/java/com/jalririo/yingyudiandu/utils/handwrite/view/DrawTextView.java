/*
 * Draws one string centred both ways in a square view using a font loaded from the app's assets.
 * The constructor reads size and colour from XML attributes and builds the paint from them, and
 * setWord swaps the text and schedules a redraw.
 */
package com.jalririo.yingyudiandu.utils.handwrite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;

public class DrawTextView extends View {
    private Paint mPaint;
    private String text = "";
    private int textSize;
    private int textColor;
    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaint, since the paint copies textSize and textColor;
        // reversing the order would give a zero size and a zero colour.
        obtainStyledAttributes(attrs);
        initPaint();
    }

    /**
     * The new string takes effect on the next draw and is laid out the same way as the initial
     * empty text.
     */
    public void setWord(String word) {
        this.text = word;
        invalidate();//调用后会触发draw
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DrawTextView);
        // index 1: text size, index 0: text color
        textSize = (int) ta.getDimension(1,
                SmartUtil.dp2px(326));
        textColor = ta.getColor(0,
                MyApplication.getContext().getResources().getColor(R.color.shengzi_ffcfd3));
        ta.recycle();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(),
                "fonts/shengzi.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Shifts the baseline so the glyph box is centred, e.g. top -30 and bottom 8 give 19 - 8 =
        // 11, so the box spans 19 above and 19 below the midpoint.
        final float mTextOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // 这里让文字矫正到中间位置
        float baseline = (getHeight() / 2) + mTextOffset;
        canvas.drawText(text, getWidth() / 2, baseline, mPaint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two raw spec ints are compared and the larger is used for both dimensions, keeping
        // the view square.
        int measuredMin = widthMeasureSpec < heightMeasureSpec ? heightMeasureSpec : widthMeasureSpec;
        super.onMeasure(measuredMin, measuredMin);
        // 强制设置测量后的宽高
        setMeasuredDimension(measuredMin, measuredMin);
    }
}
