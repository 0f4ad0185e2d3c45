/*
 * A text view that carries per-item audio, translation, image and video data through plain getters
 * and setters, alongside a rounded background that can have a stroke. setMyBackgroundDrawable
 * records the fill colour in kuang_color, and getkuang_color hands it back at 40% opacity.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class mTextView extends AppCompatTextView {

    private int l;
    private int t;
    private String audio_Ab_id;
    private String audio_fanyi;
    private String audio_url;
    private String img_url;
    private int audio_order;
    private int type=1;
    private String audio_name;
    private String video_id;
    public int kuang_color;
    public mTextView(Context context) {
        super(context);
    }

    public mTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Colours are parsed with Color.parseColor, which throws IllegalArgumentException on an
     * unrecognised string; strokeColor is parsed only when mWidth is above 0.
     */
    public void setMyBackgroundDrawable(String radioColor, float radius, int mWidth, String strokeColor){
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setColor(Color.parseColor(radioColor));
        mDrawable.setCornerRadius(radius);
        // Remembered so that getkuang_color can return a translucent version of the same fill.
        kuang_color = Color.parseColor(radioColor);
        if (mWidth > 0){
            mDrawable.setStroke(mWidth,Color.parseColor(strokeColor));
        }
        setBackground(mDrawable);
    }
    public int getkuang_color() {
        // Before setMyBackgroundDrawable runs, kuang_color is 0, so this yields translucent black
        // (0x66000000).
        int kuang_color_new=getColorWithAlpha(0.4f,kuang_color);
        return kuang_color_new;
    }

    private int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is clamped to 0–255 and placed in the top byte; the original alpha is masked off,
        // so adding works like a bitwise OR. An alpha of 0.4 gives 102 (0x66), turning 0xFF3366CC
        // into 0x663366CC.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }


    public String getAudio_Ab_id() {
        return audio_Ab_id;
    }

    public void setAudio_Ab_id(String audio_Ab_id) {
        this.audio_Ab_id = audio_Ab_id;
    }
    public String getAudio_fanyi() {
        return audio_fanyi;
    }

    public void setAudio_fanyi(String audio_fanyi) {
        this.audio_fanyi = audio_fanyi;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public int getAudio_order() {
        return audio_order;
    }

    public void setAudio_order(int audio_order) {
        this.audio_order = audio_order;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
