/*
 * Shows a three-column grid of grade and volume entries loaded from the server, with an ad panel
 * added below the list as a footer. onCreate registers the activity with the app, builds the
 * views, starts the list request and an optional guide-flag request, then creates the handler.
 * When the list response arrives, recyclerView.post measures the list and sends message 1.
 * MyHandler handles it by adding adView as the footer and calling checkAndRequestPermission, which
 * loads an ad unless the user is VIP or the stored ad flag is off. The static handler links the
 * network callback to the UI step that adds the footer.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.AdShow;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.adapter.GradeAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeCeciBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingGradeActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_home_title;
    private GradeAdapter adapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<HomeCeciBean.DataBean> list;
    private LinearLayout lrc;
    /**
     * Height of lrc, written once by a post in initView after the first layout pass.
     */
    private int lrc_height;
    /**
     * Height of the list, recorded after the list response has been laid out and just before
     * message 1 is sent.
     */
    private int r_height;
    /**
     * Inflated footer layout holding bannerContainer, re_ads, li_homemain_top, li_homemain_divider
     * and re_ads_close; MyHandler attaches it to the list.
     */
    private RelativeLayout adView;
    ViewGroup bannerContainer;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private LinearLayout li_homemain_divider;
    private RelativeLayout re_ads;
    private LinearLayout li_homemain_top;
    private RelativeLayout re_ads_close;

    /**
     * Static, so it is shared by all instances; each onCreate replaces it and onDestroy clears its
     * pending messages.
     */
    private static MyHandler handler;
    private ImageView tv_web_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_grade);
        // Registers this activity in three app-level groups; the exit button calls
        // exit_read_english on the same application object.
        MyApplication.getInstance().addActivity_read_english_2(this);
        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_3(this);

        // initView must run before getdata, because the response callback uses adapter and
        // recyclerView, which initView creates.
        initView();
        getdata();

        Listner();
        MyApplication.getInstance().addADActivity(this);
        handler = new MyHandler();
    }

    /**
     * Ad position id stored under "app_diandulist_bottom"; when nothing is stored it falls back to
     * a placeholder literal.
     */
    private String  getPosId(){
        String ad_info = SharepUtils.getString_ads_info(this.getApplication(),"app_diandulist_bottom");
        if (TextUtils.isEmpty(ad_info)){
            ad_info = "YOUR_AD_POS_ID";
        }
        return ad_info;
    }


    /**
     * Stored integer for the same ad key, passed to AdShow.addAd together with the position id.
     */
    private int  getCurr(){
        return SharepUtils.getInt_ads_curr(this.getApplication(), "app_diandulist_bottom");
    }

    /**
     * Exits early in two cases: for a VIP user, since hideAd hides the ad views and returns true,
     * and when the stored flag for this ad key is false. Below Android M it loads the ad directly.
     * On M and later it loads the ad only if READ_PHONE_STATE is granted; otherwise it requests
     * that permission with request code 1024.
     */
    private void checkAndRequestPermission() {

        if (hideAd()){
            return;
        }

        if (!SharepUtils.getBoolean(mContext,"app_diandulist_bottom",true)){
            //这是正常逻辑 如果请求不到数据那么不加载
            return;
        }

        List<String> lackedPermission = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // result shows the ad panel, its close control and the top bar on a white background;
            // fail hides the panel and makes the container transparent; gone hides both the panel
            // and the close control.
            new AdShow().addAd(bannerContainer,mContext,getPosId(),getCurr(),new AdShow.GetAdListener() {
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
                    bannerContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                @Override
                public void gone() {
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            });
            return;
        }

        // Only READ_PHONE_STATE is checked, so lackedPermission holds zero or one entry.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager
                .PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (lackedPermission.size() == 0) {//有权限
            new AdShow().addAd(bannerContainer,mContext,getPosId(),getCurr(),new AdShow.GetAdListener() {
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
                    bannerContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                @Override
                public void gone() {
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            });
            LogU.Le("GDTAD", "refreshAd");
        } else {
            Log.e("zjq-ad", "555555");
            // Copies the list into an array because requestPermissions takes a String array.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            this.requestPermissions(requestPermissions, 1024);
        }


    }

    private void initView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels, passed to GradeAdapter.
        int width=metrics.widthPixels;

        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // 设置返回键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("选择年级册次");
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_ceci);
        // Three columns; the grid fills row by row, so seven entries take three rows (3, 3, 1).
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);//设置为一个3列的纵向网格布局
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new GradeAdapter(this,width);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        lrc = (LinearLayout) findViewById(R.id.lrc);
        // The height is read in a post because a view measured before its first layout reports 0.
        lrc.post(new Runnable() {
            @Override
            public void run() {
                lrc_height = lrc.getHeight();
            }
        });

        // The list is filled once by getdata, so pull-to-refresh and load-more are turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        // Inflated without a parent so MyHandler can attach it later as the list footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        // The close control and top bar stay hidden until an ad result callback shows them.
        re_ads_close.setVisibility(View.GONE);
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void getdata() {
        String url = NetConfig.HOME_CECI;
        Map<String, String> kvs = new HashMap<String, String>();
        // Query parameters for the list request: a fixed "a" value plus the stored user id and
        // key.
        kvs.put("a", "1");
        kvs.put("uid", SharepUtils.getUserUSER_ID(this));
        kvs.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .params(kvs)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(ReadingGradeActivity.this,"请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            HomeCeciBean bbb = new Gson().fromJson(response, HomeCeciBean.class);
                            // Only code 2000 fills the adapter; with any other code the grid stays
                            // empty, but the footer step below still runs.
                            if (bbb.getCode() == 2000) {
                                list = new ArrayList<HomeCeciBean.DataBean>();
                                // The empty list from the line above is replaced at once by the
                                // parsed data.
                                list = bbb.getData();
                                adapter.addAll(list);
                            }
                            // Posting waits until the list has been laid out, so r_height reflects
                            // the added rows before message 1 starts the footer and ad step.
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
                            Log.e("zjq=e", e.getMessage());
                        }
                    }
                });

        SharedPreferences preferences = getSharedPreferences("english_dian",
                MODE_PRIVATE);
        // A stored "yindao" value of 1 skips the guide request; the default of 0 means it runs.
        int yindao = preferences.getInt("yindao", 0);
        if (yindao != 1) {//不存在

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "1");
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            String url_yindao = NetConfig.EList_Of_YinDao;
            OkHttpUtils.get().url(url_yindao).params(params).build().execute(new StringCallback() {

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        SharedPreferences settings = getSharedPreferences("english_dian", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        // Server code 0 stores 1, so later visits skip this request; codes 2 and
                        // any other code both store 0, so the request repeats next time.
                        if (code == 0) {
                            editor.putInt("yindao", 1);
                        } else if (code == 2) {
                            editor.putInt("yindao", 0);
                        } else {
                            editor.putInt("yindao", 0);
                        }
                        // apply writes the preference asynchronously, without blocking the
                        // callback.
                        editor.apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and result code 1 runs the ad check again, for example
        // after the user returns from a screen that may have changed VIP status.
        if (requestCode == 1 && resultCode == 1) {
            checkAndRequestPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Listner() {
        MyListener listener = new MyListener();
        tv_web_off.setOnClickListener(listener);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops any pending message 1 so the handler does not add a footer or load an ad for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies VIP visibility when the user comes back; the return value is not needed here.
        hideAd();
    }

    /**
     * A VIP value of "0" is treated as ad-free: both ad views are hidden and true is returned. Any
     * other value makes the views visible and returns false, so this method also sets visibility
     * when it only checks.
     */
    private boolean hideAd() {
        if ("0".equals(SharepUtils.getUserIsVip(this))) {
            //免广告vip
            re_ads.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
            return false;
        }
    }


    /**
     * Click handler shared by the activity's buttons; only tv_web_off is handled.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_web_off://一键退出
                    // Closes the activities registered with the application, including this one.
                    MyApplication.getInstance().exit_read_english();
                    break;
            }
        }
    }


    /**
     * Runs on the main thread because it is created in onCreate, so it can change views directly.
     */
    private class MyHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogU.Le("广告", "广告");
                // Sets the wrapper adapter on the list again before the footer is added to it.
                recyclerView.setAdapter(mLRecyclerViewAdapter);
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                // Top margin of 30 pixels for the divider above the ad area.
                lp.topMargin = 30;
                li_homemain_divider.setLayoutParams(lp);

                // getdata runs once per onCreate, so this footer is normally added once for each
                // activity.
                mLRecyclerViewAdapter.addFooterView(adView);



                // The ad is requested only after the footer is attached, so the ad callbacks
                // change views that are already in the list.
                checkAndRequestPermission();
            }
        }


    }

}
