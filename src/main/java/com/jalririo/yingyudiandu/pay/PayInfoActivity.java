package com.jalririo.yingyudiandu.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.pay.bean.Payinfo;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered as click listener for both action buttons and the title back area; onClick routes by
 * view id.
 */
public class PayInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayInfoActivity";
    public Button buy_score_bt;
    public Button recharge_score_bt;
    public ImageView iv_payinfo_img;
    public TextView tv_payinfo_back;
    public TextView title;
    public LinearLayout top_back2;
    public LinearLayout li_payinfo_button;
    public LinearLayout li_payinfo_ture;
    public LinearLayout li_payinfo_success;
    public LinearLayout li_payinfo_all;
    public TextView score_tv;
    public TextView score_all_tv;
    public TextView score_all_message_tv;


    /**
     * Message shown by showBackDialog; initTitle replaces it for the confirm and polling states,
     * so it matches the most recent of those two drawn.
     */
    public String tanchuang="调起微信失败！";


    public String type;
    public String money;//支付金额
    public String price;
    public String video_type;
    public String goods_id;

    public String spoken_goods_id;//口语id
    public String integral;
    public String book_id;//图书id

    /**
     * Filled from a successful userinitPay response; trade_url is reloaded by the retry button and
     * trade_no is the only parameter userCheckPay sends.
     */
    private String trade_url;
    private String trade_no;
    /**
     * Assigned in initview, which onCreate calls before copying it into extraHeaders, so the
     * header value is set by then.
     */
    private String referer;

    /* webview */
    private X5WebView mWebView;
    private ViewGroup mViewParent;

    /**
     * Referer header passed with each loadUrl of the trade page from this activity.
     */
    public Map<String, String> extraHeaders;  //支付标识

    /**
     * Read by onKeyDown; set false only in state 0, and back to true by the other states and by a
     * paid check.
     */
    private boolean canBack = true;


    // 是否已经成功
    private boolean paysuccess = false;


    /**
     * Lets the countdown call userBackPay once; userBackPay also clears it.
     */
    private boolean jumpstop=true;

    /**
     * Loop flag of the polling TimeThread; cleared to end polling and set again before a new
     * thread is started.
     */
    private boolean stop=true;
    /**
     * Loop flag of the TimeThreadfinish countdown.
     */
    private boolean stopf=true;
    /**
     * True while no payment dialog is open; dialogs clear it when shown and restore it on either
     * button, and userCheckPay only switches to success while it is true.
     */
    private boolean is_show=true;


    private TimeThreadfinish fmt;
    private TimeThread mt;

    /**
     * Screen state: "0" while WeChat is being invoked, "1" confirm, "2" polling, "3" paid. Callers
     * set it before calling initTitle, which reads it to pick the layout.
     */
    private String paytype="0";//支付阶段
    /**
     * Order category; userinitPay uses it to choose the extra request parameters and mirrors it
     * into the preference of the same name.
     */
    private String payinfotype="0";//支付类型

    private int timeNum = 1;
    private int timeInterval = 1;

    /**
     * Countdown seconds; the handler decrements it on each tick and exits once it drops below
     * zero, so starting from 3 the exit comes on the fourth tick.
     */
    private int timeback = 3;      //3秒返回


    /**
     * Counts non-2000 responses across all userCheckPay calls, including the single check made on
     * the confirm screen; reset when the retry dialog opens.
     */
    private int checkNum=0;//检测支付结果次数  达到4次没有结果 弹框提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_acitvity);



        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        try {
            if (null != intent) {

                // Keys are read in order, so later ones win for payinfotype: video_type gives 1,
                // spoken_goods_id 2, an explicit payinfotype extra overrides both, and book_id
                // forces 5. Example: extras holding spoken_goods_id and book_id end as 5.
                if (null != bundle && bundle.containsKey("type")) {
                    type = bundle.getString("type");
                }
                if (null != bundle && bundle.containsKey("money")) {
                    money = bundle.getString("money");
                }

                if (null != bundle && bundle.containsKey("video_type")) {
                    payinfotype="1";
                    video_type = bundle.getString("video_type");

                }
                if (null != bundle && bundle.containsKey("goods_id")) {
                    goods_id = bundle.getString("goods_id");
                }
                if (null != bundle && bundle.containsKey("spoken_goods_id")) {
                    payinfotype="2";
                    spoken_goods_id = bundle.getString("spoken_goods_id");
                }
                if (null != bundle && bundle.containsKey("payinfotype")) {
                    payinfotype = bundle.getString("payinfotype");
                }
                if (null != bundle && bundle.containsKey("book_id")) {
                    payinfotype="5";
                    book_id = bundle.getString("book_id");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
            LogU.Le("goods_id", "type=" + type);
            LogU.Le("goods_id", "goods_id=" + goods_id);
            LogU.Le("goods_id", "payinfotype=" + payinfotype);


            // initview must run first: it assigns referer, which the next two lines copy into
            // extraHeaders, and it builds the web view that userinitPay loads into.
            initview();
        extraHeaders= new HashMap<String, String>();
        extraHeaders.put("Referer", referer);

        // Starts the trade request; its response loads the payment page.
        userinitPay();


    }

    /**
     * Binds the views and draws state 0 through initTitle, since paytype still has its initial
     * value. The X5WebView is created in code and added to the webView1 container.
     */
    public void initview() {
        title = (TextView) findViewById(R.id.tv_home_title);
        top_back2 = (LinearLayout) findViewById(R.id.top_back2);
        li_payinfo_all = (LinearLayout) findViewById(R.id.li_payinfo_all);
        score_all_tv = (TextView) findViewById(R.id.score_all_tv);
        iv_payinfo_img = (ImageView) findViewById(R.id.iv_payinfo_img);
        tv_payinfo_back = (TextView) findViewById(R.id.tv_payinfo_back);

        initTitle();

        buy_score_bt = (Button) findViewById(R.id.buy_score_bt);
        recharge_score_bt = (Button) findViewById(R.id.recharge_score_bt);
        li_payinfo_button = (LinearLayout) findViewById(R.id.li_payinfo_button);
        li_payinfo_ture = (LinearLayout) findViewById(R.id.li_payinfo_ture);
        li_payinfo_success = (LinearLayout) findViewById(R.id.li_payinfo_success);
        recharge_score_bt.setOnClickListener(this);
        buy_score_bt.setOnClickListener(this);
        top_back2.setOnClickListener(this);


        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        referer = "http://www.app-host.example";


        // Intercepts each navigation. WeChat pay URLs go to the system as an ACTION_VIEW intent so
        // WeChat opens; other URLs load in place with the Referer header. Returning true in both
        // cases stops the web view's own handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }
        });

    }


    /**
     * Redraws the screen for the current paytype and adjusts back permission, dialog text and loop
     * flags; callers set paytype first.
     */
    public void initTitle() {
        switch (paytype) {
            case "0":
                title.setText("正在调起微信...");
                li_payinfo_all.setVisibility(View.INVISIBLE);
                canBack=false;
                break;
            case "1":
                canBack=true;
                title.setText("确认支付");
                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_ture);
                li_payinfo_all.setVisibility(View.VISIBLE);
                li_payinfo_button.setVisibility(View.VISIBLE);
                li_payinfo_ture.setVisibility(View.VISIBLE);
                li_payinfo_success.setVisibility(View.GONE);
                tanchuang="请检查支付结果";

                // A single check with again=false. A paid result records success and unlocks back
                // but keeps the confirm screen; an unpaid one counts toward checkNum.
                userCheckPay(false);
                break;
            case "2":
                canBack=true;
                title.setText("查询支付结果");
                li_payinfo_button.setVisibility(View.INVISIBLE);

                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_search);
                li_payinfo_ture.setVisibility(View.VISIBLE);
                li_payinfo_success.setVisibility(View.GONE);
                timeInterval=2;
                score_all_tv.setText("正在查询支付结果，请稍等...");
                // Only sets the polling flag; the caller starts the TimeThread.
                stop = true;

                tanchuang="还未查询到支付结果\n如果退出可能导致支付失败";

                break;
            case "3":
                canBack=true;
                title.setText("查询支付结果");
                timeInterval=1;
                // Ends polling and starts the once-a-second countdown that leaves the screen.
                stop = false;
                stopf=true;
                fmt = new TimeThreadfinish();
                fmt.start();
                SharepUtils.setString_info(mContext, "1", "ispaysuccess");//设置支付成功
                li_payinfo_success.setVisibility(View.VISIBLE);
                li_payinfo_ture.setVisibility(View.GONE);
                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_success);
                li_payinfo_button.setVisibility(View.VISIBLE);
                buy_score_bt.setVisibility(View.GONE);
                timeback=3;
                // The right button now acts as the exit, because onClick sends it to userBackPay
                // while paytype is 3.
                recharge_score_bt.setText("返回");
                break;
            default:
                break;
        }
    }


    // 换线程设置倒计时
    public class TimeThreadfinish extends Thread {
        @Override
        public void run() {
            // Posts a what=1 tick every second. As a do-while it posts once after the first sleep
            // before stopf is checked, unless that sleep is interrupted.
            do {
                try {
                    Thread.sleep(1000);  // 倒计时
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (stopf);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_score_bt://重新调起
                mWebView.loadUrl(trade_url, extraHeaders);
                break;
            case R.id.recharge_score_bt://查询
                // In state 3 this button returns; otherwise it switches to polling and starts a
                // TimeThread.
                if ("3".equals(paytype)){
                    userBackPay();
                }else {
                    paytype = "2";
                    initTitle();
                    mt = new TimeThread();
                    mt.start();
                }
                break;
            case R.id.top_back2:
                // Leaving during polling asks for confirmation first; the other states leave at
                // once.
                if ("2".equals(paytype)){
                    showBackDialog();
                }else {
                    userBackPay();
                }
                break;
        }
    }

    /**
     * Requests a WeChat H5 trade for type and money plus the ids for the category, and records the
     * category in the payinfotype preference.
     */
    public void userinitPay() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", type);
        params.put("money", money);

        // Written as 999 first, then overwritten by exactly one branch below.
        SharepUtils.setString_info(mContext, "999", "payinfotype");
        if ("1".equals(payinfotype)){
            SharepUtils.setString_info(mContext, "1", "payinfotype");

            params.put("video_type", video_type);
            params.put("goods_id", goods_id);

        }else if ("2".equals(payinfotype)){
            SharepUtils.setString_info(mContext, "2", "payinfotype");

            params.put("spoken_goods_id", spoken_goods_id);

        }else if ("4".equals(payinfotype)){
            SharepUtils.setString_info(mContext, "4", "payinfotype");

            params.put("goods_id", goods_id);

        }else if ("5".equals(payinfotype)){
            SharepUtils.setString_info(mContext, "5", "payinfotype");

            params.put("goods_id", goods_id);
            params.put("book_id", book_id);
            LogU.Le(TAG,"book_id:"+book_id);

        }else {
            SharepUtils.setString_info(mContext, "0", "payinfotype");
        }


        LogU.Le(TAG,"money:"+money);
        LogU.Le(TAG,"goods_id="+goods_id);
        LogU.Le(TAG,"payinfotype="+payinfotype);
        String url = NetConfig.MAIN_h5_wxpay_pay;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        OkHttpUtils.get().url(url).params(params).headers(headers).build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // A failed request leaves paytype at 0, where the back key is
                                 // ignored; the title back area still exits.
                                 ToastUtil.showShort(PayInfoActivity.this, "网络连接失败,请稍后再试");
                             }

                             @Override
                             public void onResponse(String response, int id) {

                                 Gson gson = new Gson();
                                 Payinfo payinfo = gson.fromJson(response, Payinfo.class);
                                 // 2000 means a trade was created. paytype becomes 1 without a
                                 // redraw here, so the state 0 screen stays until onResume.
                                 if (payinfo.getCode() == 2000) {


                                     trade_url = payinfo.getData().getTrade_url();
                                     trade_no = payinfo.getData().getTrade_no();
                                     paytype = "1";
                                     LogU.Le(TAG,"payinfotype="+trade_url);

                                     mWebView.loadUrl(trade_url, extraHeaders);

                                 } else if (payinfo.getCode() == 2099 || payinfo.getCode() == 1002) {
                                     localAgainLogin();
                                 } else {
                                     ToastUtil.show_center(PayInfoActivity.this, payinfo.getMsg());
                                 }
                             }
                         }
                );

    }

    /**
     * Bound to the main looper, so ticks and checks posted from the background threads can update
     * views and flags on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Countdown tick, traced from timeback 3: ticks one and two show 2 and 1, the
                // third reaches 0 without changing the text, and the fourth reaches -1 and exits
                // once through jumpstop.
                case 1:
                    timeback--;
                    if (timeback>0&&stopf)
                    tv_payinfo_back.setText(timeback + "秒后自动返回");

                    if(timeback<0){
                        if (jumpstop){
                            userBackPay();
                            stopf=false;
                            jumpstop=false;
                        }

                    }else{
                        // Keeps the countdown loop running while time remains.
                        stopf=true;
                    }

                    break;
                // Poll tick from TimeThread: one network check that may move the screen to state
                // 3.
                case 8:
                    userCheckPay(true);
                    timeNum++;
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from WeChat in state 1 redraws the confirm screen and checks once. In state
        // 2 the flag is set again, and a new TimeThread is started if the earlier one has left
        // its loop and no dialog is open.
        if ("1".equals(paytype)){
            initTitle();
        }else if ("2".equals(paytype)) {
            stop = true;
            if (is_show && (mt == null || !mt.isAlive())) {
                mt = new TimeThread();
                mt.start();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags ends each loop after its current sleep, so nothing is checked or
        // counted down while the screen is hidden; onResume restarts only the polling loop.
        stop = false;
        stopf=false;
    }

    // 换线程定时查询支付结果
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // Posts a what=8 check every 2 seconds. As a do-while it posts once after the first
            // sleep even if stop was cleared during it.
            do {
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (stop);
        }
    }


    /**
     * Asks the server whether trade_no is paid. again is true only for polling ticks, and only
     * those may move the screen to state 3. Network errors show a toast and are not counted.
     */
    public void userCheckPay(final boolean again) {
        Map<String, String> params = new HashMap<>();
        params.put("trade_no", trade_no);
        String url = NetConfig.MAIN_h5_check_pay;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 ToastUtil.showShort(PayInfoActivity.this, "网络连接失败,请稍后再试");
                             }

                             @Override
                             public void onResponse(String response, int id) {

                                 Gson gson = new Gson();
                                 GsonResultok payinfo = gson.fromJson(response, GsonResultok.class);
                                 if (payinfo.getCode() == 2000) {
                                     canBack=true;
                                     // Clears the pending payment preferences when HOME_COURSE is
                                     // 1 or vip_config is not 1; otherwise they are kept.
                                     if ("1".equals(SharepUtils.getString_info(mContext, CacheConfig.HOME_COURSE))||
                                             !"1".equals(SharepUtils.getString_info(mContext, "vip_config"))){
                                         SharepUtils.setString_info(mContext, "0", "paymoney");
                                         SharepUtils.setString_info(mContext, "999", "payinfotype");
                                     }

                                     paysuccess=true;
                                     SharepUtils.setString_info(mContext, "1", "ispaysuccess");

                                     // The success screen is skipped while a dialog is open, and
                                     // the dialog's buttons decide what happens next.
                                     if (again){
                                         if (is_show) {
                                             paytype = "3";
                                             initTitle();
                                             stop = false;
                                         }
                                     }

                                 } else {
                                     // Example: one unpaid check on the confirm screen plus three
                                     // polls 2 seconds apart bring this to 4 and open the retry
                                     // dialog about 6 seconds into polling.
                                     checkNum++;
                                     if (checkNum==4){
                                         showreBackDialog();
                                         return;
                                     }
                                 }
                             }
                         }
                );

    }


    /**
     * Stops both loops and keeps the countdown from calling here again, then sets the result by
     * the stored pay type and finishes. Type 3 only calls Cepingexit and sets no result. Type 7
     * reports 1 if a check saw payment, else 2. Any other type reports 1 and calls both exit
     * helpers.
     */
    public void userBackPay() {
        stop = false;
        stopf=false;
        jumpstop = false;

        if ("3".equals(SharepUtils.getPaytype(PayInfoActivity.this))) {
            MyApplication.getInstance().Cepingexit();
        } else if ("7".equals(SharepUtils.getPaytype(this))) {
            if (paysuccess){
                this.setResult(1);
            }else{
                this.setResult(2);
            }
        } else {
            this.setResult(1);
            MyApplication.getInstance().Wxpayexit();
            MyApplication.getInstance().Cepingexit();
        }
        this.finish();
    }


    //退出提醒
    public void showBackDialog() {
        // Returns early so no dialog is attached to an activity that is closing.
        if (this.isFinishing()){
            return;
        }

        // Both loops pause before the is_show check, so a refused second call still stops them;
        // the button that stays restarts polling.
        stop = false;
        stopf=false;

        // is_show false means a dialog is already open, so only one is shown at a time.
        if (!is_show)
            return;
        is_show = false;
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.payactivity_rechargealert);

        // 让背景透明，而没有边框的现象出现
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView sweet_homepage_aler_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sweet_homepage_aler_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView sweet_homepage_cancel_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);

        sweet_homepage_aler_tv1.setText(tanchuang);
        sweet_homepage_cancel_tv.setText("确定退出");
        sweet_homepage_aler_tv.setText("取消");

        myDialog.setCancelable(false);
        // The view with id buyactivity_cancel carries the exit label and leaves through
        // userBackPay.
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = false;
                is_show = true;
                myDialog.dismiss();
                userBackPay();
            }
        });
        // The view with id buyactivity_sure carries the cancel label; it resumes polling with a
        // fresh TimeThread.
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = true;
                myDialog.dismiss();
                is_show = true;
                mt = new TimeThread();
                mt.start();
            }
        });
    }


    //退出提醒
    public void showreBackDialog() {
        if (this.isFinishing()){
            return;
        }
        if (!is_show)
            return;
        is_show = false;
        stopf=false;
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();

        // Resetting checkNum gives the next round another four checks, and clearing stop ends
        // polling while the dialog waits.
        checkNum=0;
        stop = false;
        myDialog.getWindow().setContentView(R.layout.payactivity_rechargealert);

        // 让背景透明，而没有边框的现象出现
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView sweet_homepage_aler_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sweet_homepage_aler_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView sweet_homepage_cancel_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);

        sweet_homepage_aler_tv1.setText("暂时未查询到支付结果，\n是否继续查询？");
        sweet_homepage_cancel_tv.setText("取消查询");
        sweet_homepage_aler_tv.setText("继续查询");

        myDialog.setCancelable(false);
        // Stops querying and leaves through userBackPay.
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = false;
                myDialog.dismiss();
                is_show = true;
                userBackPay();
            }
        });
        // Keeps querying with a new polling thread.
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = true;
                myDialog.dismiss();
                is_show = true;
                mt = new TimeThread();
                mt.start();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed while canBack is false, which is state 0 before any paid check.
                if (!canBack){
                    return true;
                }
                // During polling the dialog decides and this branch returns false; the other
                // states leave at once and the key is consumed.
                if ("2".equals(paytype)){
                    showBackDialog();
                    return false;
                }else {
                    userBackPay();
                }
                break;
            default://其他情况
                break;
        }
        return true;
    }



    /**
     * Handles a server reply that the login is no longer valid. It adds up the online time, clears
     * cached login data and web storage while keeping phone and password, then shows a dialog that
     * leads to the login screen.
     */
    public void localAgainLogin() {
        //计算在线时长
        Date nowDate = new Date();
        int nowtimestamp = Integer.parseInt(MyApplication.getSecondTimestampTwo(nowDate));
        int starttimestamp = Integer.parseInt(SharepUtils.getStartTime(this, SharepUtils.getUserUSER_ID(this)));
        int ontimestamp = Integer.parseInt(SharepUtils.getString_info_online(this, "onlinetime" + SharepUtils.getUserUSER_ID(this)));
        // Online seconds are now minus session start plus the stored total; for example now 1000,
        // start 400 and stored 50 give 650.
        int timestamp_all = nowtimestamp - starttimestamp + ontimestamp;
        SharepUtils.setString_info_online(this, timestamp_all + "", "onlinetime" + SharepUtils.getUserUSER_ID(this));
        //计算在线时长
        //课程列表缓存清理
        SharepUtils.saveHomeTypeList(this, new ArrayList<>());
        //课程列表缓存清理
        //清理 webview 的登陆缓存
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //清理 webview 的登陆缓存
        String phone = SharepUtils.getUserphone(this);
        String psw = SharepUtils.getUser_psw(this);
        SharepUtils.deleLogin(this);
        DataCleanManager.cleanSharedPreference(this);
        SharepUtils.deleleShDataList(this, "HomeMoreSelectlist");
        SharepUtils.setAgainLogin(this);
        SharepUtils.setUserUSER_NAME(this, "");
        SharepUtils.clearUserInfo(this);
        SharepUtils.setUserphone(this, phone);
        SharepUtils.setUser_psw(this, psw);


        SharepUtils.setString_info(this, "1", CacheConfig.HOME_USERINFO_REFRESH);
        // The preferences are cleared even when finishing; only the dialog is skipped.
        if (this.isFinishing()) {
            return;
        }
        final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录").show();

        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes isfinish "1" to the login screen; this activity finishes either way.
                Intent intent = new Intent(PayInfoActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                PayInfoActivity.this.startActivity(intent);
                dialog.dismiss();
                PayInfoActivity.this.finish();


            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without logging in only finishes this screen.
                dialog.dismiss();
                PayInfoActivity.this.finish();

            }
        });
    }
}
