// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): a plain stand-in that never has an ad to
// give (every load answers onNoAD/onError with AdError 5004 "no ad"), so the app's own fallback paths
// run and nothing is shown.
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        /**
         * Setters discard their values; the SDK's builder keeps them.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
