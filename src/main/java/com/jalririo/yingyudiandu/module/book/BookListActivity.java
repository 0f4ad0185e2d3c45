/*
 * Shows a three-column grid of books for one grade, loading the list over HTTP and falling back to
 * the last good response in a local cache when the request fails. onCreate reads the grade and
 * title from the intent, builds the list and starts the first load with refresh(); the refresh
 * listener and the retry button both call GetGrade. Its callbacks either pass raw JSON to
 * MainhomeDate, which replaces the adapter contents, or hide the list behind the loading view. The
 * flagmh field is shared by all of these: failures clear it, a parsed list sets it, and aginitview
 * swaps the views back only while it is true. Tapping a book stores its id and name in preferences
 * and opens a web page built from the item.
 */
package com.jalririo.yingyudiandu.module.book;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.BookListAdapter;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.BookLitBean;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BookListActivity extends BaseActivity {
    protected static final String TAG = "MainActivity";
    private Toolbar toolbar;
    private LinearLayout li_main_home;
    private Dialog mDialog;
    private View main_loading;
    private View mEmptyView;
    private TextView bt_main_loading;
    private RelativeLayout li_home_vier;
    private TextView tv_home_title;
    private String grade;
    private String name;
    /**
     * Starts true, is cleared on any failure path, and is set again only by a response with code
     * 0.
     */
    private boolean flagmh = true;
    private LRecyclerView mRecyclerView = null;
    private BookListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private RelativeLayout banner;
    /**
     * Replaced by each successful parse; the adapter is filled from the same list.
     */
    private List<BookLitBean.DataBean> itemList = new ArrayList<>();
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_booklist);
        Intent i = getIntent();
        // If the extras lack a key, the matching field stays null and is used as-is: grade as the
        // request parameter and name as the toolbar title.
        Bundle b = i.getExtras();
        try {
            if (i != null) {
                if (b != null && b.containsKey("grade")) {
                    grade = b.getString("grade");
                }
                if (b != null && b.containsKey("name")) {
                    name = b.getString("name");
                }
            }
        } catch (Exception e) {

        }
        // Must be ready before the first load, because GetGrade's error path reads the cached
        // list.
        mCache = ACache.get(this);


        main_loading = findViewById(R.id.ly_main_loding);
        bt_main_loading = (TextView) findViewById(R.id.bt_main_again);
        mEmptyView = findViewById(R.id.empty_view);
        // Retry sends the request again and shows a wait dialog. Message 1 is posted 2000 ms later
        // so mHandler2 closes the dialog even if no response arrives; a successful parse also
        // closes it through aginitview.
        bt_main_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetGrade(grade);
                mDialog = DialogWhiteUtils.showWaitDialog(BookListActivity.this, true, true);
                mHandler2.sendEmptyMessageDelayed(1, 2000);
            }
        });
        li_main_home = findViewById(R.id.li_main_home);
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        GridLayoutManager mLayoutManager = new GridLayoutManager(BookListActivity.this, 3);
        initViewTitle();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new BookListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(22);//设置刷新动画
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Paging is off, since one response carries the whole list.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                GetGrade(grade);

            }
        });
        mRecyclerView.refresh();
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_padding_12)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_hui)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes straight into the adapter's own data list.
                BookLitBean.DataBean bean = mDataAdapter.getDataList().get(position);
                // The id is joined with "" to turn it into a string, and these values are saved in
                // preferences for the web page to use.
                SharepUtils.setBid(BookListActivity.this, bean.getId() + "");
                SharepUtils.setTitle(BookListActivity.this, bean.getName() + "");
                SharepUtils.setBaseurl(BookListActivity.this, "https://h5.bookreader.example/unit.html?bookid=");
                Intent m = new Intent(BookListActivity.this, X5WebActivity.class);
                Bundle b = new Bundle();
                b.putString("title", bean.getName());
                // For example, base "B/", id 7 and name "X" give "B/unit.html?bookid=7&title=X".
                b.putString("URL", bean.getBaseurl()+ "unit.html?" + "bookid=" + bean.getId() + "&title=" + bean.getName() );
                m.putExtras(b);
                startActivity(m);

            }
        });

        // Inflated with no parent and added as a header above the grid items.
        banner = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_banner_header, null);
        mLRecyclerViewAdapter.addHeaderView(banner);
    }

    private void initViewTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end events pair up.
        MobclickAgent.onPageStart("封面");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("封面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Does nothing while flagmh is false, so the loading view stays up until a good list has been
     * parsed.
     */
    private void aginitview() {
        if (flagmh) {
            DialogWhiteUtils.closeDialog(mDialog);
            mRecyclerView.setVisibility(View.VISIBLE);
            main_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the grid and shows the loading view, which holds the retry button.
     */
    private void initview() {
        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }


    /**
     * Sends an asynchronous GET with the grade as a query parameter plus two fixed headers; the
     * result arrives only through the callbacks below.
     */
    public void GetGrade(String grade) {
        Map<String, String> param = new HashMap<>();
        param.put("grade", grade);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_APPAPI_GETDIANDUURLLIST;
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url)
                .params(param)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(BookListActivity.this, getResources().getString(R.string.server_error));

                // Ends the pull-to-refresh state before either fallback branch runs.
                mRecyclerView.refreshComplete(10);
                // fall back to the cached list when the request fails
                if (mCache.isExist("maingradelist", "String")) {
                    MainhomeDate(mCache.getAsString("maingradelist"));
                } else {
                    // With no network and no cache, the grid is hidden until a later refresh or
                    // retry succeeds.
                    flagmh = false;
                    initview();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The body is parsed here only to check its code, then parsed again inside
                // MainhomeDate.
                BookLitBean bean = gson.fromJson(response, BookLitBean.class);
                if (bean.getCode() == 0) {
                    try {
                        // A failed cache write is ignored, and the list is still shown from the
                        // response.
                        mCache.put("maingradelist", response);
                    } catch (Exception e) {

                    }
                    MainhomeDate(response);
                } else {
                    flagmh = false;
                    initview();
                }
            }
        });
    }

    /**
     * On code 0 this replaces the items and shows the grid; otherwise it only registers the empty
     * view and keeps the current items. Either way it ends the refresh state and sets the
     * background colour.
     */
    private void MainhomeDate(String response) {
        Gson gson = new Gson();
        BookLitBean bean = gson.fromJson(response, BookLitBean.class);
        if (bean.getCode() == 0) {
            // Set before aginitview runs so its check passes and the dialog and loading view are
            // cleared.
            flagmh = true;
            itemList = new ArrayList<>();
            // Clearing first stops items from an earlier load staying next to the new ones after a
            // pull-to-refresh.
            mDataAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            itemList = bean.getData();
            mDataAdapter.addAll(itemList);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            aginitview();
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        mRecyclerView.refreshComplete(10);
        li_main_home.setBackgroundColor(getResources().getColor(R.color.background_hui));
    }

    /**
     * Built on the thread that creates the activity, so the delayed retry message is handled
     * there; only what == 1 has an effect.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
                default:
                    break;
            }
        }
    };
}
