/*
 * Shows the list of speaking-test entries by requesting it from the server, caching a successful
 * JSON response, and falling back to the cached copy when the request fails or returns a non-zero
 * code. GetFindDate starts the request, and both of its callbacks pass JSON to FindhomeDate, which
 * parses it, appends the items to KouyuAdapter and switches between the list and the loading/retry
 * view. When neither the server nor the cache yields data, initview hides the list and shows the
 * retry panel, whose button calls GetFindDate again. Tapping an item opens a practice screen
 * chosen by the item's type and logs an analytics event.
 */
package com.jalririo.yingyudiandu.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.home.adapter.KouyuAdapter;
import com.jalririo.yingyudiandu.home.bean.KouyuModel;
import com.jalririo.yingyudiandu.iflytek.ui.EvaluationExpandActivity;
import com.jalririo.yingyudiandu.iflytek.ui.NormalExpandActivity;
import com.jalririo.yingyudiandu.utils.ACache;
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

public class KouyuPingceActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_home_title;//标题
    private LRecyclerView mRecyclerView = null;
    private KouyuAdapter mDataAdapter = null;

    /**
     * Holds the last response code seen; 0 means success, and 1 is used when a response could not
     * be parsed.
     */
    private int code = 1;// 列表数据链接状态  0成功
    private ACache mCache;
    /**
     * Set to false when neither server nor cached data was available, and aginitview shows the
     * list only while it is true.
     */
    private boolean flag = true;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private View main_loading;
    private Button bt_main_loading;
    /**
     * Because this field is static, the running total of added items is shared by every instance
     * of this activity within the process.
     */
    private static int mCurrentCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_listview_hui);

        mRecyclerView = (LRecyclerView) this.findViewById(R.id.list);

        // initView has to run after setContentView so that findViewById can locate the toolbar and
        // the title.
        initView();

        // main_loading is assigned before GetFindDate is called because the request callbacks show
        // or hide this view.
        main_loading = this.findViewById(R.id.ly_main_loding);
        mDataAdapter = new KouyuAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);


        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // The cache is created before the first request because both callbacks read from it or
        // write to it.
        mCache = ACache.get(this);
        GetFindDate();

        mRecyclerView.setLoadMoreEnabled(false);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                KouyuModel.DataBean model_data = (KouyuModel.DataBean) mDataAdapter.getDataList().get(position);
                // Type "1" opens NormalExpandActivity with an explicit type extra and type "2"
                // opens EvaluationExpandActivity with only the title; any other type opens nothing
                // but is still logged below.
                if ("1".equals(model_data.getType())) {
                    Intent mIntent = new Intent(KouyuPingceActivity.this, NormalExpandActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", model_data.getTitle());
                    bundle.putString("type", "1");
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                } else if ("2".equals(model_data.getType())) {
                    Intent mIntent = new Intent(KouyuPingceActivity.this, EvaluationExpandActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", model_data.getTitle());
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
                // The event id is "find_" followed by the raw type, so type "2" logs "find_2" and
                // a null type logs "find_null".
                MobclickAgent.onEvent(KouyuPingceActivity.this, "find_" + model_data.getType());

            }
        });

        bt_main_loading = (Button) findViewById(R.id.bt_main_again);
        bt_main_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry reruns the whole request, including its cache fallback.
                GetFindDate();

            }
        });

    }


    /**
     * 初始化控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tv_home_title = (TextView) this.findViewById(R.id.tv_home_title);
        tv_home_title.setText("听说机考");

    }

    /**
     * 获取列表数据-服务器数据，失败时使用缓存
     */
    public void GetFindDate() {
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("uid", SharepUtils.getUserUSER_ID(this));
        paramsmap.put("key", SharepUtils.getUserUSER_KEY(this));
        paramsmap.put("version", "1");
        Map<String, String> Header = new HashMap<String, String>();
        Header.put("APP-Key", "APP-Secret");
        Header.put("APP-Secret", "APP-Secret");


        String url = NetConfig.MAIN_APPAPI_ESPEAKLIET;

        OkHttpUtils.get()
                .url(url)
                .params(paramsmap)
                .headers(Header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(KouyuPingceActivity.this, "网络连接失败,请稍后再试");
                        // Ends the refresh indicator before the fallback; the cache key
                        // "espeaklist" is the same key written after a successful response.
                        mRecyclerView.refreshComplete(10);
                        if (mCache.isExist("espeaklist", "String")) {
                            FindhomeDate(mCache.getAsString("espeaklist"));
                        } else {
                            flag = false;
                            initview();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        KouyuModel FindModel;
                        try {
                            // A malformed body yields null here, and the next line maps that to
                            // code 1 so it is handled like a server failure.
                            FindModel = gson.fromJson(response, KouyuModel.class);
                        } catch (JsonParseException e) {
                            FindModel = null;
                        }
                        code = FindModel != null ? FindModel.getCode() : 1;
                        if (code == 0) {
                            // Only a response with code 0 is cached, so a failed request never
                            // overwrites the last good list.
                            FindhomeDate(response);
                            mCache.put("espeaklist", response);
                        } else if (mCache.isExist("espeaklist", "String")) {
                            // Cached data is shown in place of an empty screen, and the toast
                            // tells the user that the list came from the cache.
                            FindhomeDate(mCache.getAsString("espeaklist"));
                            ToastUtil.showShort(KouyuPingceActivity.this, "使用缓存");
                        } else {
                            flag = false;
                            initview();
                        }
                    }
                });
    }

    public void addItems(List<KouyuModel.DataBean> newList) {
        // Items are appended with addAll rather than replacing the list, and the static counter
        // grows by the same amount, for example by 5 for a five-item response.
        mDataAdapter.addAll(newList);
        mCurrentCounter += newList.size();
    }

    private void initview() {
        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes initview by showing the list and hiding the retry panel, but only while flag is still
     * true.
     */
    private void aginitview() {
        if (flag) {
            mRecyclerView.setVisibility(View.VISIBLE);
            main_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 解析列表数据并显示
     *
     * @param getNewsListData 服务器返回的 JSON
     */
    private void FindhomeDate(String getNewsListData) {
        Gson gson = new Gson();
        int isRefreshes = 0;
        // The JSON is parsed again even when the caller has already parsed it; a cached string is
        // only ever stored from a code-0 response, so the cache path normally takes the success
        // branch.
        KouyuModel FindModel = gson.fromJson(getNewsListData, KouyuModel.class);
        code = FindModel.getCode();
        if (code == 0) {
            List<KouyuModel.DataBean> newlist = new ArrayList<>();
            newlist = FindModel.getData();
            // isRefreshes passes the item count to refreshComplete and stays 0 when the code is
            // non-zero.
            isRefreshes = newlist.size();
            addItems(newlist);

            main_loading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            aginitview();
        } else {
            // On a non-zero code, the loading/retry view becomes the list's empty view instead of
            // being shown directly.
            mRecyclerView.setEmptyView(main_loading);
        }
        mRecyclerView.refreshComplete(isRefreshes);
    }


}
