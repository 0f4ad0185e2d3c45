/*
 * Shows the speaking-assessment packages the signed-in user has bought, above a count of what is
 * left to use. onCreate fires two independent GET requests with the uid and key from shared
 * preferences: getResidualTimes fills the count and its unit, and userCourseType fills the list.
 * The views both callbacks write are looked up in initView, which runs after getResidualTimes has
 * been started, so that callback depends on arriving after onCreate has finished. A package list
 * with entries shows the content section and its rows. A null or empty list, a non-2000 code or a
 * network error hides that section and sets the empty message.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.IntegralBean;
import com.jalririo.yingyudiandu.iflytek.adapter.MePingceAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MePingceType;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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

public class MePingceActivity extends BaseActivity {

    /**
     * Starts at 1 and is handed to userCourseType; load-more is off, so it is never advanced here.
     */
    private int page = 1;
    /**
     * Holds the status code of the last package-list response; only 2000 makes the response's list
     * be used.
     */
    private int code = 1;
    private Toolbar toolbar;
    private LRecyclerView mRecyclerView = null;
    private MePingceAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private List<MePingceType.DataBean> itemList;

    private TextView tv_home_title;
    private View mEmptyView;
    private TextView tv_empty_content, tv_me_count, tv_me_count_type;
    private LinearLayout li_pingce_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_pingce);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getResidualTimes();
        MyApplication.getInstance().addActivity(this);
        // Must run before any callback touches the labels, the content section or the empty view,
        // since those fields are null until here.
        initView();
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        mDataAdapter = new MePingceAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration decoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh and load-more are both off, so the list is filled once, by the
        // userCourseType call that follows.
        mRecyclerView.setPullRefreshEnabled(false);
        userCourseType(page);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        mRecyclerView.refresh();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        li_pingce_content = (LinearLayout) findViewById(R.id.li_pingce_content);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_me_count = (TextView) findViewById(R.id.tv_me_count);
        tv_me_count_type = (TextView) findViewById(R.id.tv_me_count_type);
        tv_home_title.setText("购买的评测包");
    }

    /**
     * Sends only uid and key, reads the code and data from the JSON, and adds rows to the adapter
     * without clearing it first, so each call appends to what is already shown.
     */
    public void userCourseType(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(MePingceActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MePingceActivity.this));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.GET_BAO;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(MePingceActivity.this, "网络连接失败,请稍后再试");
                        // On failure the content section is hidden and the empty text shows the
                        // network error, which the toast also reports.
                        li_pingce_content.setVisibility(View.GONE);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MePingceType mePingceType = gson.fromJson(response, MePingceType.class);
                        // The code is kept in the field as well as tested here.
                        code = mePingceType.getCode();
                        if (code == 2000) {
                            itemList = new ArrayList<>();
                            itemList = mePingceType.getData();
                            // A 2000 response can still carry no data array; Gson then leaves the
                            // list null, and this branch shows the not-purchased message before
                            // size() would be called on it.
                            if (itemList == null) {
                                tv_empty_content.setText("您还没有购买口语评测包");
                                li_pingce_content.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.refreshComplete(10);
                                return;
                            }
                            int size = itemList.size();
                            // An empty array gets the same not-purchased message, and
                            // refreshComplete receives 0, the list's size.
                            if (size == 0) {
                                tv_empty_content.setText("您还没有购买口语评测包");
                                li_pingce_content.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.refreshComplete(size);
                                return;
                            } else {
                                // With, say, 3 packages, the content section and the list become
                                // visible, 3 rows are added, and 3 goes to refreshComplete.
                                li_pingce_content.setVisibility(View.VISIBLE);
                                mDataAdapter.addAll(itemList);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mRecyclerView.refreshComplete(size);
                            }

                        } else {
                            // Any code other than 2000 is treated the same as having bought no
                            // packages.
                            tv_empty_content.setText("您还没有购买口语评测包");
                            li_pingce_content.setVisibility(View.GONE);
                            mRecyclerView.refreshComplete(10);
                            mEmptyView.setVisibility(View.VISIBLE);
                            li_pingce_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fetches the remaining assessment allowance and writes it to tv_me_count with its unit in
     * tv_me_count_type. A failure only shows a toast and leaves both labels as the layout set
     * them.
     */
    public void getResidualTimes() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_RESIDUALTIMES;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(MePingceActivity.this, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Gson gson = new Gson();
                        LogU.Le("response", "" + response);
                        IntegralBean integralBean = gson.fromJson(response, IntegralBean.class);
                        int code = integralBean.getCode();
                        if (code == 2000) {
                            // without an expiry time the remaining count is shown, otherwise the remaining days
                            if (integralBean.getData().getExpire_time() <= 0) {
                                // Worked example: expire_time 0 and cur_count 5 show "5" with the
                                // times unit, while expire_time 30 shows "30" with the days unit,
                                // whatever cur_count holds.
                                tv_me_count.setText("" + integralBean.getData().getCur_count());
                                tv_me_count_type.setText("次");
                            } else {
                                tv_me_count.setText("" + integralBean.getData().getExpire_time());
                                tv_me_count_type.setText("天");
                            }
                        } else if (code == 2099) {
                            // Code 2099 hands off to HttpUtils.AgainLogin(); any other code leaves
                            // the labels unchanged.
                            HttpUtils.AgainLogin();
                        }
                    }
                });
    }
}
