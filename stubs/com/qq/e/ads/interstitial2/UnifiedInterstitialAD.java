// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): a plain stand-in that never has an ad to
// give (every load answers onNoAD/onError with AdError 5004 "no ad"), so the app's own fallback paths
// run and nothing is shown.
// loadAD answers onNoAD on the main thread after the call returns; the ad is never valid, so show does nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    /**
     * The activity and posId are ignored; the SDK uses posId to pick the ad slot it requests.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
