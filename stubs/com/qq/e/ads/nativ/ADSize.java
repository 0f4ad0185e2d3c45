// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): a plain stand-in that never has an ad to
// give (every load answers onNoAD/onError with AdError 5004 "no ad"), so the app's own fallback paths
// run and nothing is shown.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
