/*
 * Shows the list of test packages that can be bought and sends a tapped package to the payment
 * screen. onCreate reads the integral and is_buy extras, builds a pull-to-refresh list and then
 * calls refresh(), whose refresh listener resets the page state and calls uploadFile. uploadFile
 * sends a GET with the stored user id and key, parses the reply with Gson, appends the items
 * through addItems and tells the list how many arrived. The item click handler reads the tapped
 * DataBean from the same adapter that addItems fills, so clicks only resolve to items the last
 * request added.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.adapter.CepingVipAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingVip;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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

/**
 * 购买评测套餐列表
 */
public class CepingChengvipListActivity extends BaseActivity {
    private LRecyclerView mRecyclerView = null;
    private CepingVipAdapter mDataAdapter = null;
    /**
     * Reset to 1 on each pull-to-refresh and passed to uploadFile, which does not put it into the
     * request.
     */
    private int page = 1;
    /**
     * Static, so this running count of loaded items is shared by every instance of the activity;
     * the refresh listener sets it back to 0.
     */
    private static int mCurrentCounter = 0;
    private View mEmptyView;
    private Toolbar toolbar;
    private TextView tv_home_title;
    /**
     * Holds the code from the latest reply; 2000 leads to items being added and 2099 to a call to
     * HttpUtils.AgainLogin.
     */
    private int code = 1;
    private String integral = "0";
    /**
     * Defaults to false when the extra is missing, and while it is false every item tap only shows
     * a toast and opens nothing.
     */
    private Boolean is_buy = false;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_vip_listview);
        MyApplication.getInstance().addCepingActivity(this);
        Bundle extras = getIntent().getExtras();
        // Both extras are read only when present, so an Intent without extras keeps integral at
        // "0" and is_buy at false.
        if (extras != null && extras.containsKey("integral")) {
            integral = extras.getString("integral");
        }
        if (extras != null && extras.containsKey("is_buy")) {
            is_buy = extras.getBoolean("is_buy");
        }
        initView();
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        mDataAdapter = new CepingVipAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // Set before refresh() is called below, so the first load goes through the same path as a
        // user pull.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clearing the adapter before the request keeps a refresh from appending the new
                // reply to the old rows.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                uploadFile(page);
            }
        });
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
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

        // Starts the first load: the refresh listener clears the list and calls uploadFile(1).
        mRecyclerView.refresh();
        // item 单击事件;
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final CepingVip.DataBean info =
                        mDataAdapter.getDataList().get(position);
                // When buying is not allowed the toast text depends on the item: type "3" gets the
                // exchange wording and any other type gets the purchase wording, and the method
                // returns either way.
                if (!is_buy) {
                    if ("3".equals(info.getType())) {
                        ToastUtil.showShort(CepingChengvipListActivity.this, "您还有评测次数，请用完后再兑换");
                    } else {
                        ToastUtil.showShort(CepingChengvipListActivity.this, "您还有评测次数，请用完后再购买");
                    }
                    return;
                }

                // Items of type "3" never reach payment; every other type needs WeChat to be
                // installed, checked through UMShareAPI, before PayInfoActivity is opened.
                if (!"3".equals(info.getType())) {
                    if (!UMShareAPI.get(mContext).isInstall(CepingChengvipListActivity.this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showShort(CepingChengvipListActivity.this, "您未安装微信");
                    } else {
                        // The pay type is saved to shared preferences before the Intent starts, so
                        // PayInfoActivity can read it from there.
                        SharepUtils.setPaytype(CepingChengvipListActivity.this, "3");
                        Intent intent = new Intent(CepingChengvipListActivity.this, PayInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "bst");
                        // Concatenating with an empty string turns the price into text whatever
                        // its type, since the Bundle key is read as a String.
                        bundle.putString("money", "" + info.getPrice());
                        bundle.putString("spoken_goods_id", info.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("购买评测套餐");
    }


    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the rows to the backing adapter and raises the shared counter by the same amount; the
     * list view itself is refreshed later through refreshComplete.
     */
    public void addItems(List<CepingVip.DataBean> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Sends the stored user id and key as query parameters; the reply is handled on the callback,
     * which always ends the refresh with a count.
     */
    public void uploadFile(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> mHeaderfields = new HashMap<>();
        mHeaderfields.put("APP-Key", "APP-Secret");
        mHeaderfields.put("APP-Secret", "APP-Secret");
        String url = NetConfig.GetSpokenTestGoods;
        OkHttpUtils.get().url(url)
                .params(params).headers(mHeaderfields)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(CepingChengvipListActivity.this, "网络连接失败,请稍后再试");
                        // Passing 0 ends the refresh spinner without reporting new rows, so the
                        // list keeps whatever it showed.
                        mRecyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Log.e("ceshi", "" + response);
                        // A reply that Gson cannot parse would throw here, before refreshComplete
                        // is reached.
                        CepingVip mContent = gson.fromJson(response, CepingVip.class);
                        code = mContent.getCode();
                        int requestCount = 0;
                        // Only code 2000 adds rows; for 2099 or any other code requestCount stays
                        // 0, so refreshComplete reports no new items.
                        if (code == 2000) {
                            List<CepingVip.DataBean> itemList = new ArrayList<>();
                            itemList = mContent.getData();

                            requestCount = itemList.size();
                            addItems(itemList);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin();
                        }
                        // Called on every parsed reply, so the spinner stops even when no rows
                        // were added; for example a reply with five items reports 5.
                        mRecyclerView.refreshComplete(requestCount);
                    }
                });
    }


}
