/*
 * Shows the units and lessons of one book and opens the reading screen for the lesson the user
 * picks. initData fetches the unit list for the "bid" extra, fills UnitNewAdapter and sets the
 * title. After the list is laid out it posts message 1 to the static handler, which attaches an ad
 * layout as the list footer and loads an ad unless hideAd rules it out. Message 2 names a lesson
 * by unit index (arg1) and class index (arg2). If the lesson needs login it checks that first,
 * then starts Reading2ContentActivity with the book, unit, lesson and the whole fetched bean as
 * JSON.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalririo.yingyudiandu.base.AdShow;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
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

public class ReadingSelectUnitActivity extends BaseActivity {

    private RelativeLayout adView;
    private String name;
    private String title;
    private String id_keben;
    private String book_famous;
    /**
     * Public and static, so code outside the activity can post to it by class name; each onCreate
     * replaces it with a handler bound to the newest instance.
     */
    public static MyHandler handler;
    private TextView tv_empty_content;
    private TextView tv_home_title;
    private LRecyclerView recylcerview_main;
    private ProgressBar progressbar;
    /**
     * Filled from the server response and passed as JSON to both the login screen and the content
     * screen.
     */
    private HomeUnitNewBean homeUnitNewBean = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Indexed by msg.arg1 when a lesson is opened through message 2.
     */
    private List<HomeUnitNewBean.Data.List1> list1;
    private UnitNewAdapter mAdapter;
    /**
     * Set in message 2 before IsLogin runs, so the login bundle carries the page id of the lesson
     * just tapped.
     */
    private String firstPageId;
    private int jumpunit_id;
    private int jumpcid;
    private String jumpunit_name;
    private String jumpke_name;
    private int lrc_height;
    private int r_height;
    private String from;
    private ImageView tv_web_off;
    private Toolbar toolbar;
    private LinearLayout li_homemain_divider, li_homemain_top;
    private View mEmptyView;
    private RelativeLayout lrc;
    ViewGroup bannerContainer;
    private NativeExpressADView nativeExpressADView;
    NativeExpressAD nativeExpressAD;
    private RelativeLayout re_ads, re_ads_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_my_books);
        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_2(this);
        MyApplication.getInstance().addActivity_read_english_3(this);

        initView();

        initData();

        listener();

        // Registered separately from the three reading groups above, in the list MyApplication
        // keeps for ad screens.
        MyApplication.getInstance().addADActivity(this);

        // Created after initData has started the request; the only message sent in this class
        // comes from that request's response callback.
        handler = new MyHandler();

        from = getIntent().getStringExtra("from");
        if (from != null) {
            if (from.equals("old_book")) {
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the list and re-runs hideAd when the user comes back, so a login or VIP state
        // stored by another screen takes effect here.
        mAdapter.notifyDataSetChanged();
        hideAd();
    }

    private void listener() {

        MyListener myHandler = new MyListener();

        tv_web_off.setOnClickListener(myHandler);
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_web_off://退出
                    MyApplication.getInstance().exit_read_english();
                    break;

            }
        }
    }


    /**
     * Returns true at once when isLogin2 reports "999". Otherwise it shows a login dialog and
     * returns false without waiting, so the caller never opens the lesson on this tap.
     */
    private Boolean IsLogin() {
        if (SharepUtils.isLogin2(this).equals("999")) {
            return true;
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();

            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReadingSelectUnitActivity.this, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", id_keben);
                    bundle.putString("book_name", title);
                    bundle.putString("pid", firstPageId);
                    // The login screen gets the whole unit list as JSON plus the selected ids, so
                    // it can continue to the lesson without refetching.
                    bundle.putString("homeUnitNewBean", new Gson().toJson(homeUnitNewBean));
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    bundle.putString("diandu_tiaoguo", "select_unit");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the cancel under "is_login_cancel" in shared preferences before
                    // closing the dialog.
                    SharepUtils.setString_info(ReadingSelectUnitActivity.this, "1", "is_login_cancel");
                    dialog.dismiss();
                }
            });

            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used to start Reading2ContentActivity; a result of 1 from it
        // is passed on to this screen's caller.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the ad position for the "app_diandulist_bottom" slot and falls back to the literal
     * "YOUR_AD_POS_ID" when nothing is stored.
     */
    private String getPosId() {
        String ads_info = SharepUtils.getString_ads_info(getApplication(), "app_diandulist_bottom");
        LogU.Le("adsads", TextUtils.isEmpty(ads_info) ? "YOUR_AD_POS_ID" : (ads_info + ""));
        return TextUtils.isEmpty(ads_info) ? "YOUR_AD_POS_ID" : (ads_info + "");

    }

    private int getCurr() {
        return SharepUtils.getInt_ads_curr(getApplication(), "app_diandulist_bottom");
    }

    /**
     * Loads the bottom ad into bannerContainer. It stops early when hideAd returns true or when
     * the stored flag for this slot is false; the flag defaults to true, so a missing entry allows
     * the ad.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (hideAd()) return;
        if (!SharepUtils.getBoolean(mContext, "app_diandulist_bottom", true))
            return;
        new AdShow().addAd(bannerContainer, mContext, getPosId(), getCurr(), new AdShow.GetAdListener() {
            @Override
            public void result() {
                // On success the container, its close area and the top strip (left INVISIBLE by
                // initView) are all shown.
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
                // Besides hiding both areas, the background is set fully transparent so the footer
                // leaves no coloured block.
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        });

    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView select = (TextView) findViewById(R.id.select);
        // Without a network connection the "select" label is hidden but keeps its space
        // (INVISIBLE, not GONE).
        if (!Util.isConnect(this)) {
            select.setVisibility(View.INVISIBLE);
        }

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        lrc = (RelativeLayout) findViewById(R.id.lrc);
        // getHeight returns 0 until layout has run, so the height is read in a posted Runnable.
        lrc.post(new Runnable() {
            @Override
            public void run() {
                lrc_height = lrc.getHeight();
            }
        });

        recylcerview_main = (LRecyclerView) findViewById(R.id.lrv_books);
        recylcerview_main.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnitNewAdapter(this, 1);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recylcerview_main.setAdapter(mLRecyclerViewAdapter);
        // Refresh and load-more are both off because one request returns the whole unit list.
        recylcerview_main.setPullRefreshEnabled(false);

        recylcerview_main.setLoadMoreEnabled(false);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        // Inflated with no parent; message 1 later adds it to the list as a footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white,
                null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        // The top strip stays invisible until the ad's result callback shows it.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Reads the book extras, then requests the unit list for "bid" with the stored user id and key
     * as query parameters.
     */
    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("grade_name");
        title = intent.getStringExtra("book_name");
        book_famous = intent.getStringExtra("book_famous");
        id_keben = intent.getStringExtra("bid");

        LogU.Le("MainHomeTab","要停止title11="+name+"q"+title);
        String url = NetConfig.HOME_UNIT_NEW;
        Map<String, String> map = new HashMap<>();
        map.put("bid", id_keben);
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(ReadingSelectUnitActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            homeUnitNewBean = new Gson().fromJson(response, HomeUnitNewBean.class);
                            // Only code 2000 fills the list and sets the title; any other code
                            // leaves the list empty.
                            if (homeUnitNewBean.getCode() == 2000) {
                                list1 = homeUnitNewBean.getData().getList();
                                mAdapter.addAll(list1);
                                LogU.Le("MainHomeTab","要停止title="+name+"q"+title);
                                // With a grade name the title joins both parts, e.g. "Grade 3" and
                                // "Book A" give "Grade 3-Book A"; otherwise only the book name is
                                // shown.
                                if (StringUtils.isNotEmptypro(name)) {
                                    tv_home_title.setText(name + "-" + title);
                                } else {
                                    tv_home_title.setText(title);
                                }
                                progressbar.setVisibility(View.INVISIBLE);
                                // Posting waits until the newly added items are laid out, so the
                                // height is real before message 1 adds the footer.
                                recylcerview_main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        r_height = recylcerview_main.getHeight();
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A JSON parse error or a missing data object ends up here and is only
                            // logged.
                            Log.e("zjq=e", e.getMessage());
                        }
                    }
                });
    }

    private void Error(String errorInfo) {
        recylcerview_main.setEmptyView(mEmptyView);
        tv_empty_content.setText(errorInfo);
        progressbar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages so none of them touches this activity's views after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When getUserIsVip returns "0" it hides the ad container, removes the list footer and returns
     * true so no ad is requested. Any other value shows the container and returns false.
     */
    private boolean hideAd() {
        if ("0".equals(SharepUtils.getUserIsVip(this))) {
            re_ads.setVisibility(View.GONE);
            mLRecyclerViewAdapter.removeFooterView();
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
    }


    /**
     * Runs on the main thread, so both cases can change views directly.
     */
    public class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Setting the adapter again rebinds the list before the footer is added.
                    recylcerview_main.setAdapter(mLRecyclerViewAdapter);

                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                    // LayoutParams margins are in pixels, so this is 60 px, not 60 dp.
                    linearParams.topMargin = 60;

                    li_homemain_divider.setLayoutParams(linearParams);

                    // The footer must be added before checkAndRequestPermission, because hideAd
                    // inside it removes the footer again for the "0" case.
                    mLRecyclerViewAdapter.addFooterView(adView);
                    checkAndRequestPermission();

                    break;
                case 2:
                    // arg1 picks the unit and arg2 the lesson within that unit; both must be in
                    // range of the fetched lists.
                    HomeUnitNewBean.Data.List1 listBean = list1.get(msg.arg1);
                    HomeUnitNewBean.Data.List1.Classes classBean = list1.get(msg.arg1).getClasses().get(msg.arg2);
                    jumpunit_id = listBean.getId();
                    jumpunit_name = listBean.getName();

                    jumpcid = classBean.getId();
                    jumpke_name = classBean.getName();
                    firstPageId = classBean.getFirst_pid();
                    // The lesson opens only when SystemUtil.isFastClick returns true.
                    if (SystemUtil.isFastClick()) {
                        // A lesson whose first_pid is an empty string has no page to open, so the
                        // tap does nothing.
                        if (!classBean.getFirst_pid().equals("")) {
                            // is_login 0 opens directly; any other value goes through IsLogin,
                            // which shows the login dialog and returns false for a user who is not
                            // logged in.
                            if (classBean.getIs_login() == 0
                                    || (classBean.getIs_login() != 0 && IsLogin())) {
                                Intent intent = new Intent(ReadingSelectUnitActivity.this,
                                        Reading2ContentActivity.class);
                                intent.putExtra("what", 1);
                                intent.putExtra("bid", id_keben);
                                intent.putExtra("book_name", title);
                                intent.putExtra("unit_id", jumpunit_id);
                                intent.putExtra("unit_name", jumpunit_name);
                                intent.putExtra("util_position", msg.arg1);
                                intent.putExtra("cid", jumpcid + "");
                                intent.putExtra("ke_name", jumpke_name);
                                intent.putExtra("class_position", msg.arg2);
                                intent.putExtra("pid", firstPageId);
                                intent.putExtra("homeUnitNewBean", new Gson().toJson(homeUnitNewBean));
                                // Request code 1 matches the check in onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }




}
