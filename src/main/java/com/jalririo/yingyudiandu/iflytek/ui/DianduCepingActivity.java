/*
 * Lists the chapters of one book, fetched from the server for the bid passed in the launching
 * intent, and lets the user pull to reload them. onCreate reads the extras, wires the toolbar and
 * the LRecyclerView, then calls refresh(), so the first load and every pull go through the same
 * listener. That listener empties the adapter, starts GetVersionInfo and shows a wait dialog. The
 * request's callbacks either fill the adapter or switch to the empty view, and both close that
 * dialog. A delayed Handler message and onDestroy close it too, so mDialog is the state all four
 * paths share.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.iflytek.adapter.DianduCepingAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingChapter;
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

public class DianduCepingActivity extends BaseActivity {

    private Toolbar toolbar;
    private LRecyclerView mRecyclerView = null;
    private DianduCepingAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Replaced by the chapter list of each successful response just before it is handed to the
     * adapter.
     */
    private List<DianduCepingChapter.DataBean> itemList = new ArrayList<>();
    private List<DianduCepingChapter.DataBean.ClassesBean> mGoodsList = new ArrayList<>();

    /**
     * Stays "0" when the intent carries no "bid" extra; sent as the bid query parameter of every
     * request.
     */
    private String bid = "0";
    private TextView tv_home_title;
    private String title;
    private View mEmptyView;
    private Dialog mDialog;
    private TextView tv_empty_content;
    /**
     * Stays "1" without a "type" extra; here it is only passed to the adapter's constructor.
     */
    private String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianduceping_chapter);

        // getExtras() is null when the activity is started without extras, so each key is checked
        // against null first; a missing key keeps the field's default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bid")) {
            bid = bundle.getString("bid");
        }
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new DianduCepingAdapter(this, type);
        // The list shows the wrapper, so after the inner adapter changes it is the wrapper that
        // gets notified.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Load-more is off because one request returns every chapter of the book.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are dropped at once so they don't stay on screen under the wait dialog
                // while the new request runs.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                GetVersionInfo();
                // Each refresh stores a new dialog in mDialog, so the close calls in the
                // callbacks, the Handler and onDestroy act on the latest one.
                mDialog = DialogWhiteUtils.showWaitDialog(DianduCepingActivity.this,true,true);
                // close the wait dialog after 8 seconds at the latest
                mHandler2.sendEmptyMessageDelayed(1, 8000);
            }
        });
        // Starts the refresh cycle from code, so the listener above runs the first load without
        // the user pulling.
        mRecyclerView.refresh();
    }

    /**
     * Created on the thread running onCreate, so handleMessage runs there and may touch the
     * dialog; only what == 1 does anything.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }

        }
    };

    public void GetVersionInfo() {

        Map<String, String> params = new HashMap<String, String>();
        // uid and key come from shared preferences, and bid selects the book.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bid", bid + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.CHAPTERS;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends the refresh and closes the dialog, then shows the
                        // empty view with the network error text and hides the list.
                        ToastUtil.showShort(DianduCepingActivity.this, "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        mRecyclerView.refreshComplete(10);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DianduCepingChapter dianduChapter = gson.fromJson(response, DianduCepingChapter.class);
                        int code = dianduChapter.getCode();
                        // Clearing again before adding keeps only this response's chapters in the
                        // list.
                        mDataAdapter.clear();
                        mLRecyclerViewAdapter.notifyDataSetChanged();

                        // Only code 0 counts as success; any other code puts the "content in
                        // production" text in the empty view and hides the list.
                        if (code == 0) {
                            itemList = new ArrayList<>();
                            itemList = dianduChapter.getData();
                            mDataAdapter.addAll(itemList);
                        } else {
                            mRecyclerView.setEmptyView(mEmptyView);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            tv_empty_content.setText("内容正在制作中");
                        }
                        // Both branches end the refresh animation and close the wait dialog.
                        mRecyclerView.refreshComplete(10);
                        DialogWhiteUtils.closeDialog(mDialog);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here keeps the dialog from outliving the activity when it is finished while a
        // request is still running.
        DialogWhiteUtils.closeDialog(mDialog);
    }
}
