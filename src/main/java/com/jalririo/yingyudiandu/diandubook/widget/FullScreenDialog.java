/*
 * Shows a caller-supplied view as a dialog that closes on an outside touch, with a transparent
 * window background and transparent status and navigation bars. The view must have no parent when
 * onCreate runs, because setContentView adds it to the dialog window.
 */
package com.jalririo.yingyudiandu.diandubook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class FullScreenDialog extends Dialog {

    private View view;

    public FullScreenDialog(Context context, View view) {
        super(context);
        this.view=view;
    }

    public FullScreenDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.view=view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // 确保 DecorView 已创建
        window.getDecorView();

        // 设置窗口背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //修改状态栏的颜色（5.0以上）
        window.setStatusBarColor(0);
        //修改导航栏的颜色（5.0以上）
        window.setNavigationBarColor(0);

    }
}
