/*
 * Lists purchasable evaluation packages from the server and leads the user into WeChat payment for
 * one of them. onCreate reads the optional integral and is_buy extras and configures the refresh
 * list. Its final refresh() call fires the refresh listener, which resets the counters and calls
 * uploadFile. uploadFile appends the parsed packages through addItems and always ends the refresh
 * state with the number of items received. A tap on an item either shows a toast or goes through a
 * WeChat-installed check and a confirmation dialog before opening PayInfoActivity with the
 * package's price and id.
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
import com.google.gson.JsonParseException;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog;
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
 * 评测套餐购买列表
 */
public class CepingvipListActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_home_title;
    private LRecyclerView mRecyclerView = null;
    private CepingVipAdapter mDataAdapter = null;
    private View mEmptyView;

    private int page = 1;
    /**
     * Static, so it is shared by every instance of this activity. Each refresh resets it to 0 and
     * addItems advances it.
     */
    private static int mCurrentCounter = 0;
    /**
     * Holds the code from the latest parsed response: 2000 adds items and 2099 triggers a fresh
     * login.
     */
    private int code = 1;
    private String integral="0";
    /**
     * Stays false unless the extra says otherwise, and while false every item tap only shows a
     * toast.
     */
    private Boolean is_buy=false;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_listview);
        MyApplication.getInstance().addCepingActivity(this);
        Bundle bundle = this.getIntent().getExtras();
        // Both extras are optional, and the containsKey checks keep the defaults "0" and false
        // when they are absent.
        if (bundle!=null&&bundle.containsKey("integral")) {
            integral = bundle.getString("integral");
        }
        if (bundle!=null&&bundle.containsKey("is_buy")) {
            is_buy = bundle.getBoolean("is_buy");
        }
        initView();

        mRecyclerView =  findViewById(R.id.list);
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
        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头图标
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // The refresh path clears the adapter and counter before requesting, so a repeated pull
        // does not stack duplicate packages.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mDataAdapter.clear();
                notifyDataSetChanged();
                mCurrentCounter = 0;
                uploadFile(page);
            }
        });
        mRecyclerView.setLoadMoreEnabled(true);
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
        //设置头部和底部的颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        // Triggers onRefresh above, which performs the first load; there is no separate initial
        // request.
        mRecyclerView.refresh();

        //点击需要实现的功能
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final CepingVip.DataBean vip = mDataAdapter.getDataList().get(position);
                // Both toasts say evaluations remain; type "3" asks the user to exchange later,
                // and other types ask them to buy later.
                if (!is_buy) {
                    if ("3".equals(vip.getType())){
                        ToastUtil.showShort(CepingvipListActivity.this, "您还有评测次数，请用完后再兑换");
                    }else {
                        ToastUtil.showShort(CepingvipListActivity.this, "您还有评测次数，请用完后再购买");
                    }
                } else {

                    // When buying is allowed, a tap on a type "3" package does nothing.
                    if ("3".equals(vip.getType())) {//兑换类套餐
                        return;
                    }

                    //检查是否安装微信
                    boolean installintent = UMShareAPI.get(mContext).isInstall(CepingvipListActivity.this, SHARE_MEDIA.WEIXIN);
                    // Payment goes through WeChat, so the flow stops with a toast if the app is
                    // not installed.
                    if (!installintent){
                        ToastUtil.showShort(CepingvipListActivity.this, "您未安装微信");
                        return ;
                    }

                    // The dialog warns that the package is virtual goods and cannot be returned,
                    // and it offers confirm and cancel buttons.
                    final AlertDialog dialog = new AlertDialog.Builder(CepingvipListActivity.this)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                            .setText(R.id.buyactivity_sure, "确认购买")
                            .setText(R.id.buyactivity_cancel, "再想想")
                            .show();
                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pay type "3" and the price under "paymoney" are saved before launch,
                            // and the price also travels as the "money" extra alongside type "bst"
                            // and the package id.
                            SharepUtils.setPaytype(CepingvipListActivity.this, "3");

                            Intent intent = new Intent(CepingvipListActivity.this, PayInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "bst");
                            bundle.putString("money", vip.getPrice() + "");
                            SharepUtils.setString_info(mContext, vip.getPrice() + "", "paymoney");
                            bundle.putString("spoken_goods_id", vip.getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }



    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CepingvipListActivity.this.finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("购买评测套餐");

    }


    /**
     * Notifies the wrapping adapter rather than the inner one, so its header and footer rows are
     * redrawn together with the items.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Appends without clearing and advances the counter by the batch size, so a first load of 4
     * packages leaves mCurrentCounter at 4.
     */
    public void addItems(List<CepingVip.DataBean> list) {
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
    }

    /**
     * Sends the stored user id and key as query parameters, plus two header entries built from
     * fixed literal strings.
     */
    public void uploadFile(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        String apiKey = "APP-Key";
        String secretKey = "APP-Secret";
        headers.put(apiKey, secretKey);
        String appSecret = "APP-Secret";
        headers.put(appSecret, appSecret);
        String url = NetConfig.GetSpokenTestGoods;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(CepingvipListActivity.this, "网络连接失败,请稍后再试");
                        // Passing 0 stops the refresh spinner without adding rows.
                        mRecyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Log.e("ceshi",""+response);
                        CepingVip info;
                        // Only JsonParseException is caught. Gson also returns null for an empty
                        // body, and both cases end the refresh with 0.
                        try {
                            info = gson.fromJson(response, CepingVip.class);
                        } catch (JsonParseException e) {
                            info = null;
                        }
                        if (info == null) {
                            mRecyclerView.refreshComplete(0);
                            return;
                        }
                        code = info.getCode();
                        int count = 0;
                        // count stays 0 unless the code is 2000, so refreshComplete receives the
                        // number of packages added, for example 5 when the server returns five.
                        if(code == 2000) {
                            List<CepingVip.DataBean> c_result = new ArrayList<>();
                            c_result = info.getData();
                            count = c_result.size();
                            addItems(c_result);
                        }else if(code == 2099){
                            HttpUtils.AgainLogin();
                        }
                        mRecyclerView.refreshComplete(count);
                    }
                });
    }


}
