/*
 * Builds the home tab: a pull-to-refresh list whose header is a profile card (name, points,
 * avatar, check-in and login controls) and whose rows are two sections, a book bag and a
 * learning-tools list. A refresh starts three concurrent GET requests: Getnavimg fills the card,
 * and GetlearningTools and GetMyBooks each append a section to itemList. initReView renders only
 * once both the books and the tools flags are set, then sorts the sections by id and drops
 * duplicate ids. The HOME_BOOK_REFRESH preference is the signal between screens: the login link
 * and the check-in tap set it to "1", and onResume then reloads the books through initBookReView,
 * which reuses the tools section kept from the last load.
 */
package com.jalririo.yingyudiandu.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.bean.UserbaseInfoBean;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.home.adapter.HomeMainTitleAdapter;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomeFragmentold extends BaseFragment {

    protected static final String TAG = "MainHomeTab";//首页
    private RelativeLayout banner;
    ViewGroup bannerContainer;
    private Banner lunbo;
    private ACache mCache;
    private View parentView;
    private LinearLayout li_homemain_divider;
    private LinearLayout li_main_home;
    private View main_loading;
    private TextView bt_main_loading;
    private boolean flagnv=false;
    /**
     * Set to true once the book-bag section is built. initReView and initBookReView act only when
     * this and flagtl are both true, then reset both, so each pair of responses renders once.
     */
    private boolean flagbk=false;
    /**
     * Set to true as soon as the tools response arrives, whatever its code, so a failed tools
     * request still lets the book section render.
     */
    private boolean flagtl=false;
    /**
     * Index where the tools section was inserted; it equals itemList.size() at that moment, so the
     * insert is an append.
     */
    private int toolint=0;
    private TextView tv_my_login;
    private RelativeLayout li_home_vier;//调内容区
    private RelativeLayout re_meinfo_task;
    private LinearLayout li_my_name;

    private TextView tv_home_task;
    private ImageView iv_my_photo;
    private ImageView iv_my_explain;

    private TextView tv_my_name;
    private TextView tv_my_score;
    private View mEmptyView;    //空数据提示视图
    private RequestOptions myOptions;
    /**
     * Same as toolint but for the book section; always the list size at insert time.
     */
    private int bookint=0;
    /**
     * Recreated on every GetMyBooks call and kept, so initBookReView can rebuild the list without
     * refetching tools.
     */
    private HomeUri.DataBean homebooks;
    /**
     * Tools section from the last successful tools response; initBookReView reuses it on a resume
     * reload. It is null until a tools request has succeeded.
     */
    private HomeUri.DataBean hometools;
    /**
     * Last value read from HOME_BOOK_REFRESH; "1" means another screen asked for the book bag to
     * be reloaded.
     */
    private String orid="0";
    /**
     * Text for the points info dialog; starts with a built-in message and is replaced by
     * integral_toast from each successful user-info response.
     */
    private String Explain="积分可以兑换口语评测次数和去广告功能哦~";
    private LRecyclerView mRecyclerView = null;
    private HomeMainTitleAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Raw sections collected from responses before rendering. It can hold more than one section
     * with the same id, and initReView keeps only the first of each.
     */
    private List<HomeUri.DataBean> itemList = new ArrayList<>();
    /**
     * Creates a fresh fragment on every call, with no arguments.
     */
    public static HomeFragmentold getInstance() {
        return new HomeFragmentold();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a request made before leaving for login or check-in is acted on
        // when the user comes back.
        orid = SharepUtils.getString_info(mContext, CacheConfig.HOME_BOOK_REFRESH);
        LogU.Le(TAG,"onResumeorid="+orid);
        // flagtl is forced true because tools are not refetched here: initBookReView reuses
        // hometools, so only the books response needs to arrive before rendering.
        if("1".equals(orid)){
            flagtl=true;
            flagnv = true;
            GetMyBooks(orid);
            Getnavimg();


        }
    }
    @Override
    public View initView() {
        parentView = View.inflate(mContext, R.layout.fragment_home, null);

        // Analytics event recorded each time the view is built, tagged with TAG.
        MobclickAgent.onEvent(getActivity(), TAG);
        itemList=new ArrayList<>();
        main_loading = parentView.findViewById(R.id.ly_main_loding);
        bt_main_loading = parentView.findViewById(R.id.bt_main_again);
        mEmptyView = parentView.findViewById(R.id.empty_view);
        // Reset to "0" so a "1" left over from an earlier session does not trigger a reload on the
        // first onResume.
        SharepUtils.setString_info(mContext,"0", CacheConfig.HOME_BOOK_REFRESH);
        bt_main_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only the user info. The wait dialog is closed by mHandler2 after
                // 2000 ms, whether or not the response has come back.
                Getnavimg();
                mDialog = DialogWhiteUtils.showWaitDialog(getActivity(), true, true);
                mHandler2.sendEmptyMessageDelayed(1, 2000);

            }
        });

        //个人信息预留
        myOptions = new RequestOptions()
                .placeholder(R.drawable.iv_me_header)
                .optionalTransform(new GlideCircleBorderTransform(
                        DisplayUtil.dip2px(getActivity(), 2), getResources().getColor(R.color.main_color)));

        // Cache handle; it is assigned here but not read anywhere in this class.
        mCache = ACache.get(getActivity());
        li_main_home = (LinearLayout)parentView.findViewById(R.id.li_main_home);
        mRecyclerView = (LRecyclerView) parentView.findViewById(R.id.list);
        // Nested scrolling is turned off on the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new HomeMainTitleAdapter(getActivity());
        // Wrapping the adapter is what allows addHeaderView below; the profile card becomes the
        // first row, above the sections.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //线性布局界面
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加头部
        LayoutInflater inflaterh = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the header gets its size only from the layout params set
        // further down.
        banner = (RelativeLayout) inflaterh.inflate(R.layout.layout_banner_header2, null);
        li_home_vier = (RelativeLayout)banner.findViewById(R.id.li_home_vier);
        re_meinfo_task = (RelativeLayout)banner.findViewById(R.id.re_meinfo_task);
        tv_my_login=banner.findViewById(R.id.tv_my_login);
        iv_my_photo=(ImageView) banner.findViewById(R.id.iv_my_photo);
        li_my_name=(LinearLayout) banner.findViewById(R.id.li_my_name);
        iv_my_explain=(ImageView) banner.findViewById(R.id.iv_my_explain);
        tv_my_name  = (TextView) banner.findViewById(R.id.tv_my_name);
        tv_my_score = (TextView) banner.findViewById(R.id.tv_my_score);
        tv_home_task = (TextView) banner.findViewById(R.id.tv_home_task);
        // Initial guess from the stored login state; the visibility of the name and login views is
        // set again by each Getnavimg response.
        if(SharepUtils.IsLogin(getContext())){
            li_my_name.setVisibility(View.VISIBLE);
            tv_my_login.setVisibility(View.GONE);

        }else{
            li_my_name.setVisibility(View.GONE);
            tv_my_login.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(R.drawable.iv_me_header)
                    .apply(myOptions)
                    .into(iv_my_photo);
        }
        re_meinfo_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when SystemUtil.isFastClick() returns true, then posts a type 15
                // message to EventBus subscribers.
                if (SystemUtil.isFastClick()) {
                    MessageInfo messageInfo1 = new MessageInfo();
                    messageInfo1.setType(15);
                    EventBus.getDefault().post(messageInfo1);

                }
            }
        });
        tv_my_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转去登录界面
                Intent it = new Intent(getActivity(), LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                // Sets the refresh flag to "1" before leaving, so onResume reloads the book bag
                // and user info when login returns here.
                SharepUtils.setString_info(getActivity(),"1", CacheConfig.HOME_BOOK_REFRESH);
                it.putExtras(bundle);
                startActivity(it);
            }
        });
        tv_home_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires both the login check and isFastClick to pass; the flag also makes the
                // next onResume reload the books, on top of the Getnavimg call that GetIntegral
                // makes on success.
                if (Util.IsLogin(getActivity())) {
                    if (SystemUtil.isFastClick()) {
                        //签到
                        SharepUtils.setString_info(getActivity(),"1", CacheConfig.HOME_BOOK_REFRESH);
                        GetIntegral("1", 1);
                    }
                }

            }
        });
        iv_my_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the current Explain text; the cancel area is hidden, so only the confirm
                // button closes the dialog.
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "确定").setText(R.id.buyactivity_sure_aler_tv1, Explain).show();
                dialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
                dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        ViewGroup.LayoutParams para1;
        para1 = li_home_vier.getLayoutParams();
        // 20 dp converted to px and rounded: at density 3.0 this is (int)60.5 = 60. On a 1080 px
        // wide screen the card is 1020 px wide and (int)(1020*0.257) = 262 px tall.
        int spacingInPixels = (int) (20* getActivity().getResources().getDisplayMetrics().density + 0.5);
        para1.height = (int) ((DisplayUtil.getMobileWidth(getActivity())-spacingInPixels)*0.257);
        para1.width = DisplayUtil.getMobileWidth(getActivity())-spacingInPixels;
        li_home_vier.setLayoutParams(para1);
        // Added after its size is set, as the first row above the section rows.
        mLRecyclerViewAdapter.addHeaderView(banner);
        mRecyclerView.setRefreshProgressStyle(22);//设置刷新的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadMoreEnabled(true);//是否开启上拉加载功能
        // Clears the flags and itemList before firing the requests, so sections from the last load
        // aren't kept and rendering waits for new responses. The three requests can complete in
        // any order.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                flagbk=false;
                flagtl=false;
                flagnv=false;
                itemList.clear();

                Getnavimg();
                GetlearningTools();
                GetMyBooks("0");

            }
        });
        // Starts the first load through the same listener used for pull-to-refresh.
        mRecyclerView.refresh();//初始化加载
        return parentView;
    }

    private Dialog mDialog;
    /**
     * Message 1 closes the retry wait dialog; any other message value is ignored.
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
    /**
     * Loads the user's profile into the header card. On success it may also complete the list
     * render and always stops the refresh indicator.
     */
    public void Getnavimg() {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));//用户id
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));//用户key

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");//key密钥
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_BASEINFO;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(params).headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isAdded guards getResources(), which throws when the fragment is
                        // detached.
                        if (isAdded()){
                            ToastUtil.showShort(getActivity(),getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (!isAdded()) {
                            return;
                        }
                        Gson gson1 = new Gson();
                        UserbaseInfoBean rhomebaseinfoBean1 = gson1.fromJson(response, UserbaseInfoBean.class);
                        // 2000 is the success code checked by every request in this class.
                        if(rhomebaseinfoBean1.getCode()==2000){
                            flagnv=true;
                            // An empty name falls back to a fixed label.
                            if (!StringUtils.isNotEmptypro(rhomebaseinfoBean1.getData().getName())) {
                                tv_my_name.setText("游客");
                            } else {
                                tv_my_name.setText(rhomebaseinfoBean1.getData().getName());
                            }
                            Explain=rhomebaseinfoBean1.getData().getIntegral_toast();
                            tv_my_score.setText("积分："+rhomebaseinfoBean1.getData().getIntegral());
                            Glide.with(getActivity()).load(rhomebaseinfoBean1.getData().getAvatar()).apply(myOptions).into(iv_my_photo);

                            // initReView renders only if both the books and tools flags are set.
                            // refreshComplete stops the pull indicator even if the list is still
                            // waiting on the other two requests.
                            initReView();
                            mRecyclerView.refreshComplete(1);//刷新成功
                            // The server's is_checkin_ok value of "1" switches the button label to
                            // the checked-in text.
                            if("1".equals(rhomebaseinfoBean1.getData().getIs_checkin_ok())){
                                tv_home_task.setText("已签到");
                            }else{
                                tv_home_task.setText("签到");
                            }
                            LogU.Le("首页1111" , response);
                            li_my_name.setVisibility(View.VISIBLE);
                            tv_my_login.setVisibility(View.GONE);
                        }else{
                            li_my_name.setVisibility(View.GONE);
                            tv_my_login.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(R.drawable.iv_me_header)
                                    .apply(myOptions)
                                    .into(iv_my_photo);
                        }

                    }
                });

    }
    //工具列表
    public void GetlearningTools() {

        // Fetches the learning-tools section with the user's id and key, plus a fixed type of "1".
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));//用户id
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));//用户key
        params.put("type", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");//key密钥
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_STUDY_UTIL;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(params).headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isAdded()) {
                            ToastUtil.showShort(getActivity(), getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Gson gson = new Gson();
                        // The flag is set before parsing, so a non-2000 reply still counts as done
                        // and initReView can render the books alone.
                        flagtl=true;
                        HomeBaseBean rhomebaseinfoBean = gson.fromJson(response, HomeBaseBean.class);
                        if(rhomebaseinfoBean.getCode()==2000){
                                // Id 1 makes the sort put tools after the book bag, which has id
                                // 0.
                                hometools=new HomeUri.DataBean();
                                hometools.setList(rhomebaseinfoBean.getData());
                                hometools.setValue("学习助手");
                                hometools.setId(1);
                                toolint = itemList.size();
                                itemList.add(toolint, hometools);
                        }
                        // Called whatever the response code, so a failed tools reply can complete
                        // a render that was waiting on it.
                        initReView();

                    }
                });

    }

    /**
     * Builds the book-bag section from the server when isLogin2 returns "999", and from the cached
     * list otherwise. With bookorid "1" it renders through initBookReView; other values append to
     * itemList and call initReView.
     */
    public void GetMyBooks(final String bookorid) {
        // A new object on every call, so the earlier section held by homebooks is replaced.
        homebooks=new HomeUri.DataBean();
        if(SharepUtils.isLogin2(getActivity()).equals("999")){
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));//用户id
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));//用户key

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");//key密钥
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_MYBOOK;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(params).headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isAdded()) {
                            ToastUtil.showShort(getActivity(), getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try{
                            HomeBaseBean rhomebaseinfoBean = new Gson().fromJson(response, HomeBaseBean.class);
                            if(rhomebaseinfoBean.getCode()==2000){
                                List<HomeBaseBean.DataBean> mRecyclerModelList=new ArrayList<>();
                                // The server list itself is used; the empty list created above is
                                // discarded.
                                mRecyclerModelList=rhomebaseinfoBean.getData();
                                HomeBaseBean.DataBean bean1 = new HomeBaseBean.DataBean();
                                // Stored before the marker item is appended below; the else branch
                                // at the end reads this list back.
                                SharepUtils.saveHomeTypeList(mContext,mRecyclerModelList);
                                bean1.setMybooktype("1");//这里进行点击区分
                                // The marker item always ends the section list, after every real
                                // entry.
                                mRecyclerModelList.add(bean1);
                                homebooks.setList(mRecyclerModelList);
                                homebooks.setValue("我的书包");
                                homebooks.setId(0);
                                bookint = itemList.size();
                                flagbk=true;
                                // On the "1" path the section is not added to itemList, because
                                // initBookReView clears itemList and rebuilds it from homebooks
                                // and hometools.
                                if("1".equals(bookorid)) {
                                    LogU.Le("MainHomeTab", "AAAbookorid=" + bookorid);
                                    SharepUtils.setString_info(mContext, "0", CacheConfig.HOME_BOOK_REFRESH);
                                    initBookReView();
                                }else{
                                    itemList.add(bookint, homebooks);
                                    LogU.Le("MainHomeTab", "BBBbookorid=" + bookorid);
                                    initReView();
                                }
                            }else{
                                // A failed reply still produces a section holding only the marker.
                                // It is added to itemList even on the "1" path, where
                                // initBookReView clears itemList anyway.
                                HomeBaseBean.DataBean bean1 = new HomeBaseBean.DataBean();
                                List<HomeBaseBean.DataBean> mRecyclerModelList = new ArrayList<>();
                                bean1.setMybooktype("1");//这里进行点击区分
                                mRecyclerModelList.add(bean1);
                                homebooks.setList(mRecyclerModelList);
                                homebooks.setValue("我的书包");
                                homebooks.setId(0);
                                bookint = itemList.size();
                                itemList.add(bookint, homebooks);
                                flagbk=true;
                                if("1".equals(bookorid)) {
                                    LogU.Le("MainHomeTab", "AAAbookorid=" + bookorid);
                                    SharepUtils.setString_info(mContext, "0", CacheConfig.HOME_BOOK_REFRESH);
                                    initBookReView();
                                }else{
                                    initReView();
                                }
                            }
                        }catch (Exception e){

                        }


                    }
                });

        }else{
            // Not "999": the section is built from the list stored by an earlier successful
            // saveHomeTypeList, with no request.
            HomeBaseBean.DataBean bean1 = new HomeBaseBean.DataBean();
            List<HomeBaseBean.DataBean> mRecyclerModelList = new ArrayList<>();

            // The new ArrayList above is replaced by the cached list, and the marker is appended
            // to that list.
            mRecyclerModelList=SharepUtils.getHomeTypeList(getActivity());
            bean1.setMybooktype("1");//这里进行点击区分
            mRecyclerModelList.add(bean1);
            homebooks.setList(mRecyclerModelList);
            homebooks.setValue("我的书包");
            homebooks.setId(0);
            bookint = itemList.size();
            itemList.add(bookint, homebooks);
            flagbk=true;
            if("1".equals(bookorid)) {
                LogU.Le("MainHomeTab", "AAAbookorid=" + bookorid);
                SharepUtils.setString_info(mContext, "0", CacheConfig.HOME_BOOK_REFRESH);
                initBookReView();
            }else{
                initReView();
            }
            LogU.Le(TAG, "要停止=" + itemList.size());
        }
    }
    @Override
    public void initData() {
        super.initData();

    }
    /**
     * Renders the collected sections once both the books and the tools flags are set; other calls
     * return without doing anything.
     */
    private void initReView() {

        if (flagtl && flagbk) {
            mDataAdapter.clear();
            // Both flags are reset before rendering, so the next render needs a fresh pair of
            // responses.
            flagbk=false;
            flagtl=false;
            // Orders sections by ascending id. For example, [tools(1), books(0)] becomes
            // [books(0), tools(1)].
            Collections.sort(itemList, new Comparator<HomeUri.DataBean>() {
                @Override
                public int compare(HomeUri.DataBean lhs, HomeUri.DataBean rhs) {
                    if (lhs.getId() > rhs.getId()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            List<HomeUri.DataBean> list = new ArrayList<>();
            List<Object> ids = new ArrayList<>();
            list.clear();
            // Keeps the first section of each id after sorting. If two book sections with id 0 are
            // present, only the earlier one is shown. The ids are boxed, so contains compares them
            // by value.
            for (int j = 0; j < itemList.size(); j++) {
                //去重
                if (!ids.contains(itemList.get(j).getId())) {
                    ids.add(itemList.get(j).getId());
                    list.add(itemList.get(j));
                }
            }
            mDataAdapter.addAll(list);
            mRecyclerView.refreshComplete(1);//刷新成功
            // Posted on every render while HOME_BOOK_YINDAO is not "1".
            if(!"1".equals(SharepUtils.getString_info(getActivity(), CacheConfig.HOME_BOOK_YINDAO))){
                //引导操作书本
                MessageInfo messageInfo1 = new MessageInfo();
                messageInfo1.setType(2);
                EventBus.getDefault().post(messageInfo1);
            }
        }

    }
    /**
     * Resume-reload render: it rebuilds itemList from only the saved homebooks and hometools,
     * discarding anything the responses appended, and does not post the guide event.
     */
    private void initBookReView() {
        if (flagtl && flagbk) {
            flagbk=false;
            flagtl=false;
            mDataAdapter.clear();
            itemList.clear();
            if(homebooks!=null){
                itemList.add(homebooks);
            }else{
                LogU.Le("MainHomeTab", "itemList=图书为空");
            }
            // hometools is null if no tools request has succeeded yet; the list then shows only
            // the book bag.
            if(hometools!=null){
                itemList.add(hometools);
            }else{
                LogU.Le("MainHomeTab", "itemList=工具为空");
            }
            LogU.Le("MainHomeTab", "itemList=" + itemList.size());
            Collections.sort(itemList, new Comparator<HomeUri.DataBean>() {
                @Override
                public int compare(HomeUri.DataBean lhs, HomeUri.DataBean rhs) {
                    if (lhs.getId() > rhs.getId()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            List<HomeUri.DataBean> list = new ArrayList<>();
            List<Object> ids = new ArrayList<>();
            list.clear();
            for (int j = 0; j < itemList.size(); j++) {
                //去重
                if (!ids.contains(itemList.get(j).getId())) {
                    ids.add(itemList.get(j).getId());
                    list.add(itemList.get(j));
                }
            }
            mDataAdapter.addAll(list);
            mRecyclerView.refreshComplete(1);//刷新成功
        }

    }
    /**
     * Posts a points-task claim with the user's id and key, plus type and score sent as strings;
     * the check-in button calls it with ("1", 1). A success updates the header through Getnavimg.
     */
    public void GetIntegral(final String score,final int type){

        Map<String, String> params = new HashMap<>();
        params.put("uid",SharepUtils.getUserUSER_ID(mContext));
        params.put("key",SharepUtils.getUserUSER_KEY(mContext));
        params.put("type",""+type);
        params.put("score",score);
        LogU.Le("TaskActivity", "点击事件领取");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");//key密钥
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This callback has no isAdded guard, unlike the other requests.
                ToastUtil.showShort(getActivity(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                GsonResultok rediType = gson.fromJson(response, GsonResultok.class);
                int code = rediType.getCode();
                LogU.Le("TaskActivity", "领取成功");
                // Only code 2000 acts; any other code is silent apart from the log line above.
                if (code==2000){

                    // Posts a type 12 message to EventBus subscribers and clears the stored task
                    // data.
                    MessageInfo messageInfo1 = new MessageInfo();
                    messageInfo1.setType(12);
                    EventBus.getDefault().post(messageInfo1);
                    SharepUtils.deleTASK(getActivity());
                    // Type 83 suppresses the success toast; the check-in call passes 1, so it
                    // shows the toast.
                    if (type != 83){
                        Toast.makeText(getActivity(),"领取成功！",Toast.LENGTH_SHORT).show();
                    }
                    // Refetches the user info so the header shows the new points total and the
                    // checked-in label.
                    Getnavimg();
                    SharepUtils.deleTASK(getActivity());

                }
            }
        });
    }
}
