/*
 * Shows a three-column grid of books for the grade and term passed in the launching Intent and
 * appends an ad banner to the list as a footer. onCreate runs initView, InitData and Listener in
 * that order, then creates the handler. InitData's response fills the adapter, measures the list
 * after layout and sends message 1. MyHandler answers message 1 by attaching the footer and
 * calling checkAndRequestPermission, which loads the ad unless the VIP flag or a stored switch
 * blocks it. The button asks the server whether a self-made book may be added; ResultContract
 * carries the login round trip, and SharepUtils preferences hold credentials, ad settings and
 * refresh flags.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.AdShow;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.adapter.HomeSelectBookAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReadingBookActivity extends BaseActivity {
    private RelativeLayout re_ads;
    private ProgressBar progressbar;
    private ImageView tv_web_off;
    private Button bt_test;

    private TextView tv_home_title;
    private TextView select;
    private TextView tv_empty_content;

    private Toolbar toolbar;
    private LRecyclerView recyclerView;
    private HomeSelectBookAdapter ciAdapter;
    private View mEmptyView;

    private String name;
    private String ceci_name;
    private String gradececi;

    /**
     * Pixel heights of the list and of the lrc layout, read through post() so they are measured
     * after layout rather than left at 0.
     */
    private int r_height;//recyclerview
    private int lrc_height;
    private LinearLayout lrc;
    private LRecyclerViewAdapter adapter;
    private SpannableStringBuilder stringBuilder;
    /**
     * Static, and reassigned on every onCreate; onDestroy clears its queued messages.
     */
    private static MyHandler handler;

    /**
     * Time in ms of the last accepted tap on bt_test; it starts at 0, so the first tap always
     * passes the 2-second check.
     */
    private long oldTime;
    private RelativeLayout re_ads_close;
    private LinearLayout li_homemain_top;
    private LinearLayout li_homemain_divider;
    private RelativeLayout adView;
    ViewGroup bannerContainer;

    //打开登录页
    ActivityResultLauncher<Boolean> launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<Intent>() {
        @Override
        public void onActivityResult(Intent result) {


        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_book);

        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_2(this);
        MyApplication.getInstance().addActivity_read_english_3(this);

        // initView must run first: InitData reads gradececi, tv_home_title, select and ciAdapter,
        // and Listener uses tv_web_off and bt_test, all set up there.
        initView();
        InitData();
        Listener();
        MyApplication.getInstance().addADActivity(this);

        // No-argument Handler binds to the looper of the thread running onCreate (the UI thread),
        // so handleMessage can touch views.
        handler = new MyHandler();
    }

    /**
     * Maps the Boolean launch input, which createIntent ignores, to the login page; the output is
     * the raw result Intent.
     */
    class ResultContract extends ActivityResultContract<Boolean, Intent> {

        @Override
        public Intent createIntent(Context context, Boolean aBoolean) {

            // Extras for LoginActivityNew: the entry point "selectbook" and isfinish "1".
            Intent intent = new Intent(ReadingBookActivity.this, LoginActivityNew.class);
            intent.putExtra("diandu_tiaoguo", "selectbook");
            intent.putExtra("isfinish", "1");
            return intent;
        }

        @Override
        public Intent parseResult(int resultCode, @Nullable Intent intent) {

            LogU.Le("testerfesf", "resultCode:" + resultCode);

            // A login result code of 2 refetches the user's book list so the saved copy matches
            // the new account.
            if (resultCode == 2) {
                GetMyBooks();
            }


            return intent;
        }
    }

    /**
     * True only when isLogin2 returns exactly "999"; any other string counts as logged out.
     */
    public Boolean isLogin() {
        if (SharepUtils.isLogin2(ReadingBookActivity.this).equals("999")) {
            LogU.Le("testerdddddf", "999");
            return true;
        } else {
            LogU.Le("testerdddddf", "111");
            return false;
        }
    }


    /**
     * Ad position id stored under "app_diandulist_bottom"; a null or empty value falls back to the
     * fixed id string.
     */
    private String getPosId() {
        String listBottom = SharepUtils.getString_ads_info(getApplication(), "app_diandulist_bottom");
        LogU.Le("adsads", TextUtils.isEmpty(listBottom) ? "AD_POS_ID_PLACEHOLDER" : "" + listBottom);
        return TextUtils.isEmpty(listBottom) ? "AD_POS_ID_PLACEHOLDER" : listBottom;
    }

    /**
     * Integer stored for the same ad key, passed to AdShow.addAd with the position id.
     */
    private int getCurr() {
        int adsCurr = SharepUtils.getInt_ads_curr(getApplication(), "app_diandulist_bottom");
        return adsCurr;
    }

    /**
     * Checks run in order: hideAd for VIP users, then the stored per-slot switch (default true),
     * then READ_PHONE_STATE on API 23+. Any failed check stops before AdShow is called. If the
     * permission is missing, it is requested with code 1024 and no ad is loaded on this pass.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (hideAd()) {
            return;
        }
        if (SharepUtils.getBoolean(mContext, "app_diandulist_bottom", true) == false) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            // 权限都已经有了，那么直接调用SDK
            if (lackedPermission.size() == 0) {
                // result shows the banner and its close area, fail hides the banner, and gone
                // hides both; in this branch result whitens bannerContainer rather than re_ads.
                new AdShow().addAd(bannerContainer, mContext, getPosId(), getCurr(), new AdShow.GetAdListener() {
                    @Override
                    public void result() {
                        re_ads.setVisibility(View.VISIBLE);
                        re_ads_close.setVisibility(View.VISIBLE);
                        bannerContainer.setBackgroundColor(getResources().getColor(R.color.white));
                        li_homemain_top.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail() {
                        re_ads.setVisibility(View.GONE);
                        // "#00ffffff" has alpha 00, so the background is fully transparent.
                        bannerContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }

                    @Override
                    public void gone() {
                        re_ads_close.setVisibility(View.GONE);
                        re_ads.setVisibility(View.GONE);
                        re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                });

            } else {
                // 请求权限方法
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                requestPermissions(requestPermissions, 1024);
            }
        } else {
            // 低于23 不需要特殊处理
            new AdShow().addAd(bannerContainer, mContext, getPosId(), getCurr(), new AdShow.GetAdListener() {
                @Override
                public void result() {
                    re_ads.setVisibility(View.VISIBLE);
                    re_ads_close.setVisibility(View.VISIBLE);
                    re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                    li_homemain_top.setVisibility(View.VISIBLE);
                }

                @Override
                public void fail() {
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                @Override
                public void gone() {
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returning result 1 is passed on to this activity's caller as result 1; other
        // pairs only reach super.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * GET with uid and key. Code 2000 logs an analytics event and opens the paizhao page, 2001
     * shows the limit dialog, and every other code shows the login prompt. Network errors are
     * ignored.
     */
    private void isCanAddSelfBook() {
        String url = NetConfig.DIANDUSHU_CANADDSELFBOOK;

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);

                        if (bean.getCode() == 2000) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("XinYonghu", "试一试");
                            //友盟统计添加的事件统计
                            MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", map);
                            Intent intent = new Intent(ReadingBookActivity.this, paizhao.class);
                            startActivity(intent);

                        } else if (bean.getCode() == 2001) {
                            showDianduContentDialog();
                        } else {
                            showAlertDialog("请先登录");
                        }

                    }
                });
    }

    /**
     * 弹框提示
     */
    private void showDianduContentDialog() {
        // Limit dialog: the sure button calls exit_read_english and the cancel button dismisses.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去首页")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "首页自制点读书数量已达上限\n可以去删除不需要的课本")
                .show();
        mAlertDialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_read_english();//退出
            }
        });
        mAlertDialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    /*
     * 用户未登录，需要登录的情况的弹框
     * */
    public void showAlertDialog(String isTomorrow) {
        // The argument becomes the dialog's message text.
        final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(this).create();
        //当前页面没有被关闭的话就显示
        if (!this.isFinishing()) {
            // The dialog is shown only while the activity is not finishing, but its window is
            // filled either way.
            myDialog.show();
        }

        // The content is set after show(), so AlertDialog's own layout, installed on first show,
        // does not replace it.
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty drawable replaces the default window background, so only the custom layout is
        // drawn.
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_cancel;
        TextView tv_ok;
        TextView tv_content;
        // The names are crossed: tv_cancel holds the sure button, labelled "去登录", and tv_ok holds
        // the cancel button, labelled "取消".
        tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);// 确定
        tv_content = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        tv_ok = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);//取消
        tv_content.setText(isTomorrow);
        tv_ok.setText("取消");
        tv_cancel.setText("去登录");
        myDialog.setCancelable(false);

        // Cancel logs the user out locally. Phone and password are read first because the clears
        // below wipe them; they are written back after the expired-login flag is set. Finally the
        // home user-info and book refresh flags are set to "1".
        tv_ok.findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_phone = SharepUtils.getUserphone(ReadingBookActivity.this);
                String user_psw = SharepUtils.getUser_psw(ReadingBookActivity.this);

                SharepUtils.deleLogin(ReadingBookActivity.this);//清除用户信息
                DataCleanManager.cleanSharedPreference(ReadingBookActivity.this);
                SharepUtils.deleleShDataList(ReadingBookActivity.this, "HomeMoreSelectlist");

                SharepUtils.setUserUSER_NAME(ReadingBookActivity.this, "");//未登录的用户显示名更新成空
                SharepUtils.clearUserInfo(ReadingBookActivity.this);//将用户信息全部清除
                SharepUtils.setAgainLogin(ReadingBookActivity.this);//将标记用户的状态更新成已过期
                SharepUtils.setUserphone(ReadingBookActivity.this, user_phone);//恢复保存的手机号
                SharepUtils.setUser_psw(ReadingBookActivity.this, user_psw);//恢复保存的密码
                SharepUtils.setString_info(ReadingBookActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);
                SharepUtils.setString_info(ReadingBookActivity.this, "1", CacheConfig.HOME_BOOK_REFRESH);
                myDialog.dismiss();
            }
        });
        tv_cancel.findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            //去登录
            @Override
            public void onClick(View v) {
                // Go-to-login starts LoginActivityNew through the contract, and its result is
                // handled in parseResult.
                launcher.launch(true);
                myDialog.dismiss();
            }
        });
    }


    /**
     * Fetches the user's books with uid, key and fixed headers. On code 2000 it stores the data
     * list with saveHomeTypeList; network errors and parse exceptions are swallowed.
     */
    public void GetMyBooks() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_MYBOOK;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            HomeBaseBean bean = new Gson().fromJson(response, HomeBaseBean.class);
                            if (bean.getCode() == 2000) {

                                List ssssssssss = new ArrayList();
                                ssssssssss = bean.getData();
                                SharepUtils.saveHomeTypeList(mContext, ssssssssss);

                                LogU.Le("testerkfsdgsd", "ssssssssss.size():" + ssssssssss.size());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }


    private void Listener() {
        MyListener listener = new MyListener();
        tv_web_off.setOnClickListener(listener);
        bt_test.setOnClickListener(listener);
    }

    /**
     * The close icon calls exit_read_english. bt_test is debounced: with taps at 10000 and 11500
     * ms the gap is 1500, not over 2000, so the second tap returns and oldTime stays 10000. A tap
     * at 12001 passes with a gap of 2001.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();//退出
                    break;
                case R.id.bt_test:
                    LogU.Le("testerdfg", "已经登录");

                    long newTime = System.currentTimeMillis();
                    if (newTime - oldTime > 2000) {
                        oldTime = newTime;
                    } else {
                        return;
                    }

                    isCanAddSelfBook();
                    break;
            }
        }
    }

    /**
     * Gives the list its empty view and sets the message shown in it.
     */
    private void Error(String content){
        recyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText(content);
    }

    /**
     * gid and cid default to 0 when the extras are absent and are sent as "gid" and "ceci"
     * together with the user's uid and key.
     */
    private void InitData() {
        Intent sdata = getIntent();
        int gid = sdata.getIntExtra("gid",0);
        int cid = sdata.getIntExtra("cid",0);

        tv_home_title.setText(gradececi);
        String url = NetConfig.HOME_BOOK;
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid+"");
        params.put("ceci", cid+"");
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(ReadingBookActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            HomeBookBean bean = new Gson().fromJson(response, HomeBookBean.class);
                            // Code 2000 fills the grid and shows the select label; any other code
                            // hides it and shows the "content in progress" message.
                            if (bean.getCode() == 2000) {
                                ciAdapter.addAll(bean.getData());
                                select.setVisibility(View.VISIBLE);
                            } else {
                                select.setVisibility(View.GONE);
                                Error("内容正在制作中");
                            }
                            // The spinner is hidden on both branches, but only when parsing did
                            // not throw.
                            progressbar.setVisibility(View.INVISIBLE);

                            // post() defers until after layout so getHeight returns the real
                            // height, then message 1 makes the handler attach the ad footer.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    r_height = recyclerView.getHeight();
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            });
                        } catch (Exception e) {
                            // Parse failures are only logged, so the spinner stays up and no
                            // footer is added.
                            Log.e("xyz=e", e.getMessage());
                        }
                    }
                });
    }

    private void initView() {
        bt_test = findViewById(R.id.bt_test);
        progressbar = findViewById(R.id.progressbar);

        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);

        // Inflated with a null parent, so it stays detached until MyHandler adds it as the list
        // footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        re_ads = adView.findViewById(R.id.re_ads);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = adView.findViewById(R.id.li_homemain_top);
        // The top strip stays invisible and the close area gone until the ad's result callback
        // shows them.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        name = getIntent().getStringExtra("grade_name");
        ceci_name = getIntent().getStringExtra("ceci_name");
        gradececi = getIntent().getStringExtra("gradececi");
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        select = (TextView) findViewById(R.id.select);
        // With no connection the select label is hidden before any data arrives.
        if (!Util.isConnect(mContext)) {
            select.setVisibility(View.INVISIBLE);
        }

        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (LRecyclerView) findViewById(R.id.lrv_ceci);
        // Three books per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        LogU.Le("MainHomeTab", "要停止ReadingBookActivity=" + name);

        ciAdapter = new HomeSelectBookAdapter(this, name, ceci_name);
        // LRecyclerViewAdapter wraps the book adapter so a footer view can be added;
        // pull-to-refresh and load-more are turned off because the list loads once.
        adapter = new LRecyclerViewAdapter(ciAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);


        lrc = findViewById(R.id.lrc);
        lrc.post(new Runnable() {
            @Override
            public void run() {
                lrc_height = lrc.getHeight();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any queued message 1 so the handler does not touch this activity's views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * Message 1 sets the adapter again and gives the divider a 60-pixel top margin (layout params
     * are in px). It then adds adView as the footer and starts ad loading.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                recyclerView.setAdapter(adapter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                layoutParams.topMargin = 60;
                li_homemain_divider.setLayoutParams(layoutParams);
                adapter.addFooterView(adView);
                checkAndRequestPermission();
            }
        }
    }

    /**
     * A VIP flag of "0" hides the banner and returns true, which stops ad loading; any other value
     * shows re_ads and returns false.
     */
    private boolean hideAd() {
        if ("0".equals(SharepUtils.getUserIsVip(this))) {
            re_ads.setVisibility(View.GONE);
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the VIP flag each time the activity returns from the stopped state, so banner
        // visibility follows the current value.
        hideAd();
    }
}
