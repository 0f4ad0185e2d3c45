/*
 * A subclass of the X5 WebView that adds no behaviour of its own.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view over Tencent's X5 WebView (X5WebActivity, PayInfoActivity). Where no X5 core
 * is installed, the X5 SDK runs the page in the system WebView.
 */
public class X5WebView extends WebView {

    /**
     * The only constructor takes an AttributeSet, the form used when the view is inflated from a
     * layout.
     */
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
