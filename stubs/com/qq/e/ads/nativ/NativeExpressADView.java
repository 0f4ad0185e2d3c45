// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): a plain stand-in that never has an ad to
// give (every load answers onNoAD/onError with AdError 5004 "no ad"), so the app's own fallback paths
// run and nothing is shown.
// A loaded banner view; the stand-in never loads one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Does nothing, where the SDK renders the ad view.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
