/*
 * Loads and shows one rewarded video at a time from one of two ad SDKs, chosen by the dqre value
 * passed to addReAd: 0 uses RewardVideoAD and any other value uses TTAdNative. All load state
 * lives in static fields, so callers must first call addReAd on an instance, then the static
 * addReAd2 to start loading, and then the static ShowRe after GetReAdListener reports the load.
 * Both paths report through one GetReAdListener: reADLoad on load, fail on error, reReward when a
 * reward is earned and reADClose when the ad closes. Each addReAd call replaces the previous
 * listener and resets the flags.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalririo.yingyudiandu.utils.LogU;

import java.util.Map;

public class ReAdShow implements RewardVideoADListener {

    private static RewardVideoAD rewardVideoAD;
    /**
     * Set only by the TTAdSdk reward-verify callback and read when that ad closes; ShowRe clears
     * it so a reward from an earlier showing is not reported again.
     */
    private static boolean getreward;
    /**
     * Set true by either path's load callback; ShowRe needs it together with videoCached, and the
     * RewardVideoAD branch clears both before showing, so that ad cannot be shown twice.
     */
    public static boolean adLoaded;
    private static boolean videoCached;
    private static GetReAdListener adListener;

    private static TTRewardVideoAd mttRewardVideoAd;
    private static TTAdNative mTTAdNative;
    private Context context;
    private static AdSlot adSlot;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Selects the branch in both addReAd2 and ShowRe and keeps the value from the last addReAd: 0
     * means RewardVideoAD, anything else means TTAdNative.
     */
    private static int curr;//0:广点通开启的；1：穿山甲开启的
    private static String posId;//广告位id

    /**
     * Only prepares the chosen SDK; nothing is requested until addReAd2 runs. The context is held
     * per instance while everything else is static, so an addReAd on another instance overwrites
     * the listener and flags of the earlier one.
     */
    public void addReAd(Context mcontext, String id, int dqre, GetReAdListener listener) {
        context = mcontext;
        adListener = listener;
        adLoaded = false;
        videoCached = false;
        getreward = false;
        posId = id;
        curr = dqre;
        if (dqre == 0) {//广点通激励视频广告
            refreshAd(id);
        } else {//穿山甲
            showTTAd();
        }
    }

    /**
     * Shows nothing: it creates the TTAdNative and converts the screen size from pixels to dp for
     * the express view size in addReAd2. For example, 1080 by 2340 px at density 3.0 gives 360 by
     * 780 dp, and the int cast drops any fraction.
     */
    private void showTTAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;  //当前设备的物理分辨率
        int heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        screenWidth = (int) (widthPixels / density);
        screenHeight = (int) (heightPixels / density);
    }


    /**
     * addReAd must run first, because this method dereferences rewardVideoAD or mTTAdNative
     * directly and those are only created there.
     */
    public static void addReAd2() {
        if (curr == 0) {
            LogU.Le("jilishipin1111", "加载优量汇激励视频");
            rewardVideoAD.loadAD();
        } else {
            LogU.Le("jilishipin1111", "加载穿山甲激励视频");
            // The slot is rebuilt on every load and kept, because ShowRe refuses to show on this
            // path while adSlot is null.
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(posId)
                    .setExpressViewAcceptedSize(screenWidth, screenHeight) // dp,用于模板渲染广告的大小
                    .setUserID("tag123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();

            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    //加载错误回调
                    LogU.Le("jilishipin1111", "拉取失败");
                    adListener.fail();
                }

                // Loading and caching are reported separately, and ShowRe needs both adLoaded and
                // videoCached, so the ad becomes playable only after onRewardVideoCached has also
                // fired.
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LogU.Le("jilishipin1111", "拉取成功");
                    adLoaded = true;
                    //视频广告素材加载到内存回调
                    mttRewardVideoAd = ad;
                    adListener.reADLoad();
                }

                // Unlike the RewardVideoAD path, this callback does not call reVideoCached, so
                // callers on this path learn of readiness only from reADLoad.
                @Override
                public void onRewardVideoCached() {
                    //缓存成功的回调
                    LogU.Le("jilishipin1111", "拉取后可以播放");
                    videoCached = true;
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                }
            });
        }

    }

    /**
     * Shows the loaded ad when mcanshow allows it and the ready flags are set. Returns true when a
     * showing was started and false otherwise, for example when the video has loaded but is not
     * yet cached. getreward is reset first so each showing starts without a reward.
     */
    public static Boolean ShowRe(Boolean mcanshow, Activity activity) {
        getreward = false;

        if (curr == 0) {
            LogU.Le("jilishipin1111", "ShowRe1");
            if (videoCached && adLoaded && mcanshow) {
                if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
                    LogU.Le("jilishipin1111", "ShowRe32");
                    // adLoaded and videoCached are cleared before showAD, so a second ShowRe
                    // returns false until addReAd2 loads a new ad.
                    if (rewardVideoAD.isValid()) {//判断广告是否有效
                        adLoaded = false;
                        LogU.Le("jilishipin1111", "ShowRe3333");
                        videoCached = false;
                        rewardVideoAD.showAD();
                        return true;
                    }
                }
            }
        } else {
            if (adLoaded && videoCached && (mcanshow) & (mTTAdNative != null) & (adSlot != null)) {
                LogU.Le("jilishipin1111", "播放");
                // The interaction listener is attached just before showing, so this showing's
                // close and reward callbacks go to the current adListener.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //展示
                    @Override
                    public void onAdShow() {
                        LogU.Le("jilishipin1111", "展示1");
                    }

                    //下载
                    @Override
                    public void onAdVideoBarClick() {
                        LogU.Le("jilishipin1111", "下载1");
                    }

                    //关闭
                    @Override
                    public void onAdClose() {
                        LogU.Le("jilishipin1111", "关闭");
                        // The reward is reported only on close, only if onRewardVerify marked it
                        // valid, and always before reADClose.
                        if (getreward) {
                            adListener.reReward();
                        }
                        adListener.reADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogU.Le("jilishipin1111", "播放完成");
                    }

                    @Override
                    public void onVideoError() {
                        LogU.Le("jilishipin1111", "播放错误");
                    }

                    //奖励回调
                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogU.Le("jilishipin1111", "奖励回调" + s + ":" + i + "是否有效：" + b);
                        if (b) {
                            getreward = true;
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        LogU.Le("jilishipin1111", "跳过");
                    }
                });
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新广告
     */
    private void refreshAd(String posId) {
        LogU.Le("wangkaichuanshanjiasdk", "广点通广告");
        // Passing this as the listener routes every RewardVideoAD callback to the overrides below;
        // the ad loads only when addReAd2 calls loadAD.
        rewardVideoAD = new RewardVideoAD(context, posId, this);
    }

    //关闭
    @Override
    public void onADClose() {
        adListener.reADClose();
    }

    @Override
    public void onADExpose() {
    }

    //奖励回调
    @Override
    public void onReward(Map<String, Object> map) {
        // On this path the reward is reported as soon as the SDK grants it, separately from
        // reADClose.
        adListener.reReward();
    }

    @Override
    public void onADClick() {
    }

    //加载
    @Override
    public void onADLoad() {
        Log.e("ADS_INFO", "eCPM =qqqqqq ");
        adLoaded = true;
        adListener.reADLoad();
        Log.e("ADS_INFO", "eCPM =onADLoad ");
    }

    //错误
    @Override
    public void onError(AdError adError) {
        Log.e("ADS_INFO", "eCPM = " + rewardVideoAD.getECPM() + " , adError = " + adError.getErrorMsg() + " , adError = " + adError.getErrorCode());
        adListener.fail();
    }

    @Override
    public void onVideoCached() {
        // Sets the second flag that ShowRe requires and tells the listener the video is ready to
        // play.
        videoCached = true;
        Log.e("ADS_INFO", "eCPM =onVideoCached ");
        adListener.reVideoCached();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADShow() {
    }

    /**
     * Callbacks shared by both SDK paths; only the RewardVideoAD path calls reVideoCached.
     */
    public interface GetReAdListener {
        void reADClose();

        void reReward();

        void reADLoad();

        void reVideoCached();

        void fail();
    }
}
