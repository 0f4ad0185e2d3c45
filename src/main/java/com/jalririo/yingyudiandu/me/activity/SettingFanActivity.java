/*
 * Shows the signed-in user's feedback and customer-service message thread in a pull-to-refresh
 * list, and lets the user open the feedback editor. A pull on the list calls getFankuiList, which
 * requests one page of 20 items. The first page fills the list with the newest item at the bottom,
 * and each later pull puts older items above it. The reply code decides whether the list updates,
 * the session is wiped with a login prompt, or only a toast is shown. The shared preference flag
 * "fankuilistneedref" and the "fresh_user_info" broadcast both reset paging to page 1 and reload.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebStorage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.FankuiAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SettingFanActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tv_home_title;
    private View choose_chourse_empty_view;
    private LRecyclerView mRecyclerView = null;
    private FankuiAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Next page to request; getFankuiList raises it only after a full page of 20 items.
     */
    private int page = 1;
    /**
     * Every item loaded so far, oldest first, passed to the adapter after each page.
     */
    private List<MessageListBean.Data> messageListBeanAll = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting_fankui);
        // Clears the reload flag so onResume does not reload again right after initView has
        // started the first load.
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
        MyApplication.getInstance().addActivity_fankui(this);
        getIntent().getExtras();
        initView();
        receiveAdDownload();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(3);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set to "1" when the user leaves for the login screen from the dialog, so
        // coming back reloads the thread from page 1.
        if ("1".equals(SharepUtils.getString_info(mContext, "fankuilistneedref"))){
            page = 1;
            messageListBeanAll.clear();
            SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
            // Re-enables pulling, which is turned off once a short page or a login error has been
            // seen.
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.refresh();
        }
    }

    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("客服");
        findViewById(R.id.tv_fankui).setOnClickListener(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        mDataAdapter = new FankuiAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; it loads older pages, so load-more at the bottom stays
        // off.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFankuiList();
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Starts the first load through the same listener a manual pull uses.
        mRecyclerView.refresh();
    }

    /**
     * Gates the feedback button in onClick and is set only by a successful first page.
     */
    private boolean iscaneditmessage = false;

    private void getFankuiList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Page number and page size of 20 go as query parameters; the size must match the 20
        // checked after the reply.
        params.put("page", page + "");
        params.put("pagesize", "20");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils.get().url(NetConfig.YIJIANANDFANKUILIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the refresh animation so the header does not stay stuck after a network
                // failure.
                mRecyclerView.refreshComplete(20);
                ToastUtil.showShort(SettingFanActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                MessageListBean messageListBean = new Gson().fromJson(response, MessageListBean.class);
                // Only code 2000 changes the list. Codes 2099 and 1001 lead to the login dialog,
                // and any other code only shows the server's message.
                if (messageListBean.getCode() == 2000) {//请求成功
                    SharepUtils.setString_info(SettingFanActivity.this.mContext, "0", "is_badge_fankui");
                    // Item 0 of the first page is treated as the latest entry. Its id is stored as
                    // "badge_fankuiid", and it decides whether a new message may be sent.
                    if (page == 1) {
                        if (messageListBean.getData().size() == 0) {
                            choose_chourse_empty_view.setVisibility(View.VISIBLE);
                            SharepUtils.setString_info(SettingFanActivity.this.mContext, "0", "badge_fankuiid");
                            ((TextView) findViewById(R.id.tv_empty_content)).setText("暂无内容\n\n点击下方按钮发表你的意见和反馈吧~");
                            // With an empty thread the user may always write.
                            iscaneditmessage = true;
                        } else {
                            choose_chourse_empty_view.setVisibility(View.GONE);
                            if (messageListBean.getData().get(0).getIsuser() != 1){
                                // If the latest item's isuser is not 1, editing is allowed. If it
                                // is 1, editing is allowed only when that item's create_time falls
                                // on a day other than today.
                                iscaneditmessage = true;
                                SharepUtils.setString_info(SettingFanActivity.this.mContext, messageListBean.getData().get(0).getId(), "badge_fankuiid");
                            }else {
                                SharepUtils.setString_info(SettingFanActivity.this.mContext, messageListBean.getData().get(0).getId(), "badge_fankuiid");
                                iscaneditmessage = !isToday(messageListBean.getData().get(0).getCreate_time());
                            }

                            // The page is reversed so the server's first item ends up last, at the
                            // bottom of the list.
                            Collections.reverse(messageListBean.getData());
                            messageListBeanAll.addAll(messageListBean.getData());
                            mDataAdapter.setDataList(messageListBeanAll);
                            LogU.Le("AAAAAAAAAAAAAAAAAZZZZZSW", "第一页最后一个：" + mDataAdapter.getItemCount() + "1");
                            // Scrolls to the end so the newest entry is visible after the first
                            // load.
                            mRecyclerView.scrollToPosition(mDataAdapter.getItemCount() + 1);
                        }
                    } else {
                        choose_chourse_empty_view.setVisibility(View.GONE);
                        // Older items are prepended by reversing, appending, and reversing back.
                        // For example, if the list holds [c,d] and the page brings [b,a], the
                        // steps give [d,c], then [d,c,b,a], then [a,b,c,d].
                        Collections.reverse(messageListBeanAll);
                        messageListBeanAll.addAll(messageListBean.getData());
                        Collections.reverse(messageListBeanAll);
                        mDataAdapter.setDataList(messageListBeanAll);
                        LogU.Le("AAAAAAAAAAAAAAAAAZZZZZSW", "不是第一页最后一个：" + mDataAdapter.getItemCount() + "1");
                        // Scrolls by the number of new items so the view stays near the entries
                        // shown before the pull.
                        mRecyclerView.scrollToPosition(messageListBean.getData().size() + 1);
                    }
                    // A page with fewer than 20 items is the last one, so pulling is switched off.
                    // A full page of 20 moves page to the next number instead.
                    if (messageListBean.getData().size() < 20) {
                        mRecyclerView.setPullRefreshEnabled(false);
                    } else {
                        page++;
                    }
                    mRecyclerView.refreshComplete(messageListBean.getData().size());
                } else if (messageListBean.getCode() == 2099) {
                    // Adds the seconds since the stored start time to the saved online total. Each
                    // stored value must be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException.
                    int secondTimestampTwo = Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date()));
                    int onlinetime = secondTimestampTwo - Integer.parseInt(SharepUtils.getStartTime(SettingFanActivity.this, SharepUtils.getUserUSER_ID(SettingFanActivity.this))) + Integer.parseInt(SharepUtils.getString_info_online(SettingFanActivity.this, "onlinetime" + SharepUtils.getUserUSER_ID(SettingFanActivity.this)));
                    SharepUtils.setString_info_online(SettingFanActivity.this, onlinetime + "", "onlinetime" + SharepUtils.getUserUSER_ID(SettingFanActivity.this));
                    try {
                        WebStorage.getInstance().deleteAllData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Phone and password are read before deleLogin and cleanSharedPreference, then
                    // written back afterwards, so they survive the wipe of the login data.
                    String userphone = SharepUtils.getUserphone(SettingFanActivity.this);
                    String user_psw = SharepUtils.getUser_psw(SettingFanActivity.this);
                    SharepUtils.deleLogin(SettingFanActivity.this);
                    DataCleanManager.cleanSharedPreference(SettingFanActivity.this);
                    SharepUtils.setAgainLogin(SettingFanActivity.this);
                    SharepUtils.setUserUSER_NAME(SettingFanActivity.this, "");
                    SharepUtils.clearUserInfo(SettingFanActivity.this);
                    SharepUtils.setUserphone(SettingFanActivity.this, userphone);
                    SharepUtils.setUser_psw(SettingFanActivity.this, user_psw);
                    // Marks the home user info and book data for refresh after the session is
                    // cleared.
                    SharepUtils.setString_info(SettingFanActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);
                    SharepUtils.setUserIsVip(SettingFanActivity.this, "1");
                    SharepUtils.setString_info(SettingFanActivity.this, "1", CacheConfig.HOME_BOOK_REFRESH);

                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.refreshComplete(20);
                    page = 1;
                    // Passing true makes the cancel button also close this screen, because the
                    // session has just been removed.
                    showAlertDialog("检测到账号在其他设备登录，请重新登录", true);
                } else if (messageListBean.getCode() == 1001) {
                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.refreshComplete(20);
                    LogU.Le("AAAAAAAAAAAAAAAAAAAAAAAAAZZZZZZZZZZZZ", "请先登录:");
                    page = 1;
                    // Passing false keeps this screen open if the user cancels.
                    showAlertDialog("请先登录", false);
                } else {
                    ToastUtil.showShort(getApplicationContext(), messageListBean.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The toolbar arrow, the back key, and onBackPressed all set result 3 before closing, so
        // the caller sees the same result on every exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(3);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showAlertDialog(String msg, boolean isfinish) {
        // setContentView runs on the window after show(), so the alert's own layout, installed
        // when it is first shown, does not replace the custom one.
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        Window window = myDialog.getWindow();
        // An empty BitmapDrawable replaces the default window background, leaving only the custom
        // layout visible.
        window.setBackgroundDrawable(new BitmapDrawable());

        TextView sureactivity_tv = myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView sureactivity_tv1 = myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView canceactivity_tv = myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        sureactivity_tv1.setText(msg);
        canceactivity_tv.setText("取消");
        sureactivity_tv.setText("去登录");
        // The dialog is not cancelable, so the user must tap one of its two buttons.
        myDialog.setCancelable(false);

        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isfinish) {
                    setResult(3);
                    finish();
                }
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingFanActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                // Setting the flag to "1" makes onResume reload the thread when the user returns
                // from the login screen.
                SharepUtils.setString_info(SettingFanActivity.this.mContext, "1", "fankuilistneedref");
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }


    /**
     * Parses with the full date-time pattern and compares only the day parts, formatted with the
     * default time zone. Unparseable or null-parsed input returns false.
     */
    public static boolean isToday(String dartdtring) {
        Date dateTime = toDate(dartdtring);
        Date nowDate = new Date();
        if (dateTime != null) {
            if (dateFormater2.get().format(nowDate).equals(dateFormater2.get().format(dateTime))) {
                return true;
            }
        }
        return false;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * ThreadLocal.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Returns null instead of throwing when the text does not match "yyyy-MM-dd HH:mm:ss".
     */
    public static Date toDate(String dateStr) {
        try {
            return dateFormater.get().parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 公共的判断是否登录的方法
     */
    public Boolean ReadingIsLogin(String title) {
        // Only the exact string "999" from isLogin2 counts as signed in. Any other value shows the
        // dialog with the given title and leaves the screen open.
        String result = SharepUtils.isLogin2(this);
        if (result.equals("999")) {
            return true;
        } else {
            showAlertDialog(title, false);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fankui:
                // The click goes on only when SystemUtil.isFastClick() returns true; otherwise it
                // is ignored.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                if (ReadingIsLogin("请先登录")) {
                    // Opens the editor only when the last loaded first page allowed it; otherwise
                    // the user is told to wait for a reply.
                    if (iscaneditmessage) {
                        startActivity(new Intent(SettingFanActivity.this, EditFankuiActivity.class));
                    }else {
                        ToastUtil.showShort(getApplicationContext(),"请等待回复，不要重复提交");
                    }
                }
                break;
        }
    }


    /**
     * Performs the same reset as onResume, but on the local "fresh_user_info" broadcast: page 1,
     * empty list, flag cleared, pull re-enabled, reload.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("resource");
            page = 1;
            messageListBeanAll.clear();
            SharepUtils.setString_info(SettingFanActivity.this.mContext, "0", "fankuilistneedref");
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.refresh();
        }
    };

    private void receiveAdDownload() {
        // Registered from onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as this screen.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Unregisters the receiver added in receiveAdDownload so the destroyed activity stops
        // getting broadcasts.
        broadcastManager.unregisterReceiver(myReceiver);
    }

}
