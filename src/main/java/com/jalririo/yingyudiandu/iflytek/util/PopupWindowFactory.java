/*
 * Wraps one wrap-content popup that takes no focus and ignores outside touches, so the screen
 * beneath keeps receiving input while it shows.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A non-focusable popup around a content view (the recording indicator).
 */
public class PopupWindowFactory {

    private final PopupWindow mPop;

    public PopupWindowFactory(Context context, View view) {
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(false);
        mPop.setOutsideTouchable(false);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Repeated calls while it is visible are ignored, so a second call can't move it.
        if (mPop.isShowing()) {
            return;
        }
        mPop.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        // Hiding an already hidden popup does nothing.
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }
}
