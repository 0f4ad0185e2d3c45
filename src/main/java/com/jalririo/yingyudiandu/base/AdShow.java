/*
 * Loads and shows banner-style express ads and splash ads from two ad SDKs, chosen by an integer
 * type: 0 takes the NativeExpressAD/SplashAD path, and any other value takes the TTAdSdk path.
 * addAd and addSplashAD store the container, the context and the caller's listener in fields, then
 * start an asynchronous load. The SDK callbacks, including this class's own
 * NativeExpressADListener and SplashADListener methods, later read those fields to place the ad
 * view and to report result, fail or gone. Because the state lives in fields, a second request on
 * the same instance overwrites the container and listener that pending callbacks will use.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class AdShow implements NativeExpressAD.NativeExpressADListener, SplashADListener {
    private TTAdNative mTTAdNative;
    private TTAdManager ttAdManager;
    /**
     * Last TTAdSdk express ad received; the previous one is destroyed before this is replaced.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Latches after the first onDownloadActive so that progress is logged once per instance, not
     * on every progress tick.
     */
    private boolean mHasShowDownloadActive = false;
    private String TAG = "ADShow_Log";
    private NativeExpressAD nativeExpressAD;
    /**
     * Null until addSplashAD runs; onNoAD uses this nullness to decide which listener receives a
     * failure.
     */
    private GetSplashAdListener splashAdListener;
    private NativeExpressADView nativeExpressADView;
    private SplashAD splashAD;
    /**
     * Can be replaced with a base context by getActivity, which unwraps it in place.
     */
    private Context context;
    private GetAdListener adListener;
    private AdSlot adSlot;
    private ViewGroup bannerContainer;

    /**
     * 加改图片模式的广告
     *
     * @param banner_ad_container 广告容器
     * @param mContex             上下文
     * @param code_id             广告id
     * @param type                    0为广点通，1为穿山甲
     * @param listener            拉取广告的回调
     */
    public void addAd(final ViewGroup banner_ad_container, final Context mContex, final String code_id, int type, GetAdListener listener) {
        // The fields are set before any load starts because every later SDK callback reads them.
        this.bannerContainer = banner_ad_container;
        this.context = mContex;
        this.adListener = listener;
        // Ads load only when the stored "ads_channel" value equals "0"; any other value, or null,
        // calls fail synchronously and leaves the container untouched.
        if ("0".equals(SharepUtils.getString_info(mContex, "ads_channel"))) {
            if (type == 0) {
                refreshAd(code_id);
            } else {
                //获取广告容器宽度(dp)
                banner_ad_container.post(new Runnable() {
                    @Override
                    public void run() {
                        LogU.Le(TAG, "穿山甲广告宽度:" + banner_ad_container.getWidth());
                        WindowManager wm = (WindowManager) mContex.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(displayMetrics);
                        float density = displayMetrics.density;
                        // Converts pixels to dp, e.g. 1080 px / density 3.0 = 360 dp; the int cast
                        // truncates, so 1081 px also gives 360.
                        int screen_Width = (int) (banner_ad_container.getWidth() / density);
                        showTTAd(code_id, screen_Width);
                    }
                });
            }
        } else {
            listener.fail();
        }

    }

    /**
     * 开屏广告
     *
     * @param ctx                       注册广点通必须的activity
     * @param mContext                  应用上下文
     * @param container                 广告容器
     * @param skipContainer             skip容器
     * @param code_id                   广告位id
     * @param type                      0为广点通广告  1为穿山甲广告
     * @param fetchDelay                拉取开屏广告的时间
     * @param splashAdListener          回调接口
     */
    public void addSplashAD(Activity ctx, Context mContext, ViewGroup container, View skipContainer, String code_id, int type, int fetchDelay, GetSplashAdListener splashAdListener) {
        // Setting splashAdListener here also switches how onNoAD routes failures for the rest of
        // this instance's life.
        this.splashAdListener = splashAdListener;
        this.context = mContext;
        // fetchTTSplashAd reads ttAdManager, so it must be assigned before that method is called.
        ttAdManager = TTAdSdk.getAdManager();
        LogU.Le(TAG, "开屏广告");
        if (type == 0) {
            LogU.Le(TAG, "加载广点通");
            fetchSplashAD(ctx, container, skipContainer, code_id, fetchDelay);
        } else {
            LogU.Le(TAG, "加载穿山甲");
            fetchTTSplashAd(ctx, container, code_id, fetchDelay);
        }

    }

    /**
     * 显示穿山甲广告
     *
     * @param screen_width 广告容器宽度(dp)
     */
    private void showTTAd(String codeId, int screen_width) {
        /**
         * 创建穿山甲广告
         */
        LogU.Le(TAG, "穿山甲广告");
        ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(context);

        LogU.Le(TAG, "ttAdManager.getSDKVersion():" + ttAdManager.getSDKVersion());
        // Uses the dp width measured in addAd; three ads are requested, but only the first is ever
        // shown.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位ID
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为3条
                .setExpressViewAcceptedSize(screen_width, 0)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogU.Le(TAG, "广告拉取失败：" + message);
                adListener.fail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogU.Le(TAG, "拉取成功");
                // An empty or null list returns without calling adListener, so the caller gets
                // neither result nor fail.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Destroys the previously shown ad before the field is overwritten, so only one TT
                // express ad is alive at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Rendering is asynchronous; the view reaches bannerContainer only in
                // onRenderSuccess.
                mTTAd.render();

            }
        });
    }

    /**
     * Wires a freshly loaded TT express ad: rendering success swaps its view into bannerContainer;
     * a dislike callback is added when an Activity can be reached from context; a download
     * listener is attached only when getInteractionType() returns 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogU.Le("ADS_INFO", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogU.Le("ADS_INFO", "广告被展示222");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogU.Le("ADS_INFO", "广告获取失败");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                LogU.Le("ADS_INFO", "广告获取成功");
                LogU.Le("ADS_INFO", "广告被展示");
                // result() is reported before the view is added, so the caller is notified while
                // the container still holds the old content.
                adListener.result();
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(view);
            }
        });
        // getActivity unwraps context as a side effect, and bindDislike then calls it again on the
        // already-unwrapped context, which yields the same Activity.
        if (getActivity() != null) {
            LogU.Le(TAG, "设置不喜欢");
            bindDislike(ad);
        } else {
            LogU.Le(TAG, "activity为空");
        }
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                   LogU.Le(TAG,"下载中点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogU.Le(TAG,"下载暂停点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogU.Le(TAG,"下载失败点击重试");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogU.Le(TAG,"点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogU.Le(TAG,"已经安装点击打开");
            }
        });
    }

    /**
     * 沿ContextWrapper向下查找Activity，查找过程会替换保存的context
     */
    private Activity getActivity() {
        // Walks down the wrapper chain until it reaches an Activity or a context that is not a
        // ContextWrapper, in which case it returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void bindDislike(TTNativeExpressAd ad) {
        // The dislike menu needs the Activity found above; when the user picks a reason, the ad is
        // removed and the caller is told through gone().
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogU.Le(TAG, "onshow");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                bannerContainer.removeAllViews();
                adListener.gone();

            }

            @Override
            public void onCancel() {
                LogU.Le(TAG, "onCancel");
            }
        });
    }

    /**
     * Passes this object as the listener, so the load result arrives in onADLoaded or onNoAD
     * below.
     */
    private void refreshAd(String posId) {
        /**
         * 创建广点通的
         */
        LogU.Le(TAG, "广点通广告");
        nativeExpressAD = new NativeExpressAD(context, getMyADSize(), posId, this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI网络下自动播放
                .setAutoPlayMuted(true)// 设置自动播放时为静音
                .build();
        nativeExpressAD.setVideoOption(videoOption); // 广告出现前调用才会有效
        // Three ads are requested, but onADLoaded displays only the first one in the list.
        nativeExpressAD.loadAD(3);
    }

    private ADSize getMyADSize() {

        // Full width with automatic height, so the ad fills the container horizontally and sizes
        // itself vertically.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Destroys the previous view, makes the container visible and clears it before the new ad
        // is inserted.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        bannerContainer.addView(nativeExpressADView);
        // The view is added before render; onRenderSuccess then reports result to the caller.
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogU.Le("ADS_INFO", "onRenderFail");

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogU.Le("ADS_INFO", "onRenderSuccess");
        adListener.result();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogU.Le("ADS_INFO", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogU.Le("ADS_INFO", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad clears the container and reports gone, the same outcome as a dislike on
        // the TT path.
        LogU.Le("ADS_INFO", "onADClosed");
        bannerContainer.removeAllViews();
        adListener.gone();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogU.Le("ADS_INFO", "onADLeftApplication");
    }

    /**
     * The splash callbacks from here to onADPresent are left empty; only dismiss, tick and no-ad
     * reach the caller.
     */
    @Override
    public void onADClicked() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onADDismissed() {
        //广告被消失了
        splashAdListener.onADDismissed();
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADTick(long l) {
        splashAdListener.onADTick(l);
    }

    @Override
    public void onNoAD(AdError adError) {
        //开屏广告与信息流广告拉取失败都会回调这里
        if (splashAdListener != null) {
            LogU.Le(TAG, "开屏广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            splashAdListener.fail();
        } else {
            LogU.Le(TAG, "信息流广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            adListener.fail();
        }

    }

    private void fetchSplashAD(Activity ctx, ViewGroup container, View skipContainer, String code_id, int fetchDelay) {
        // Creates the splash ad with this object as its listener and fetchDelay passed through
        // unchanged; fetchAndShowIn loads the ad and places it into the container.
        splashAD = new SplashAD(ctx, code_id, this, fetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    /**
     * Requests a 1080x1920 splash image; relies on ttAdManager and context already being set by
     * addSplashAD.
     */
    private void fetchTTSplashAd(Activity ctx, ViewGroup adContainer, String code_id, int fetchDelay) {
        /**
         * 创建穿山甲广告
         */
        adSlot = new AdSlot.Builder()
                .setCodeId(code_id)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative = ttAdManager.createAdNative(context);
        // fetchDelay is passed as the final argument, and onTimeout forwards the SDK's timeout to
        // the caller.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int i, String s) {
                splashAdListener.onError();
            }

            @Override
            public void onTimeout() {
                splashAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View view = ad.getSplashView();
                // When there is no view or container, onError is reported. When the activity is
                // finishing, nothing is added and no listener method is called.
                if (view != null && adContainer != null && !ctx.isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);

                    // The loaded ad object is handed to the caller, for example so it can attach
                    // its own interaction handling.
                    splashAdListener.success(ad);
                } else if (!ctx.isFinishing()) {
                    splashAdListener.onError();
                }

            }
        }, fetchDelay);
    }


    /**
     * Callback for addAd: result when an ad has rendered, fail when loading fails or the channel
     * value is not "0", gone when the ad was removed by a close or a dislike.
     */
    public interface GetAdListener {
        void result();

        void fail();

        void gone();
    }

    /**
     * Callback for addSplashAD: dismiss and tick come from the SplashAD path, timeout and success
     * from the TT path, onError from the TT path, and fail from onNoAD.
     */
    public interface GetSplashAdListener {
        void onADDismissed();

        void onADTick(long l);

        void onTimeout();

        void onError();

        void success(TTSplashAd ad);

        void fail();

    }
}
