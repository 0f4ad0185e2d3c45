/*
 * Shows the launch screen and decides how and when to move on to MainActivity. onCreate arms a
 * 5-second fallback message on gotoHandle and, when the network is reachable, fetches a boot-page
 * config on a pool thread. The response either shows a full-screen image with a RoundProgressBar
 * countdown or hands the ad container to AdShow, falling back to the image if the ad fails. The
 * fallback timer, countdown completion, skip tap, image tap (gotowebview) and ad dismissal (next)
 * each lead out of the activity, and removing gotoHandle's pending message is what stops the
 * fallback from opening MainActivity a second time. canJump, toggled by onPause and onResume,
 * holds back an ad-driven exit while the activity is in the background, and the no-ad path can end
 * in a consent dialog.
 */
package com.jalririo.yingyudiandu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.BootPageBean;
import com.jalririo.yingyudiandu.cuntomview.RoundProgressBar;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.ActivityUtils;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the splash ad listener so fetchSplashAD can pass this activity as its own listener;
 * the layout holds both an ad area (splashMain/container) and a full-screen image area
 * (rl_allscreen/imageView), and each branch below makes only one of them visible.
 */
public class StartActivity extends BaseActivity implements SplashADListener  {
    private boolean goflag = true;

    private int page = 1;
    private int code = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Label format for the custom skip view; %d receives whole seconds left, rounded, so 4600 ms
     * remaining shows 5 and 4400 ms shows 4.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static final String TAG = "StartActivity";

    /**
     * Two-step gate used by next(): a call made while it is false only sets it, so the jump
     * happens on the following call; onResume sets it, and onPause clears it so an ad dismissed
     * while in the background waits until the activity is resumed.
     */
    public boolean canJump = false;
    private ImageView imageView;

    private RelativeLayout splashMain;
    private ViewGroup container;
    private LinearLayout floatViewContainer;
    private TextView skipView;
    private ImageView splashHolder;
    private ImageView oneshotImage;
    private TextView preloadView;
    private SplashAD splashAD;
    /**
     * Read from the "need_start_demo_list" extra in initView, defaulting to true; when false,
     * next() finishes without starting MainActivity.
     */
    private boolean needStartDemoList = true;
    boolean needFinish = false;

    private Bitmap joinAdBitmap;

    private int minSplashTimeWhenNoAD = 2000;//当开屏广告加载失败时，开屏页最短展示时间（ms）
    /**
     * Start time of the last fetchSplashAD call, which onNoAD subtracts from the current time to
     * see how much of the minimum display time is left.
     */
    private long fetchSplashADTime = 0;
    private static final int REQUEST_COUNT = 12;
    /**
     * Main-looper handler used for onNoAD's delayed navigation; onDestroy drops its pending
     * callbacks so that jump cannot run after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Countdown shown over the full-screen image; both a tap on it and its completion call
     * gotoMainActivity.
     */
    private RoundProgressBar skip;
    private RelativeLayout rl_allscreen;

