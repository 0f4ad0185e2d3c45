/*
 * Loads and shows banner, splash and interstitial ads from one of two ad SDKs, choosing an ad slot
 * by weighted random selection over a JSON list kept in shared preferences under a tag. Each
 * public entry method stores its views and callback in fields, calls getAdInfo to fill posId,
 * source, the fallback image and the link, then takes the com.qq.e path (source 0) or the
 * com.bytedance openadsdk path (source 1). The class itself is the listener for the com.qq.e
 * objects, so the callbacks further down decide which flow they belong to by which listener fields
 * are set. When a banner fails, a stored image is shown in the container instead, and when an
 * interstitial fails, an image dialog is shown. A later call overwrites the fields of an earlier
 * one, and interstitials use three flags to match load results against an optional confirm dialog.
 */
package com.jalririo.yingyudiandu.base.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.jalririo.yingyudiandu.GlideApp;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as `this` to NativeExpressAD, SplashAD and UnifiedInterstitialAD, so every com.qq.e
 * callback for banners, splashes and interstitials arrives at this one object.
 */
public class AdShow implements NativeExpressAD.NativeExpressADListener, SplashADListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private final String TAG = "ADShow_Log";
    /**
     * Set by addAd; it receives the loaded banner view or, on failure, the fallback image layout
     * from showAdsImg.
     */
    private ViewGroup bannerContainer;
    private Context context;
    /**
     * The com.qq.e banner view now on screen; it is destroyed when the next batch loads.
     */
    private NativeExpressADView nativeExpressADView;
    private Activity activity;
    private ViewGroup adContainer;
    private GetSplashAdListener splashAdListener;
    private TextView skipView;
    /**
     * A cached slot selector, rebuilt only when getAdInfo gets a tag that differs from adInfoTag.
     */
    private WeightedRobinServiceImpl weightedRobinService;
    private String adInfoTag;
    /**
     * Used as the timeout argument for both splash SDK calls.
     */
    private int fetchDelay;
    private String kaiping_tag;
    private GetAdListener adListener;
    private GetInteractionAdListener adInteractionListener;
    private TTNativeExpressAd mTTAd;
    /**
     * Never reset, so the download-active message is logged once for the whole life of this
     * instance.
     */
    private boolean mHasShowDownloadActive = false;
    private UnifiedInterstitialAD iad;
    /**
     * Holds a cached full screen ad until it is shown, then is set to null so the same ad is shown
     * at most once.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * True once an interstitial has loaded; the confirm button reads it to decide whether to show
     * the ad right away.
     */
    private boolean loadInteraction = false;
    /**
     * True once the user has pressed continue, or at once when no dialog is used; load callbacks
     * show the ad immediately only when it is set.
     */
    private boolean dialogLoadInteraction = false;
    /**
     * True after the interstitial load or render has failed, so a later confirm click goes to the
     * image dialog instead.
     */
    private boolean loadInteractionFail = false;
    private String posId = "";
    /**
     * Picked by getAdInfo: 0 selects com.qq.e and 1 selects com.bytedance; banner and splash
     * report fail for any other value.
     */
    private int source = 0;
    private String posIdImg = "";
    private String posIdUrl = "";
    /**
     * Banner container width in dp, computed in addAd and used for the com.bytedance express size
     * and the fallback image height.
     */
    private int width = 0;
    /**
     * Full screen width in pixels, passed as the accepted width for the full screen video ad.
     */
    private int chapingWidth = 0;
    /**
     * The confirm dialog from showLoadAdDialog; dialog_adv is the fallback image dialog from
     * showAdvImg.
     */
    private AlertDialog dialog = null;
    private AlertDialog dialog_adv = null;
    private Dialog loading_dialog = null;

    /**
     * 加载横幅广告
     *
     * @param bannerContainer
     * @param context
     * @param kaiping_tag
     * @param adListener
     */
    public void addAd(ViewGroup bannerContainer, Context context, String kaiping_tag, GetAdListener adListener) {
        this.bannerContainer = bannerContainer;
        this.context = context;
        this.adListener = adListener;
        this.splashAdListener = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixels per dp, for example 3.0 on a 1080 px wide phone; used below to turn the container
        // width into dp.
        float densityDpi = dm.density;
        // No stored config, or config that fails to parse, is reported as a failure before any SDK
        // is touched.
        if (!getAdInfo(kaiping_tag)) {
            adListener.fail();
            return;
        }
        if (source == 0) {
            LogU.Le(TAG, "加载广点通广告");
            // Posting to the view runs after layout, so getWidth gives the real width; e.g. 1080
            // px at density 3.0 gives width 360.
            bannerContainer.post(() -> {
                width = (int) ((float) bannerContainer.getWidth() / densityDpi);
                refreshQQAd();
            });
        } else if (source == 1) {
            LogU.Le(TAG, "加载穿山甲广告");
            bannerContainer.post(() -> {
                width = (int) ((float) bannerContainer.getWidth() / densityDpi);
                showTTAd();
            });
        } else {
            // Any source other than 0 or 1 reports failure without loading anything.
            adListener.fail();
        }
    }

    /**
     * 加载开屏广告
     *
     * @param activity
     * @param context
     * @param skipView
     * @param adContainer
     * @param kaiping_tag
     * @param fetchDelay
     * @param splashAdListener
     */
    public void addSplashAD(Activity activity, Context context, TextView skipView, ViewGroup adContainer, String kaiping_tag, int fetchDelay, GetSplashAdListener splashAdListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.fetchDelay = fetchDelay;
        this.skipView = skipView;
        this.splashAdListener = splashAdListener;
        this.context = context;
        this.kaiping_tag = kaiping_tag;
        // Without a usable slot the splash caller gets fail at once, so the launch screen can move
        // on.
        if (!getAdInfo(kaiping_tag)) {
            splashAdListener.fail();
            return;
        }
        // 根据source字段的值来判断是广点通还是穿山甲广告
        LogU.Le(TAG, "开屏广告");
        if (source == 0) {
            LogU.Le(TAG, "加载广点通开屏广告");
            fetchSplashAD();
        } else if (source == 1) {
            // 加载穿山甲开屏广告
            LogU.Le(TAG, "加载穿山甲开屏广告");
            fetchTTSplashAd();
        } else {
            // Unknown source values end the splash flow through fail.
            splashAdListener.fail();
        }
    }

    /**
     * 插屏广告
     *
     * @param activity
     * @param context
     * @param adTag            广告标签
     * @param isShowDialog     是否先弹出提示框
     * @param adInteractionListener
     */
    public void addInteractionAD(Activity activity, Context context, String adTag,boolean isShowDialog, GetInteractionAdListener adInteractionListener) {
        this.activity = activity;
        this.context = context;
        this.adInteractionListener = adInteractionListener;
        this.splashAdListener = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Measured from the whole display, not from a container, because the interstitial covers
        // the screen.
        chapingWidth = dm.widthPixels;
        // Reset on every call so a previous dialog answer or load result does not trigger showing
        // this one.
        loadInteraction = false;
        dialogLoadInteraction = false;
        loadInteractionFail = false;
        // A missing config is reported with gone rather than fail, so the caller treats it as no
        // ad to show.
        if (!getAdInfo(adTag)) {
            adInteractionListener.gone();
            return;
        }
        LogU.Le(TAG, "加载插屏广告");
        // With the dialog, showing waits for the continue button; without it the flag is set now
        // so the load callback shows the ad as soon as it is ready.
        if (isShowDialog) {
            showLoadAdDialog(activity, context, "提示：本书为免费图书，浏览时可能会出现广告，购买“去广告”功能后将去除软件内的所有广告", adInteractionListener);
        }else {
            dialogLoadInteraction = true;
        }
        if (source == 0) {
            // 加载广点通插屏广告
            iad = getQQInterstitialIAD(posId, activity);
            iad.loadAD();
        } else if (source == 1) {
            showTTAdInteraction();
        }
    }

    /**
     * 加载穿山甲插屏广告
     */
    private void showTTAdInteraction() {
        // 加载穿山甲插屏广告
        LogU.Le(TAG, "加载穿山甲插屏广告");
        TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(context);
        // Requests up to three full screen video ads as a preload, sized to the screen width with
        // height left to the SDK.
        ttAdManager.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求为预加载
                .setExpressViewAcceptedSize(chapingWidth, 0)
                .build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogU.Le(TAG, "插屏广告广告拉取失败：" + message + "  code:" + code);
                // If the user has already agreed to continue, the stored image dialog replaces the
                // ad; otherwise the caller is told it failed.
                if (dialogLoadInteraction){
                    showAdvImg(context, adInteractionListener);
                }else {
                    adInteractionListener.fail();
                }
                // Set after the fallback so that a confirm click made later sees the failure and
                // opens the image dialog.
                loadInteractionFail = true;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Only logged; the ad is kept in onFullScreenVideoCached, so it can be shown only
                // once its video is cached.
                LogU.Le(TAG, "穿山甲插屏广告物料加载完成onFullScreenVideoAdLoad");
            }

            @Override
            public void onFullScreenVideoCached() {
                LogU.Le(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogU.Le(TAG, "插屏广告拉取成功");
                // Stored in the field so the confirm button in showLoadAdDialog can show it if the
                // user has not confirmed yet.
                AdShow.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                loadInteraction = true;
                adInteractionListener.loadSuccess();
                if (AdShow.this.ttFullScreenVideoAd != null) {
                    // Show events map to result and close events map to gone; clicks, completion
                    // and skips are only logged.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogU.Le(TAG, "穿山甲插屏广告被展示");
                            adInteractionListener.result();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogU.Le(TAG, "穿山甲插屏广告被点击");
                        }

                        @Override
                        public void onAdClose() {
                            LogU.Le(TAG, "穿山甲插屏广告被关闭");
                            adInteractionListener.gone();
                        }

                        @Override
                        public void onVideoComplete() {
                            LogU.Le(TAG, "穿山甲插屏广告播放完成");
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogU.Le(TAG, "穿山甲插屏广告跳过");
                        }
                    });
                }
                // Shows at once only if the user has already confirmed; otherwise the confirm
                // click picks the ad up from the field.
                if (dialogLoadInteraction){
                    if (ttFullScreenVideoAd != null) {
                        //在获取到广告后展示
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        // Cleared after showing so the confirm handler cannot show the same ad a
                        // second time.
                        AdShow.this.ttFullScreenVideoAd = null;
                    }
                }

            }
        });
    }

    /**
     * 加载广点通插屏广告
     *
     * @param adTag    广告标签
     * @param activity
     * @return
     */
    private UnifiedInterstitialAD getQQInterstitialIAD(String adTag, Activity activity) {
        // Closes and destroys any earlier interstitial so this object holds only one at a time.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, adTag, this);
        LogU.Le(TAG, "加载广点通插屏广告");
        // Must run after iad is assigned because it configures that instance.
        setVideoQQInterstitialOption();
        return iad;
    }

    /**
     * 展示插屏广告
     */
    private void showQQInterstitialAD() {
        // Shows only an ad that the SDK still reports as valid; otherwise it falls through to the
        // same failure handling as a load error.
        if (iad != null && iad.isValid()) {
            LogU.Le(TAG, "展示广点通插屏广告");
            iad.show();
        } else {
            LogU.Le(TAG, "广点通插屏广告无效");
            // The image dialog is used only when the user has already confirmed; otherwise the
            // caller gets fail.
            if (dialogLoadInteraction){
                showAdvImg(context, adInteractionListener);
            }else {
                adInteractionListener.fail();
            }
            loadInteractionFail = true;
        }
    }

    /**
     * 展示插屏/弹窗广告
     */
    private void showQQInterstitialAsPopup() {
        // Same checks and fallback as showQQInterstitialAD, but the ad is shown as a popup window.
        if (iad != null && iad.isValid()) {
            LogU.Le(TAG, "展示广点通插屏广告");
            iad.showAsPopupWindow();
        } else {
            LogU.Le(TAG, "广点通插屏广告无效");
            if (dialogLoadInteraction){
                showAdvImg(context, adInteractionListener);
            }else {
                adInteractionListener.fail();
            }
            loadInteractionFail = true;
        }
    }

    /**
     * 销毁插屏广告
     */
    private void QQInterstitialClose() {
        // Called when the ad is closed; it releases the SDK object so the next addInteractionAD
        // starts fresh.
        if (iad != null) {
            LogU.Le(TAG, "广点通插屏广告销毁");
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    /**
     * 设置广点通播放视频的行为
     */
    private void setVideoQQInterstitialOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)//设置视频播放时的静音状态
                .setAutoPlayPolicy(1) // 设置视频播放策略
                .build();
        // Sets muted autoplay on the current iad; the extra info fetched on the next line is not
        // stored.
        iad.setVideoOption(option);
        iad.getExtraInfo();
    }

    /**
     * 加载广点通横幅广告
     */
    private void refreshQQAd() {
        // Full width with automatic height, so the SDK fits the banner to the container.
        NativeExpressAD nativeExpressAd = new NativeExpressAD(context, getMyADSize(), posId, this);

        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Asks for three ads, but onADLoaded puts only the first one in the container.
        nativeExpressAd.loadAD(3);
    }

    /**
     * 广点通横幅广告的大小
     *
     * @return
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * 穿山甲横幅广告
     */
    private void showTTAd() {
        TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(context);
        LogU.Le(TAG, "ttAdManager.getSDKVersion():" + TTAdSdk.getAdManager().getSDKVersion());
        // Width is the container width in dp from addAd; height 0 lets the SDK pick the height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求为预加载
                .setExpressViewAcceptedSize(width, 0) //期望模板广告view的size,单位dp
                .build();
        LogU.Le(TAG, "ttAdManager.getSDKVersion():" + width);
        ttAdManager.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 广告加载成功回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogU.Le(TAG, "穿山甲广告拉取成功");
                // An empty result returns without calling any listener, so the container keeps
                // whatever it held.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Releases the previous banner before replacing it, so only one express ad is
                // kept.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Rendering is asynchronous; the view reaches the container only in
                // onRenderSuccess below.
                mTTAd.render();
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogU.Le(TAG, "广告被点击");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is only logged, so adListener gets no callback in this
                        // case.
                        LogU.Le(TAG, "广告获取失败");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogU.Le(TAG, "广告获取成功");
                        // Clears the container, makes it visible and switches to wrap content
                        // before adding the new view, replacing any fallback image.
                        adListener.result();
                        bannerContainer.removeAllViews();
                        bannerContainer.setVisibility(View.VISIBLE);
                        bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        bannerContainer.addView(view);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogU.Le(TAG, "广告被展示");
                    }
                });

                // getActivity also unwraps the context field itself; the dislike dialog needs an
                // Activity, so without one no dislike callback is set.
                if (getActivity() != null) {
                    LogU.Le(TAG, "设置不喜欢");
                    mTTAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // Choosing a dislike reason removes the banner and tells the caller it
                            // is gone.
                            bannerContainer.removeAllViews();
                            adListener.gone();
                        }

                        @Override
                        public void onCancel() {
                            LogU.Le(TAG, "onCancel");
                        }

                        @Override
                        public void onShow() {
                            LogU.Le(TAG, "onshow");
                        }
                    });
                } else {
                    LogU.Le(TAG, "activity为空");
                }


                // The download listener is attached only to ads whose interaction type is an app
                // download.
                if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    return;
                }
                //可选，下载监听设置
                mTTAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            LogU.Le(TAG, "下载中点击暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogU.Le(TAG, "下载暂停点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogU.Le(TAG, "下载失败点击重试");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogU.Le(TAG, "已经安装点击打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogU.Le(TAG, "点击安装");
                    }
                });
            }

            // 广告加载失败回调
            @Override
            public void onError(int code, String message) {
                LogU.Le(TAG, "穿山甲广告拉取失败：" + message);
                // A load failure falls back to the stored sponsor image in the banner container.
                showAdsImg();
            }
        });

    }

    /**
     * 加载穿山甲开屏广告
     */
    private void fetchTTSplashAd() {
        TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(context);
        // The accepted image size is given in pixels, a 1080 by 1920 portrait screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(1080, 1920) //设置开屏广告view大小，单位px
                .build();

        //请求广告，对请求回调的广告作渲染处理
        ttAdManager.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogU.Le(TAG, "穿山甲开屏广告加载成功");
                View view = csjSplashAd.getSplashView();
                // The view is added only when both it and the container exist and the activity is
                // not finishing; otherwise nothing is shown and no listener is called.
                if (view != null && adContainer != null && !activity.isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    //设置开屏广告交互监听
                    csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            LogU.Le(TAG, "穿山甲开屏广告onSplashAdShow");

                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            LogU.Le(TAG, "穿山甲开屏广告onSplashAdClick");
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                            LogU.Le(TAG, "穿山甲开屏广告onSplashAdClose");
                            // Closing the com.bytedance splash ends the splash flow the same way
                            // as a com.qq.e skip.
                            splashAdListener.onADDismissed();
                        }
                    });
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogU.Le(TAG, "穿山甲开屏广告渲染失败或超时回调：code" + csjAdError.getCode() + "    massage:" + csjAdError.getMsg());
                // Render failure and load failure both end the splash flow through fail.
                splashAdListener.fail();
            }

            @Override
            public void onSplashLoadSuccess() {
                LogU.Le(TAG, "广告物料、素材加载成功回调");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogU.Le(TAG, "穿山甲开屏广告物料或素材加载失败或超时回调：code" + csjAdError.getCode() + "    massage:" + csjAdError.getMsg());
                // The error code only changes the log text; both branches call fail.
                if (csjAdError.getCode() == 23) {
                    LogU.Le(TAG, "穿山甲开屏广告加载超时");
                } else {
                    LogU.Le(TAG, "穿山甲开屏广告加载失败");
                }
                splashAdListener.fail();
            }
        }, fetchDelay);
    }

    /**
     * 加载广点通开屏广告
     */
    private void fetchSplashAD() {
        // Fetches and shows in one call with fetchDelay as timeout; results return through this
        // class's SplashADListener methods.
        new SplashAD(activity, posId, this, fetchDelay).fetchAndShowIn(adContainer);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // 释放前一个展示的NativeExpressADView的资源
        if (nativeExpressADView != null) {
            // The previous banner view is destroyed before the new one replaces it.
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        // Only the first of the requested ads is used; it is added and then rendered, and success
        // is reported in onRenderSuccess.
        nativeExpressADView = adList.get(0);
        bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onRenderSuccess");
        // Reports the com.qq.e banner as shown only after rendering succeeds, not on load.
        adListener.result();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADClosed");
        // 关闭广告时将该广告View从布局中remove掉
        bannerContainer.removeAllViews();
        // Closing the banner empties the container and tells the caller the ad is gone.
        adListener.gone();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADLeftApplication");
    }

    @Override
    public void onADDismissed() {
        LogU.Le(TAG, "广点通开屏点击跳过onADDismissed");
        // Called when the com.qq.e splash ends, whether skipped or timed out, and passed on to the
        // splash caller.
        splashAdListener.onADDismissed();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        LogU.Le(TAG, "广点通开屏onADLoaded");
    }

    @Override
    public void onADPresent() {
        LogU.Le(TAG, "广点通开屏onADPresent");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Countdown ticks are forwarded so the caller can update its skip view; only the com.qq.e
        // splash sends them.
        splashAdListener.onADTick(millisUntilFinished);
    }

    @Override
    public void onADLeftApplication() {
        LogU.Le(TAG, "广点通onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        LogU.Le(TAG, "广点通插屏广告点击关闭时的回调");
        // 点击关闭时销毁广告
        QQInterstitialClose();
        adInteractionListener.gone();
    }

    @Override
    public void onRenderSuccess() {
        // Only after this callback can show be called; the ad is shown at once if the user has
        // confirmed, otherwise the confirm button calls showQQInterstitialAD.
        loadInteraction = true;
        adInteractionListener.loadSuccess();
        if (dialogLoadInteraction) {
            showQQInterstitialAD();
        }
        LogU.Le(TAG, "广点通插屏半屏广告渲染成功时回调，此回调后才可以调用 show 方法");
    }

    @Override
    public void onRenderFail() {
        // Unlike onNoAD, a render failure calls fail even when the user has confirmed, and no
        // image dialog is shown.
        adInteractionListener.fail();
        loadInteractionFail = true;
        LogU.Le(TAG, "广点通插屏半屏广告渲染失败时回调");
    }

    @Override
    public void onADReceive() {
        LogU.Le(TAG, "广点通插屏半屏广告加载完毕");
    }

    @Override
    public void onVideoCached() {
        LogU.Le(TAG, "广点通插屏半屏视频广告，视频素材下载完成");
    }

    @Override
    public void onADOpened() {
        LogU.Le(TAG, "广点通插屏半屏广告展开时回调");
    }

    @Override
    public void onADClicked() {
        LogU.Le(TAG, "广点通开屏和插屏共用(点击时回调)onADClicked");
    }

    /**
     * 广告曝光时的回调
     */
    @Override
    public void onADExposure() {
        // Shared by splash and interstitial; it calls result whenever an interstitial listener has
        // been set, whichever ad produced the exposure.
        if (adInteractionListener != null) {
            adInteractionListener.result();
        }
        LogU.Le(TAG, "广点通开屏和插屏共用onADExposure");
    }

    /**
     * 广告拉取失败时的回调
     *
     * @param adError
     */
    @Override
    public void onNoAD(AdError adError) {
        // The flow is chosen by the first non-null listener, in the order splash, banner,
        // interstitial. addAd and addInteractionAD clear the splash listener, so a later banner or
        // interstitial failure does not go to an earlier splash flow.
        if (splashAdListener != null) {
            LogU.Le(TAG, "广点通开屏广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            splashAdListener.fail();
        } else if (adListener != null) {
            LogU.Le(TAG, "广点通信息流广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            // A banner load failure falls back to the stored sponsor image.
            showAdsImg();
        } else if (adInteractionListener != null) {
            LogU.Le(TAG, "广点通插屏广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            // Same choice as the other interstitial failures: image dialog if confirmed, fail
            // otherwise.
            if (dialogLoadInteraction){
                showAdvImg(context, adInteractionListener);
            }else {
                adInteractionListener.fail();
            }
            loadInteractionFail = true;
        }
    }


    /**
     * 本次广告的视频播放 View 初始化完成
     */
    @Override
    public void onVideoInit() {
        LogU.Le(TAG, "视频播放 View 初始化完成");
    }

    @Override
    public void onVideoLoading() {
        LogU.Le(TAG, "视频下载中");
    }

    @Override
    public void onVideoReady(long duration) {
        LogU.Le(TAG, "视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
    }

    @Override
    public void onVideoStart() {
        LogU.Le(TAG, "视频开始播放");
    }

    @Override
    public void onVideoPause() {
        LogU.Le(TAG, "视频暂停");
    }

    @Override
    public void onVideoComplete() {
        LogU.Le(TAG, "视频播放结束，自然播放到达最后一帧时都会触发");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogU.Le(TAG, "视频播放时出现错误，error 对象包含了错误码和错误信息，错误码的详细内容可以参考右侧快捷导航中的「错误码」");
    }

    @Override
    public void onVideoPageOpen() {
        LogU.Le(TAG, "进入视频落地页");
    }

    @Override
    public void onVideoPageClose() {
        LogU.Le(TAG, "退出视频落地页");
    }

    /**
     * 获取Activity，并将context字段逐层解包为其BaseContext
     *
     * @return
     */
    private Activity getActivity() {
        // Walks through nested wrappers until it finds an Activity or a non-wrapper; e.g. a
        // ContextThemeWrapper around an Activity yields that Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The context field keeps the unwrapped value, so later users of context see it; null
        // means no Activity was found.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public void dismissDialog() {
        // Closes only the confirm dialog; the image dialog in dialog_adv is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 赞助图片
     */
    private void showAdsImg() {
        LogU.Le(TAG, "加载图片");
        // Clears any failed ad view before the image is tried.
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        // With no image configured it returns with an empty container and calls no listener.
        if (!StringUtils.isNotEmpty(posIdImg)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ad_error, null);
        ImageView imageView = view.findViewById(R.id.img_loaderror);
        ImageView iv_ad_close = view.findViewById(R.id.iv_ad_close);
        // The close button stays hidden until the bitmap is set, so it does not appear over an
        // empty frame.
        iv_ad_close.setVisibility(View.GONE);
        iv_ad_close.setOnClickListener(v -> {
            if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                bannerContainer.removeAllViews();
            }
            adListener.gone();
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(view, lp);
        // Both listener methods return false, so Glide still delivers the bitmap to the
        // CustomTarget below.
        GlideApp.with(context).asBitmap().load(posIdImg).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                    bannerContainer.removeAllViews();
                }
                // If the image fails too, the container is emptied and the caller gets fail.
                adListener.fail();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Fires before the CustomTarget sets the bitmap, and makes the container visible.
                adListener.result();
                LogU.Le(TAG, "广告占位图加载成功");
                bannerContainer.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                LogU.Le(TAG, "onLoadCleared");
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LogU.Le(TAG, "广告占位图设置成功");
                iv_ad_close.setVisibility(View.VISIBLE);
                int wi = resource.getWidth();
                int hi = resource.getHeight();
                int w = width;
                float bi = (float) wi / hi;
                // 按图片宽高比计算容器高度
                int h = (int) (SmartUtil.dp2px(w) / bi);
                h += SmartUtil.dp2px(16);
                bannerContainer.getLayoutParams().height = h;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 12 dp side padding is added to the layout around the image.
                view.setPadding(SmartUtil.dp2px(12), 0, SmartUtil.dp2px(12), 0);
                imageView.setImageBitmap(resource);
            }
        });
        imageView.setOnClickListener(v -> {
            // A tap opens the in-app web page only when a link is configured; otherwise taps do
            // nothing.
            if (StringUtils.isNotEmpty(posIdUrl)) {
                // 创建一个 Intent 对象
                Intent intent = new Intent(context, X5WebActivity.class);
                //创建一个Bundle对象，存放需要传递的数据
                Bundle bundle = new Bundle();
                //存储要传递的数据
                bundle.putString("title", "");
                bundle.putString("URL", posIdUrl);
                //将数据添加到Intent中
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 插屏广告图片
     */
    private void showAdvImg(Context context, GetInteractionAdListener adInteractionListener) {
        LogU.Le(TAG, "Img:" + posIdImg);
        // Returns early while an image dialog is already showing, so repeated failures do not
        // stack dialogs.
        if (dialog_adv != null && dialog_adv.isShowing()) {
            return;
        }
        dialog_adv = new AlertDialog.Builder(context)
                .setContentView(R.layout.mainactivity_chapingad_alert)
                .show();
        ImageView imageView = (ImageView) dialog_adv.findViewById(R.id.iv_youhui);
        ImageView iv_close = (ImageView) dialog_adv.findViewById(R.id.iv_close);
        // Both the close icon and the outer ll_youhui area just dismiss the dialog; only the image
        // opens the link.
        dialog_adv.setOnClickListener(R.id.iv_close, v1 -> {
            dialog_adv.dismiss();
        });
        dialog_adv.setOnClickListener(R.id.ll_youhui, v1 -> {
            dialog_adv.dismiss();
        });
        dialog_adv.setOnClickListener(R.id.iv_youhui, v1 -> {
            if (StringUtils.isNotEmpty(posIdUrl)) {
                // 创建一个Intent对象
                Intent intent = new Intent(context, X5WebActivity.class);
                //创建一个Bundle对象，存放需要传递的数据
                Bundle bundle = new Bundle();
                //存储要传递的数据
                bundle.putString("title", "");
                bundle.putString("URL", posIdUrl);
                //将数据添加到Intent中
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //获取屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image takes five sevenths of the screen width using integer division; e.g. 1080 px
        // gives 154 times 5, which is 770 px.
        lp.width = (w / 7) * 5;

        // A wait dialog covers the image load and is closed in both listener outcomes.
        loading_dialog = DialogWhiteUtils.showWaitDialog(context, true, true);
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // If the image fails, the dialog is removed and the caller gets fail.
                DialogWhiteUtils.closeDialog(loading_dialog);
                LogU.Le(TAG, "插屏广告占位图加载失败");
                dialog_adv.dismiss();
                adInteractionListener.fail();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                LogU.Le(TAG, "插屏广告占位图加载成功");
                iv_close.setVisibility(View.VISIBLE);
                // On success the close icon appears and the caller gets result, as if an ad had
                // been shown.
                adInteractionListener.result();
                return false;
            }
        };
        // The load is handed to GlideTry with the listener above and the dialog's image view.
        GlideTry.glideDrawableTry(context, posIdImg, listener, imageView);
    }

    private void showLoadAdDialog(Activity activity, Context context, String advtext, GetInteractionAdListener adInteractionListener) {
        // Does nothing while a confirm dialog is already showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu_bottom)
                .setText(R.id.buyactivity_sure, "继续浏览")
                .setText(R.id.buyactivity_cancel, "付费去广告")
                .setText(R.id.tv_ceping_prompt, advtext)
                .show();
        TextView buyactivity_sure = (TextView) dialog.getView(R.id.buyactivity_sure);
        TextView buyactivity_cancel = (TextView) dialog.getView(R.id.buyactivity_cancel);
        buyactivity_cancel.setBackgroundResource(R.drawable.background_bg_banyuan);
        LinearLayout ll_bottom = (LinearLayout) dialog.getView(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);
        buyactivity_sure.setTextSize(13);
        buyactivity_cancel.setTextSize(13);
        // Tapping the ll_bottom layout itself dismisses the dialog and finishes the host activity.
        ll_bottom.setOnClickListener(v1 -> {
            dialog.dismiss();
            activity.finish();
        });
        // Not cancelable, so back or an outside tap cannot close it; the user must press continue,
        // the pay option or the bottom layout.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
            // Confirming sets the flag that a load which finishes later uses to show the ad at
            // once.
            dialogLoadInteraction = true;
            adInteractionListener.showLoading();
            // A loaded com.bytedance ad is still in the field if it has not been shown; otherwise
            // the com.qq.e interstitial is tried, which falls back to the image if it is not
            // valid.
            if (loadInteraction) {
                if (ttFullScreenVideoAd != null) {
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    ttFullScreenVideoAd = null;
                } else {
                    showQQInterstitialAD();
                }
            } else if (loadInteractionFail){
                showAdvImg(context, adInteractionListener);
            }
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
            // Opens the VIP page without dismissing the dialog, so it is still there when the user
            // comes back.
            context.startActivity(new Intent(context, MyVipActivity.class));
        });
    }


    /**
     * 按权重选取广告位
     *
     * @param kaiping_tag
     */
    private boolean getAdInfo(String kaiping_tag) {
        // An empty or missing stored string returns false without touching the selector.
        String ad_info = SharepUtils.getString_ads_info(context, kaiping_tag);
        if (StringUtils.isNotEmpty(ad_info)) {
            ArrayList<AdsNode> arrayList = new ArrayList<>();
            try {
                // The JSON is parsed on every call, so a malformed stored string returns false
                // even when a cached selector exists.
                JSONArray ads_array = JSON.parseArray(ad_info);
                // The selector is built for the tag passed in. Later calls with the same tag reuse
                // it and do not reread the list.
                if (weightedRobinService == null || !kaiping_tag.equals(adInfoTag)) {
                    ArrayList<Integer> list = new ArrayList<>();
                    for (Object ads : ads_array) {
                        AdsNode adsNode = JSONObject.parseObject(ads.toString(), AdsNode.class);
                        arrayList.add(adsNode);
                        list.add(adsNode.getWeight());
                    }
                    // Weights are divided by their common divisor; e.g. 4, 6 and 8 give 2, so the
                    // selector gets 2, 3 and 4 with the same proportions.
                    int max = getNum(list);
                    if (max > 1) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            arrayList.get(i).setWeight(arrayList.get(i).getWeight() / max);
                        }
                    }
                    weightedRobinService = new WeightedRobinServiceImpl(arrayList);
                    adInfoTag = kaiping_tag;
                }
                // Each call draws a new slot, so source and posId can change between calls with
                // the same tag.
                AdsNode adsNode = weightedRobinService.randomSelectNode();
                posId = adsNode.getPosId();
                source = adsNode.getSource();
                posIdImg = adsNode.getImg();
                posIdUrl = adsNode.getUrl();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 求所有权重的公约数中最大的一个（不超过第一个权重）
     */
    private int getNum(ArrayList<Integer> list) {
        // Starts at 1, so weights with no common divisor above 1 stay unchanged.
        int max = 1;
        boolean is = false;
        // Tries each divisor up to the first weight; an empty list makes get(0) throw, and
        // getAdInfo's catch turns that into false; e.g. for 4, 6 and 8, 2 divides all, 3 fails on
        // 4 and 4 fails on 6, so 2 is returned.
        for (int i = 2; i <= list.get(0); i++) {
            for (Integer num : list) {
                is = num % i == 0;
                if (!is) break;
            }
            if (is) {
                max = i;
            }
        }
        return max;
    }

    /**
     * 自定义广告监听
     */
    public interface GetAdListener {
        /**
         * Called when a banner or the fallback image has been shown.
         */
        void result();

        /**
         * Called when no slot is configured, the source is unknown, or the fallback image failed
         * to load.
         */
        void fail();

        /**
         * Called when the user closes or dislikes a banner.
         */
        void gone();
    }

    /**
     * 自定义开屏监听
     */
    public interface GetSplashAdListener {
        /**
         * Called when either SDK's splash ends, so the caller can move on.
         */
        void onADDismissed();

        /**
         * Remaining milliseconds, forwarded only from the com.qq.e splash.
         */
        void onADTick(long l);

        /**
         * Called for missing config, unknown source, or a load or render failure on either SDK.
         */
        void fail();
    }

    /**
     * 自定义插屏监听
     */
    public interface GetInteractionAdListener {
        /**
         * Called when an interstitial is shown or exposed, or when the fallback image loads.
         */
        void result();

        /**
         * Called on close, and when addInteractionAD finds no slot configured.
         */
        void gone();

        /**
         * Called on load or render failure when no image fallback is used, or when the fallback
         * image fails.
         */
        void fail();

        /**
         * Called when an interstitial has loaded and rendered, before it is shown.
         */
        void loadSuccess();

        /**
         * Called when the user presses continue in the confirm dialog.
         */
        void showLoading();
    }
}
