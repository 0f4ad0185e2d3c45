/*
 * Shows the units of one book in a list fetched from the server by book id, then appends a bottom
 * banner ad as the list footer. onCreate reads the bid, title and name extras, initView builds the
 * list and inflates the ad layout without attaching it, and initData starts the request in Go. On
 * success Go fills the adapter, and a posted runnable sends message 1 to MyHandler, which attaches
 * the ad layout as a footer and calls checkAndRequestPermission. That method loads the ad unless
 * hideAd or a stored flag says not to, and hideAd runs again on onRestart to update the ad
 * container's visibility.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.englishreading.adapter.CepingUnitAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CepingSelectUnitActivity extends ShareBaseActivity {
    private Toolbar toolbar;
    private String bid,title,name;

    private RelativeLayout re_ads,lrc,re_unit_recite;
    private View mEmptyView;
    private CepingUnitAdapter madapter;
    private List<HomeUnitNewBean.Data.List1>list;
    private ProgressBar progressbar;
    private TextView tv_home_title,tv_empty_content;
    private ImageView tv_web_off, iv_top_home_share;
    private LRecyclerView recylcerview_main;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private int lrc_height,r_height;
    /**
     * Owned by this instance. onCreate creates it, and onDestroy clears its pending messages.
     */
    private MyHandler handler;
    private RelativeLayout re_ads_close;
    private LinearLayout li_homemain_divider,li_homemain_top;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_my_books);
        // Registering here lets exit_recite, called from both close controls in initView, finish
        // this screen along with the others in the same group.
        MyApplication.getInstance().addActivity_recite(this);
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        title = intent.getStringExtra("title");
        name = intent.getStringExtra("name");
        initView();
        initData();
        // Creating the handler after initData still works, because the message is sent from a
        // runnable posted to the main thread, which can only run after onCreate has returned.
        handler = new MyHandler();
    }

    // 加载底部广告
    private void checkAndRequestPermission() {
        // hideAd also sets the visibility of re_ads, so it runs before any ad is requested.
        boolean ad = hideAd();
        if (ad){
            return;
        }
        // The stored flag defaults to true, so the ad is skipped only when the value was
        // explicitly saved as false.
        boolean ceping_bottom = SharepUtils.getBoolean(mContext, "app_pingce_bottom", true);
        if (ceping_bottom == false) {
            return;
        }

        AdShow show = new AdShow();
        // AdShow fills bannerContainer for the "app_pingce_bottom" slot. A result shows the
        // container, close button and top strip, a failure hides the container, and gone also
        // hides the close button and makes the background transparent.
        show.addAd(bannerContainer, mContext, "app_pingce_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                re_ads.setVisibility(View.VISIBLE);
                re_ads_close.setVisibility(View.VISIBLE);
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
            }

            @Override
            public void gone() {
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
        });
    }

    ViewGroup bannerContainer ;
    private RelativeLayout adView;

    private void initView() {
        // Result code 1 is set up front, so the caller receives it however this screen is left.
        this.setResult(1);
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.INVISIBLE);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // Name and title are joined with no separator, and a missing extra shows up as the text
        // "null".
        tv_home_title.setText(name+title);
        setSupportActionBar(toolbar);
        tv_web_off.setOnClickListener(v -> {
            MyApplication.getInstance().exit_recite();
        });
        toolbar.setNavigationOnClickListener((View.OnClickListener) v -> {
            MyApplication.getInstance().exit_recite();
        });

        recylcerview_main = (LRecyclerView) findViewById(R.id.lrv_books);
        recylcerview_main.setLayoutManager(new LinearLayoutManager(this));
        lrc = (RelativeLayout) findViewById(R.id.lrc);
        re_unit_recite = (RelativeLayout) findViewById(R.id.re_unit_recite);
        lrc.post(() -> lrc_height = lrc.getHeight());
        madapter = new CepingUnitAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(madapter);
        recylcerview_main.setAdapter(mLRecyclerViewAdapter);
        // Both gestures are off because the unit list comes from the single request made in Go.
        recylcerview_main.setPullRefreshEnabled(false);
        recylcerview_main.setLoadMoreEnabled(false);

        // The ad layout is inflated without a parent and is attached later as a list footer by
        // MyHandler. The views below are looked up inside it, so hideAd can change re_ads before
        // the layout is on screen.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        // The top strip and close button stay hidden until the ad's result callback shows them.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isFastClick debounces taps, so a double tap does not open the VIP page twice.
                if (SystemUtil.isFastClick()) {
                    Intent intent = new Intent(CepingSelectUnitActivity.this, MyVipActivity.class);
                    startActivity(intent);
                }
            }
        });
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
    }
    private void listener() {

    }

    private void initData() {
        list = new ArrayList<>();
        Go(bid);
    }

    /**
     * Used when the request fails: the list switches to the empty view showing the given message,
     * and the spinner is hidden.
     */
    private void Error(String string){
        recylcerview_main.setEmptyView(mEmptyView);
        tv_empty_content.setText(string);
        progressbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the book id with the stored user id and key. Only code 2000 replaces the list, and the
     * adapter is cleared before addAll so units are not duplicated. Any other code leaves the list
     * empty, but the spinner is still hidden and the ad footer is still added.
     */
    private void Go(String bid) {
        Map<String, String> map = new HashMap<>();
        map.put("bid",bid);
        map.put("uid", SharepUtils.getUserUSER_ID(CepingSelectUnitActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(CepingSelectUnitActivity.this));
        String url = NetConfig.HOME_UNIT_NEW;
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Error(getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // If parsing or any later step throws, the empty catch leaves the progress bar
                // visible and no footer is added.
                try {
                    HomeUnitNewBean homeUnit = gson.fromJson(response, HomeUnitNewBean.class);
                    if (homeUnit.getCode() == 2000) {
                        list = homeUnit.getData().getList();
                        madapter.setSubject(homeUnit.getData().getBook_subject());
                        madapter.clear();
                        madapter.addAll(list);
                    }
                    progressbar.setVisibility(View.INVISIBLE);
                    // Posting waits for layout, so getHeight returns the measured height rather
                    // than 0.
                    recylcerview_main.post(() -> {
                        r_height = recylcerview_main.getHeight();
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    });
                } catch (Exception e) {
                }

            }
        });
    }
    /**
     * Handles only what == 1. It resets the adapter, gives the ad divider a 60-pixel top margin
     * (layout params are in pixels), adds the ad layout as a footer, and then requests the ad.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                recylcerview_main.setAdapter(mLRecyclerViewAdapter);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                params.topMargin = 60;
                li_homemain_divider.setLayoutParams(params);
                mLRecyclerViewAdapter.addFooterView(adView);
                checkAndRequestPermission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so a queued message 1 is not handled after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Returns true, with re_ads hidden, when the user is an SVIP, when the stored VIP value is
     * "0", or when vip_config is anything but "1". For example, a non-SVIP user with VIP value "1"
     * and vip_config "1" gets a visible container and false, so the ad loads.
     */
    private boolean hideAd(){
        boolean isVip = GetSVipInfo.judgeSVipInfo(mContext);
        if (isVip || "0".equals(SharepUtils.getUserIsVip(this))){
            re_ads.setVisibility(View.GONE);
            return true;
        }else {
            String vip_config = SharepUtils.getString_info(this, "vip_config");
            if ("1".equals(vip_config)){
                re_ads.setVisibility(View.VISIBLE);
            }else {
                re_ads.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The return value is ignored here: only the container's visibility is refreshed, and no
        // new ad is requested.
        hideAd();
    }
}