    /*广告*/
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded before the ad object is created so the elapsed time measured in onNoAD covers
        // the whole load attempt.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        LogU.Le("AD_DEMO","handler.2222222222222");
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // 倒计时时间
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
Log.e("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // skipView is only looked up when the "custom_skip_btn" extra is true, so it is null
        // otherwise and the tick only logs.
        if (skipView != null) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADLoaded");

    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    /**
     * Leaves only when canJump is already true; otherwise it just sets canJump, so the following
     * call (usually from onResume) performs the jump.
     */
    private void next() {
        if (canJump) {
            if (needStartDemoList) {
                LogU.Le("AD_DEMO","handler.postDelayed5555554");

                this.startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * Returns the "pos_id" intent extra, or a fixed default id when the extra is missing or empty.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        LogU.Le("AD_DEMO","handler.postDelaye333333="+posId);
        return TextUtils.isEmpty(posId) ? "YOUR_SPLASH_POS_ID" : posId;
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        /* 如果加载广告失败，则直接跳转 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//From fetch splashAd to onNoAD alreadyDelayMills
        // Pads the splash to at least minSplashTimeWhenNoAD: a failure 500 ms after the fetch
        // waits 1500 ms more, one after 2500 ms waits 0.
        long shouldDelayMills =
                alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                        - alreadyDelayMills;


        handler.postDelayed(new Runnable() {
            public void run() {
                LogU.Le("AD_DEMO","handler.postDelayed124");
                // Goes straight to MainActivity when the HOME_BOOK_YINDAO entry is "1"; otherwise
                // the consent dialog decides whether to continue or quit.
                if ("1".equals(SharepUtils.getString_info(StartActivity.this, CacheConfig.HOME_BOOK_YINDAO))){
                    StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class));
                    StartActivity.this.finish();
                }else{
                    showYinsiDialog();
                }
            }
        }, shouldDelayMills);

    }




    /*启动*/
    private Handler gotoHandle = new Handler(new Handler.Callback() {
        // Fallback exit: the empty message posted 5 s after onCreate lands here unless an image
        // load, the ad branch, skip or a tap removes it first with
        // removeCallbacksAndMessages(null).
        @Override
        public boolean handleMessage(Message msg) {

            gotoMainActivity();

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; the platform rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout has to be set before initView's findViewById calls.
        setContentView(R.layout.strart2);
        // Armed before any view or network work, so the app still reaches MainActivity when the
        // request fails, returns a non-2000 code, or the device is offline.
        gotoHandle.sendEmptyMessageDelayed(0, 5000);
        initView();
        day();

        // The boot-page request is only queued when the network is reachable; an offline launch
        // just shows a toast and leaves navigation to the fallback timer.
        if (ConnectNet.isNetworkReachable(this)) {//判断网络
            ThreadPoolWrap.getThreadPool().executeTask(mRunable);//联网线程池
            if (!StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(this))) {

            }
        } else {
            Toast.makeText(this, "请您检查网络！", Toast.LENGTH_LONG).show();

        }
        // Stores "1" for the ifiyket_login entry on every launch, with the same (context, value,
        // key) argument order as the consent dialog uses.
        SharepUtils.setString_info(this,"1","ifiyket_login");

    }

    /**
     * 上次记录的日期与本次进入日期不一致时，更新日期并重置任务列表
     */
    private void day() {
        // "dd" yields the two-digit day of the month, e.g. "07" on the 7th, which is what gets
        // stored and compared.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String date = sdf.format(new Date());
        // First run, with no stored day: store today and save a fresh task list.
        if (StringUtils.isNotEmptypro(SharepUtils.getDAY(this))) {
        } else {
            SharepUtils.setDAY(this, date);
            SharepUtils.saveTASK(this);
        }
        // After the first block a day is always stored, so this only fires when an earlier launch
        // stored a different day.
        if (date.equals(SharepUtils.getDAY(this))) {
        } else {
            SharepUtils.setDAY(this, date);
            SharepUtils.saveTASK(this);
        }
    }

    /**
     * Runs on the thread pool; the HTTP result comes back through the StringCallback below, which
     * then changes views.
     */
    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", "1");
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String enode = NetConfig.MAIN_LOGIN_GUIDEIMG;
            // The config is fetched from NetConfig.MAIN_LOGIN_GUIDEIMG with a fixed uid of "1".
            OkHttpUtils.get().headers(headers).params(params).url(enode).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only a toast; the 5-second fallback still navigates.
                    ToastUtil.show_center(StartActivity.this,"请稍后再试");
                }
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    // The JSON body is mapped onto BootPageBean, and the img, url and screen
                    // values from its data drive the branch chosen below.
                    BootPageBean error = gson.fromJson(response, BootPageBean.class);
                    // 2000 is the success code; any other code only logs, leaving the fallback
                    // timer in charge.
                    if (error.getCode() == 2000) {
                        String img=error.getData().getImg();
                        String url = error.getData().getUrl();
                        String screen = error.getData().getScreen();
                        // The countdown becomes visible as soon as a valid config arrives, before
                        // either branch runs.
                        skip.setVisibility(View.VISIBLE);
                        LogU.Le("checkAndRequestPermission", "aa=" + SharepUtils.getUserIsVip(mContext));
                        // The non-short-circuit | evaluates both sides; the image branch wins when
                        // screen is "1" or the stored VIP flag is "0", and because it is tested
                        // first, a "0" flag gets the image even when screen is "2".
                        if ("1".equals(screen)|"0".equals(SharepUtils.getUserIsVip(mContext))) {
                            splashMain.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            rl_allscreen.setVisibility(View.VISIBLE);
                            // Glide is only started on the main thread; if the callback arrives
                            // elsewhere no image loads and the fallback timer stays armed.
                            if (Util.isOnMainThread()) {
                                try {
                                    if (Util.isOnMainThread() && StartActivity.this.getApplicationContext() != null) {
                                        GlideApp.with(getApplicationContext()).load(img).listener(new RequestListener() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                                                // A failed load here leaves the 5-second fallback
                                                // armed instead of starting the countdown.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                                // Once the image is ready the fallback is cancelled
                                                // and the countdown takes over; its completion or a
                                                // skip tap then calls gotoMainActivity.
                                                gotoHandle.removeCallbacksAndMessages(null);
                                                skip.setshowTime(true);
                                                skip.start();
                                                // Returning false lets Glide still place the image
                                                // into imageView.
                                                return false;
                                            }
                                        }).into(imageView);

                                    }
                                }catch (Exception e){

                                }
                            }
                            // A tap on the image opens the config url through gotowebview.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // gotowebview ignores urls of 6 characters or fewer, so such a tap
                                    // leaves the countdown running rather than stopping it for nothing.
                                    if (url == null || url.length() <= 6) return;
                                    // Stops both exit timers first, so neither the fallback nor
                                    // the countdown can open MainActivity after the link has been
                                    // opened.
                                    gotoHandle.removeCallbacksAndMessages(null);
                                    if (skip != null){
                                        skip.stop();
                                    }
                                    gotowebview(url, "");
                                    // Analytics event named after the screen value, e.g.
                                    // "startactivity_1".
                                    MobclickAgent.onEvent(StartActivity.this, "startactivity_" + screen);
                                }
                            });
                        } else if ("2".equals(screen)) {//广告
                            rl_allscreen.setVisibility(View.GONE);
                            // The fallback is cancelled here, so leaving now depends on the ad
                            // helper calling onADDismissed or fail().
                            gotoHandle.removeCallbacksAndMessages(null);
                            splashMain.setVisibility(View.VISIBLE);
                            LogU.Le("AD_DEMO", "handler.postDelayed55554=" + getPosId());
                            // skipView and container are handed over so the helper can show the ad
                            // in the layout's container and update the custom skip label;
                            // "app_lanch" and 5000 are passed through as given.
                            new AdShow().addSplashAD(StartActivity.this,StartActivity.this.mContext,
                                    skipView,container,"app_lanch",5000, new AdShow.GetSplashAdListener(){
                                @Override
                                public void fail() {
                                    splashMain.setVisibility(View.GONE);
                                    imageView.setVisibility(View.VISIBLE);
                                    rl_allscreen.setVisibility(View.VISIBLE);
                                    // The Glide load is posted to the main looper so it runs on
                                    // the UI thread whichever thread calls fail().
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        try{
                                            GlideApp.with(getApplicationContext()).load(img).listener(new RequestListener() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                                    // Unlike the image branch, a failed load here also
                                                    // starts the countdown, so the splash still ends
                                                    // through the countdown even with no picture.
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }
                                            }).into(imageView);
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }

                                    });
                                    // Same length guard as gotowebview, but the analytics event is
                                    // logged on every tap, including taps that do not navigate.
                                    imageView.setOnClickListener(view -> {
                                        if (StringUtils.isNotEmptypro(url) && url.length() > 6) {
                                            gotoHandle.removeCallbacksAndMessages(null);
                                            if (skip != null){
                                                skip.stop();
                                            }
                                            gotowebview(url,"");
                                        }
                                        MobclickAgent.onEvent(StartActivity.this,"startactivity_"+screen);
                                    });
                                }


                                @Override
                                public void onADDismissed() {
                                    // Routed through next(), so the jump waits while the activity
                                    // is paused.
                                    next();
                                }

                                @Override
                                public void onADTick(long l) {
                                    if (skipView != null) {
                                        // Same rounding as onADTick.
                                        skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
                                    }
                                }
                            });
                        }
                    } else {

                        LogU.Le("AD_DEMO", "handler.postDelayed55554=" + getPosId());
                    }
                }
            });

        }
    };


    /**
     * The countdown starts INVISIBLE and is only shown once a valid boot-page config arrives.
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.iv_start_pho);
        skip = (RoundProgressBar) findViewById(R.id.skip);
        rl_allscreen=(RelativeLayout)findViewById(R.id.rl_allscreen);
        skip.setVisibility(View.INVISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();

            }
        });
        skip.setOnProgressComplete(new RoundProgressBar.OnProgressComplete() {
            @Override
            public void complete() {
                gotoMainActivity();
            }
        });

        splashMain = (RelativeLayout) findViewById(R.id.splash_main);
        container = (ViewGroup) this.findViewById(R.id.splash_container);


        // The custom skip label is only bound when the launch intent asks for it, which is why
        // skipView can be null.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }


        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        oneshotImage = (ImageView) findViewById(R.id.oneshot_image);

        preloadView = (TextView) findViewById(R.id.preload_view);

        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);

        // preloadView is dropped when "need_preload_view" is false; by default it is kept.
        if (!getIntent().getBooleanExtra("need_preload_view", true)) {
            preloadView = null;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // If next() already set canJump, for example because the ad was dismissed while paused,
        // resuming completes the jump; otherwise canJump is set so the next call jumps.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, an ad dismissal only sets canJump again instead of leaving.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Requests are paused only while the activity is neither finishing nor destroyed.
            if (Util.isOnMainThread() && !isFinishing()&&!this.isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        }catch (Exception e){

        }
        handler.removeCallbacksAndMessages(null);
        if (joinAdBitmap != null && !joinAdBitmap.isRecycled()) {
            joinAdBitmap.recycle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shared exit to MainActivity, used by the fallback timer, the skip tap and countdown
     * completion.
     */
    public void gotoMainActivity() {
        // Clearing the pending fallback first stops a second MainActivity launch when skip or the
        // countdown gets here before the 5 s message.
        gotoHandle.removeCallbacksAndMessages(null);
        if (skip != null){
            skip.stop();
        }
        goflag = false;
        Intent intent = new Intent();
        LogU.Le("AD_DEMO","handler.postDelayed55554");
        intent.setClass(this, MainActivity.class);
        // Forwards the "Click_the_notice_jump" bundle unchanged when the launch intent carried
        // one.
        if (getIntent().getBundleExtra("Click_the_notice_jump") != null) {
            intent.putExtra("Click_the_notice_jump", getIntent().getBundleExtra("Click_the_notice_jump"));
        }
        startActivity(intent);
        // Slide animations replace the default transition for this hand-off.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
        finish();
    }

    /**
     * Opens url in whatever activity class ActivityUtils.openActivity picks for it and closes the
     * splash; a url of 6 characters or fewer does nothing, so the splash keeps running.
     */
    public void gotowebview(String url, String title) {
        if (url.length() > 6) {
            Intent intent = new Intent(this, ActivityUtils.openActivity(url));
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            // The opened activity receives the title, an is_main flag of "1" and the URL.
            bundle.putString("is_main", "1");
            bundle.putString("URL", url);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Returning true consumes the key, so Back cannot close the splash before one of the
     * navigation paths runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键 以及 手机Home键
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } //屏蔽掉返回键
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置权限
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Runtime permissions exist only from API 23; below that they are granted at install, and
        // the helper's calls also need API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Only READ_PHONE_STATE is checked, so the list holds at most one entry.
        if (!(StartActivityApiHelper.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (lackedPermission.size() == 0) {

        } else {

            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the one onRequestPermissionsResult matches.
            StartActivityApiHelper.requestPermissions(this,requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The toast also appears for any request code other than 1024, not only for a denied 1024
        // request.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {

        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast
                    .LENGTH_LONG).show();
        }
    }

    /**
     * 使用隐私内容对话框
     */
    private void showYinsiDialog() {
        // The dialog comes from its own layout, with the two buttons relabelled to agree and
        // disagree.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_yinsi)
                .setText(R.id.buyactivity_sure, "同意使用").setText(R.id.buyactivity_cancel, "不同意").show();
        TextView aler_tv1 = (TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("       为了更透明地呈现趣点读手机和使用您的个人信息情况，以及您享有的个人信息控制权，请您知悉阅读并充分理解《趣点读用户协议及隐私政策》。\n" +
                "        如您同意本隐私政策内容，请点击“同意使用”开始使用我们的产品与服 务，点击“不同意”则退出应用。趣点读将严格按照法律法规要求，采取相应的安全保护措施，尽全力保护您的个人信息安全。");

        // Tapping the linked span opens the policy page in X5WebActivity and leaves the dialog
        // open.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "趣点读用户协议及隐私政策");
                bundle.putString("URL", "http://www.policy.example/html/xieyi/index.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, 57, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        aler_tv1.setMovementMethod(LinkMovementMethod.getInstance());
        aler_tv1.setText(spannableString);
        // Not cancelable, so the user has to press one of the two buttons.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Agreeing stores "1" under HOME_YINSI_YINDAO and then continues to MainActivity.
                SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_YINSI_YINDAO);
                StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class));
                StartActivity.this.finish();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the splash without opening any other screen.
                StartActivity.this.finish();
            }
        });
    }
}
