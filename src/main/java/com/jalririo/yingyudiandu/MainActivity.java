package com.jalririo.yingyudiandu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdsNode;
import com.jalririo.yingyudiandu.bean.AdsInfoBean;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.bean.NoticeBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.home.HomeFragmentold;
import com.jalririo.yingyudiandu.home.ui.SelectBookFragment;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.MePingFragment;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.shop.ShopFragment;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private LinearLayout mTabBtnHome, mTabBtnPingce, mTabBtnCourse, mTabBtnMe, mTabBtnShop, mTabBtnPingMe;
    private FragmentManager fragmentManager;
    private HomeFragmentold mTab01;
    private SelectBookFragment mTab02;
    private ShopFragment mTab03;
    private MeFragment mTab04;
    private MePingFragment mTab05;
    private HomeFragment mTab06;
    private FrameLayout id_content;
    private ImageView iv_home_bar;
    private TextView mThome, mTpingce, mTcourse, mTshop, mTme, mTpingme;
    private String type = "0";
    private long exitTime;
    private String messageinfo = "0";

    public static final String PUSH_MSG = "pushMsg";
    private Boolean is_ok_Badge = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //用于我的页面刷新默认为刷新
        SharepUtils.setString_info(MainActivity.this, "1", CacheConfig.HOME_M4_REFRESH);
        MyApplication.getInstance().addActivity(this);
        //为main界面注册EventBus
        EventBus.getDefault().register(this);
        initView();
        fragmentManager  = getSupportFragmentManager();
        // Needs initView() and fragmentManager first, because it touches the tab views and opens a
        // transaction. The app opens on index 5 (HomeFragment), not index 0.
        setTabSelection(5);
        //获取公告
        GetNotice();
        //获取消息是否有未读
        if (SharepUtils.isLogin2(this).equals("999")){
            if ("1".equals(SharepUtils.getString_info(MainActivity.this, CacheConfig.HOME_M4_REFRESH))) {
                GetBadge();
            }
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }

        //推送消息跳转
        checkPush(this);
        //获取广告配置
        GetAdsInfo();
        //用户版本
        isVipUser();
        //检测App是否需要更新
        AppUpdateUtils.getInstance().checkUpdate();
    }

    //更新用户版本接口
    public void isVipUser() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_GETVIPINFO;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                VipInfoNew vin = gson.fromJson(s, VipInfoNew.class);
                VipInfoNew.Data data = vin.getData();
                //存储Vip信息，判断是否可以跳转 vip_config
                SharepUtils.setString_info(MainActivity.this,data.getVip_config(),"vip_config");
                // Results: isvip_old "1" stores isVip "0" and show_quguanggao "0". isvip_ad "1"
                // stores "0" and "1". Any other data, or a code other than 2000, stores "1" and
                // "0". isvip_old is checked first and wins if both are "1".
                if (vin.getCode() == 2000) {
                    if ("1".equals(data.getIsvip_old())) {
                        SharepUtils.setUserIsVip(MainActivity.this, "0");
                        SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                    }else if("1".equals(data.getIsvip_ad())){
                        SharepUtils.setUserIsVip(MainActivity.this, "0");
                        SharepUtils.setString_info(MainActivity.this, "1", "show_quguanggao");
                    } else {
                        SharepUtils.setUserIsVip(MainActivity.this, "1");
                        SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                    }
                } else {
                    SharepUtils.setUserIsVip(MainActivity.this, "1");
                    SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //获取消息是否有未读
        if (SharepUtils.isLogin2(this).equals("999")){
            if ("1".equals(SharepUtils.getString_info(MainActivity.this, CacheConfig.HOME_M4_REFRESH))) {
                GetBadge();
                // Set after the call so later onRestart calls return early until this request
                // answers. onCreate never sets it false, so its request does not block.
                is_ok_Badge = false;
            }
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Below that the status bar keeps
        // its default look. LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_content));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected void setStatusMeBarCheng() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_me_top));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    protected void setStatusBarCheng() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 初始化底部按钮;
     */
    private void initView() {
        setStatusBar();
        mTabBtnHome = (LinearLayout) findViewById(R.id.id_tab_bottom_home);
        mTabBtnPingce = (LinearLayout) findViewById(R.id.id_tab_bottom_pingce);
        mTabBtnCourse = (LinearLayout) findViewById(R.id.id_tab_bottom_course);
        mTabBtnShop = (LinearLayout) findViewById(R.id.id_tab_bottom_shop);
        mTabBtnMe = (LinearLayout) findViewById(R.id.id_tab_bottom_me);
        mTabBtnPingMe = (LinearLayout) findViewById(R.id.id_tab_bottom_ping_me);
        mThome = (TextView) findViewById(R.id.tv_tab_home);
        mTpingce = (TextView) findViewById(R.id.tv_tab_pingce);
        mTcourse = (TextView) findViewById(R.id.tv_tab_course);
        mTshop = (TextView) findViewById(R.id.tv_tab_shop);
        mTme = (TextView) findViewById(R.id.tv_tab_me);
        mTpingme = (TextView) findViewById(R.id.tv_tab_ping_me);
        id_content = (FrameLayout) findViewById(R.id.id_content);
        iv_home_bar = (ImageView) findViewById(R.id.iv_home_bar);

        mTabBtnHome.setOnClickListener(this);
        mTabBtnPingce.setOnClickListener(this);
        mTabBtnCourse.setOnClickListener(this);
        mTabBtnShop.setOnClickListener(this);
        mTabBtnMe.setOnClickListener(this);
        mTabBtnPingMe.setOnClickListener(this);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0.首页(旧) 1.课本 2.商城 3.我的 4.我的(评测) 5.首页
     */
    private void setTabSelection(int index) {
        // Resets every tab icon and label first, so exactly one tab looks selected after the
        // switch.
        resetBtn(); // 每次选中之前先清楚掉上次的选中状态，防止重复选中
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every fragment created so far. The chosen one is then added or shown, so only one
        // is visible in id_content.
        hideFragments(transaction);
        switch (index) {
            case 0:

                setStatusBar();
                ImageButton mImageBtnWay = (ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home);
                mImageBtnWay.setImageResource(R.drawable.ic_tab_home_on);
                mThome.setTextColor(getResources().getColor(R.color.main_color));
                // Each tab fragment is created once, on first selection. Later selections show the
                // same instance, which keeps its state while the activity lives.
                if (mTab01 == null) {
                    mTab01 = new HomeFragmentold();
                    transaction.add(R.id.id_content, mTab01);
                } else {
                    transaction.show(mTab01);
                }
                break;
            case 1:
                setStatusBarCheng();
                ImageButton mImageBtnSpecial = (ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course);
                mImageBtnSpecial.setImageResource(R.drawable.ic_tab_home_course_on);
                mTcourse.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab02 == null) {
                    mTab02 = new SelectBookFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    transaction.show(mTab02);
                }
                break;
            case 2:
                setStatusBarCheng();
                ImageButton mImageBtnMsg = (ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop);
                mImageBtnMsg.setImageResource(R.drawable.ic_tab_shop_on);
                mTshop.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab03 == null) {
                    mTab03 = new ShopFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    transaction.show(mTab03);
                }
                break;
            case 3:
                setStatusMeBarCheng();
                ImageButton mImageBtnMe = (ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me);
                mImageBtnMe.setImageResource(R.drawable.ic_tab_home_me_on);
                mTme.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab04 == null) {
                    mTab04 = new MeFragment();
                    transaction.add(R.id.id_content, mTab04);
                } else {
                    transaction.show(mTab04);
                }
                break;
            case 4:
                setStatusMeBarCheng();
                ImageButton mImageBtnPingMe = (ImageButton) mTabBtnPingMe.findViewById(R.id.btn_tab_bottom_ping_me);
                mImageBtnPingMe.setImageResource(R.drawable.ic_tab_home_me_on);
                mTpingme.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab05 == null) {
                    mTab05 = new MePingFragment();
                    transaction.add(R.id.id_content, mTab05);
                } else {
                    transaction.show(mTab05);
                }
                break;

            case 5:
                setStatusBar();
                ImageButton mImageBtnPing = (ImageButton) mTabBtnPingce.findViewById(R.id.btn_tab_bottom_pingce);
                mImageBtnPing.setImageResource(R.drawable.ic_tab_home_pingce_on);
                mTpingce.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab06 == null) {
                    mTab06 = new HomeFragment();
                    transaction.add(R.id.id_content, mTab06);
                } else {
                    transaction.show(mTab06);
                }
                break;
            // An unknown index leaves every tab unselected and every fragment hidden, so
            // id_content shows nothing.
            default:
                break;
        }
        // Tab switches can also come from EventBus events that may arrive after
        // onSaveInstanceState. commit() would throw there. This variant goes ahead, but the change
        // can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();//不检测提交异常
    }

    /**
     * 清楚掉所有的选中状态。
     */
    private void resetBtn() {
        ImageButton mImageBtnHome = (ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home);
        mImageBtnHome.setImageResource(R.drawable.ic_tab_home_off);
        mThome.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ImageButton mImageBtnCourse = (ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course);
        mImageBtnCourse.setImageResource(R.drawable.ic_tab_home_course_off);
        mTcourse.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ImageButton mImageBtnShop = (ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop);
        mImageBtnShop.setImageResource(R.drawable.ic_tab_shop_off);
        mTshop.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ImageButton mImageBtnMe = (ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me);
        mImageBtnMe.setImageResource(R.drawable.ic_tab_home_me_off);
        mTme.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ImageButton mImageBtnPingMe = (ImageButton) mTabBtnPingMe.findViewById(R.id.btn_tab_bottom_ping_me);
        mImageBtnPingMe.setImageResource(R.drawable.ic_tab_home_me_off);
        mTpingme.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ImageButton mImageBtnPingce = (ImageButton) mTabBtnPingce.findViewById(R.id.btn_tab_bottom_pingce);
        mImageBtnPingce.setImageResource(R.drawable.ic_tab_home_pingce_off);
        mTpingce.setTextColor(getResources().getColor(R.color.text_bottom_off));
    }

    /**
     * 将所有Fragment都置为隐藏状态
     *
     * @param transaction 开启Fragment事务，用于隐藏
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
        if (mTab05 != null) {
            transaction.hide(mTab05);
        }
        if (mTab06 != null) {
            transaction.hide(mTab06);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_bottom_home:
                setTabSelection(0);
                break;
            case R.id.id_tab_bottom_pingce:
                setTabSelection(5);
                break;
            case R.id.id_tab_bottom_course:
                setTabSelection(1);
                break;
            case R.id.id_tab_bottom_shop:
                // The shop button never calls setTabSelection. It opens the mall page in
                // X5WebActivity, and only when SystemUtil.isFastClick() returns true.
                if (SystemUtil.isFastClick()) {
                    //商城
                    Intent intent1 = new Intent(MainActivity.this, X5WebActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", "商城");
                    bundle1.putString("URL", "https://mall.example/appMall/index.html");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.id_tab_bottom_me:
                setTabSelection(3);
                break;
            case R.id.id_tab_bottom_ping_me:
                setTabSelection(4);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 在Activity中重写这个方法来监听键盘事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first back press always shows the toast. Example: a
            // press at t=10000 ms shows it and sets exitTime to 10000. A press at 11500 (1500 ms
            // later) exits. A press at 12500 shows the toast again and restarts the window. A gap
            // of exactly 2000 ms also exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(),
                        "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {// 如果两次按下的时间间隔小于2秒，则退出应用
                MyApplication.exitApp();
                finish();
            }
            // The back event is always consumed. Fragments and the default back handling never see
            // it, so the activity leaves only by a second press.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private PopupWindow popupWindow;

    /**
     * 创建引导界面
     */
    private void mainwindow_yindao() {

        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main_yindao, null);
        ImageView iv_yindao_tianjia = (ImageView) view.findViewById(R.id.iv_yindao_tianjia);
        ImageView iv_yindao_cancel = (ImageView) view.findViewById(R.id.iv_yindao_cancel);
        LinearLayout li_yindao = (LinearLayout) view.findViewById(R.id.li_yindao);
        RelativeLayout rl_yindao = (RelativeLayout) view.findViewById(R.id.rl_yindao);
        ImageView iv_yindao = (ImageView) view.findViewById(R.id.iv_yindao);
        int padding = 20;
        ViewGroup.LayoutParams params3 = li_yindao.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;
        int width = DisplayUtil.getMobileWidth(MainActivity.this); //全面屏 真实宽度
        // The popup content is the screen width minus 20 dp, converted to px and rounded. The
        // height is 0.257 of that width. Example: width 1080 px at density 3 gives 20*3+0.5=60.5,
        // so 60 px is removed. That leaves width 1020 and height (int)(1020*0.257)=262.
        int real_width = width - (int) (padding * scale + 0.5);
        params3.height = (int) (real_width * 0.257);
        params3.width = real_width;
        li_yindao.setLayoutParams(params3);

        //拦截引导图点击
        iv_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //点击添加课本
        iv_yindao_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharepUtils.IsLogin(mContext)) {
                    // 进入课本列表
                    Intent intent = new Intent(mContext, ReadingGradeActivity.class);
                    SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_BOOK_REFRESH);
                    mContext.startActivity(intent);
                } else {
                    showLoginDialog();
                }
                // The popup closes after either path: the book list opens, or the login dialog is
                // shown.
                popupWindow.dismiss();
            }
        });
        //关闭
        iv_yindao_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //空白处点击
        rl_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //显示PopupWindow
        popwindow_yindao(view);
    }

    private void popwindow_yindao(View view) {
        //背景变暗
        backgroundAlpha(0.3f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        // A PopupWindow needs a background drawable for outside touches and the back key to
        // dismiss it on older platforms. A fully transparent one meets that without drawing
        // anything.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));// 空白处可以退出

        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        //响应点击外部区域事件
        popupWindow.setOutsideTouchable(true);

        //清空view原父布局中的子视图
        if (view != null) {
            // The view is inflated with a null root, so its parent is normally null. Clearing the
            // parent only matters if a view already attached somewhere is passed in.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // Anchors to id_content to borrow the activity window token. The activity window must
        // already be attached when this runs.
        popupWindow.showAtLocation(id_content, Gravity.CENTER, 0, 0);

        //监听pop恢复成原来亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //pop失去焦点时，背景恢复至原来亮度,不等于1时背景会有边框白色效果
                backgroundAlpha(1f);
            }
        });
    }

    //设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //接收EventBus消息：显示引导或切换tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo message) {
        if (message.getType() == 2) {
            mainwindow_yindao();
            SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_BOOK_YINDAO);
        } else if (message.getType() == 14){
            setTabSelection(1);
        } else if (message.getType() == 15){
            setTabSelection(3);
        }
    }

    /**
     * 登录界面
     */
    private void showLoginDialog() {
        AlertDialog build = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "登录后您选的课本才能永久保存")
                .show();
        AlertDialog dialog = build;

        //跳转至登录界面
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        //取消
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入课本列表
                Intent intent = new Intent(mContext, ReadingGradeActivity.class);
                SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_BOOK_REFRESH);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    //------------------------------------------消息提醒------------------------------------------//

    public void GetBadge() {
        // Skips the request while one started from onRestart is still pending. Both callbacks set
        // the flag back to true.
        if (!is_ok_Badge) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_GETBADGE;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(MainActivity.this, getResources().getString(R.string.server_error));
                is_ok_Badge = true;
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                BadgeBean bean = gson.fromJson(s, BadgeBean.class);
                int code = bean.getCode();
                // The flag is released before the code check, so a non-2000 reply also lets the
                // next call through.
                is_ok_Badge = true;
                if (code == 2000) {
                    //获取消息message,如果不为空，个人消息要提醒
                    if (StringUtils.isNotEmptypro(bean.getData().getPushmessage_id())) {
                        // Builds the key of the newest pushed message from the uid and message id,
                        // e.g. uid "42" and id "7" give "aidiandu427". A new id gives a new key,
                        // so the dot comes back for each new message.
                        messageinfo = "aidiandu" + params.get("uid") + bean.getData().getPushmessage_id();
                    } else {
                        //没有推送消息，清除已记录的消息标记
                        messageinfo = "0";
                        // Writing "0" to both messageinfo and "badge_message" makes them equal, so
                        // Badge() hides the dot unless isTASK is set.
                        SharepUtils.setString_info(MainActivity.this, messageinfo, "badge_message");
                    }
                    //判断是否有未查看过的消息
                    Badge();
                    if (messageinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_message"))) {
                        SharepUtils.setString_info(MainActivity.this, "0", "is_badge_message");
                    } else {
                        SharepUtils.setString_info(MainActivity.this, "1", "is_badge_message");
                    }
                    //刷新标记位
                    SharepUtils.setString_info(MainActivity.this, "0", CacheConfig.HOME_M4_REFRESH);
                }
            }
        });
    }

    public void Badge() {
        // Both checks always run because `|` does not short-circuit. The dot shows when the
        // current message key differs from the stored "badge_message", or when isTASK is true.
        if (!messageinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_message")) | SharepUtils.isTASK(MainActivity.this)) {
            iv_home_bar.setVisibility(View.VISIBLE);
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }


    //------------------------------------------消息推送------------------------------------------//
    public static void checkPush(Context context) {
        try {
            if (context == null) {
                return;
            }
            boolean isPushMsg = SharepUtils.getBoolean(context, PUSH_MSG, false);
            if (!isPushMsg) {
                return;
            }
            // The flag is cleared before anything is started, so each push opens at most one
            // screen, even if startActivity throws.
            SharepUtils.setBoolean(context, PUSH_MSG, false);
            String jpshKind = SharepUtils.getJpshKind(context);
            // Kind "2" opens the stored URL in the web view, and kind "1" opens the message list.
            // Both then set the kind to "3". Any other value, including "3", opens nothing.
            if ("2".equals(jpshKind)) {
                Intent intent = new Intent(context, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", SharepUtils.getJpshUrl(context));
                intent.putExtras(bundle);
                SharepUtils.setJpshKind(context, "3");
                context.startActivity(intent);
            } else if ("1".equals(jpshKind)) {
                Intent intent = new Intent(context, MessageInfoActivity.class);
                SharepUtils.setJpshKind(context, "3");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------广告部分------------------------------------------//

    //获取广告
    public void GetAdsInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("devices", "1");
        Map<String, String> headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_ADS_ADS_new;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                AdsInfoBean bean = gson.fromJson(response, AdsInfoBean.class);
                if (bean.getCode() == 2000) {
                    //获取广告数据
                    List<AdsInfoBean.DataBean> ads = bean.getData();

                    //默认初始化广告状态
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_lanch", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_home", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_beisong_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_dangci_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_shengzi_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_task_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandu_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandulist_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandugrade_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandupress_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_pingce_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_yuxibiji_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_answer_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_dianzijiaofu_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_mingzhuyuedu_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_xuexiziliao_bottom", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_dianzijiaofu", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_zuoyedaan", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_yuxibiji", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_mingzhuyuedu", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_diandulist", false);
                    SharepUtils.setBoolean(MainActivity.this.mContext, "app_task_video", false);
                    //按广告位分类保存
                    List<AdsNode> node0 = new ArrayList<>();
                    List<AdsNode> node1 = new ArrayList<>();
                    List<AdsNode> node2 = new ArrayList<>();
                    List<AdsNode> node3 = new ArrayList<>();
                    List<AdsNode> node4 = new ArrayList<>();
                    List<AdsNode> node5 = new ArrayList<>();
                    List<AdsNode> node6 = new ArrayList<>();
                    List<AdsNode> node7 = new ArrayList<>();
                    List<AdsNode> node8 = new ArrayList<>();
                    List<AdsNode> node9 = new ArrayList<>();
                    List<AdsNode> node10 = new ArrayList<>();
                    List<AdsNode> node11 = new ArrayList<>();
                    List<AdsNode> node12 = new ArrayList<>();
                    List<AdsNode> node13 = new ArrayList<>();
                    List<AdsNode> node14 = new ArrayList<>();
                    List<AdsNode> node15 = new ArrayList<>();
                    List<AdsNode> node16 = new ArrayList<>();
                    List<AdsNode> node17 = new ArrayList<>();
                    List<AdsNode> node18 = new ArrayList<>();
                    List<AdsNode> node19 = new ArrayList<>();
                    List<AdsNode> node20 = new ArrayList<>();
                    List<AdsNode> node21 = new ArrayList<>();
                    // Several ads with the same tag collect in one list in reply order. An ad with
                    // an unknown tag is skipped and sets no flag.
                    for (int index = 0; index < ads.size(); index++) {
                        String val = ads.get(index).getVal();
                        int source = ads.get(index).getSource();
                        String img = ads.get(index).getImg();
                        String sec_url = ads.get(index).getUrl();
                        int per = ads.get(index).getPercent();
                        if ("app_lanch".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "开屏广告");
                            node0.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_lanch", true);
                        } else if ("app_home".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "首页底部");
                            node1.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_home", true);
                        } else if ("app_shengzi_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "生字底部");
                            node3.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_shengzi_bottom", true);
                        } else if ("app_beisong_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "背诵底部");
                            node2.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_beisong_bottom", true);
                        } else if ("app_dangci_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "单词底部");
                            node4.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_dangci_bottom", true);
                        } else if ("app_task_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "任务底部");
                            node5.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_task_bottom", true);
                        } else if ("app_diandu_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "点读底部");
                            node6.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandu_bottom", true);
                        } else if ("app_diandulist_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "点读列表底部");
                            node7.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandulist_bottom", true);
                        } else if ("app_diandugrade_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "点读列表底部");
                            node8.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandugrade_bottom", true);
                        } else if ("app_diandupress_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "点读列表底部");
                            node9.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_diandupress_bottom", true);
                        } else if ("app_task_video".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "激励视频");
                            node10.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_task_video", true);
                        } else if ("app_pingce_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "听说机考底部");
                            node11.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_pingce_bottom", true);
                        } else if ("app_yuxibiji_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "预习笔记底部");
                            node12.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_yuxibiji_bottom", true);
                        } else if ("app_answer_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "作业答案底部");
                            node13.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_answer_bottom", true);
                        } else if ("app_dianzijiaofu_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "电子教辅底部");
                            node14.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_dianzijiaofu_bottom", true);
                        } else if ("app_mingzhuyuedu_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "名著阅读底部");
                            node15.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_mingzhuyuedu_bottom", true);
                        } else if ("app_xuexiziliao_bottom".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "学习资料底部");
                            node16.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_xuexiziliao_bottom", true);
                        } else if ("app_chaping_dianzijiaofu".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "电子教辅插屏");
                            node17.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_dianzijiaofu", true);
                        } else if ("app_chaping_zuoyedaan".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "作业答案插屏");
                            node18.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_zuoyedaan", true);
                        } else if ("app_chaping_yuxibiji".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "预习笔记插屏");
                            node19.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_yuxibiji", true);
                        } else if ("app_chaping_mingzhuyuedu".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "名著阅读插屏");
                            node20.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_mingzhuyuedu", true);
                        } else if ("app_chaping_diandulist".equals(ads.get(index).getTag())) {
                            LogU.Le("ADShow_Log", "点读书插屏");
                            node21.add(new AdsNode(val, source, img, sec_url, per));
                            SharepUtils.setBoolean(MainActivity.this.mContext, "app_chaping_diandulist", true);
                        }
                    }
                    // Every list is saved, even an empty one (as "[]"), so a placement dropped by
                    // the server loses its old cached ads. If the code is not 2000, none of this
                    // runs, and the earlier flags and lists stay.
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node0), "app_lanch");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node1), "app_home");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node3), "app_shengzi_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node2), "app_beisong_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node4), "app_dangci_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node5), "app_task_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node6), "app_diandu_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node7), "app_diandulist_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node8), "app_diandugrade_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node9), "app_diandupress_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node10), "app_task_video");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node11), "app_pingce_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node12), "app_yuxibiji_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node13), "app_answer_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node14), "app_dianzijiaofu_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node15), "app_mingzhuyuedu_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node16), "app_xuexiziliao_bottom");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node17), "app_chaping_dianzijiaofu");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node18), "app_chaping_zuoyedaan");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node19), "app_chaping_yuxibiji");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node20), "app_chaping_mingzhuyuedu");
                    SharepUtils.setString_ads_info(getApplication(), new Gson().toJson(node21), "app_chaping_diandulist");
                }
            }
        });
    }


    //------------------------------------------公告部分------------------------------------------//

    //获取公告
    public void GetNotice() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", "1");
        Map<String, String> headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADS_GETNOTICE;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(MainActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                NoticeBean bean = gson.fromJson(response, NoticeBean.class);
                // On every launch with a 2000 reply, the notice appears in a dialog. Only the
                // content is passed to the dialog text.
                if (bean.getCode() == 2000) {
                    //公告信息
                    String title = bean.getData().getTitle();
                    String content = bean.getData().getContent();
                    showNoticeDialog(title, content);
                }
            }
        });
    }

    //公告弹窗
    public void showNoticeDialog(String title, String content) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.common_prompt_alert)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        AlertDialog finalDialog = dialog;
        // The cancel area is hidden, so "知道了" is the only button that closes the notice.
        dialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }
}
