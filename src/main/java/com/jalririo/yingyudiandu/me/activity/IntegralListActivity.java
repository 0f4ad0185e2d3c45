/*
 * Shows a paged list of integral records for the user stored in shared preferences.
 * Pull-to-refresh resets to page 1, clears the adapter and counter, requests that page and shows a
 * wait dialog. Each response stores its result code in the shared field code, and load-more reads
 * that field to decide whether to request the next page or mark the list as finished. onCreate
 * calls refresh() once, so the first page loads when the screen opens. Successful responses append
 * rows through addItems and report their count to refreshComplete.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.me.adapter.IntegralAdapter;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;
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

public class IntegralListActivity extends BaseActivity implements View.OnClickListener {

    private LRecyclerView mRecyclerView = null;
    private IntegralAdapter mDataAdapter = null;

    /**
     * Page number of the latest request: it starts at 1, refresh sets it back to 1, and only
     * load-more increments it.
     */
    private int page = 1;

    /**
     * Result code of the latest response; onError leaves it unchanged, so load-more goes by the
     * last response that did arrive.
     */
    private int code = 1;

    /**
     * Running total of rows added. Refresh resets it and addItems grows it.
     */
    private static int mCurrentCounter = 0;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private Toolbar toolbar;
    private TextView tv_home_title;
    private Dialog mDialog;
    private View mEmptyView;
    private TextView tv_empty_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_listview);
        // initView looks views up with findViewById, so it has to run after setContentView.
        initView();

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);

        //init data
        mDataAdapter = new IntegralAdapter(this);

        //init adapter
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // LRecyclerViewAdapter wraps IntegralAdapter so the library can add its refresh header and
        // load-more footer around the data rows.
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(divider);

        //设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
        public void onRefresh() {
            // For example, after pages 1 to 3 are loaded, refresh sets page back to 1 and clears
            // the rows, so the new page 1 is not appended after the old data.
            page = 1;
            mDataAdapter.clear();
            mCurrentCounter = 0;
            uploadFile(page);
            mDialog = DialogWhiteUtils.showWaitDialog(IntegralListActivity.this, true, true);
            // Message 1 closes the dialog after 8000 ms at the latest. The response or error
            // callback may close it sooner.
            mHandler2.sendEmptyMessageDelayed(1, 8000);
        }
    });

        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // If the last response had code 2000, reaching the end requests page + 1. With any
            // other code the footer switches to its no-more state and page stays as it is.
            if (code == 2000) {
                page++;
                uploadFile(page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        }
    });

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

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
        @Override
        public void reload() {
        }
    });
        // Triggers the OnRefreshListener above, which loads the first page.
        mRecyclerView.refresh();



        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override
        public void onItemLongClick(View view, int position) {
        }
    });

    }

    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; it is the delayed message sent on refresh.
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        }
    };

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");// 加了这个属性，不显示标题
        setSupportActionBar(toolbar);
        // 这里必须放在 setSupportActionBar(toolbar) 之后
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_home_title.setText("积分明细");
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Expects a non-null list. Rows are appended, never replaced, so clearing is left to the
     * refresh path.
     */
    public void addItems(List<IntergralDate.DataBean> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Sends a GET with uid, key and the page number as a string. Both callbacks close the wait
     * dialog and call refreshComplete, so the header or footer stops loading whether or not the
     * request succeeds.
     */
    public void uploadFile(final int page) {
        String url = NetConfig.JiFenList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(IntegralListActivity.this));
        params.put("key",SharepUtils.getUserUSER_KEY(IntegralListActivity.this));
        params.put("page", page+"");


        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        OkHttpUtils.get()
                .url(url).params(params).headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(IntegralListActivity.this, "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        // Reports zero new rows so the loading indicator ends after a failed
                        // request.
                        mRecyclerView.refreshComplete(0);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gs = new Gson();
                        int size = 0;
                        DialogWhiteUtils.closeDialog(mDialog);
                        IntergralDate bean = gs.fromJson(response, IntergralDate.class);
                        // Stored before branching so the next onLoadMore call sees this response's
                        // code.
                        code = bean.getCode();
                        if (code == 2000) {
                            List<IntergralDate.DataBean> ids = new ArrayList<>();
                            ids = bean.getData();
                            // size stays 0 for any code other than 2000, so refreshComplete then
                            // reports no new rows.
                            size = ids.size();
                            addItems(ids);
                            mEmptyView.setVisibility(View.GONE);
                        } else if(code == 2099) {
                            HttpUtils.AgainLogin();
                        }else {
                            // The empty view and its message are set only when the first page
                            // fails. A later page with another code keeps the rows already shown.
                            if (page == 1) {
                                mRecyclerView.setEmptyView(mEmptyView);
                                tv_empty_content.setText("您还没有积分消费记录");
                            }
                            }

                        // Passes the number of rows just added so the list can finish its refresh
                        // or load-more state.
                        mRecyclerView.refreshComplete(size);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open wait dialog when the activity pauses, so it does not stay on screen
        // until the 8-second message.
        DialogWhiteUtils.closeDialog(mDialog);

    }

}
