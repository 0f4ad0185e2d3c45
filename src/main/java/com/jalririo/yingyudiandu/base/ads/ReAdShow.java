/*
 * Loads and shows a rewarded video ad from one of two ad SDKs, using a slot picked by weighted
 * random choice from the slot list stored in shared preferences for a location. addReAd must be
 * called first to store the context, the listener and the screen size in dp. addReAd2 then picks a
 * slot and starts an asynchronous load. showRe plays the ad only after the load and cache
 * callbacks have both set their flags. Load, cache, reward, close and failure events from either
 * SDK go to the same GetReAdListener.
 */
package com.jalririo.yingyudiandu.base.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReAdShow implements RewardVideoADListener {
    private final String TAG = "ADShow_Log";
    /**
     * Both must be true before showRe will play an ad; each load and each show clears them, so one
     * loaded ad is shown at most once.
     */
    private boolean videoCached, adLoaded;
    private AdSlot adSlot;
    private RewardVideoAD rewardVideoAD;
    private Context context;
    private GetReAdListener adListener;
    private String posId, posIdImg, posIdUrl;
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Built on the first successful getAdInfo call and reused afterwards, so later calls draw from
     * that first slot list whatever location they pass.
     */
    private WeightedRobinServiceImpl weightedRobinService;
    /**
     * 0 selects the RewardVideoAD SDK and 1 the TTAdSdk; for any other value addReAd2 loads
     * nothing and showRe returns false.
     */
    private int source;
    /**
     * Set by the TTAdSdk reward callbacks during a show and read when that ad closes.
     */
    private boolean getreward = false;
    /**
     * Screen size in dp, passed as the accepted express view size of the TTAdSdk slot.
     */
    private int screenWidth,screenHeight;

    /**
     * Parses the stored JSON slot array, picks one slot by weight and copies its position id,
     * source, image and url into fields. Returns false when nothing is stored or when any step
     * throws. An empty array throws because getNum reads element 0. A selector whose weights sum
     * to zero or less returns a null node, which also throws.
     */
    private boolean getAdInfo(String location) {
        String ads_info = SharepUtils.getString_ads_info( context,location);
        if (StringUtils.isNotEmpty(ads_info)) {
            AdsNode adsNode;
            List<AdsNode> adsNodeList = new ArrayList<>();
            try {
                JSONArray adsInfoarr = JSON.parseArray(ads_info);
                if (weightedRobinService == null) {
                    ArrayList<Integer> integerList = new ArrayList<>();
                    for (Object obj : adsInfoarr) {
                        adsNode = JSONObject.parseObject(obj.toString(), AdsNode.class);
                        adsNodeList.add(adsNode);
                        integerList.add(adsNode.getWeight());
                    }
                    // Dividing by the common divisor keeps the odds but shrinks the list the
                    // selector expands, e.g. weights 20 and 30 become 2 and 3.
                    int num = getNum(integerList);
                    if (num > 1) {
                        for (int i = 0; i < adsNodeList.size(); i++) {
                            adsNodeList.get(i).setWeight(adsNodeList.get(i).getWeight()/num);
                        }
                    }
                    weightedRobinService = new WeightedRobinServiceImpl(adsNodeList);
                }
                AdsNode node = weightedRobinService.randomSelectNode();
                posId = node.getPosId();
                source = node.getSource();
                posIdImg = node.getImg();
                posIdUrl = node.getUrl();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the largest i, from 2 up to the first weight, that divides every weight, or 1 if
     * none does. For weights 20 and 30, i runs to 20; 2, 5 and 10 divide both, so the result is
     * 10.
     */
    private int getNum(ArrayList<Integer> integers) {
        int num = 1;
        for (int i = 2; i <= integers.get(0); i++) {
            boolean b = false;
            for (Integer integer : integers) {
                if (integer % i == 0) {
                    b = true;
                } else {
                    b = false;
                }
                // Stops at the first weight that i does not divide, leaving b false so this i is
                // not kept.
                if (!b) {
                    break;
                }
            }
            if (b) {
                num = i;
            }
        }
        return num;
    }

    /**
     * Must run before addReAd2 and showRe, which use the context and listener stored here.
     */
    public void addReAd(Context mContext, GetReAdListener adListener) {
        context = mContext;
        this.adListener = adListener;
        adLoaded = false;
        videoCached = false;
        getreward = false;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics( outMetrics );
        int widthPixels= outMetrics.widthPixels;
        int heightPixels= outMetrics.heightPixels;
        float density = outMetrics.density;
        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 gives 360.
        screenWidth =(int)(widthPixels / density);
        screenHeight =(int)(heightPixels / density);
    }

    /**
     * Results arrive later through the listener; fail() is called at once when no slot can be
     * picked.
     */
    public void addReAd2(String location) {
        if (getAdInfo(location)) {
            adLoaded = false;
            videoCached = false;
            if (source == 0) {
                // Passing this as the listener makes onADLoad and onVideoCached below set the
                // flags that showRe checks.
                rewardVideoAD = new RewardVideoAD(context, posId, this);
                LogU.Le(TAG, "加载广点通激励视频");
                rewardVideoAD.loadAD();
            } else if (source == 1) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative( context );
                LogU.Le(TAG, "加载穿山甲激励视频");
                adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setExpressViewAcceptedSize(screenWidth, screenHeight)
                        .setUserID("tag123")
                        .setMediaExtra("media_extra")
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();

                //加载激励视频
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogU.Le(TAG, "穿山甲激励视频拉取失败");
                        adListener.fail();
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                        LogU.Le(TAG, "穿山甲激励视频拉取成功");
                        adLoaded = true;
                        mttRewardVideoAd = rewardVideoAd;
                        adListener.reAdLoad();
                    }

                    @Override
                    public void onRewardVideoCached() {
                        videoCached = true;
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                        LogU.Le(TAG, "穿山甲激励视频拉取后可以播放");
                        videoCached = true;
                        adListener.reVideoCached();
                    }
                });
            }
        } else {
            adListener.fail();
        }
    }

    /**
     * Returns true only when a show was started. It returns false when the ad is not both loaded
     * and cached, when visible is false, or when the source has no matching ad. getreward is
     * cleared first so a reward from an earlier show does not carry into this one.
     */
    public boolean showRe(Boolean visible, Activity activity) {
        getreward = false;
        if (source == 0) {
            LogU.Le(TAG, "展示广点通广告");
            if (videoCached && adLoaded && visible) {
                if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                    // Flags are cleared before showing so a repeated call cannot show the same ad
                    // again.
                    adLoaded = false;
                    videoCached = false;
                    rewardVideoAD.showAD(activity);
                    LogU.Le(TAG, "可以展示");
                    return true;
                }
            }
        } else if (source == 1) {
            LogU.Le(TAG, "展示穿山甲广告");
            //广告加载并缓存完成后才展示
            if (adLoaded && videoCached && visible && mTTAdNative != null & adSlot != null) {
                // The interaction listener is set before the show so the reward and close
                // callbacks of this ad reach it.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogU.Le(TAG, "穿山甲展示");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogU.Le(TAG, "穿山甲点击下载bar回调");
                    }

                    @Override
                    public void onAdClose() {
                        LogU.Le(TAG, "穿山甲视频广告关闭回调");
                        // The reward is reported just before close, and only if onRewardVerify or
                        // onRewardArrived reported a valid reward during this show.
                        if (getreward) {
                            adListener.reReward();
                        }
                        adListener.reADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogU.Le(TAG, "穿山甲视频广告播放完成");
                    }

                    @Override
                    public void onVideoError() {
                        LogU.Le(TAG, "穿山甲视频广告播放错误");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogU.Le(TAG, "穿山甲奖励回调"+s+":"+i+"是否有效："+b);
                        if (b) {
                            getreward = true;
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        if (b) {
                            getreward = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogU.Le(TAG, "穿山甲激励视频跳过");
                    }

                });
                adLoaded = false;
                videoCached = false;
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onADClick() {
        LogU.Le(TAG, "广点通激励视频onADClick");
    }

    @Override
    public void onADClose() {
        adListener.reADClose();
        LogU.Le(TAG, "广点通激励视频onADClose");
    }

    @Override
    public void onADExpose() {
        LogU.Le(TAG, "广点通激励视频onADExpose");
    }

    /**
     * The RewardVideoAD SDK reports the reward here as soon as it happens, while the TTAdSdk path
     * waits until the ad closes.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        adListener.reReward();
        LogU.Le(TAG, "广点通激励视频onReward");
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        adListener.reAdLoad();
        LogU.Le(TAG, "广点通激励视频onADLoad");

    }

    @Override
    public void onADShow() {
        LogU.Le(TAG, "广点通激励视频onADShow");
    }

    @Override
    public void onError(AdError adError) {
        // rewardVideoAD is assigned before loadAD is called, so it is already set when this SDK
        // reports an error.
        Log.e(TAG, "广点通激励视频 = " + rewardVideoAD.getECPM()+ " , adError = " + adError.getErrorMsg() + " , adError = " + adError.getErrorCode());
        adListener.fail();
    }

    @Override
    public void onVideoCached() {
        // Together with adLoaded from onADLoad, this flag lets showRe play the ad.
        videoCached = true;
        Log.e("TAG", "广点通激励视频 =onVideoCached ");
        adListener.reVideoCached();
    }

    @Override
    public void onVideoComplete() {
        Log.e("TAG", "广点通激励视频onVideoComplete 播放完成");
    }

    /**
     * Both SDK paths report through these callbacks, so the caller does not need to know which
     * source was picked.
     */
    public interface GetReAdListener {
        /**
         * 当视频广告关闭后调用
         */
        void reADClose();

        /**
         * 当广告数据加载完成后调用
         */
        void reAdLoad();

        /**
         * 当视频广告缓存后调用
         */
        void reVideoCached();


        /**
         * 激励视频广告的奖励
         */
        void reReward();

        /**
         * 广告拉取失败
         */
        void fail();
    }
}
