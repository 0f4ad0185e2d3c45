/*
 * Hosts a full-screen X5 web page whose URL, title and behaviour flags come from the launching
 * intent's extras, and links that page to native login, payment, sharing, favourites and file
 * picking. onCreate reads the extras, then builds the title bar, the web view with its clients and
 * settings, and the error view, and starts an 8-second load watchdog. Page script calls the
 * webviewShare bridge, which sets shared flags such as AutoPlay, is_stop, is_re and
 * is_new_web_pro. The lifecycle callbacks read those flags later: onPause decides whether to stop
 * and reload the page, and onRestart decides whether to report a login result or reload. Results
 * flow back to the page as javascript: URLs, from onRestart after login and from the pay broadcast
 * receiver.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.AppLoginBean;
import com.jalririo.yingyudiandu.bean.ShareBean;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.pay.bean.WxpayData;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.wxapi.WePayBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so that one onClick switch serves the title-bar buttons, the
 * favourite toggle and the retry button inside the inflated error view.
 */
public class  X5WebActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 102;
    /**
     * Passed as the request code when the app settings screen is opened. onActivityResult has no
     * case for it, so its result only reaches the default branch and the share SDK forwarding.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private static final String TAG = "X5WebActivity";
    private TextView tv_home_title;
    private ImageView iv_web_back;
    private ImageView tv_web_off;
    private ImageView iv_ziliao_home_shoucang,iv_ceping_home_share;

    private X5WebView mWebView;
    private FrameLayout webParentView;
    /**
     * mHomeUrl comes from the "URL" extra; cUrl is the URL actually loaded, rebuilt by getUrlInfo
     * on the first load and on every reLoadWeb so that it carries the current uid and key.
     */
    private String mHomeUrl, title, cUrl;
    /** The page the web view shows; the script bridge hands the user's uid and key only to the app's own pages. */
    private volatile String pageUrl;
    private ViewGroup mViewParent;
    /**
     * is_stop and is_re both start true and must both be true for onPause to stop and reload the
     * page. is_stop is cleared before the camera picker or login opens, is_re is cleared by
     * getDianduData, and onRestart sets both back. is_new_web_pro is set only by goLogin and
     * consumed by onRestart. is_taobao marks that an external app was launched from a link.
     */
    private boolean is_stop = true, is_new_web_pro = false, is_re = true, is_taobao = false;
    /**
     * The share fields are seeded from the intent when "is_share" is present and are overwritten
     * by onPageFinished and the bridge share methods. is_like uses "-1" for a hidden favourite
     * icon, "0" for favourited, and any other value for not favourited.
     */
    private String SHAREURL = "https://www.app-host.example", dec, titles, share_image, imgurl, is_main, aid, is_like = "-1";
    private String is_share;
    /**
     * When true, the back key closes the activity even if the page has history.
     */
    private boolean ftype=false;
    /**
     * Boxed flag that, when true, stops onPause from stopping and reloading the page. Page share
     * JSON can set it; goIntegral, goLogin and a pay response with code 0 clear it.
     */
    private Boolean AutoPlay = false;
    /**
     * nodata "1" makes getUrlInfo return the URL unchanged; any other value appends the user and
     * version parameters. contype holds the favourite action that onClick picks and actionShare
     * sends.
     */
    private String nodata = "0", contype;
    private LinearLayout li_ziliao_home_shoucang;
    private Button bt_main_again;
    private FrameLayout loadingLayout;
    private TextView tv_loading;
    private View mErrorView;
    /**
     * is_reload gates reLoadWeb. Progressflag turns true once progress passes 10 and is never
     * reset, so the onCreate watchdog only judges the first load. ix_permission records the last
     * camera permission outcome for getFile. is_clearhistory asks the next onPageFinished to wipe
     * history.
     */
    private boolean is_reload=false,Progressflag=false,ix_permission =true,is_clearhistory=false;
    /**
     * Countdown in seconds for the external-app popup. It is reset to 8 before each launch and
     * decremented once per timer tick.
     */
    private int taobaotime=8;
    /**
     * Headers sent with the loads in init and reLoadWeb. The load in onNewIntent passes no
     * headers.
     */
    private Map<String,String>  extraHeaders;
    private TextView tv_again,tv_close;
    private LinearLayout li_loading_again,li_loading_no;
    private ImageView iv_taobao_loading;
    private Dialog mDialog;
    private PopupWindow popupWindow;
    private List<String> list_select;
    /**
     * Pending result callbacks for the page's file input: uploadFile serves openFileChooser and
     * uploadFiles serves onShowFileChooser. onActivityResult completes each one once and then
     * nulls it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private RelativeLayout re_main_x5;
    /**
     * At most one countdown timer runs at a time: timeUtils cancels the old one before scheduling,
     * and both onPause and makepop cancel it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private ShareAction mShareAction;
    private UmsharePopWindow mPopwindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each extra is read only when its key is present, so absent keys keep the field defaults,
        // for example nodata "0" and is_like "-1".
        try {
            if (null != intent) {
                if (bundle != null && bundle.containsKey("title")) {
                    title = bundle.getString("title");
                }
                if (bundle != null && bundle.containsKey("URL")) {
                    mHomeUrl = bundle.getString("URL");
                    LogU.Le("YuanBean", "YuanBean正常的bid=" + mHomeUrl);
                }
                if (bundle != null && bundle.containsKey("ftype")) {
                    ftype = bundle.getBoolean("ftype");
                }
                if (bundle != null && bundle.containsKey("nodata")) {
                    nodata = bundle.getString("nodata");
                }
                if (bundle != null && bundle.containsKey("is_main")) {
                    is_main = bundle.getString("is_main");
                }
                // Must come after the URL and title reads, because the share link and description
                // are copied from mHomeUrl and title. This lets sharing work before the page
                // supplies its own share data.
                if (bundle != null && bundle.containsKey("is_share")) {
                    is_share = bundle.getString("is_share");
                    SHAREURL=mHomeUrl;
                    dec=title;
                    titles="爱点读";
                }

                if (bundle != null && bundle.containsKey("is_like")) {//料箱
                    // aid is the item id that actionShare sends with each favourite toggle; it is
                    // read only together with is_like.
                    is_like = bundle.getString("is_like");
                    aid = bundle.getString("aid");
                }
            }
        } catch (Exception e) {
        }
        try {
            // Hardware acceleration is requested from API 11 up; any exception leaves the window
            // flags unchanged.
            if (Build.VERSION.SDK != null
                    && Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // The layout must be set before initView, init and initErrorPage look up their views.
        setContentView(R.layout.activity_ziliao_others2_web);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        re_main_x5=findViewById(R.id.re_main_x5);
        // Resets the login-cancel marker to "0" so that a stale value cannot make onRestart call
        // appCancelLogin after a later login.
        SharepUtils.setString_info(this,"0","is_login_cancel");//登录标志清零
        // initView needs is_share and is_like from the extras, init's clients write to
        // tv_home_title, and initErrorPage must create mErrorView before the next line reads a
        // view from it.
        initView();
        init();
        initErrorPage();
        tv_loading=(TextView)mErrorView.findViewById(R.id.tv_loading);
        // When reachable, message 1 fires after 8000 ms and shows the error view unless progress
        // has passed 10 by then. When unreachable, the error view is shown at once and no watchdog
        // is posted.
        if(ConnectNet.isNetworkReachable(this)) {////网络正常
            mHandler2.sendEmptyMessageDelayed(1, 8000);
        }else{////网络中断
            showErrorPage();
            tv_loading.setText("网络中断请检查网络");
        }
    }

    /**
     * Created on the main thread without an explicit Looper, so messages run on the UI thread.
     * what 1 is the load watchdog from onCreate; what 2 closes the waiting dialog 2000 ms after a
     * retry click.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!Progressflag) {
                        showErrorPage();
                        tv_loading.setText("网络开小差啦~~~");
                    }
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        };
    };

    /**
     * Runs after the extras are read, because visibility depends on is_share and is_like. The
     * share icon starts invisible, and the later code paths that touch it set it invisible again.
     */
    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        iv_ceping_home_share= (ImageView) findViewById(R.id.iv_ceping_home_share);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        iv_ziliao_home_shoucang = (ImageView) findViewById(R.id.iv_ziliao_home_shoucang);
        li_ziliao_home_shoucang = (LinearLayout) findViewById(R.id.li_ziliao_home_shoucang);
        iv_ceping_home_share.setVisibility(View.INVISIBLE);
        iv_ceping_home_share.setOnClickListener(this);
        li_ziliao_home_shoucang.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);

        if("1".equals(is_share)){
            tv_web_off.setVisibility(View.INVISIBLE);
        }

        // The favourite icon appears only when an is_like extra other than "-1" was given. The
        // image is then picked with "0" as favourited and any other value as not.
        if(!"-1".equals(is_like)){//料箱
            iv_ziliao_home_shoucang.setVisibility(View.VISIBLE);
        }
        if (is_like.equals("0")) {//料箱
            iv_ziliao_home_shoucang.setImageResource(R.drawable.icon_ziliao_shou);//已经收藏
        } else {
            iv_ziliao_home_shoucang.setImageResource(R.drawable.icon_ziliao_noshou);//未收藏
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // is_new_web_pro is set only by goLogin, so this branch runs when coming back from the
        // login screen. A cancel marker of "1" is reset and the page's appCancelLogin is called.
        // Otherwise the stored uid and key are serialised with Gson and passed to
        // getAndroidLoginData inside a single-quoted script string.
        if(is_new_web_pro){
            is_new_web_pro=false;
            LogU.Le(TAG,"appCancelLogin="+SharepUtils.getString_info(this,"is_login_cancel") );
            if("1".equals(SharepUtils.getString_info(this,"is_login_cancel")) ){////登录取消
                SharepUtils.setString_info(this,"0","is_login_cancel");
                mWebView.loadUrl("javascript:appCancelLogin()");
            }else{////登录成功
                AppLoginBean loginbean = new AppLoginBean();
                loginbean.setUid(SharepUtils.getUserUSER_ID(this));
                loginbean.setKey(SharepUtils.getUserUSER_KEY(this));
                loginbean.setAppLoginSucess("1");
                Gson gson=new Gson();
                String result =  gson.toJson(loginbean);
                LogU.Le(TAG,"appCancelLogin="+result );
                mWebView.loadUrl("javascript:getAndroidLoginData('"+result+"')");
            }

        }else{
            // For any other restart, reLoadWeb reloads only when is_reload is true, for example
            // after a retry click. goLogin also sets is_reload, and it stays true through the
            // login branch until a later restart reloads.
            reLoadWeb();
        }
        LogU.Le(TAG, "onRestart");
        // Restores the defaults so that the next onPause stops and reloads the page again,
        // whatever a picker, login or getDianduData call changed.
        is_stop = true;

        // Coming back from the external app: closePopup dismisses the countdown popup and steps
        // the page back one entry, or leaves the activity when there is no history.
        if(is_taobao){
            closePopup();
            is_taobao=false;
        }
        is_re = true;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The web view is created in code and added to the webView1 container. webParentView is
        // that same container, which showErrorPage and showSuccessPage empty and refill to swap
        // between the page and the error view.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        webParentView = (FrameLayout) mWebView.getParent();
        mWebView.setWebChromeClient(new WebChromeClient() {

            // State kept between onShowCustomView and onHideCustomView so that full-screen video
            // can be undone.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;


            }

            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DialogWhiteUtils.closeDialog(mDialog);
                tv_home_title.setText("" + title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100% the loading layout is hidden for good. Any progress above 10 sets
                // Progressflag, which stops the 8-second watchdog from showing the error view.
                if (newProgress == 100) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    loadingLayout.setVisibility(View.GONE);

                }
                if(newProgress>10){
                    Progressflag=true;
                }
            }
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                uploadFile=valueCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                checkPermission();
                uploadFiles=valueCallback;
                return true;
            }



        });
        // JavaScript, DOM storage and an app cache stored in the app's private directories are
        // enabled, along with wide viewport, overview mode and zoom controls.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation",	Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Compatibility mode lets an HTTPS page load some HTTP subresources rather than blocking
        // all of them.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Page script reaches the JSInterface methods as window.webviewShare. Bridge calls do not
        // run on the UI thread, which is why several methods post view work through runOnUiThread.
        mWebView.addJavascriptInterface(new JSInterface(), "webviewShare");
        long svgs = System.currentTimeMillis();
        extraHeaders=new HashMap<String,String>();
        if("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)){
            extraHeaders.put("Referer ", "http://www.app-host.example");
        }else{
            extraHeaders.put("Referer","http://www.app-host.example");
        }

        extraHeaders.put("Referer", "http://www.app-host.example");
        // First load: the URL from getUrlInfo plus extraHeaders. The cookie sync and the
        // WebViewClient below are set up after this call.
        cUrl = getUrlInfo();
        mWebView.loadUrl(cUrl,extraHeaders);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //淘宝、天猫链接交给已安装的淘宝应用打开
                String url = request.getUrl().toString();
                if (url.startsWith("taobao://https:")) {
                    url = url.replace("taobao://https:", "taobao://");
                }
                if (url.startsWith("taobao://") || url.startsWith("tbopen://") || url.startsWith("tmall://")) {//淘宝
                    try {
                        if (SystemUtil.checkAppInstalled(X5WebActivity.this, "com.taobao.taobao")) {
                            is_taobao = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            taobaotime = 8;
                            mainwindow_yindao();
                            return true;
                        }
                    } catch (Exception e) {

                    }

                }
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // pageUrl is the URL getUidKey checks before it reveals credentials. It is
                // volatile because the bridge reads it off the UI thread while this callback
                // writes it.
                pageUrl = url;

                LogU.Le("开始X5WebActivity", url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any main-frame or resource error reported here replaces the web view with the
                // error view; only reLoadWeb puts it back.
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书有误时不继续加载
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogU.Le("结束X5WebActivity", url);
                try {
                    mWebView.evaluateJavascript("javascript:beisuShare", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Gson gson = new Gson();

                            if (StringUtils.isNotEmpty(value) && !"null".equals(value)) {
                                ShareBean shareBean = gson.fromJson(value, ShareBean.class);
                                dec = shareBean.getDesc();
                                titles = shareBean.getTitle();
                                imgurl = shareBean.getImgurl();
                                SHAREURL = shareBean.getLink();
                                if(shareBean.getAutoPlay()!= null){
                                    AutoPlay = shareBean.getAutoPlay();
                                }
                                iv_ceping_home_share.setVisibility(View.INVISIBLE);
                            }
                        }
                    });


                    // History is cleared here, after the reloaded page has finished, rather than
                    // in reLoadWeb. The reloaded page then becomes the first entry, so the back
                    // key no longer returns to pages from before the reload.
                    if(is_clearhistory){
                        mWebView.clearHistory();
                        is_clearhistory=false;
                    }

                    tv_home_title.setText("" + mWebView.getTitle());
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Matisse picker limited to one JPEG, PNG or GIF, with camera capture saved through the given
     * FileProvider authority. The result returns with request code 0.
     */
    private void openFileChooseProcess() {
        Matisse.from(X5WebActivity.this)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG,MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.dianxue.diandu.FileProvider"))
                .forResult(0);
    }
    /**
     * On grant: the permission is recorded, is_stop is cleared so that the onPause caused by the
     * picker does not stop or reload the page, and the picker opens. On denial: a toast is shown,
     * and if the denial is permanent a dialog offers the app settings screen.
     */
    public void checkPermission() {

        AndPermission.with(X5WebActivity.this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ix_permission=true;////有权限
                        is_stop = false;
                        openFileChooseProcess();

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ix_permission=false;
                        Toast.makeText(X5WebActivity.this,"相机权限申请失败！",Toast.LENGTH_SHORT).show();
                        if (AndPermission.hasAlwaysDeniedPermission(X5WebActivity.this, permissions)) {
                            showSettingDialog(permissions);
                        }
                    }
                })
                .start();

    }
    /**
     * The confirm button opens the system settings for this app through setPermission; cancel only
     * closes the dialog.
     */
    private void showSettingDialog(List<String> permissions) {
        final AlertDialog dialog = new AlertDialog.Builder(X5WebActivity.this)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储的权限")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPermission();
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setPermission() {
        AndPermission.with(X5WebActivity.this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != mWebView) {
                mWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogU.Le(TAG, "onResume");
        IntentFilter filter = new IntentFilter("com.wanxiangsiwei.exampay");
        X5WebActivity.this.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {

        // The countdown stops whenever the activity leaves the foreground, so taobaotime keeps the
        // value it had reached.
        if(null!=mTimer){
            mTimer.cancel();
            mTimer=null;
        }

        // Only when nothing asked to keep the page alive, for example after checkPermission
        // granted (is_stop false) or getDianduData (is_re false) nothing is stopped. Otherwise
        // loading stops, the page reloads unless an external app was just launched, and the web
        // view is paused.
        if (!AutoPlay  && is_stop  && is_re) {
            mWebView.stopLoading(); //停止加载
            if(!is_taobao){
                mWebView.reload();
            }
            LogU.Le("X5WebActivity", "onPause2222");
            try {
                if (null != mWebView) {
                    mWebView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DialogWhiteUtils.closeDialog(mDialog);
        LogU.Le(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogU.Le(TAG, "onDestroy");
        unregisterReceiver(broadcastReceiver);
        if (mWebView != null) {
            mWebView.stopLoading();

            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();

            mWebView.removeAllViews();

            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable ex) {

            }
        }
        UMShareAPI.get(this).release();
        DialogWhiteUtils.closeDialog(mDialog);
        super.onDestroy();
    }

    /**
     * 《一》、监听微信支付成功回调，通知js
     */
    public  void  sendInfoToJs(){
        // Posted to the web view so that the script call runs on its thread after any pending
        // work.
        mWebView.post(new Runnable() {
            @Override
            public void run () {
                //充值成功
                mWebView.loadUrl("javascript:weChatPaySuccess()");
            }
        });
    }

    /**
     * 《二》、监听微信支付成功回调，通知js
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendInfoToJs();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键――返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if ("1".equals(is_main)) {
                gotoMainActivity();
            }else  if(ftype){
                finish();
            }else{
                mWebView.goBack();
            }
            return true;
        } else  {
            if (keyCode == KeyEvent.KEYCODE_BACK && ("1".equals(is_main))) {
                gotoMainActivity();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 0 is the Matisse picker. Each pending callback takes the first selected URI
            // and is then nulled, so with maxSelectable 1 one URI answers both the legacy and the
            // multi-file callback.
            switch (requestCode) {
                case 0:
                    List<Uri> selected = Matisse.obtainResult(data);
                    for (Uri result : selected) {
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(result);
                            uploadFile = null;
                        }
                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(new Uri[]{result});
                            uploadFiles = null;
                        }
                    }
                    break;
                case 666:
                    // Request 666 expects an "is_ok" extra; "1" shows the recharge prompt dialog.
                    if (null != data.getExtras()) {
                        String result = data.getExtras().getString("is_ok");
                        if ("1".equals(result)) {
                            showAlertDialogRecharge();
                        }
                    }
                    break;
                default:
                    break;
            }
        }else if (resultCode == RESULT_CANCELED) {
            // On cancel, both pending chooser callbacks get null, so the page's file input
            // finishes with no file instead of staying pending.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
        // Every result, whatever its code, is also forwarded to the share SDK so it can finish its
        // own share and login flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner class, so each method reads and writes the activity's fields directly. Exceptions are
     * caught and printed inside each method, so a bad call from the page leaves the activity
     * running.
     */
    class JSInterface {
        //-----------------------读物js回调数据 --------------------------------

        @JavascriptInterface
        public void getShare(String temp) {
            // The JSON is parsed before any field changes, so malformed input changes nothing. An
            // empty or null JSON text gives a null bean, and the resulting exception is caught the
            // same way.
            try {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(temp, ShareBean.class);
                dec = shareBean.getTitle();
                titles = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();
                X5WebActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        initPopupWindow();

                    }
                });

                if(shareBean.getAutoPlay() != null){
                    AutoPlay = shareBean.getAutoPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void shareWebPage(String temp) {
            // Same flow as getShare: the share fields are replaced, AutoPlay is set when provided,
            // and initPopupWindow runs on the UI thread.
            try {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(temp, ShareBean.class);
                titles = shareBean.getTitle();
                dec = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();

                if(shareBean.getAutoPlay() != null){
                    AutoPlay = shareBean.getAutoPlay();
                }

                X5WebActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        initPopupWindow();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void updateShareContent(String temp) {
            // Empty text is ignored. Otherwise the share fields and AutoPlay are replaced and the
            // share icon is set invisible again.
            try {
                Gson gson = new Gson();
                LogU.Le("X5WebActivity", "title=" + temp);
                if (StringUtils.isNotEmpty(temp)) {
                    ShareBean shareBean = gson.fromJson(temp, ShareBean.class);
                    dec = shareBean.getDesc();
                    titles = shareBean.getTitle();
                    SHAREURL = shareBean.getLink();
                    imgurl = shareBean.getImgurl();
                    if(shareBean.getAutoPlay() != null){
                        AutoPlay = shareBean.getAutoPlay();
                    }

                    iv_ceping_home_share.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void shareImage(final String title) {
            try {
                // The title argument is handed to initPopupWindowbyimage on the UI thread.
                X5WebActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        initPopupWindowbyimage(title);
                    }
                });
                LogU.Le("shareImage", "" + title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void getfinish() {
            try {
                X5WebActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void weChatPay(String json) {//微信支付接口
            // The pay type "4" is stored before Wxpay sends the order, using the bean's payType,
            // price, packageType and id.
            try {
                Gson gson = new Gson();
                WePayBean mWxpayData = gson.fromJson(json, WePayBean.class);
                SharepUtils.setPaytype(X5WebActivity.this, "4");
                Wxpay(mWxpayData.getPayType(), mWxpayData.getPrice(), mWxpayData.getPackageType(), mWxpayData.getId());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void goIntegral() {//积分商场
            // Clearing AutoPlay means the onPause caused by opening the credit screen stops and
            // reloads the page.
            try {

                Intent i = new Intent(X5WebActivity.this, CreditActivity.class);
                X5WebActivity.this.startActivity(i);
                AutoPlay = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void getFile() {//没有相机权限时跳转到应用设置页
            // Acts only after the camera permission was denied: it opens this app's system
            // settings in a new task and closes the activity.
            try {
                if(!ix_permission){
                    Toast.makeText(X5WebActivity.this, "请打开相机的权限！", Toast.LENGTH_SHORT).show();
                    Intent localIntent = new Intent();
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivity(localIntent);
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goLogin() {//登录
            // Sets up the return trip. is_stop false keeps onPause from stopping the page,
            // is_new_web_pro makes onRestart deliver the login result, and is_reload marks a
            // reload for a later restart. The login screen gets isfinish "1".
            try {
                is_reload=true;
                is_stop = false;
                AutoPlay = false;
                is_new_web_pro=true;
                Intent i=new Intent(X5WebActivity.this,LoginActivityNew.class);
                Bundle bundle=new Bundle();
                bundle.putString("isfinish","1");
                i.putExtras(bundle);
                X5WebActivity.this.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getDianduData(String json) {//点读屏信息
            // Any non-null JSON clears is_re, so onPause leaves the page running until onRestart
            // sets is_re back.
            if (null != json) {
                try {
                    is_re = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }



        @JavascriptInterface
        public void weChatRecharge(String jsonStr) {
            try {
                // A null argument throws on isEmpty and is caught. Non-empty JSON sends a recharge
                // order with empty video_type and goods_id, and the pay type "5" is stored.
                if (!jsonStr.isEmpty()) {//数据不为空
                    Gson gson = new Gson();
                    WePayBean mWxpayData = gson.fromJson(jsonStr, WePayBean.class);
                    Wxpay(mWxpayData.getPayType(), mWxpayData.getPrice(), "", "");
                    SharepUtils.setPaytype(X5WebActivity.this, "5");
                } else {
                    ToastUtil.showShort(X5WebActivity.this, "拉取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void htmlPageTitle(String title) {//H5的标题
            // The page title is written on the UI thread because bridge calls arrive on another
            // thread.
            runOnUiThread(() -> tv_home_title.setText(title));
        }

        @JavascriptInterface
        public String getClientVersion() {//客户端版本号
            // Returns the app code version as a string.
            return  ""+SystemUtil.getAppCodeVersion();
        }

        @JavascriptInterface
        public String getUidKey() {//获取uid的key
            if(!StringUtils.isNotEmptypro(SharepUtils.getUserUSER_ID(X5WebActivity.this))
                    || pageUrl == null || !pageUrl.startsWith(NetConfig.BASE_URL + "/")){
                return  "uid=0&key=0";
            }
            return "uid="+SharepUtils.getUserUSER_ID(X5WebActivity.this)+"&key="+SharepUtils.getUserUSER_KEY(X5WebActivity.this);

        }

        @JavascriptInterface
        public void gotodownload(String url) {//下载更新应用
            // A null URL throws on isEmpty, and a URI no activity can open throws from
            // startActivity; both are caught and printed.
            try {
                if (!url.isEmpty()) {//数据不为空
                    Uri uri = Uri.parse(url);
                    //会调用外部的浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    X5WebActivity.this.startActivity(intent);
                } else {
                    ToastUtil.showShort(X5WebActivity.this, "获取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }





    }

    /**
     * 微信支付
     */
    public void Wxpay(String type,String money,String video_type,String goods_id) {
        // Form POST of the order to the pay endpoint, with the stored uid and key. A response code
        // of 0 only clears AutoPlay; any other code shows the server's msg in a dialog whose two
        // buttons both dismiss it. A network failure shows a toast.
        Map<String,String> params = new HashMap<String, String>();
        params.put("uid",SharepUtils.getUserUSER_ID(X5WebActivity.this));
        params.put("key",SharepUtils.getUserUSER_KEY(X5WebActivity.this));
        params.put("type",type);
        params.put("money",money);
        params.put("video_type",video_type);
        params.put("goods_id",goods_id);

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        String url=NetConfig.MAIN_wxpay_pay_www;
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(X5WebActivity.this,"网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        final WxpayData mWxpayData = gson.fromJson(response, WxpayData.class);
                        if(0==mWxpayData.getCode()){
                            AutoPlay = false;
                        }else{
                            showAlertDialog("系统提示",mWxpayData.getMsg(),"","关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                }
                            },true);
                        }
                    }
                });
    }
    public void actionShare(String contype) {
        // GET to the favourite endpoint for the item aid, with contype "1" to add or "2" to
        // remove. The server msg is always toasted. Only code 0 flips the state: is_like "1"
        // becomes "0" with the filled icon, and a later success turns "0" into "2".
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(X5WebActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(X5WebActivity.this));
        params.put("aid", aid);
        params.put("contype", contype);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_ARTICLE_ARTICLECOLLECT;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(X5WebActivity.this, "网络连接失败,请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        GsonResultok bean = gson.fromJson(response, GsonResultok.class);
                        int code = bean.getCode();
                        ToastUtil.showShort(X5WebActivity.this, bean.getMsg());
                        if (0 == code) {
                            if (is_like.equals("0")) {//取消收藏
                                iv_ziliao_home_shoucang.setImageResource(R.drawable.icon_ziliao_noshou);
                                is_like="2";
                            } else {//收藏
                                iv_ziliao_home_shoucang.setImageResource(R.drawable.icon_ziliao_shou);
                                is_like="0";
                            }
                        }
                    }
                });
    }
    //充值成功提醒
    public void showAlertDialogRecharge(){
        // Shown after request 666 returns is_ok "1". The layout is set after show(), and the OK
        // button only dismisses the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.ceping_prompt_alert);
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_ceping_prompt = (TextView) alertDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView buyactivity_sure_head_tv = (TextView) alertDialog.getWindow().findViewById(R.id.buyactivity_sure_head_tv);
        buyactivity_sure_head_tv.setText("温馨提示");
        TextView buyactivity_sure = (TextView) alertDialog.getWindow().findViewById(R.id.buyactivity_sure);
        tv_ceping_prompt.setText("图片保存在存储卡/diandu/");
        buyactivity_sure.setText("我知道了");
        alertDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // An intent with a data URI loads that URI into the current page, without extraHeaders and
        // without rebuilding the user parameters.
        if (null != intent) {
            if (null != mWebView && intent.getData() != null) {
                mWebView.loadUrl(intent.getData().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ceping_home_share:

                initPopupWindow();
                break;
            case R.id.tv_web_off:

                if ("1".equals(is_main)) {
                    gotoMainActivity();
                } else {
                    finish();
                }
                break;
            case R.id.iv_web_back:
                if ("1".equals(is_main)) {
                    gotoMainActivity();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                }
                break;
            case R.id.bt_main_again:
                // A waiting dialog opens and message 2 closes it after 2000 ms at the latest.
                // reLoadWeb reads is_reload before the next lines set it to true, so a click while
                // the flag is false reloads at the next onRestart rather than now.
                mDialog= DialogWhiteUtils.showWaitDialog(this,true,true);
                mHandler2.sendEmptyMessageDelayed(2,2000);
                reLoadWeb();
                is_reload=true;
                break;
            case R.id.li_ziliao_home_shoucang: //料箱


                // contype "2" removes the favourite when is_like is "0"; otherwise "1" adds it.
                // actionShare runs only when Util.IsLogin returns true.
                if (is_like.equals("0")) {//取消
                    contype = "2";
                } else {
                    contype = "1";
                }
                if (Util.IsLogin(this)) {
                    actionShare(contype);
                }
                break;
            default:
                break;
        }
    }
    //跳转到主页
    public void gotoMainActivity() {
        // Either way the activity finishes after a slide animation: a logged-in user, or one for
        // whom isjump is true, goes to MainActivity, and anyone else goes to the login screen.
        if (SharepUtils.isLogin(this) || SharepUtils.isjump(this)) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            X5WebActivity.this.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(X5WebActivity.this, LoginActivityNew.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            X5WebActivity.this.finish();
        }


    }
    //显示通用界面
    private void showSuccessPage() {
        // The container is emptied and the web view is put back at index 0 with match-parent size
        // (-1).
        webParentView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        webParentView.addView(mWebView, 0, params);
    }
    //显示失败页面
    private void showErrorPage() {
        // Replaces the web view in the container with the error view; the web view keeps its page
        // and reappears through showSuccessPage.
        webParentView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        webParentView.addView(mErrorView, 0, params);
    }
    //初始失败页面
    private void initErrorPage() {
        // The error view is inflated only once, so repeated errors reuse the same view and the
        // same retry listener.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.main_loading, null);
            bt_main_again= (Button) mErrorView.findViewById(R.id.bt_main_again);
            bt_main_again.setOnClickListener(this);
        }
    }
    //判断是否刷新
    private void reLoadWeb(){
        //需要刷新且网络正常时重新加载
        if(is_reload ){
            // Runs only when a reload was requested and the network is reachable. The flag is
            // cleared, history is marked for clearing, the URL is rebuilt so it carries the
            // current uid and key, and the web view is restored. An unreachable network leaves
            // is_reload true so that a later call retries.
            if (ConnectNet.isNetworkReachable(X5WebActivity.this)) {////网络正常
                is_reload = false;
                is_clearhistory=true;
                cUrl = getUrlInfo();
                mWebView.loadUrl(cUrl,extraHeaders);
                showSuccessPage();
            }
        }
    }

    //获取url
    private String getUrlInfo() {
        String channel = SharepUtils.getCHANNEL(this);
        if ("1".equals(nodata)) {
            return mHomeUrl;
        } else if (mHomeUrl.indexOf("?") == -1) {
            return mHomeUrl + "?uid=" + SharepUtils.getUserUSER_ID(this)
                    + "&key=" + SharepUtils.getUserUSER_KEY(this)
                    + "&version=1&code_version=" + Util.getVersionCode(this)+"&cv=" + Util.getVersionCode(this)+"&channel=" + channel;
        } else {
            return mHomeUrl + "&uid=" + SharepUtils.getUserUSER_ID(this)
                    + "&key=" + SharepUtils.getUserUSER_KEY(this)
                    + "&version=1&code_version=" + Util.getVersionCode(this)+"&cv=" + Util.getVersionCode(this)+"&channel=" + channel;
        }
    }
    //淘宝引导
    private void mainwindow_yindao(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_webview, null);
        li_loading_again=(LinearLayout)contentView.findViewById(R.id.li_loading_again);
        li_loading_no=(LinearLayout)contentView.findViewById(R.id.li_loading_no);
        iv_taobao_loading=(ImageView)contentView.findViewById(R.id.iv_taobao_loading);
        tv_again=(TextView)contentView.findViewById(R.id.tv_again);
        tv_close=(TextView)contentView.findViewById(R.id.tv_close);

        // The waiting row is shown first and the retry row stays hidden until makepop swaps them
        // when the countdown ends. The spinner turns once per 1000 ms around its centre, repeating
        // without end.
        li_loading_again.setVisibility(View.GONE);
        li_loading_no.setVisibility(View.VISIBLE);
        Animation operatingAnim = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        operatingAnim.setFillAfter(true);
        operatingAnim.setDuration(1000);
        operatingAnim.setInterpolator(new AccelerateInterpolator());
        operatingAnim.setFillAfter(false);
        operatingAnim.setRepeatCount(-1);

        iv_taobao_loading.startAnimation(operatingAnim);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });
        // Retry reloads the current page and only dismisses the popup, without the history step
        // that closePopup takes.
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The countdown starts before the popup is shown, and the first tick runs at once.
        timeUtils();
        popwindow_yindao(contentView);

    }
    //弹窗
    private void popwindow_yindao(View view) {
        // The window is dimmed to 0.2 alpha while the focusable, full-screen popup is centred over
        // the web container; alpha returns to 1 on dismiss.
        backgroundAlpha(0.2f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow.setTouchable(true); // 设置popupwindow可点击

        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击

        // A content view still attached to an earlier parent has that parent's children removed so
        // the popup can take the view.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews(); // 因为popupwindow消失的慢的原因
        }
        popupWindow.showAtLocation(mViewParent, Gravity.CENTER, 0, 0);

        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha ranges from 0.0 to 1.0, and FLAG_DIM_BEHIND is added each time the value is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void timeUtils(){
        // Cancelling any earlier timer first means only one countdown decrements taobaotime at a
        // time.
        if(null!=mTimer){
            mTimer.cancel();
            mTimer=null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on a timer thread, so each decrement is posted to the UI thread before
                // makepop touches views.
                runOnUiThread(updateUI);
            }
            Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    taobaotime--;
                    makepop(taobaotime);
                }
            };
        };

        // With taobaotime at 8, the tick at 0 s gives 7 and the tick at 7 s gives 0, which ends
        // the countdown.
        mTimer.schedule(mTimerTask, 0, 1000);// 立即开始，每秒执行一次

    }
    public void makepop(int time){
        // At zero or below the timer stops and the retry row replaces the waiting row. is_taobao
        // is cleared, so onRestart no longer calls closePopup and onPause reloads again.
        if(time<=0){
            if(null!=mTimer){
                mTimer.cancel();
                mTimer=null;
            }
            li_loading_again.setVisibility(View.VISIBLE);
            li_loading_no.setVisibility(View.GONE);
            is_taobao=false;
        }
    }
    /**
     * The popup is dismissed, then the page steps back one entry. Without history, the superclass
     * back handling runs, which skips this class's onKeyDown.
     */
    public void closePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LogU.Le(TAG, "onRestart1");
        if (mWebView.canGoBack()) {
            LogU.Le(TAG, "onRestart2");
            mWebView.goBack();
        } else {
            LogU.Le(TAG, "onRestart3");
            super.onBackPressed();
        }
    }
    private void initPopupWindow() {

    }
    private void initPopupWindowbyimage(String image) {
    }


}
