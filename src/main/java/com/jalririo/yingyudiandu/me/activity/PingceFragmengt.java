/*
 * Lists the user's purchased speaking-test packages and shows how much test allowance they have
 * left. onCreateView inflates the layout, starts the allowance request, binds the views, wraps a
 * MePingceAdapter in an LRecyclerViewAdapter, and then starts the package-list request. Both
 * requests send the uid and key stored by SharepUtils, and they update the views from asynchronous
 * callbacks. The list is filled by a single request, because pull-to-refresh and load-more are
 * switched off. onResume and onPause report the page to MobclickAgent under the same name.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.IntegralBean;
import com.jalririo.yingyudiandu.iflytek.adapter.MePingceAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MePingceType;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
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

public class PingceFragmengt  extends Fragment {
    protected static final String TAG = "PingceFragmengt";
    private View parentView;
    private View mEmptyView;
    private TextView tv_me_count;
    private TextView tv_me_count_type;
    private int page = 1;
    /**
     * Holds the code from the last package-list response; only the value 2000 leads to the list
     * being filled.
     */
    private int code = 1;
    private LRecyclerView mRecyclerView = null;
    private MePingceAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Replaced by each successful list response; the adapter gets its items from here through
     * addAll.
     */
    private List<MePingceType.DataBean> itemList;
    private LinearLayout li_pingce_content;
    private TextView tv_empty_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_me_pingce, container, false);
        // The allowance request starts before initView assigns the TextViews it writes to, so its
        // callback depends on arriving after initView has run.
        getResidualTimes() ;
        initView();


        //RecyclerView
        mRecyclerView = (LRecyclerView) parentView.findViewById(R.id.list);
        //设置adapter
        mDataAdapter = new MePingceAdapter(getActivity());
        // The wrapper adapter supplies the LRecyclerView header and footer around the
        // MePingceAdapter rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


        //设置分隔线
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();

        mRecyclerView.addItemDecoration(divider);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);



        // Pull-to-refresh is disabled, so the userCourseType call below is the only thing that
        // fills this list.
        mRecyclerView.setPullRefreshEnabled(false);//关闭下拉刷新
        userCourseType(page);//联网请求数据

        mRecyclerView.setLoadMoreEnabled(false);//设置是否可以加载更多


        //设置头部和底部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");


        //设置网络出错的监听
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });


        // The response callbacks end this loading state by calling refreshComplete.
        mRecyclerView.refresh();
        return parentView ;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        li_pingce_content = (LinearLayout) parentView.findViewById(R.id.li_pingce_content);
        mEmptyView = parentView.findViewById(R.id.empty_view);
        tv_empty_content = (TextView) parentView.findViewById(R.id.tv_empty_content);

        tv_me_count = (TextView) parentView.findViewById(R.id.tv_me_count) ;
        tv_me_count_type = (TextView) parentView.findViewById(R.id.tv_me_count_type) ;

    }


    /**
     * 获取已购买的口语评测包列表
     */
    public void userCourseType(int page) {
        Map<String,String> map = new HashMap<String,String>();
        // Both query parameters come from shared preferences, so a logged-out user sends whatever
        // SharepUtils returns for missing values.
        map.put("uid",SharepUtils.getUserUSER_ID(getActivity())) ;
        map.put("key",SharepUtils.getUserUSER_KEY(getActivity())) ;

        Map<String,String> headers = new HashMap<String,String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        String url=NetConfig.GET_BAO;
        ((GetBuilder)OkHttpUtils.get().
                url(url)).params(map)
                 .headers(headers).build()
                .execute(
                       new StringCallback()
                        {
                       @Override
                       public void onError(Call call, Exception e, int id) {
                           // A network failure hides the content area and puts the failure message
                           // in the empty-state text, so the user does not see an empty list.
                           ToastUtil.showShort(getActivity(), "网络连接失败,请稍后再试");
                           li_pingce_content.setVisibility(View.GONE);
                           tv_empty_content.setText("网络连接失败,请稍后再试");
                           mRecyclerView.refreshComplete(10);
                       }

                       @Override
                       public void onResponse(String response, int id) {
                           // The whole body is parsed as MePingceType, and its code field decides
                           // which branch below runs.
                           MePingceType typebase = new Gson().fromJson(response, MePingceType.class);
                           code = typebase.getCode();
                           if (code ==2000) {
                               //取出评测包数据
                               itemList = new ArrayList<>();
                               itemList = typebase.getData();
                               // A null data list and an empty one (next check) are treated the
                               // same way: the not-purchased message is shown and the content area
                               // is hidden.
                               if (itemList == null) {
                                   tv_empty_content.setText("您还没有购买口语评测包");
                                   li_pingce_content.setVisibility(View.GONE);
                                   mEmptyView.setVisibility(View.VISIBLE);
                                   mRecyclerView.refreshComplete(10);
                                   return;
                               }
                               int length = itemList.size();
                               if (length == 0) {
                                   tv_empty_content.setText("您还没有购买口语评测包");
                                   li_pingce_content.setVisibility(View.GONE);
                                   mEmptyView.setVisibility(View.VISIBLE);
                                   // Here length is 0, so refreshComplete gets 0 instead of the 10
                                   // used in the other empty and failure paths.
                                   mRecyclerView.refreshComplete(length);
                                   return;
                               }

                               //把更新的结果添加到当前界面上，更新界面
                               li_pingce_content.setVisibility(View.VISIBLE);
                               // addAll appends to the adapter, so a second successful call would
                               // add the packages again rather than replace them.
                               mDataAdapter.addAll(itemList);

                               //更新界面
                               mRecyclerView.setVisibility(View.VISIBLE);
                               mRecyclerView.refreshComplete(length);

                           }else{
                               // Any code other than 2000 shows the same not-purchased message as
                               // an empty list, not an error.
                               tv_empty_content.setText("您还没有购买口语评测包");
                               li_pingce_content.setVisibility(View.GONE);
                               mRecyclerView.refreshComplete(10);
                               mEmptyView.setVisibility(View.VISIBLE);
                               li_pingce_content.setVisibility(View.GONE);
                           }
                       }
                   }
                       );

    }

    /**
     * 获取用户口语评测包的剩余时间情况：到期时间or免费次数
     */
    public void getResidualTimes() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid",SharepUtils.getUserUSER_ID(getActivity())) ;
        map.put("key",SharepUtils.getUserUSER_KEY(getActivity())) ;
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");

        String url= NetConfig.SPOKENTEST_RESIDUALTIMES;
        ((GetBuilder)OkHttpUtils.get().
                url(url)).params(map)
                 .headers(headers).build()
                .execute(
                         new StringCallback()
                        {
                       @Override
                       public void onError(Call call, Exception e, int id) {
                           ToastUtil.showShort(getActivity(),"网络连接失败,请稍后再试");
                       }

                       @Override
                       public void onResponse(String response, int id) {
                           Gson gson = new Gson();
                           LogU.Le("response","" +response) ;
                           IntegralBean shuaxinBean =  gson.fromJson(response, IntegralBean.class);
                           // This local code shadows the field, so the allowance response never
                           // changes the list response code kept in the field.
                           int code = shuaxinBean.getCode();
                           if (code ==2000) {
                               // An expire_time of 0 or less selects count mode. For example,
                               // expire_time 0 with cur_count 5 shows "5" with the times unit,
                               // while expire_time 30 shows "30" with the days unit.
                               if (shuaxinBean.getData().getExpire_time() <= 0) {
                                //根据次数
                                   tv_me_count.setText(""+shuaxinBean.getData().getCur_count()) ;
                                   tv_me_count_type.setText("次");
                               } else {

                                   //根据时间
                                   tv_me_count.setText(""+shuaxinBean.getData().getExpire_time()) ;
                                   tv_me_count_type.setText("天");
                               }
                           }else if(code==2099){
                               HttpUtils.AgainLogin();
                            }
                       }
                   }
                       );
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics start and end events
        // pair up.
        MobclickAgent.onPageStart("购买的评测包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购买的评测包");
    }
}
