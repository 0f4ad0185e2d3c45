/*
 * Shows a two-column grid of grade entries loaded from the server, and opens a selection screen
 * for the entry the user taps. initView builds the list views and then calls getdata and Listner.
 * getdata fetches the grades. On code 2000 it stores them in the list field and in the adapter. On
 * failure or any other code it shows the empty view with a message. After parsing, a posted
 * runnable reads the grid height and sends message 1 to MyHandler, which sets the adapter on the
 * grid again. The click listener indexes the same list field, so adapter positions must match its
 * order.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.ui.CepingSelectCeCiActivity;
import com.jalririo.yingyudiandu.speech.adapter.ReciteMainAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {
    private View parentView;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    protected static final String TAG = "MainHomeTab";
    private ReciteMainAdapter mDataAdapter;
    private View mEmptyView;
    private TextView tv_empty_content;
    private int r_height;

    //view_ad
    private LinearLayout re_main_recite;
    private RelativeLayout re_ads;
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout adView;
    private RelativeLayout re_ads_close;

    private int lrc_height;
    private String title = "同步训练";
    private List<ReciteGradeBean.DataBean> list;
    /**
     * Static, so every instance shares it and each initView replaces it. onDestroy clears pending
     * messages on whichever handler is current at that time.
     */
    private static MyHandler handler;

    public static HomeFragment getInstance() {
        HomeFragment sf = new HomeFragment();
        return sf;
    }

    @Override
    public View initView() {
        parentView = View.inflate(mContext, R.layout.activity_public_listview_back, null);
        MobclickAgent.onEvent(getActivity(), TAG);
        mDataAdapter = new ReciteMainAdapter(getActivity());
        // ReciteMainAdapter holds the rows. LRecyclerViewAdapter wraps it so LRecyclerView can use
        // it, and it is the object that receives the item click listener in Listner.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mEmptyView = parentView.findViewById(R.id.empty_view);
        tv_empty_content = parentView.findViewById(R.id.tv_empty_content);
        mRecyclerView = (LRecyclerView) parentView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The grid loads once per initView, so pull-to-refresh and load-more are both turned off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        handler = new MyHandler();
        getdata();
        Listner();
        return parentView;
    }

    /**
     * Registers the empty view with the grid and sets its text. The grid then shows the message
     * while the adapter has no rows.
     */
    private void Error(String error_txt) {
        mRecyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText(error_txt);
    }

    private void getdata() {
        // The list is reset to empty before the request. Until a response arrives, both the list
        // and the adapter are empty.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        map.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        map.put("1", "1");
        String url = NetConfig.LISTEN_GRADE_LIST;
        Map<String, String> heads = new HashMap<>();
        heads.put("APP-Key", "APP-Secret");
        heads.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .headers(heads)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Error("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ReciteGradeBean rb = new Gson().fromJson(response, ReciteGradeBean.class);
                            // Code 2000 means success. The same data becomes both the list field
                            // and the adapter contents, which keeps click positions and list
                            // indexes aligned.
                            if (rb.getCode() == 2000) {
                                list = rb.getData();
                                mDataAdapter.addAll(list);
                            } else {
                                Error("内容上传中，敬请期待~");
                            }
                            // The runnable is posted to the view, so it runs after the grid has
                            // been laid out and getHeight returns a measured value. It then hands
                            // message 1 to the handler.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    r_height = mRecyclerView.getHeight();
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Setting the adapter again makes the grid rebind all rows after the data has been
                // added.
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
            }
        }
    }


    private void Listner() {
        MyListener myListener = new MyListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CepingSelectCeCiActivity.class);
                // Position is used directly as an index into list, which holds the same items in
                // the same order as the adapter.
                String book_name = list.get(position).getName();
                // The numeric gid is passed as a string by concatenating it with an empty string.
                intent.putExtra("grade", "" + list.get(position).getGid());
                intent.putExtra("name", book_name);
                startActivityForResult(intent, 1);
            }
        });
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_recite();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Passing null drops every pending callback and message, so a late message 1 cannot touch
        // the grid after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean hideAd() {
        if ("0".equals(SharepUtils.getUserIsVip(getActivity()))) {
            re_ads.setVisibility(View.GONE);
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
    }
}
