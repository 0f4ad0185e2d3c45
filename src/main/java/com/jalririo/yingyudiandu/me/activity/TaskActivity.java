/*
 * An activity that lists the user's tasks under a header showing their points, and shows a timed
 * loading popup driven by bus events. onCreate builds the list and its header, and onResume then
 * fetches the points (when a user id is stored) and the task list through GET requests whose
 * callbacks fill the header text and the adapter. Bus events of type 12 reload both, type 10
 * resets the popup flags, and type 11 sets is_ok_show and calls showVideo. showVideo may open a
 * popup whose one-second Timer counts taobaotime down from 8 and switches it to a retry view at
 * zero. GetIntegral sends a claim and refreshes the list and points when the server answers with
 * code 2000.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ReAdShow;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.adapter.MyTaskAdapter;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks through onClick, and the header's points button is wired to it in
 * onCreate.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TaskActivity";
    private RelativeLayout adView;
    private Toolbar toolbar;
    private TextView tv_home_title;
    private LRecyclerView mRecyclerView = null;
    private MyTaskAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private static int mCurrentCounter = 0;
    private Timer mTimer;
    /**
     * Countdown seconds for the loading popup; it is reset to 8 before each popup, lowered by one
     * each second by timeUtils, and makepop switches to the retry view once it reaches 0.
     */
    private int taobaotime = 8;
    /**
     * The one popup instance; code checks isShowing before dismissing, and a new instance replaces
     * it on every taskwindow_yindao call.
     */
    private PopupWindow popupWindow;
    private TextView Tvintegral;
    /**
     * Filled with the list height only after a task-list response has been laid out.
     */
    private int r_height;
    ViewGroup bannerContainer;
    private View mEmptyView;
    private TextView tv_empty_content;
    private LinearLayout li_loading_again;
    private LinearLayout li_loading_no;
    private RelativeLayout banner;
    private LinearLayout lrc;
    /**
     * Stays 0 until the post in onCreate runs after the first layout pass.
     */
    private int lrc_height;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    private boolean is_close = false;//广告是否关闭
    private boolean is_ok_response = false;//是否获取广告信息成功
    private boolean is_ok_show = false;//广告是否显示
    private boolean is_first = true;//是否第一次展示
    private LinearLayout li_homemain_top;
    private long oldTime;
    /**
     * Keeps the content of the last type 10 bus event.
     */
    private String rescore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainlist_task);
        // Registration here pairs with the unregister in onDestroy, so events are only delivered
        // while the activity exists.
        MyApplication.getInstance().addADActivity(this);
        EventBus.getDefault().register(this);
        initView();
        // Inflated with no parent, so this ad layout is not attached to the screen by this code.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common, null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        // Writes "1" under two cache keys that are read outside this activity.
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_M4_REFRESH);
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_BOOK_REFRESH);
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        mDataAdapter = new MyTaskAdapter(this);
        // The wrapping adapter adds header support; row data and positions still come from
        // mDataAdapter.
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
        // Load-more and pull-to-refresh are both off, so the rows change only through userTask.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");


        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        //开始刷新数据
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final MyTaskBean.DataBean item = (MyTaskBean.DataBean) mDataAdapter.getDataList().get(position);
            }
        });
        // The header is inflated on its own and added at the end of onCreate; Tvintegral lives
        // inside it, so onResume and Myintegral rely on onCreate having set it.
        banner = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_task_top, null);
        Tvintegral = (TextView) banner.findViewById(R.id.tv_me_integral);
        LinearLayout li_interal_go = (LinearLayout) banner.findViewById(R.id.li_interal_go);
        li_interal_go.setOnClickListener(this);

        lrc = (LinearLayout) findViewById(R.id.lrc);
        // Posting delays the read until after layout, because getHeight returns 0 before the view
        // is measured.
        lrc.post(new Runnable() {
            @Override
            public void run() {
                //获取到LinearLayout的高度
                lrc_height = lrc.getHeight();

            }
        });
        mLRecyclerViewAdapter.addHeaderView(banner);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity.
        EventBus.getDefault().removeStickyEvent(TaskActivity.this);
        EventBus.getDefault().unregister(TaskActivity.this);
        // Dismissing here keeps the popup window from staying attached to an activity that is
        // gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are fetched only when a user id is stored, and otherwise the header shows a login
        // prompt; the task list is requested on every resume either way, for example after
        // returning from the payment screen.
        if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(this))) {
            Myintegral();
        } else {
            Tvintegral.setText("登录后查看");
        }
        userTask();
    }

    /**
     * If ReAdShow.ShowRe(is_ok_show, this) returns true, any open popup is closed and the flag is
     * cleared. Otherwise an open popup is left alone, and with is_ok_show set a new popup starts
     * at 8 seconds. Example: a type 11 event with no popup open and ShowRe returning false opens
     * the loading popup.
     */
    private void showVideo() {
        if (ReAdShow.ShowRe(is_ok_show, this)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            is_ok_show = false;
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            } else {
                if (is_ok_show) {
                    taobaotime = 8;
                    taskwindow_yindao();
                }
            }
        }
    }

    /**
     * Builds a fresh popup view in its loading state with a spinning icon and close and retry
     * buttons, starts the countdown, then shows it; the li_loading_* fields are reassigned here
     * because makepop toggles them.
     */
    private void taskwindow_yindao() {
        View convertView;
        convertView = LayoutInflater.from(this).inflate(R.layout.popupwindow_task, null);
        li_loading_again = (LinearLayout) convertView.findViewById(R.id.li_loading_again);
        li_loading_no = (LinearLayout) convertView.findViewById(R.id.li_loading_no);
        ImageView iv_taobao_loading = (ImageView) convertView.findViewById(R.id.iv_taobao_loading);
        TextView tv_again = (TextView) convertView.findViewById(R.id.tv_again);
        TextView tv_close = (TextView) convertView.findViewById(R.id.tv_close);
        li_loading_again.setVisibility(View.GONE);
        li_loading_no.setVisibility(View.VISIBLE);

        // A full turn about the icon's centre every 3000 ms; a repeat count of -1 makes it spin
        // until the view goes away.
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);//为true表示终止后的位置状态为正常状态，否则为false
        rotateAnimation.setDuration(3000);//控制动画持续时间
        rotateAnimation.setInterpolator(new AccelerateInterpolator());//设置动画的变化速率。
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setRepeatCount(-1);
        iv_taobao_loading.startAnimation(rotateAnimation);

        //取消
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                is_ok_show = false;
            }
        });
        //再试一次
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts the countdown at 8, closes the current popup, calls
                // ReAdShow.addReAd2, sets the flag again and builds a new popup through this same
                // method.
                taobaotime = 8;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ReAdShow.addReAd2();
                is_ok_show = true;
                taskwindow_yindao();
            }
        });

        // The timer starts before the popup is shown, so its first tick can arrive while
        // showAtLocation is still running.
        timeUtils();
        popwindow_yindao(convertView);

    }

    /**
     * Cancels any earlier timer first, so only one countdown ever lowers taobaotime. Ticks start
     * at once and repeat every 1000 ms: starting at 8 the values are 7, 6 and so on down to 0 at
     * about 7 seconds, when makepop stops the timer.
     */
    public void timeUtils() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    taobaotime--;
                    makepop(taobaotime);
                }
            };

            @Override
            public void run() {
                // TimerTask runs on a background thread, so the decrement and view changes are
                // passed to the UI thread.
                runOnUiThread(updateUI);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * The parameter hides the field of the same name; values above 0 do nothing, while 0 or less
     * cancels the timer, clears is_ok_show and swaps the loading view for the retry view.
     */
    public void makepop(int taobaotime) {
        if (taobaotime <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            is_ok_show = false;
            li_loading_again.setVisibility(View.VISIBLE);
            li_loading_no.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the activity window to 0.2 alpha and shows a full-screen, focusable popup; the dismiss
     * listener puts alpha back to 1 on every way of closing it.
     */
    private void popwindow_yindao(View view) {
        backgroundAlpha(0.2f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击popWindow外屏幕其它地方弹出框消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A view can have only one parent, so any current parent is emptied before the view is
        // handed to the popup; this removes all of that parent's children.
        if (view != null && view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) (view.getParent());
            viewGroup.removeAllViews();
        }
        // Anchored on the list view, so the list must already be attached to the window.
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        // 设置popwindow关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//不显示标题
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //back
                setResult(3);
                finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("做任务赚积分");
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_interal_go:
                // Needs both a logged-in user and the fast-click guard to pass; the confirm button
                // opens WXPayActivity and the cancel button only closes the dialog.
                if (Util.IsLogin(this) && SystemUtil.isFastClick()) {
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "再想想")
                            .show();
                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TaskActivity.this, WXPayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * GET with the stored uid and key. Code 2000 shows the returned points and caches them through
     * setINTERGRAL, 2099 shows the login prompt and calls HttpUtils.AgainLogin, and any other code
     * shows the server message in a toast.
     */
    public void Myintegral() {
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("uid", SharepUtils.getUserUSER_ID(this));
        mapparams.put("key", SharepUtils.getUserUSER_KEY(this));

        final Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String URL = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        GetBuilder request = (GetBuilder) OkHttpUtils.get().url(URL);

        request.params(mapparams).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e, int id) {
                ToastUtil.showShort(TaskActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson turns the body into MyDataBean; a body that is not JSON makes fromJson
                // throw inside this callback.
                final MyDataBean info = new Gson().fromJson(response, MyDataBean.class);
                int code = info.getCode();
                if (code == 2000) {
                    Tvintegral.setText( info.getData() + "");
                    SharepUtils.setINTERGRAL(TaskActivity.this, info.getData() + "");
                } else if (code == 2099) {
                    Tvintegral.setText("登录后查看");
                    HttpUtils.AgainLogin();
                } else {
                    Toast.makeText(TaskActivity.this, info.getMsg() + "!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the task list with the same uid and key. Code 2000 replaces the rows and hides the
     * empty view, other codes attach the empty view with its text and show the server message;
     * refreshComplete and the height read happen in both cases.
     */
    public void userTask() {
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("uid", SharepUtils.getUserUSER_ID(this));
        mapparams.put("key", SharepUtils.getUserUSER_KEY(this));
        LogU.Ld(TAG, "开始刷新");
        final Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String URL = NetConfig.MAIN_USERINFO_TASKLIST;
        GetBuilder request = (GetBuilder) OkHttpUtils.get().url(URL);
        request.params(mapparams).headers(headers).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(TaskActivity.this, "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyTaskBean info = new Gson().fromJson(response, MyTaskBean.class);
                int code = info.getCode();
                LogU.Ld(TAG, "开始刷新" + response);
                if (code == 2000) {
                    if (mDataAdapter != null) {
                        // Clearing first keeps repeated onResume calls from adding the same tasks
                        // twice.
                        mDataAdapter.clear();
                    }
                    List<MyTaskBean.DataBean> listbannerinfo = new ArrayList<>();
                    listbannerinfo = info.getData();
                    mDataAdapter.addAll(listbannerinfo);

                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText("还没有购买~");
                    Toast.makeText(TaskActivity.this, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                // Ends the refresh that onCreate started; the 1 is the number of items passed to
                // LRecyclerView.
                mRecyclerView.refreshComplete(1);
                // Posting waits until the new rows are laid out, so r_height holds the list's real
                // height.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //获取列表的高度
                        r_height = mRecyclerView.getHeight();

                        Message msg = new Message();
                        msg.what = 1;
                    }
                });


            }
        });

    }

    /**
     * Runs on the main thread, so views can be changed directly; types other than 10, 11 and 12
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo info) {

        if (info.getType() == 12) {
            userTask();
            Myintegral();
        } else if (info.getType() == 10) {
            // Resets the countdown and all three popup flags, then calls ReAdShow.addReAd2, before
            // a type 11 event can open the popup again.
            taobaotime = 8;
            is_close = false;
            is_ok_response = false;
            is_ok_show = false;
            ReAdShow.addReAd2();
            rescore = info.getContent();
        } else if (info.getType() == 11) {
            is_ok_show = true;

            // showVideo reads the flag set just above; if ShowRe returns true it clears the flag
            // again at once.
            showVideo();
        }
    }

    //返回键
    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }

    /**
     * Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND on every call,
     * including the call that restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sends uid, key, type and score as query parameters. On code 2000 it shows a success toast
     * except for type 83, then reloads the task list and points; any other code shows the server
     * message.
     */
    public void GetIntegral(String score, int type) {
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("uid", SharepUtils.getUserUSER_ID(mContext));
        mapparams.put("key", SharepUtils.getUserUSER_KEY(mContext));
        mapparams.put("type", type + "");
        mapparams.put("score", score);

        final Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String URL = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        LogU.Le(TAG, "点击事件领取");
        GetBuilder request = (GetBuilder) OkHttpUtils.get().url(URL);


        request.params(mapparams).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                GsonResultok info = new Gson().fromJson(response, GsonResultok.class);
                int code = info.getCode();
                LogU.Le(TAG, "领取成功" );
                if (code == 2000) {
                    // Compares the int's text with "83", which matches only when type equals 83;
                    // that branch stays silent.
                    if ("83".equals(String.valueOf(type))){
//广告奖励

                    }else {
                        Toast.makeText(TaskActivity.this, "领取成功！", Toast.LENGTH_SHORT).show();
                    }

                    userTask();
                    Myintegral();
                } else {
                    Toast.makeText(mContext, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
