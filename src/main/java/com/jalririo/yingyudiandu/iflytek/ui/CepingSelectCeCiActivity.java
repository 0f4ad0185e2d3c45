/*
 * Lets the user pick a textbook for a test in a three-column grid and then shows a banner ad below
 * the grid. onCreate runs initView, which builds the list, the adapters and an inflated ad footer
 * view, then InitData, which requests the book list for the grade extra, then Listener, which
 * attaches the click handlers to the adapters initView made. After a parsed reply, a post to the
 * list sends message 1 to the handler, which re-attaches the adapter, adds the ad view as a footer
 * and calls checkAndRequestPermission to load the ad. hideAd decides from stored VIP values
 * whether the ad area shows, and runs again on each onRestart. A result of 1 from the unit screen
 * is passed up as this screen's result.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelcetCeCiAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.LogU;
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

/**
 * 评测选择课本界面
 */
public class CepingSelectCeCiActivity extends ShareBaseActivity {
    /**
     * Taken from the inflated ad view in initView and handed to AdShow as the place to draw the
     * banner.
     */
    ViewGroup bannerContainer;
    private LRecyclerView recyclerView;
    private ReciteSelcetCeCiAdapter ciAdapter;
    private LRecyclerViewAdapter adapter;
    /**
     * Starts empty in InitData and is replaced by the reply's data list; the click handler reads
     * from the adapter, not from this field.
     */
    private List<ReciteBookBean.DataBean> list;
    private Toolbar toolbar;
    private TextView tv_home_title;
    private ImageView tv_web_off;
    private ImageView iv_top_home_share;
    private String grade;
    private RelativeLayout re_ceci_recite, re_ads;
    private RelativeLayout re_ads_close;
    private LinearLayout li_homemain_divider;
    /**
     * Inflated with no parent in initView and only shown once the handler adds it as the list
     * footer.
     */
    private RelativeLayout adView;
    private ProgressBar progressbar;
    private MultiStatePageManager multiStatePageManager;
    private String name;
    private LinearLayout li_homemain_top;
    /**
     * Bound to the looper of the thread that creates the activity, so message 1 is handled there
     * and may touch views.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 arrives only after a parsed reply, so the footer and the ad load always
            // come after the book rows are added.
            if (msg.what == 1) {
                recyclerView.setAdapter(adapter);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                // A 60-pixel top margin on the divider inside the ad view, applied just before
                // that view is added as the footer.
                linearParams.topMargin = 60;
                li_homemain_divider.setLayoutParams(linearParams);
                adapter.addFooterView(adView);

                checkAndRequestPermission();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_ce_ci);
        MyApplication.getInstance().addActivity_recite(this);
        initView();
        InitData();
        Listener();
    }

    private void checkAndRequestPermission() {
        // Returns early when hideAd reports the ad area hidden; hideAd also sets re_ads visibility
        // as a side effect.
        if (hideAd()) return;
        // The app_pingce_bottom flag in shared preferences defaults to true, so the ad loads
        // unless that value was stored as false.
        if (!SharepUtils.getBoolean(mContext, "app_pingce_bottom", true))
            return;
        new AdShow().addAd(bannerContainer, mContext, "app_pingce_bottom",
                new AdShow.GetAdListener() {
                    @Override
                    public void result() {
                        // On a loaded ad the close button and the top row of the ad view become
                        // visible, and the ad area gets a white background.
                        re_ads_close.setVisibility(View.VISIBLE);
                        re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                        li_homemain_top.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail() {
                        // Failure and gone do the same thing: hide the ad pieces and remove the
                        // footer so no empty row stays under the grid.
                        re_ads_close.setVisibility(View.GONE);
                        re_ads.setVisibility(View.GONE);
                        adapter.removeFooterView();
                    }

                    @Override
                    public void gone() {
                        re_ads_close.setVisibility(View.GONE);
                        re_ads.setVisibility(View.GONE);
                        adapter.removeFooterView();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the startActivityForResult call in Listener; a result of 1 from
        // that screen replaces the 0 set in InitData.
        if (requestCode == 2 && resultCode == 1) {
            setResult(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void Listener() {
        // Position indexes the inner adapter's data list, which holds the books added from the
        // reply.
        adapter.setOnItemClickListener((view, position) -> {
            ReciteBookBean.DataBean selectBean = ciAdapter.getDataList().get(position);
            Intent intent = new Intent(CepingSelectCeCiActivity.this, CepingSelectUnitActivity.class);
            intent.putExtra("bid", selectBean.getBookid() + "");
            intent.putExtra("title", selectBean.getTitle());
            intent.putExtra("name", name);
            // Request code 2 brings the unit screen's result back to onActivityResult.
            startActivityForResult(intent, 2);
        });
        // exit_recite is called on the same application object that onCreate registered this
        // activity with through addActivity_recite.
        tv_web_off.setOnClickListener(view -> MyApplication.getInstance().exit_recite());
    }


    @Override
    protected void onDestroy() {
        // Drops queued messages so message 1 does not run its view changes after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void InitData() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        // Sets 0 as the default result; the retry path calls InitData again and resets it to 0.
        setResult(0);
        grade = intent.getStringExtra("grade");
        name = intent.getStringExtra("name");
        tv_home_title.setText(name);
        LogU.Le("gradegrade", "grade=" + grade);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", SharepUtils.getUserUSER_ID(this));
        stringMap.put("key", SharepUtils.getUserUSER_KEY(this));
        // The grade extra is sent as gid, so a missing extra sends a null value.
        stringMap.put("gid", grade);
        String url = NetConfig.LISTEN_BOOK_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(stringMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        multiStatePageManager.error();
                        setStatusBar();
                        // Two listeners are set on the error page: retry shows the progress bar
                        // and runs InitData again, and the other listener finishes the activity.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            progressbar.setVisibility(View.VISIBLE);
                            InitData();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page is switched to its success state before parsing, so a reply
                        // that fails to parse leaves the success page showing with the progress
                        // bar still visible.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        try {
                            Gson gson = new Gson();
                            ReciteBookBean mContent = gson.fromJson(response, ReciteBookBean.class);
                            // Only code 2000 adds books; any other code still continues below and
                            // adds the ad footer under an empty grid.
                            if (mContent.getCode() == 2000) {
                                list = mContent.getData();
                                ciAdapter.addAll(list);
                            }
                            progressbar.setVisibility(View.INVISIBLE);
                            // Going through post and then the handler delays the footer and the ad
                            // until the list has handled its queued work.
                            recyclerView.post(() -> {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        progressbar = findViewById(R.id.progressbar);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_top_home_share = findViewById(R.id.iv_top_home_share);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.INVISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //设置返回键可用
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        recyclerView = findViewById(R.id.lrv_ceci);
        // Three columns per row, so the footer ad added later takes its own place after the last
        // book.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_divider = adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        // Hidden until an ad loads; the result callback makes it visible.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(v -> {
            // The VIP screen opens only when SystemUtil.isFastClick returns true.
            if (SystemUtil.isFastClick()) {
                startActivity(new Intent(CepingSelectCeCiActivity.this, MyVipActivity.class));
            }
        });
        ciAdapter = new ReciteSelcetCeCiAdapter(this);
        adapter = new LRecyclerViewAdapter(ciAdapter);
        recyclerView.setAdapter(adapter);
        // Pull refresh and load more are both off, so this one request in InitData fills the list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        re_ceci_recite = (RelativeLayout) findViewById(R.id.re_ceci_recite);
    }


    private boolean hideAd() {
        // The ad area shows only when all three hold: GetSVipInfo.judgeSVipInfo is false, the
        // stored user VIP value is not "0", and the stored vip_config value is "1"; any other case
        // hides it and returns true.
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this)) && "1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        } else {
            re_ads.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checked again on each return to this screen, so changes to the stored VIP values made
        // elsewhere show or hide the ad area without a reload.
        hideAd();
    }
}
