// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that never
// has an ad to give (every load answers "no fill" through its error callback), so the app's own
// fallback paths run and nothing is shown.
// A loaded full-screen video ad; the stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);
}
