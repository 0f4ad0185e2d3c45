/*
 * Shows the signed-in user's messages as a paged list that grows as the user scrolls, fetching one
 * page per request from the message endpoint. onCreate builds the list, resets the paging state
 * and asks for page 1. Each load-more asks for the next page only while the last response carried
 * code 2000. uploadFile's callback appends the items, keeps the paging fields page and code
 * current, and shows the empty view when the first page has no data. Leaving by the toolbar or the
 * back key returns result code 4.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.MeMessageAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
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
 * 消息
 */

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tv_home_title,tv_empty_content;
    private View mEmptyView;
    private LRecyclerView mRecyclerView = null;
    private MeMessageAdapter mDataAdapter = null;

    /**
     * Static, so one count is shared by every instance; onCreate zeroes it before the first
     * request and addItems adds each page's size to it.
     */
    private static int mCurrentCounter = 0;
    /**
     * The page last requested. onError rolls it back so the next load-more asks for the same page
     * again.
     */
    private int page = 1;//第几页数据
    /**
     * Last response code, starting at 1. A load-more that fires before any response has arrived
     * therefore shows the no-more footer rather than asking for page 2.
     */
    private int code = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_listview);
        initView();
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        // Writes "0" under the "is_badge_message" key each time this screen is created.
        SharepUtils.setString_info(MessageInfoActivity.this, "0","is_badge_message");
        mDataAdapter = new MeMessageAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        SharepUtils.setString_info(MessageInfoActivity.this, "1",CacheConfig.HOME_M4_REFRESH);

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



        // Resets the list, the page number and the shared counter so loading always begins from an
        // empty list at page 1.
        page = 1;
        mDataAdapter.clear();
        mCurrentCounter = 0;

        uploadFile(page);
        mRecyclerView.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, so the load-more listener below is the only way further pages
        // get fetched.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 1 answers 2000, so page becomes 2 and page 2 is requested. After
                // any response with another code, scrolling to the bottom only marks the list as
                // having no more.
                if(code==2000){
                    page++;
                    uploadFile(page);
                }
                else {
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
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });


        mRecyclerView.refresh();


        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as the index into the adapter's data list.
                MessageBean.DataBean getdata = mDataAdapter.getDataList().get(position);
                LogU.Le("onItemClick", position + "position");
                // Only items of kind "2" open the web page, with the title and URL passed in a
                // bundle. Appending "" turns a null URL into the text "null".
                if (!"1".equals(getdata.getKind()) && "2".equals(getdata.getKind())){
                    Intent intent = new Intent(MessageInfoActivity.this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getdata.getTitle());
                    bundle.putString("URL", getdata.getUrl()+ "");
                    intent.putExtras(bundle);
                    startActivity(intent);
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
                                                     // Result code 4, the same one onBackPressed returns.
                                                     setResult(4);
                                                     finish();
                                                 }
                                             }
        );

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_home_title.setText("消息");
        mEmptyView = findViewById(R.id.empty_view);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Appends one page to the adapter and adds its size to the shared counter.
     */
    public void addItems(List<MessageBean.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
    }


    /**
     * Sends the stored user id and key plus the page number as GET parameters. The parameter page
     * hides the field of the same name, which the callbacks reach as
     * MessageInfoActivity.this.page.
     */
    public void uploadFile(final int page ) {
        String URL = NetConfig.MESSAGE_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(MessageInfoActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MessageInfoActivity.this));
        params.put("page", page + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP_KEY_PLACEHOLDER");
        headers.put("APP-Secret", "APP_SECRET_PLACEHOLDER");

        OkHttpUtils
                .get()

                .url(URL)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(MessageInfoActivity.this, "网络连接失败,请稍后再试");
                        // Example: a load-more moves the field to 3 and the request fails, so the
                        // field goes back to 2 and the next load-more asks for 3 again. Page 1 is
                        // never rolled back.
                        if (page > 1) {
                            MessageInfoActivity.this.page = page - 1;
                        }
                        // Ends the loading indicator with no items added.
                        mRecyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Stays 0 unless the code is 2000, so refreshComplete reports no new rows
                        // for every other code.
                        int counter = 0;

                        MessageBean msf = new Gson().fromJson(response, MessageBean.class);
                        code = msf.getCode();
                        if (code == 2000) {
                            List<MessageBean.DataBean> newItems = new ArrayList<>();
                            newItems = msf.getData();
                            counter = newItems.size();
                            addItems(newItems);
                            mEmptyView.setVisibility(View.GONE);
                            // 第一页时记录首条消息的 id
                            if (page == 1) {

                                // On the first page the newest message id, joined with a fixed
                                // prefix and the user id, is saved under "badge_message". If the
                                // id is empty, "0" is saved instead.
                                String badge_id = "0";
                                if (StringUtils.isNotEmptypro(msf.getData().get(0).getId() + "")) {
                                    badge_id = "aidiandu" + params.get("uid") + msf.getData().get(0).getId();
                                }
                                SharepUtils.setString_info(MessageInfoActivity.this, badge_id,"badge_message");
                            }

                        } else if (code == 2099) {
                            tv_empty_content.setText("暂时没有系统消息");
                            mRecyclerView.setEmptyView(mEmptyView);
                            // Code 2099 shows the empty message and calls HttpUtils.AgainLogin.
                            // Because code is no longer 2000, further load-more requests stop.
                            HttpUtils.AgainLogin();

                        }

                        else {
                            // For other codes the empty message appears only on the first page. On
                            // later pages the items already loaded stay in place.
                            if (page == 1) {
                                tv_empty_content.setText("暂时没有系统消息");
                                mRecyclerView.setEmptyView(mEmptyView);

                            }

                        }
                        // Reports how many rows this response added, 0 unless the code was 2000.
                        mRecyclerView.refreshComplete(counter);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Sets result code 4 before the default back handling finishes the activity.
        setResult(4);
        super.onBackPressed();
    }
}
