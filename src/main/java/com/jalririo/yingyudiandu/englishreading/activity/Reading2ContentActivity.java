/*
 * Runs the page-by-page reader for one book. It loads the page list for the book id from the
 * intent and shows the pages in a horizontal RecyclerView that snaps one page at a time. On each
 * page change it fetches that page's touch-area data if none is cached yet and hands it to
 * ContentNew2Adapter. The reading mode lives in four static flags (DIANDU, FUDU, LIANDU, GENDU)
 * that setStateOfReading switches together, and scrolling, touch handling and the buttons all read
 * them. The inner MyHandler dispatches numbered messages to show progress, jump pages, turn pages
 * in LIANDU or FUDU and update the print and note controls. Speech speed, pause length, repeat
 * count and the sleep timer are kept in the "english_dian" SharedPreferences, while login,
 * purchase and ad state come from network calls and decide whether a page may be shown.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.diandubook.MoveKuangActivity;
import com.jalririo.yingyudiandu.diandubook.adapter.MyMenuAdapter;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.DianduPageAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;
import com.jalririo.yingyudiandu.englishreading.bean.HasBuyBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//看书界面
public class Reading2ContentActivity extends BaseActivity {
    private String TAG = "Reading2ContentActivityTAG";
    private Dialog mDialog_error;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Index in allPagelist of the page now shown. initTopAndBottom sets it, and the mode buttons,
     * the handler messages and the adapter calls read it to know which page they act on.
     */
    private int positionNow;
    private TextView tv_home_title;
    private ProgressBar progressBar;
    /**
     * Units of the table of contents taken from homeUnitNewBean. getDataIdList flattens their
     * classes into list_quanshu.
     */
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private List<HomeUnitNewBean.Data.List1.Classes> list_quanshu;
    /**
     * One entry per book page, in display order. Entries start without part data and are filled in
     * one at a time by initDataByallpage the first time each page is opened.
     */
    private List<AllPageDataBean.DataBean> allPagelist;
    /**
     * The raw page-list response. onScrolled reads its per-page is_login flag by the index the
     * snap helper is settling on, so it must be set before a cloud book can be swiped.
     */
    private AllPageDataBean allPageData = null;
    private ContentNew2Adapter mDataAdapter;
    private DianduUtilBean dianduUtilBean;
    ViewGroup bannerContainer;
    /**
     * Source of the book, read from the intent extra "what" with 0 when absent. Values 1, 2 and 3
     * change how pages load, whether print and progress apply, and which prefs key the frame
     * switch uses.
     */
    private int what;
    private String title;
    private String unit_name;
    /**
     * End of the sleep countdown in the seconds value that MyApplication.getSecondTimestampTwo
     * returns, or 0 when the timer is off. It is static, and initData resets it to 0 for each new
     * instance.
     */
    public static int sleep_endtime;
    /**
     * Replaced in initData, so it points at the newest instance's MyHandler. Being public and
     * static, it can also be posted to from outside this class.
     */
    public static MyHandler handler;
    private String cid;
    /**
     * Id of the page to open first. initData replaces it from the intent, and after that it is
     * kept equal to the current page's id.
     */
    private String pid = "0";
    private ImageView tv_web_off;
    private LinearLayout ll_controlplay;

    private TextView setting;
    private RelativeLayout re_follow;
    private RelativeLayout re_again;
    private TextView exit;
    private Button show_note;
    private LinearLayout bottom;
    private ImageView iv_diandu_buttom;
    private ImageView iv_diandu_pause;
    private ImageView iv_diandu_bottom;
    private RelativeLayout view_alpha;
    private RelativeLayout top;
    private NestedScrollView scrollview;
    private RelativeLayout re_main_readingcontent;
    private Anticlockwise anticlockwise;

    private AddAndSubtractView addandsubview;
    private Switch aswitch_showkuang;
    private Switch sw_yibian;
    private Switch sw_liangbian;
    private Switch sw_sanbian;

    private Switch switch_sleepmode;
    private boolean addandsubview_ischanged;
    private boolean switch_ischanged;

    private RecyclerView mRecyclerView;
    private DT_TextView tv_paoma;
    private TextView link;
    private TextView button;
    private TextView bt_backtohome;
    private TextView tv_diandu_page;
    /**
     * Returned by the RecyclerView touch listener while FUDU is on, so true consumes touches and
     * stops swiping. Message 6 sets it and leaving FUDU clears it.
     */
    private boolean fu_hua = false;
    /**
     * True while a page turn started by code (messages 24 and 25) is running. It lets the layout
     * manager scroll even in LIANDU and makes dispatchTouchEvent drop all touches; onPageSelected
     * clears it when the turn lands.
     */
    private boolean isScroll = false;
    private String ke_name;
    private String book_name;
    private TextToSpeech textToSpeech;
    /**
     * Set by message 2 when a page is chosen from the contents. The login dialog reads it to pick
     * request code 3 over 4, so the result handler knows where the login came from.
     */
    private boolean show = false;
    private String bid;
    private LinearLayout ll_nonetempty;
    private View ll_emptycontent;

    /**
     * Set by the screen callbacks registered in listener(); false while the screen is off.
     */
    public static boolean screen_ison = true;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;

    private int width;
    private int height;
    private boolean isJumpTool = false;
    private ImageView jian;
    private ImageView jia;
    private SeekBar seekBar;
    private SeekBar seekBar_jiangetime;
    private TextView beisu;
    private ImageView img_link;
    private LinearLayout li_tool_close;
    private LinearLayout li_tool_open;
    private ImageView iv_tool_open;
    private TextView tv_mulu;
    private TextView tv_share;

    //当前请求的接口方式
    private int againtype = 1;
    /**
     * Chooses what the back button on the error panel does: true finishes the activity, false just
     * hides the panel and shows the pages again.
     */
    private boolean isFinish = true;
    private ImageView btn_close;
    private ImageView iv_exit;
    private LinearLayout li_homemain_top;
    private TextView tv_dayin;
    private LinearLayout view_dayinline;
    private TextView tv_yema;
    private LinearLayout ll_yemacebian;
    /**
     * Reused map for analytics events. Its "MingCheng" entry is overwritten before each event is
     * logged; it is created at the end of onCreate, before any click can reach it.
     */
    private Map<String, Object> diandubutton;
    private RelativeLayout ll_link;
    public static String urll;
    private AlertDialog myDialog_login;

    private HomeUnitNewBean homeUnitNewBean = null;
    DeviceScreenListener deviceScreenListener;
    /**
     * Whether the tool bar is open. FUDU hides the bar, and exit_fudu and onPostResume use this
     * flag to bring back the same state.
     */
    private boolean is_open = true;
    private PopupWindow popupWindow;
    private AlertDialog buyDialog;

    private RecyclerView.LayoutManager layoutManager = null;
    private UnitNewAdapter madapter;
    /**
     * First_pid of the first class that needs login, left empty until getDataIdList finds one. It
     * is filled only once per instance because the check compares against the empty string.
     */
    private String prevPage_isLogin = "";
    /**
     * Index of the page just before the first login-only page. onScrolled uses it as the free page
     * when no free page has been seen yet.
     */
    private int prevPage1 = 0;
    private int targetPos = 0;//左右滑动的目标位置
    private Boolean is_start = true;
    private Boolean isShowToast = true;
    private MyMenuAdapter myMenuAdapter;
    private boolean from_fengmian = false;
    private Boolean changeImg = false;
    /**
     * Counts page selections so that the ad check in initTopAndBottom runs when the counter is 0
     * and again when it reaches 5, which also resets it to 0.
     */
    private int page_number = 0;
    private RecyclerView recylcerview_mulu;
    private View view_mulu;
    private Dialog mMuluDialog;

    private TextView tv_cancel;
    private View read_shezhi;
    /**
     * Start of the sleep countdown in the same units as sleep_endtime, 0 when off.
     */
    private int sleep_starttime = 0;

    public static boolean DIANDU = true;//标准点读状态标记
    public static boolean FUDU = false;//复读状态标记
    public static boolean LIANDU = false;//连读状态标记
    public static boolean GENDU = false;//跟读状态标记
    private Dialog mYeMaDialog;
    private DianduPageAdapter myYeMaAdapter;
    /**
     * When true, onResume reattaches the adapter's player listener and reloads the current page's
     * audio list, then clears the flag.
     */
    private boolean needfefsong = false;
    /**
     * True between onPause and onResume. The player progress listener ignores updates while it is
     * set, so the seek bar is not touched in the background.
     */
    private boolean ispause = false;
    /**
     * True while a login or buy prompt for a locked page is pending. It keeps onScrolled from
     * raising another prompt and makes onPageSelected scroll back to the free page.
     */
    private boolean istankuang = false;
    /**
     * Index of the latest page the user may read without buying, -1 until one is seen. Locked
     * pages and failed login checks scroll back to it.
     */
    private int gratis = -1;
    /**
     * Page the user tried to reach before a login or buy prompt. It is reused after the prompt
     * returns, and getBookIsBuy resets it to 0 on success.
     */
    private int jumppage = 0;
    /**
     * Set by the snap helper while a snap still has distance to travel. The settings, FUDU, GENDU
     * and LIANDU buttons ignore clicks while it is true.
     */
    private boolean fling = false;

    /**
     * Sets exactly one of the four static mode flags from a state name and clears the other three.
     * An unknown name leaves all four unchanged.
     */
    private void setStateOfReading(String state) {
        switch (state) {
            case "diandu":
                DIANDU = true;
                FUDU = false;
                GENDU = false;
                LIANDU = false;
                break;
            case "liandu":
                DIANDU = false;
                FUDU = false;
                GENDU = false;
                LIANDU = true;
                break;
            case "fudu":
                DIANDU = false;
                FUDU = true;
                GENDU = false;
                LIANDU = false;
                break;
            case "gendu":
                DIANDU = false;
                FUDU = false;
                GENDU = true;
                LIANDU = false;
                break;
            default:
                break;
        }
    }

    /**
     * Index of the opened page and the total page count. The total appears after the slash in the
     * page label and is set when the page list loads.
     */
    private int cunpage = 0;
    private int allpage = 0;

    /**
     * Order matters here. initData must run before initView because the adapter is built from what
     * and bid, listener() needs the views initView finds, and setPlayingPosition needs
     * mDataAdapter. diandubutton is created last, so click handlers that log events depend on
     * onCreate having finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_2(this);
        MyApplication.getInstance().addADActivity(this);
        initData();
        initView();
        listener();

        // Argument 2 clears any saved LIANDU song and position, so reading starts from the first
        // part of a page.
        setPlayingPosition(2);

        ll_controlplay = findViewById(R.id.ll_controlplay);
        ll_controlplay.setVisibility(View.INVISIBLE);

        CustomSeekBar customSeekBar = findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);

        customSeekBar.setProgressBarColor(R.color.maincolor_bg_white);
        customSeekBar.setplayBarColor(R.color.maincolor_bg_white);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // Dragging the bar seeks the player to the chosen second. isSeeking tells the adapter that
        // a user seek is in progress; message 20 clears it when the bar is hidden.
        customSeekBar.setProgressListener(position -> {
            mDataAdapter.isSeeking = true;
            StarrySky.with().seekTo(position * 1000L, false);

        });

        // While not paused, each progress tick shows the play icon and shows the bar only for
        // audio longer than 10 whole seconds. A 10,900 ms track gives 10 and stays hidden. For a
        // 25,400 ms track the max is 25, and at 12,700 ms the bar shows 13 because 0.4 is added
        // before truncating.
        StarrySky.with().setOnPlayProgressListener((aLong,bLong)->{
            if(!ispause){
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                if(StarrySky.with().getDuration()/1000>10){
                    ll_controlplay.setVisibility(View.VISIBLE);
                    customSeekBar.setMaxProgress((int) StarrySky.with().getDuration()/1000);
                    customSeekBar.progress((int) (aLong/1000f+0.4));
                    customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition()/1000));
                }else{
                    ll_controlplay.setVisibility(View.INVISIBLE);
                }
            }


        });

        // The cloud book, and a book found by the photo search (what 2), load their page list here.
        if (what == 1 || what == 2) {
            getAllPageOne();
        }
        diandubutton = new HashMap<>();
    }

    private void showMuluDialog() {
        mMuluDialog.show();
    }

    /**
     * Reads the intent extras and the optional serialized contents. When the "homeUnitNewBean"
     * extra is missing, Gson returns null, and getmuluData later fetches the contents from the
     * server instead.
     */
    private void initData() {
        // A fresh handler for this instance. Other code reaches it through the static field, so it
        // must exist before initView and listener post to it.
        handler = new MyHandler();
        sleep_endtime = 0;
        isScroll = false;
        allPagelist = new ArrayList<>();//每一个item
        preferences = getSharedPreferences("english_dian", MODE_PRIVATE);
        editor = preferences.edit();

        Intent intent = getIntent();
        what = intent.getIntExtra("what", 0);
        bid = intent.getStringExtra("bid");
        pid = intent.getStringExtra("pid");
        book_name = intent.getStringExtra("book_name");
        // 获取home页面的数据
        String stringExtra = getIntent().getStringExtra("homeUnitNewBean");
        Gson gson = new Gson();
        homeUnitNewBean = gson.fromJson(stringExtra, HomeUnitNewBean.class);

        // The sleep switch starts off for each new reading, whatever was saved before.
        editor.putBoolean("sleepswitch_show", false).apply();
    }

    /**
     * Finds the views and builds the page pager, the contents popup view and the settings popup
     * view. The settings controls live in read_shezhi, not in the activity layout, so they are
     * looked up on that inflated view, and listener() must run after this method.
     */
    private void initView() {
        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        iv_diandu_bottom = findViewById(R.id.iv_diandu_bottom);
        // Screen size in pixels, kept for popup sizes, the note button offset and the centering
        // scroll in message 32.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;//得到宽度
        height = dm.heightPixels;//得到高度

        LogU.Le("AAAAAAAAAAAAAAAAAA", "height=" + height);


        RelativeLayout rl_temp = findViewById(R.id.rl_temp);

        li_homemain_top = findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.progressbar);
        tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);

        tv_diandu_page = findViewById(R.id.tv_diandu_page);
        re_main_readingcontent = findViewById(R.id.re_main_readingcontent);
        //替本页面的标题
        tv_home_title.setText("");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((FrameLayout) findViewById(R.id.fl_mulu)).bringToFront();
        setting = findViewById(R.id.tv_setting);
        re_again = findViewById(R.id.re_again);
        re_follow = findViewById(R.id.re_follow);
        link = findViewById(R.id.link);
        ll_link = findViewById(R.id.ll_link);
        img_link = findViewById(R.id.img_link);

        li_tool_close = findViewById(R.id.li_tool_close);
        li_tool_open = findViewById(R.id.li_tool_open);
        iv_tool_open = findViewById(R.id.iv_tool_open);
        tv_mulu = findViewById(R.id.tv_mulu);
        tv_share = findViewById(R.id.tv_share);
        tv_dayin = findViewById(R.id.tv_dayin);
        view_dayinline = findViewById(R.id.view_dayinline);

        // is_open starts true, so the open tool bar is shown first.
        if (is_open) {
            li_tool_close.setVisibility(View.GONE);
            li_tool_open.setVisibility(View.VISIBLE);
        } else {
            li_tool_close.setVisibility(View.VISIBLE);
            li_tool_open.setVisibility(View.GONE);
        }
        top = findViewById(R.id.top);
        ll_nonetempty = findViewById(R.id.ll_nonetempty);
        ll_emptycontent = findViewById(R.id.ll_emptycontent);
        button = findViewById(R.id.bt_chongshi);
        bt_backtohome = findViewById(R.id.bt_backtohome);
        bt_backtohome.setText("返回");

        // Called before the pager exists so the mode starts as DIANDU. It only touches the pause
        // button and mode toggle found above.
        setDianDu();
        mRecyclerView = this.findViewById(R.id.mRecyclerView);
        mRecyclerView.setItemAnimator(null);
        scrollview = this.findViewById(R.id.scrollview);
        mRecyclerView.setNestedScrollingEnabled(false);


        // Horizontal pages. Swiping is refused in LIANDU unless a page turn started by code has
        // set isScroll; FUDU swiping is blocked separately by the touch listener.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {//是否可以横向滚动
                if (isScroll) {
                    return true;
                }
                if (LIANDU) {
                    return false;
                }
                return true;
            }

        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the height of the window's visible display frame, taken from the
        // decor view.
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.height();


        mDataAdapter = new ContentNew2Adapter(this, mRecyclerView, rl_temp, what, bid, statusBarHeight);
        // Keeps up to 10 page views of type 0 in the pool and 10 in the item cache, so nearby
        // pages need not be rebuilt when swiping back and forth.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);//可缓存个数
        mRecyclerView.setItemViewCacheSize(10);//动态修改视图缓存数量
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setAdapter(mDataAdapter);

        // Records in targetPos the page a fling will land on. It also sets fling while the snap
        // still has to move, which makes the mode buttons ignore clicks mid-swipe.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return targetPos;

            }

            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                int[] targetDistanceArr = super.calculateDistanceToFinalSnap(layoutManager, targetView);
                if (Objects.requireNonNull(targetDistanceArr)[0] != 0) {
                    fling = true;
                } else {
                    fling = false;
                }
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }



        };
        snapHelper.attachToRecyclerView(mRecyclerView);//关联到recycleView

        mRecyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            Boolean isToRight = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops and LIANDU is off. It warns at either end of the
                // book. The third branch covers a stop on the last page after a leftward move
                // whose snap target did not change; it still shows the last-page notice and sets
                // isToRight, so the next stop goes to the first branch.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (LIANDU) return;
                if (positionNow == allPagelist.size() - 1 && isToRight) {
                    ToastUtil.showShort(Reading2ContentActivity.this, "已经是最后一页了");
                    fling = false;
                } else if (positionNow == 0 && !isToRight) {
                    ToastUtil.showShort(Reading2ContentActivity.this, "已经是第一页了");
                    fling = false;
                } else if ((targetPos == 0 || targetPos == positionNow) && positionNow == allPagelist.size() - 1 && !isToRight) {
                    isToRight = true;
                    ToastUtil.showShort(Reading2ContentActivity.this, "已经是最后一页了");
                    fling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // isToRight follows the sign of the latest horizontal delta. The jump flag set by
                // jumpToPosition is cleared on the first scroll callback after the jump.
                isToRight = dx > 0;
                boolean isjump_1 = isjump;
                isjump = false; // 重置
                if (layoutManager == null) {
                    layoutManager = recyclerView.getLayoutManager();
                }
                View snapView = snapHelper.findSnapView(layoutManager);
                // Only cloud books (what 1) check access here, using the page the snap helper is
                // settling on.
                if (snapView != null && what == 1) {
                    final int index = layoutManager.getPosition(snapView);
                    //1.如果没有购买,先判断有没有权限
                    if (!istankuang && ("0".equals(homeUnitNewBean.getData().getHasbuy())) && !GetSVipInfo.judgeSVipInfo(mContext)) {
                        if ("1".equals(allPageData.getData().get(index).getIs_login())) {
                            istankuang = true;
                            jumppage = index;
                            if (LIANDU) {
                                StopAll();
                                setDianDu();
                            }
                            if (ReadingIsLogin("请先登录").booleanValue()) {
                                showBuyDialog();
                            }
                        } else {
                            gratis = index;
                        }
                    } else {
                        // Bought, SVIP, or a prompt is already pending: free pages still update
                        // gratis, and a locked page falls back to prevPage1 only when no free page
                        // has been seen.
                        if ("0".equals(allPageData.getData().get(index).getIs_login())) {//免费
                            gratis = index;
                        } else {
                            if (gratis == -1) {
                                gratis = prevPage1;
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Resets the playback position and counts the selection for the ad check. If a
                // locked-page prompt is pending for a non-SVIP user, it stops audio and scrolls
                // back to gratis before loading the selected page.
                int oldPostion = positionNow;
                setPlayingPosition(2);//连读滑动的时候更新position
                isScroll = false;//连读关闭后不允许多页滚动
                page_number++;
                if (istankuang && !GetSVipInfo.judgeSVipInfo(mContext)) {
                    StopAll();
                    mRecyclerView.smoothScrollToPosition(gratis);
                }
                LogU.Le("AAAAAAAAAAA", "1111111111111111111111111");
                initTopAndBottom(position);
            }
        }));





        bannerContainer = findViewById(R.id.bannerContainer);
        re_ads = findViewById(R.id.re_ads);
        re_ads_close = findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);

        // The close button on the ad leaves FUDU, logs the tap and opens the VIP page. isFastClick
        // filters repeated taps.
        re_ads_close.setOnClickListener(v -> {
            if(SystemUtil.isFastClick()){
                exit_fudu();
                diandubutton.put("MingCheng", "点此永久关闭广告");
                MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                startActivity(new Intent(Reading2ContentActivity.this, MyVipActivity.class));
            }
        });

        // Contents popup for cloud books; its list uses UnitNewAdapter, and getmuluData and
        // getBookIsBuy fill it.
        view_mulu = LayoutInflater.from(this).inflate(R.layout.read_mulu, null);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);
        recylcerview_mulu = view_mulu.findViewById(R.id.lrv_books);
        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(this));
        UnitNewAdapter unitNewAdapter = new UnitNewAdapter(this, 2);
        madapter = unitNewAdapter;
        recylcerview_mulu.setAdapter(unitNewAdapter);

        read_shezhi = LayoutInflater.from(this).inflate(R.layout.read_shezhi, null);
        btn_close = read_shezhi.findViewById(R.id.btn_close);
        // 取得switch组件
        aswitch_showkuang = (Switch) read_shezhi.findViewById(R.id.switch_show);
        sw_yibian = (Switch) read_shezhi.findViewById(R.id.sw_yibian);
        sw_liangbian = (Switch) read_shezhi.findViewById(R.id.sw_liangbian);
        sw_sanbian = (Switch) read_shezhi.findViewById(R.id.sw_sanbian);

        anticlockwise = findViewById(R.id.anticlockwise);
        anticlockwise.setVisibility(View.INVISIBLE);
        addandsubview = read_shezhi.findViewById(R.id.addandsubview);
        // The minutes control stays locked until the sleep switch is turned on.
        addandsubview.setCanClick(false);


        // Changing the minutes stops the countdown, re-arms it with the new value in seconds (15
        // minutes gives 900) and restarts it. The change flag makes startSleep compute a new end
        // time.
        addandsubview.setOnNumChangedListener((view, thousands) -> {
            addandsubview_ischanged = true;
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            anticlockwise.stop();
            startSleep(true);
            return;
        });

        // When the countdown runs out, reading stops through close_sleepmode.
        anticlockwise.setOnTimeCompleteListener(() -> close_sleepmode());
        switch_sleepmode = read_shezhi.findViewById(R.id.switch_sleepmode);
        // The switch state is saved in prefs because the screen-on handler and destroy_2 read it
        // there to know whether a countdown is running.
        switch_sleepmode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch_ischanged = true;
            addandsubview.setCanClick(isChecked);
            editor.putBoolean("sleepswitch_show", isChecked).apply();
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            anticlockwise.stop();
            startSleep(isChecked);
        });
        seekBar = read_shezhi.findViewById(R.id.seekbar_yusu);
        seekBar_jiangetime = read_shezhi.findViewById(R.id.seekbar_jiangetime);
        beisu = read_shezhi.findViewById(R.id.beisu);
        jian = read_shezhi.findViewById(R.id.jian);
        jia = read_shezhi.findViewById(R.id.jia);
        tv_paoma = findViewById(R.id.tv_paoma);
        view_alpha = findViewById(R.id.view_alpha);
        bottom = findViewById(R.id.bottom);
        exit = findViewById(R.id.exit);
        show_note = findViewById(R.id.show_note);
        boolean diandu_shownode = preferences.getBoolean("diandu_shownode", false);
        tv_yema = findViewById(R.id.tv_yema);
        ll_yemacebian = findViewById(R.id.ll_yemacebian);
    }

    /**
     * With isChecked, the countdown restarts only when one of the two change flags is set, and
     * both are cleared first, so a repeat call without a new change does nothing. The end time is
     * the start plus minutes times 60; a start of 1,000,000 with 20 minutes gives 1,001,200.
     * Unchecking hides and pauses the countdown and zeroes both times.
     */
    private void startSleep(boolean isChecked) {
        if (isChecked) {
            //当按钮被勾选的时候,总得把剩余时间告诉下
            if (switch_ischanged || addandsubview_ischanged) {
                switch_ischanged = false;
                addandsubview_ischanged = false;
                anticlockwise.setVisibility(View.VISIBLE);
                anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
                anticlockwise.reStart();
                sleep_starttime = Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date()));
                sleep_endtime = sleep_starttime + addandsubview.getSleepTime() * 60;
            }
        } else {
            //关闭定时器
            anticlockwise.setVisibility(View.INVISIBLE);
            anticlockwise.onPause();
            sleep_starttime = 0;
            sleep_endtime = 0;
        }
    }

    /**
     * Loads the whole page list for bid. Offline or on a failed request it shows the retry panel
     * with againtype 1, so the retry button calls this method again, and isFinish true makes the
     * panel's back button close the activity. On code 2000 it opens the page whose id matches pid,
     * then builds the contents and the page-number dialog.
     */
    private void getAllPageOne() {

        if (!Util.isConnect(this)) {
            isFinish = true;
            bannerContainer.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(18);
            againtype = 1;
            mRecyclerView.setVisibility(View.INVISIBLE);
            ll_nonetempty.setVisibility(View.VISIBLE);
            setStatusBar();
            bottom.setVisibility(View.INVISIBLE);
            iv_diandu_bottom.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
            return;
        }
        String url = NetConfig.BOOK_ALLPAGE;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("bid", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Requests cancelled by cancelTag report an exception whose message is
                        // "Canceled". Those are ignored, so a closing screen does not switch to
                        // the error panel.
                        if (!"Canceled".equals(e.getMessage())) {
                            isFinish = true;
                            bannerContainer.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessage(18);
                            againtype = 1;
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            bottom.setVisibility(View.INVISIBLE);
                            iv_diandu_bottom.setVisibility(View.INVISIBLE);

                            if (!Util.isConnect(Reading2ContentActivity.this)) {
                                ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            }
                            exit_fudu();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        allPageData = new Gson().fromJson(response, AllPageDataBean.class);
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        try {
                            if (allPageData.getCode() == 2000) {
                                allPagelist = allPageData.getData();
                                int pagenumber = 0;
                                for (int i = 0; i < allPagelist.size(); i++) {
                                    // Each page remembers its own index, which getDataIdList later
                                    // uses to find the page before the first login-only page.
                                    allPagelist.get(i).setPage_prev(i);
                                    // Pictures start empty and are filled from the page data when
                                    // initDataByallpage loads that page.
                                    allPagelist.get(i).setPic("");
                                    //点击跳转的逻辑判定
                                    if (allPagelist.get(i).getId().equals(pid)) {
                                        // pagenumber stays 0 when no page id matches pid, so the
                                        // book opens at the first page.
                                        pagenumber = i;
                                    }
                                }
                                allpage = allPagelist.size();
                                cunpage = pagenumber;
                                // The label counts from 1; index 4 of 30 pages shows "5/30".
                                tv_diandu_page.setText((cunpage + 1) + "/" + (allpage));

                                LogU.Le("AAAAAAAAAAA", "22222222222222222");
                                // allPagelist is already stored in the field, so initTopAndBottom
                                // can index it before the adapter is given the same list and the
                                // pager is moved to that page.
                                initTopAndBottom(pagenumber);
                                mDataAdapter.setDataList(allPagelist);//通过这个方法通知adapter更新数据
                                mRecyclerView.scrollToPosition(pagenumber);
                                mDataAdapter.notifyDataSetChanged();

                                // The contents need page_prev set on allPagelist for the prevPage1
                                // lookup, so they are built only after the list has been stamped
                                // above.
                                getmuluData();
                                initYeMaDialog();
                            }

                        } catch (Exception e) {
                            LogU.Le("AAAAAAAAAAA", "出错了了");
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Makes pagenumber the current page. It stops playback, tells the adapter, records cid and pid
     * and updates the label. Then it either requests the page's data when none is cached, or shows
     * the cached data, checking the session first when the page needs login. pagenumber must be a
     * valid index into allPagelist, since the list is indexed directly.
     */
    private void initTopAndBottom(int pagenumber) {


        StopAll();
        positionNow = pagenumber;
        mDataAdapter.setpage(pagenumber);//给adapter页码
        cid = allPagelist.get(pagenumber).getClass_id();
        pid = allPagelist.get(pagenumber).getId();

        tv_diandu_page.setText(pagenumber + 1 + "/" + allpage);
        if (allPagelist.get(pagenumber).getPartdata() == null) {
            // Cloud books and self-made pages show the progress bar only if the request takes over
            // 2 seconds; message 18 removes the pending 19, so fast answers never show it.
            if (what == 1 || ((what == 2 || what == 3) && "1".equals(allPagelist.get(pagenumber).getIsSelf()))) {
                handler.sendEmptyMessageDelayed(19, 2000);//得到服务器延时在显示
            }
            LogU.Le("AAAAAAAAAAA", "56555555555555initDataByallpage");
            initDataByallpage(pid, pagenumber);
        } else {
            LogU.Le("AAAAAAAAAAA", "56555555555555555555555555555555555allpage");
            ll_nonetempty.setVisibility(View.GONE);
            setStatusBar_mainColor();
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            //切换标题
            setMyTitle();
            handler.sendEmptyMessage(3);

            unit_name = allPagelist.get(pagenumber).getPartdata().getUnit_name();
            ke_name = allPagelist.get(pagenumber).getPartdata().getClass_name();
            tv_home_title.setText(unit_name + "-" + ke_name);

            mRecyclerView.setVisibility(View.VISIBLE);
            // Login-only pages ask the server whether the session is still valid before the
            // adapter gets the page's audio list.
            if (allPagelist.get(pagenumber).getPartdata().getIs_login() == 1) {//未登录状态
                checkLogin(pagenumber);
            } else {
                mDataAdapter.notifyItemChanged(positionNow);
                mDataAdapter.setSongInfoList(allPagelist.get(pagenumber).getPartdata(), pagenumber);
            }
        }
        // The ad check runs on the first page and then on every fifth selection, when the counter
        // is reset.
        if (page_number == 0 || page_number >= 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                checkAndRequestPermission();
            }
            if (page_number >= 5) {
                page_number = 0;
            }
        }
    }

    /**
     * Fetches the touch areas and picture for pid and caches them on allPagelist at pagenumber, so
     * later visits skip the request. The request is tagged with the class name so destroy_2 can
     * cancel it. On failure it shows the retry panel with againtype 2, and retry reloads only this
     * page.
     */
    private void initDataByallpage(String pid, int pagenumber) {
        RecordOfMulu(cid);
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = NetConfig.CONTENT_NOTEPIC;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // showerror is set false before the cancellation check, so it is cleared
                        // even for a cancelled request.
                        mDataAdapter.showerror = false;
                        if (!"Canceled".equals(e.getMessage())) {
                            isFinish = true;
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            iv_diandu_bottom.setVisibility(View.INVISIBLE);
                            againtype = 2;
                            if (!Util.isConnect(Reading2ContentActivity.this)) {
                                ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            }
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            handler.sendEmptyMessage(18);

                            exit_fudu();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        LogU.Le("okhttpurl", "gson:" + response);
                        NotePicContentBean notePicContentBean = gson.fromJson(response, NotePicContentBean.class);
                        int code = notePicContentBean.getCode();
                        String msg = notePicContentBean.getMsg();
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (code == 2000) {
                            if (ll_nonetempty.getVisibility() == View.VISIBLE) {
                                ll_nonetempty.setVisibility(View.GONE);
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            NotePicContentBean.Data data = notePicContentBean.getData();

                            if ("".equals(allPagelist.get(pagenumber).getPic())) {
                            }
                            allPagelist.get(pagenumber).setPartdata(data);
                            allPagelist.get(pagenumber).setPic(notePicContentBean.getData().getPic());
                            allPagelist.get(pagenumber).setAdd_page(notePicContentBean.getData().getAdd_page());

                            book_name = data.getEdition();
                            unit_name = data.getUnit_name();
                            ke_name = data.getClass_name();
                            tv_home_title.setText(unit_name + "-" + ke_name);

                            LogU.Le("AAAaaaaaaaaa", allPagelist.get(pagenumber).getPartdata().getPic_part().size() + "AAAeee");
                            mDataAdapter.notifyItemChanged(positionNow);
                            // Parts are renumbered before setSongInfoList so the adapter sees song
                            // ids 0, 1, 2 and so on in page order.
                            MakeDataOfRead(data);
                            mDataAdapter.setSongInfoList(data, pagenumber);
                            setMyTitle();
                            // Message 3 resets the scroll in LIANDU and FUDU, then updates the
                            // bottom bar and the follow button for this page.
                            handler.sendEmptyMessage(3);
                        } else if (code == 2005) {
                            handler.sendEmptyMessage(18);
                        } else if (code == 2099) {
                            handler.sendEmptyMessage(18);
                            if (what == 1) {
                                homeUnitNewBean.getData().setHasbuy("0");
                                jumpToPosition(gratis);
                            }
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else {
                            handler.sendEmptyMessage(18);
                            // Without data the page shows the empty panel with the server message
                            // and hides its retry button; with data the message is only shown as a
                            // toast.
                            if (notePicContentBean.getData() == null) {//此页无数据情况
                                ll_emptycontent.setVisibility(View.VISIBLE);
                                TextView tv_loading = findViewById(R.id.tv_loading);
                                tv_loading.setText(msg);
                                findViewById(R.id.bt_main_again).setVisibility(View.INVISIBLE);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
                            }
                        }
                    }
                });
    }

    /**
     * Creates a TextToSpeech engine and, once it reports success (0), speaks the given string
     * resource with a Chinese locale. The engine is kept in textToSpeech so the re-login dialog's
     * cancel button can stop and shut it down.
     */
    private void initTTs(int ttsTextId) {
        this.textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == 0) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.speak(Reading2ContentActivity.this.getResources().getString(ttsTextId), TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
    }

    /**
     * Confirms the session before a login-only page's audio is handed to the adapter. Code 2000
     * loads the page. Code 2099 marks a cloud book unbought, returns to gratis and asks to log in
     * again. Any other code loads the page if the local login check passes; otherwise it scrolls
     * back to gratis while the login prompt shows.
     */
    private void checkLogin(int pagenumber) {

        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils.get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled request is ignored; other failures show the retry panel and
                        // leave FUDU.
                        if (!"Canceled".equals(e.getMessage())) {
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            iv_diandu_bottom.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            exit_fudu();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CheckLoginBean loginBean = gson.fromJson(response, CheckLoginBean.class);
                        int code = loginBean.getCode();
                        if (code == 2099) {
                            if (what == 1) {
                                homeUnitNewBean.getData().setHasbuy("0");
                                jumpToPosition(gratis);
                            }
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else if (code == 2000) {

                            mDataAdapter.setSongInfoList(allPagelist.get(pagenumber).getPartdata(), pagenumber);
                        } else {
                            if (ReadingIsLogin("请先登录").booleanValue()) {
                                mDataAdapter.setSongInfoList(allPagelist.get(pagenumber).getPartdata(), pagenumber);
                            } else {
                                mRecyclerView.smoothScrollToPosition(gratis);//跳转到未登录情况能看到的最后一页
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    private String uid;
    private String startTime;
    /**
     * Records the user id and a start timestamp and clears the adapter's video flag. It closes the
     * buy dialog if the user became SVIP while away, re-enables progress updates, refreshes ad
     * visibility and keeps the screen on while reading.
     */
    @Override
    public void onResume() {
        super.onResume();
        uid = SharepUtils.getUserUSER_ID(this);
        startTime = MyApplication.getSecondTimestampTwo(new Date());
        LogU.Le("AAAAAAAAAAAAAAAAAAAAAAAAAAA", "uid:" + uid);
        LogU.Le("AAAAAAAAAAAAAAAAAAAAAAAAAAA", "startTime:" + startTime);
        if(mDataAdapter.toVideoActivity)mDataAdapter.toVideoActivity = false;
        if (GetSVipInfo.judgeSVipInfo(mContext)) {
            if (buyDialog != null && buyDialog.isShowing()) {
                buyDialog.dismiss();
            }
        }
        ispause = false;

        setPlayingPosition(2);
        hideAd();
        // Cleared again in destroy_2 when the activity finishes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("英语点读详情页");
        MobclickAgent.onResume(this);
        // One-shot: the flag is cleared before the player listener is reattached and the current
        // page's audio list reloaded.
        if (needfefsong) {
            needfefsong = false;
            mDataAdapter.refPlaySkyListener();
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }

    }

    /**
     * Wires one MyListener to the buttons and sets up the seek bars, the screen-state callbacks
     * and the settings switches. It must run after initView, because it uses the views found
     * there, including those inside read_shezhi and view_mulu.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        deviceScreenListener = new DeviceScreenListener(this);

        iv_diandu_pause.setOnClickListener(myListener);

        button.setOnClickListener(myListener);
        bt_backtohome.setOnClickListener(myListener);
        tv_web_off.setOnClickListener(myListener);

        tv_share.setOnClickListener(myListener);
        tv_mulu.setOnClickListener(myListener);
        tv_dayin.setOnClickListener(myListener);
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);
        setting.setOnClickListener(myListener);
        re_again.setOnClickListener(myListener);
        re_follow.setOnClickListener(myListener);
        ll_link.setOnClickListener(myListener);

        aswitch_showkuang.setOnClickListener(myListener);
        sw_yibian.setOnClickListener(myListener);
        sw_liangbian.setOnClickListener(myListener);
        sw_sanbian.setOnClickListener(myListener);
        jian.setOnClickListener(myListener);
        jia.setOnClickListener(myListener);
        btn_close.setOnClickListener(myListener);
        exit.setOnClickListener(myListener);
        show_note.setOnClickListener(myListener);

        tv_yema.setOnClickListener(myListener);
        iv_exit.setOnClickListener(myListener);
        tv_mulu.setOnClickListener(myListener);

        // In FUDU the listener returns fu_hua, and returning true consumes the touch so the pager
        // cannot be swiped. In other modes it returns false and the pager scrolls as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (FUDU) {//复读时,才会设置它不可滑动
                    return fu_hua;
                }
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Speed is progress over 100, formatted with one decimal, plus 0.5. Progress 50
                // gives 1.0X and progress 100 gives 1.5X. Both the speed and the raw progress are
                // saved so the settings popup can restore the bar.
                float x_yusu = (float) (Float.parseFloat(txfloat(progress, 100)) + 0.5);
                beisu.setText(x_yusu + "X");
                editor.putFloat("x_yusu", x_yusu);
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBar_jiangetime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw value is saved on each change, and the stop handler below reads it back
                // from prefs.
                editor.putInt("jiangetime", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 吸附到最近的整数刻度
                int jiangetime = preferences.getInt("jiangetime", 2);
                int[] a = {0, 1, 2, 3, 4, 5};
                int pos = 0;
                long tmp = Math.abs(a[pos] - jiangetime);
                for (int i = 1; i < 6; i++) {
                    long temp = Math.abs(a[i] - jiangetime);
                    if (temp < tmp) {
                        pos = i;
                        tmp = temp;
                    }
                }
                seekBar_jiangetime.setProgress(a[pos]);
            }
        });

        // Turning the screen on recomputes the remaining seconds as sleep_endtime minus now and
        // restarts the countdown. An end of 1,001,200 seen at 1,000,500 leaves 700 seconds.
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screen_ison = true;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    anticlockwise.initTime(sleep_endtime - Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date())));
                    anticlockwise.reStart();
                }
            }

            @Override
            public void onScreenOff() {
                // Screen off only stops the countdown display. sleep_endtime is kept, so the time
                // spent with the screen off still counts when it comes back on.
                screen_ison = false;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    anticlockwise.stop();
                }
            }

            @Override
            public void onUserPresent() {
                try {
                    if (LIANDU || FUDU) {//不得C F 否则会抖
                        scrollview.scrollTo(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("zjq", "屏幕解锁且可以正常使用");
            }
        });

        // Cloud books and other books save the frame switch under different keys. The settings
        // button reads them with different defaults: false for cloud books, true otherwise.
        aswitch_showkuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (what == 1) {//云单本
                    editor.putBoolean("switch_show", isChecked);
                } else {//自制书
                    editor.putBoolean("switch_show_zizhi", isChecked);
                }
                editor.apply();
                mDataAdapter.notifyallitem(positionNow);
            }
        });

        // A checked switch saves its repeat count, 1 here. setSwStatusOfReadNumber then re-reads
        // the saved count, so the three switches behave as one choice and an unchecked current
        // switch is turned back on.
        sw_yibian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sw_readnumber", 1).apply();
                }
                editor.apply();
                setSwStatusOfReadNumber();
                mDataAdapter.notifyallitem(positionNow);
            }
        });
        sw_liangbian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sw_readnumber", 2).apply();
                }
                editor.apply();
                setSwStatusOfReadNumber();
                mDataAdapter.notifyallitem(positionNow);
            }
        });
        sw_sanbian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sw_readnumber", 3).apply();
                }
                editor.apply();
                setSwStatusOfReadNumber();
                mDataAdapter.notifyallitem(positionNow);
            }
        });

    }

    /**
     * Does nothing until the current page's part data is loaded. A page with no touch areas hides
     * the bottom bar and shows a notice that depends on the mode, and for what 2 the notice is
     * gated on isShowToast. A page with areas shows the bar unless FUDU is on.
     */
    private void checkBottom() {

        if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {

            if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                bottom.setVisibility(View.INVISIBLE);
                iv_diandu_bottom.setVisibility(View.INVISIBLE);
                if (DIANDU || (FUDU && mDataAdapter.chose)) {
                    if (what == 2) {//自制书不显示一直返回无点读
                        if (isShowToast) {
                            ToastUtil.showShort(this, "此页无点读");
                        }
                        isShowToast = true;
                    } else {
                        ToastUtil.showShort(this, "此页无点读");
                    }

                } else if (LIANDU) {
                    ToastUtil.showShort(this, "此页无点读,即将自动跳过");
                }
            } else {
                if (!FUDU) {
                    bottom.setVisibility(View.VISIBLE);
                    iv_diandu_bottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides re_follow when the current page has at least one part flagged is_spokentest that also
     * has English text. Otherwise the button's visibility is left as it was.
     */
    private void GenShowOrNo() {
        if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {
            List<NotePicContentBean.Data.Pic_part> data;
            data = allPagelist.get(positionNow).getPartdata().getPic_part();
            if (data != null) {
                boolean isContainSpecial = false;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIs_spokentest() == 1) {
                        if (StringUtils.isNotEmpty(data.get(i).getEnglish())) {
                            isContainSpecial = true;
                        }
                    }
                }

                if (isContainSpecial) {
                    re_follow.setVisibility(View.GONE);

                    if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {
                        NotePicContentBean.Data partdata = allPagelist.get(positionNow).getPartdata();
                        int emptycnt = 0;
                        for (int i = 0; i < partdata.getPic_part().size(); i++) {
                            if (TextUtils.isEmpty(partdata.getPic_part().get(i).getEnglish())) {
                                emptycnt++;
                            }
                        }
                        if (emptycnt != partdata.getPic_part().size()) re_follow.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Finds the class whose id equals cid in the flattened contents and shows "unit-class" as the
     * title. It saves that class's unit index as MuLu_p so the contents popup can scroll to it.
     * The title is left alone until getDataIdList has built list_quanshu.
     */
    private void setMyTitle() {
        RecordOfMulu(cid);
        String unit = "";
        String title = "";
        if (list_quanshu != null && list_quanshu.size() != 0) {
            for (int i = 0; i < list_quanshu.size(); i++) {
                if (cid.equals("" + list_quanshu.get(i).getId())) {
                    unit = list_quanshu.get(i).getUnit_name();
                    title = list_quanshu.get(i).getKeName();
                    editor.putInt("MuLu_p", list_quanshu.get(i).getNumber()).apply();
                    tv_home_title.setText(unit + "-" + title);
                }
            }
        }
    }

    /**
     * Flattens the units into one list of classes, stamping each with its unit's name and index
     * and whether it is first or last in its unit. It also finds the first class that needs login
     * and sets prevPage1 to the index before that class's first page; if that page is at index 12,
     * prevPage1 becomes 11. It needs allPagelist already stamped with page_prev.
     */
    private void getDataIdList() {
        list_quanshu = new ArrayList<>();
        for (int i1 = 0; i1 < list_mulu.size(); i1++) {
            for (int i2 = 0; i2 < list_mulu.get(i1).getClasses().size(); i2++) {
                HomeUnitNewBean.Data.List1.Classes obj = list_mulu.get(i1).getClasses().get(i2);
                obj.setUnit_name(list_mulu.get(i1).getName());
                obj.setNumber(i1);
                obj.setKeName(obj.getName());
                if(i2==list_mulu.get(i1).getClasses().size()-1) obj.setLast(true);
                if(i2==0) obj.setFirst(true);
                list_quanshu.add(obj);
                //第一个是未登录的状态,则往前回退一页的完整点，而不是只显示未登录的情况
                if (obj.getIs_login() == 1 && prevPage_isLogin.equals("")) {
                    prevPage_isLogin = obj.getFirst_pid();
                    for (int i=0;i<allPagelist.size();i++){
                        if(allPagelist.get(i).getId().equals(prevPage_isLogin)){
                            try{
                                prevPage1=  allPagelist.get(i).getPage_prev()-1;
                            }catch (NumberFormatException numberEx){
                                numberEx.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * i/j with one decimal, e.g. (50, 100) gives "0.5". The decimal separator is always '.'.
     */
    public String txfloat(int i, int j) {
        float f = (float) i / (float) j;
        return (new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US))).format(f);
    }

    /**
     * Switches to DIANDU, shows the pause button and sets the toggle to offer LIANDU next.
     */
    private void setDianDu() {
        iv_diandu_pause.setVisibility(View.VISIBLE);

        setStateOfReading("diandu");
        // The ll_link click chooses the next mode by comparing this label, so the label text and
        // the mode must change together.
        link.setText("连读");
        img_link.setImageResource(R.drawable.icon_liandu);
    }

    /**
     * Switches to LIANDU and hides the pause button, since that button acts only in DIANDU.
     */
    private void setLianDu() {

        setStateOfReading("liandu");
        iv_diandu_pause.setVisibility(View.GONE);
        link.setText("点读");
        img_link.setImageResource(R.drawable.icon_diandu);
    }

    /**
     * Saves the class id as an int under id_mulu. cid must hold digits, or parseInt throws.
     */
    private void RecordOfMulu(String cid) {
        editor.putInt("id_mulu", Integer.parseInt(cid)).apply();
    }

    /**
     * Request code 1 returns to DIANDU. Code 2 with result 2 reloads the first visible page after
     * a re-login. Codes 3 and 4 with result 2 re-check the purchase and then jump or continue.
     * Code 5 closes the buy prompt when the result is 1, sets show_toast for results 1 and 2, and
     * re-checks the purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogU.Le("AAAAAAAAAAAAAAAAAAAA", "requestCode:" + requestCode);
        if (requestCode == 1) {
            setDianDu();
        }
        if (requestCode == 2 && resultCode == 2) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            int pagenumber = 0;
            if (layoutManager != null) {
                pagenumber = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            LogU.Le("AAAAAAAAAAA", "33333333333333");
            initTopAndBottom(pagenumber);
        }
        if (requestCode == 3 && resultCode == 2) {//从目录触发登录
            getBookIsBuy(3);
        }

        if (requestCode == 4 && resultCode == 2) {//连读触发登录
            getBookIsBuy(4);
        }
        if (requestCode == 5) {

            if (resultCode == 1) {
                istankuang = false;
                if (buyDialog != null) {
                    buyDialog.dismiss();
                }
            }
            show_toast = (resultCode == 1 || resultCode == 2);
            getBookIsBuy(5);

        }
    }



    private void initPopupWindow() {
        ToastUtil.showShort(this, "分享模块");
    }

    /**
     * Saves the LIANDU position first with argument 1, then stops MediaPlay, drops the adapter
     * handler's pending messages so queued plays do not start again, and stops the adapter's
     * player. Most mode and page changes call this before switching.
     */
    private void StopAll() {
        setPlayingPosition(1);//1停止 2点读
        MediaPlay.stopMedia();
        ContentNew2Adapter.handler.removeCallbacksAndMessages(null);
        mDataAdapter.playerControl.stopMusic();
    }

    /**
     * Any argument other than 1 clears the saved LIANDU song id and position and resets read_time
     * to 1, so LIANDU starts again from the first part. With 1 and LIANDU on, it stores the
     * player's current position and read_time so LIANDU can resume; with 1 in other modes it does
     * nothing.
     */
    private void setPlayingPosition(int what) {
        if (what != 1) {
            mDataAdapter.playingPosition = 0L;
            SharepUtils.setString_info(mContext, "", CacheConfig.LIANDU_SONGID);

            mDataAdapter.read_time = 1;
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", CacheConfig.LIANDU_READTIME);
            return;
        }
        if (LIANDU) {
            mDataAdapter.playingPosition = mDataAdapter.playerControl.getPlayingPosition();
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", CacheConfig.LIANDU_READTIME);
            return;
        }
    }

    /**
     * Re-reads whether the book is bought, counting SVIP users as bought, and updates the contents
     * adapter. Then it acts on the caller's code: 3 opens the buy page or jumps to jumppage, 4
     * scrolls to jumppage when bought, and 5 refreshes the ads and reports unlock success, or
     * failure when show_toast is set. On 2099 it clears the prompt state and asks to log in again;
     * 1002 is ignored and other codes show the server message.
     */
    private void getBookIsBuy(int i) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bookid", bid);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DIANDU_HASBUY;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(Reading2ContentActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        HasBuyBean hasBuyBean = new Gson().fromJson(response, HasBuyBean.class);
                        int i_0 = hasBuyBean.getCode();
                        if (i_0 == 2000) {
                            String hasbuy = hasBuyBean.getData().getHasbuy();
                            if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                hasbuy = "1";
                            }
                            homeUnitNewBean.getData().setHasbuy(hasbuy);
                            list_mulu = homeUnitNewBean.getData().getList();
                            madapter.addAll(list_mulu);
                            madapter.setIsBuy(hasbuy);

                            if (i == 3) {
                                if ("0".equals(hasbuy) && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                    LogU.Le("AAAAAAAAAAAAAAAAAA购买", "11111111111111");
                                    startBuyPage();
                                } else {

                                    jumpToPosition(jumppage);


                                }


                            } else if (i == 4) {
                                if (!"0".equals(hasbuy)) {
                                    mRecyclerView.smoothScrollToPosition(jumppage);
                                }
                            } else if (i == 5) {
                                hideAd();
                                if ("1".equals(hasbuy)) {
                                    ToastUtil.showShort(getApplicationContext(), "解锁成功！");
                                } else if (show_toast) {
                                    show_toast = false;
                                    ToastUtil.showShort(getApplicationContext(), "解锁失败！");
                                }
                            }

                            // Cleared after any code-2000 answer, so a later prompt starts without
                            // an old target.
                            jumppage = 0;

                        } else if (i_0 == 2099) {

                            istankuang = false;
                            if (buyDialog != null && buyDialog.isShowing()) {
                                buyDialog.dismiss();
                            }
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else if (i_0 != 1002) {
                            Toast.makeText(Reading2ContentActivity.this, hasBuyBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Builds the contents from homeUnitNewBean. It uses the intent copy when present; otherwise it
     * fetches the contents from the server once and keeps them. In both cases getDataIdList then
     * flattens them, but on the network path only for code 2000, while show_buy_tip is saved
     * before the code is checked.
     */
    private void getmuluData() {
        LogU.Le("AAAAAAAAAAA", "出错了222了");
        if (homeUnitNewBean == null) {
            String url = NetConfig.HOME_UNIT_NEW;
            Map<String, String> params = new HashMap<>();
            params.put("bid", bid);
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));

            OkHttpUtils.get()
                    .url(url)
                    .tag(getLocalClassName())
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override

                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            homeUnitNewBean = gson.fromJson(response, HomeUnitNewBean.class);
                            SharepUtils.setString_info(mContext, homeUnitNewBean.getData().getShow_buy_tip(),
                                    "show_buy_tip_diandushu");
                            list_mulu = homeUnitNewBean.getData().getList();
                            if (homeUnitNewBean.getCode() == 2000) {

                                madapter.addAll(list_mulu);
                                madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
                                getDataIdList();

                            }
                        }
                    });
        } else {
            list_mulu = homeUnitNewBean.getData().getList();
            madapter.addAll(list_mulu);
            madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
            getDataIdList();
        }


    }

    /**
     * Moves the pager straight to pagenumber without animation and loads that page. isjump marks
     * the move until the next onScrolled.
     */
    private void jumpToPosition(int pagenumber) {
        isjump = true;
        mDataAdapter.showerror = false;
        mRecyclerView.scrollToPosition(pagenumber);//滑动到指定页
        setPlayingPosition(2);
        LogU.Le("AAAAAAAAAAA", "34444444444444444");
        initTopAndBottom(pagenumber);
    }

    /**
     * Sets the window's alpha; 0.5 or 0.3 dims the screen behind a popup and 1.0 restores it on
     * dismiss.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows view centred over top at 4/5 of the screen width. When heightx is 1 (the contents
     * popup) the height is 2/3 of the screen, otherwise full height; on 1080 by 2340 pixels that
     * is 864 wide and 1560 high. The back key dismisses it.
     */
    private void popwindow(View view, int heightx) {
        backgroundAlpha(0.5f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (heightx == 1) {
            popupWindow.setHeight(height * 2 / 3);
        }

        popupWindow.setWidth(width * 4 / 5);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    popupWindow.dismiss();//取消popwiondow
                    return true;
                }
                return false;
            }
        });

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                    // An ACTION_DOWN left of, right of or above the popup is consumed. For the
                    // 2/3-high popup only those that are also at or below 2/3 of the screen height
                    // are consumed. ACTION_OUTSIDE is consumed in both cases.
                    if (((x < 0) || (x >= width * 4 / 5)) || ((y < 0))) {
                        if (heightx == 1) {
                            if (y >= height * 2 / 3) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }
                return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
            }
        });

        // A fully transparent background (alpha 0), so only the content view shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 如果要正确设置一个popupwindow的view, 需要先做remove父界面操作.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        // Scrolls the contents list to the item saved as p_item, if one was saved.
        if (preferences.getInt("p_item", -1) != -1)
            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("p_item", -1));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Full-screen guide popup over the pager at a deeper dim. It is skipped when the activity is
     * finishing.
     */
    private void popwindow_yindao(View view) {
        if (isFinishing()) {// activity被销毁了
            return;
        }
        backgroundAlpha(0.3f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setTouchable(true);
        // 如果要正确设置一个popupwindow的view, 需要先做remove父界面操作.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }

        });
    }

    private void showYeMaDialog() {
        mYeMaDialog.show();
    }

    /**
     * Builds the bottom page-number dialog as an 8-column grid of the pages that have a page
     * label. Each such page remembers its slot in pos_yema so tv_yema can highlight it. The side
     * tab shows only for cloud books with at least one labelled page, and the dialog height is 3/5
     * of the window; 2340 pixels gives 1404.
     */
    private void initYeMaDialog() {
        LogU.Le("AAAAAAAAAAA", "出错了33333333333333了");
        View view = View.inflate(this, R.layout.studytool_menu, null);
        TextView mCloseMenu;
        mYeMaDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, view);
        RecyclerView mMenuRecyclerView = view.findViewById(R.id.mulu_recyclerView);
        mCloseMenu = view.findViewById(R.id.close_menu);
        // 设置 Dialog 参数
        mYeMaDialog.setCanceledOnTouchOutside(true);
        mYeMaDialog.setCancelable(true);

        Window window = mYeMaDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);

        // Click 事件
        mCloseMenu.setOnClickListener(v -> {
            if (mYeMaDialog != null && mYeMaDialog.isShowing())
                mYeMaDialog.dismiss();
        });

        mMenuRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));

        DianduPageAdapter menuAdapter = new DianduPageAdapter(mContext);

        myYeMaAdapter = menuAdapter;

        mMenuRecyclerView.setAdapter(menuAdapter);
        //只保留带页码的页
        List<AllPageDataBean.DataBean> dataList_tmp = new ArrayList<>();
        for (int i = 0; i < allPagelist.size(); i++) {
            if (StringUtils.isNotEmpty(allPagelist.get(i).getPage())) {
                allPagelist.get(i).setPos_yema(dataList_tmp.size());
                dataList_tmp.add(allPagelist.get(i));
            }
        }
        try {
            myYeMaAdapter.setDataList(dataList_tmp);//按页码携带
            if (what == 1 && dataList_tmp.size() != 0) {//云单本
                ll_yemacebian.setVisibility(View.VISIBLE);
            } else {
                ll_yemacebian.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_yemacebian.setVisibility(View.GONE);
        }


        window.setContentView(view);

        int height_contentactivity;
        // API 30 and above read the current window bounds, and older versions fall back to the
        // display metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            height_contentactivity = getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            height_contentactivity = mContext.getResources().getDisplayMetrics().heightPixels;
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height_contentactivity * 3 / 5);
    }

    /**
     * Created without a Looper argument in onCreate, so it runs on the main thread and can touch
     * views directly. Messages come from this class and, through the static field, from other
     * code.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the wait dialog that the retry button opened, 2 seconds after the tap.
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog_error);
                    break;
                // Jump from the contents: arg1 is the target page id and arg2 the source. An arg2
                // of 2 clears show, so a later login prompt uses request code 4 instead of 3. The
                // closed popup depends on the book type.
                case 2:
                    setPlayingPosition(2);
                    if (what == 1) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    } else {

                        if (mMuluDialog != null && mMuluDialog.isShowing()) {
                            mMuluDialog.dismiss();
                        }

                    }
                    int position = msg.arg2;
                    show = true;
                    pid = msg.arg1 + "";//传名字获得position
                    int p;
                    for (p = 0; p < allPagelist.size(); p++) {

                        if (allPagelist.get(p).getId().equals(pid)) {
                            jumppage = p;
                            break;
                        }
                    }
                    if (position == 1 || position == 2) {
                        if (position == 2) show = false;
                        jumpToPosition(p);
                    } else {
                        jumpToPosition(p);
                    }
                    break;
                case 3:
                    // Sent after a page's data is shown.
                    LogU.Le("AAAAAAAAAAAAa", "case=3");
                    if (LIANDU || FUDU) {//不得C F 否则会抖
                        scrollview.scrollTo(0, 0);
                    }

                    checkBottom();
                    GenShowOrNo();
                    break;
                // Starts LIANDU from the first part of the current page.
                case 4:
                    mDataAdapter.BeginLianDuOfIndex(0);
                    break;
                // The FUDU hint changes, and fu_hua makes the touch listener block swiping.
                case 6:
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                // Hides the FUDU hint and its overlay.
                case 7:
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                // Moves to the page index saved under "ye", 0 if none.
                case 8:
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));
                    mDataAdapter.notifyDataSetChanged();
                    break;
                // Closes the page-number dialog.
                case 9:
                    if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                        mYeMaDialog.dismiss();
                    }
                    break;
                case 10:
                    tv_paoma.setText("第二步：请点击点读框选择复读终点区域");
                    break;
                case 12:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 13://没有点读
                    LogU.Le("AAAAAAAAAAA", "77777777777777");
                    // Reloads the current page; MakeDataOfRead and ifiytekData send this when a
                    // page has no part data.
                    initTopAndBottom(positionNow);
                    break;
                case 14:
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    exit_fudu();
                    break;
                // Hides the pager and bottom bar and shows the retry button.
                case 16:
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    iv_diandu_bottom.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    button.setVisibility(View.VISIBLE);
                    break;
                case 17://跳转到第一页
                    mRecyclerView.scrollToPosition(0);
                    initTopAndBottom(0);
                    LogU.Le("AAAAAAAAAAA", "888888888888");
                    mDataAdapter.notifyDataSetChanged();

                    break;
                // Hides the progress bar and removes a pending message 19, so a delayed show
                // cannot fire after the result arrives.
                case 18:
                    progressBar.setVisibility(View.INVISIBLE);
                    handler.removeMessages(19);
                    break;
                case 19:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 20://音频播放器隐藏
                    ll_controlplay.setVisibility(View.INVISIBLE);
                    mDataAdapter.isSeeking = false;
                    break;
                case 22:
                    //歌词翻译
                    mDataAdapter.showFanYi(mDataAdapter.playerControl.getNowPlayingSongInfo());
                    break;
                // isScroll lets the layout manager scroll in LIANDU and blocks touches until
                // onPageSelected clears it.
                case 24://连读翻到下一页
                    if (LIANDU) {
                        isScroll = true;
                        mRecyclerView.smoothScrollToPosition(positionNow + 1);
                    }
                    break;
                // arg1 is the index of the target page.
                case 25://复读翻到指定页
                    if (FUDU) {
                        isScroll = true;
                        int j = msg.arg1;
                        mRecyclerView.smoothScrollToPosition(j);
                    }
                // When offline, shows the retry panel with againtype 1. isFinish false makes the
                // panel's back button just hide it.
                case 26://网络监测
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        iv_diandu_bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    break;
                case 27:
                    close_sleepmode();
                    break;
                // arg1 is the page index and arg2 the action type for the print line.
                case 28:
                    dayin_show(msg.arg1, msg.arg2);
                    break;
                case 29:
                    cancelDialog();
                    break;
                // Cloud books keep the note button; other books hide it.
                case 30:
                    if (what == 1) {
                        break;
                    }
                    show_note.setVisibility(View.INVISIBLE);
                    break;
                // Moves show_note beside a point arg1 pixels below the pager's top, but only when
                // that point is above the bottom bar. The margin is screen height minus (pager top
                // plus arg1 minus 1.3 times the note height); with 2340, 200, 800 and a 100-pixel
                // note that gives 2340 - 870 = 1470.
                case 31:
                    int[] chile_location = new int[2];
                    mRecyclerView.getLocationInWindow(chile_location);


                    int[] parent_location = new int[2];
                    bottom.getLocationInWindow(parent_location);

                    if ((parent_location[1] - (chile_location[1] + msg.arg1)) > 0) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) show_note.getLayoutParams();
                        lp.bottomMargin = height - (chile_location[1] + msg.arg1 - (int) (show_note.getHeight() * 1.3f));
                        show_note.setLayoutParams(lp);
                    }
                    break;
                // Scrolls so that y sits at mid-screen: y 1500 on a 2340-pixel screen scrolls to
                // 330. Points in the top half leave the scroll as it is.
                case 32:
                    int y = msg.arg1;
                    int n = y - height / 2;
                    if (n > 0) scrollview.scrollTo(0, n);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean show_toast = false;
    private boolean isjump = false;

    /**
     * Cleanup runs here when the activity is finishing, so audio, the handler queue and requests
     * stop before onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语点读详情页");
        ispause = true;
        MobclickAgent.onPause(this);
        if (isFinishing()) {//退出的情况

            destroy_2();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The superclass call finishes the activity first, then audio is stopped and swiping is
     * released.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    private boolean isDestroyed = false;

    /**
     * Guarded by isDestroyed so it runs once, whether reached from onPause or elsewhere.
     */
    private void destroy_2() {
        if (isDestroyed) return;
        isDestroyed = true;
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();

        handler.removeCallbacksAndMessages(null);/**防止handler检测延迟还在运行继续弹出**/
        StopAll();
        // Detaches the adapter's player listener registered under the name "null".
        mDataAdapter.playerControl.removePlayerEventListener("null");

        deviceScreenListener.unregister();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //取消对象即未完成的网络请求
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
    }

    /**
     * Returns true when SharepUtils.isLogin2 reports "999". Otherwise it shows the login dialog
     * with message and returns false, so callers test and prompt in one call.
     */
    public Boolean ReadingIsLogin(String message) {
        String vip = SharepUtils.isLogin2(this);
        if (vip.equals("999")) {
            return true;
        } else {
            showAlertDialog(message);
            return false;
        }
    }


    /**
     * Does nothing if the dialog is already showing. The dialog cannot be cancelled with back:
     * cancel clears istankuang so a later locked page can prompt again, and confirm opens the buy
     * page.
     */
    private void showBuyDialog() {
        if (buyDialog != null && buyDialog.isShowing()) {
            return;
        }
        buyDialog = new AlertDialog.Builder(this).create();
        buyDialog.show();
        Window window = buyDialog.getWindow();
        window.setContentView(R.layout.dialog_ai_diandu);//设置弹出框加载的布局
        window.setBackgroundDrawable(new BitmapDrawable());//消除边框

        TextView buttonSure = (TextView) window.findViewById(R.id.buyactivity_sure);
        TextView title = window.findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buttonCancel = (TextView) window.findViewById(R.id.buyactivity_cancel);
        title.setText("试看已结束，\n购买后解锁本书所有内容");
        buttonCancel.setText("取消");
        buttonSure.setText("去解锁");
        buyDialog.setCancelable(false);
        window.findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            istankuang = false;
            buyDialog.dismiss();
        });

        window.findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            LogU.Le("AAAAAAAAAAAAAAAAAA购买", "1111222222222222222");
            startBuyPage();
        });

    }

    private void startBuyPage() {
        ToastUtil.showShort(this, "未完成去购买");
    }

    /**
     * Marks is_need_resfresh and shows a dialog that cannot be cancelled with back. Confirming
     * opens login with request code 2, which onActivityResult answers by reloading the visible
     * page. Cancelling stops audio and speech; both buttons leave FUDU.
     */
    private void showExitLoginDialog() {
        SharepUtils.setString_info(this, "1", "is_need_resfresh");
        com.jalririo.yingyudiandu.utils.mdialog.AlertDialog alertDialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle extras = new Bundle();
            extras.putString("isfinish", "1");
            extras.putString("diandu_tiaoguo", "fanye_checklogin");
            intent.putExtras(extras);
            startActivityForResult(intent, 2);
            alertDialog.dismiss();
            exit_fudu();

        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            StopAll();
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            alertDialog.dismiss();
            exit_fudu();

        });
    }

    /**
     * Does nothing if the dialog is already showing. It leaves LIANDU, then confirming opens login
     * with request 3 when the prompt came from a contents jump (show) and 4 otherwise. Both
     * buttons clear istankuang, and cancel marks is_login_cancel.
     */
    public void showAlertDialog(String text) {
        if (myDialog_login != null && myDialog_login.isShowing()) {
            return;
        }
        SharepUtils.setString_info(this, "1", "is_need_resfresh");
        myDialog_login = new AlertDialog.Builder(this).create();
        myDialog_login.show();
        myDialog_login.getWindow().setContentView(R.layout.dialog_ai_diandu);//设置弹出框加载的布局
        myDialog_login.getWindow().setBackgroundDrawable(new BitmapDrawable());//消除边框
        TextView buttonSure = (TextView) myDialog_login.getWindow().findViewById(R.id.buyactivity_sure);
        TextView title = myDialog_login.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buttonCancel = (TextView) myDialog_login.getWindow().findViewById(R.id.buyactivity_cancel);
        title.setText(text);
        buttonCancel.setText("取消");
        buttonSure.setText("去登录");
        if (LIANDU) setDianDu();
        myDialog_login.setCancelable(false);
        myDialog_login.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharepUtils.setString_info(Reading2ContentActivity.this, "1", "is_login_cancel");
                istankuang = false;
                myDialog_login.dismiss();
            }
        });

        myDialog_login.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reading2ContentActivity.this, LoginActivityNew.class);
                Bundle extras = new Bundle();
                if (show) {
                    show = false;
                    extras.putString("isfinish", "1");
                    extras.putString("diandu_tiaoguo", "mulu_nologin");//核心是为了返回是否要接着做
                    intent.putExtras(extras);
                    startActivityForResult(intent, 3);
                } else {
                    extras.putString("isfinish", "1");
                    extras.putString("diandu_tiaoguo", "liandu_nologin");//核心是为了返回是否要接着做
                    intent.putExtras(extras);
                    startActivityForResult(intent, 4);
                }
                istankuang = false;
                myDialog_login.dismiss();
            }
        });
    }


    /**
     * Returns true and hides the ad area when the user is SVIP, getUserIsVip gives "0", or the
     * book is a cloud book whose data has a price above 0. Otherwise it shows the ad area and
     * returns false; checkAndRequestPermission loads an ad only in that case.
     */
    private boolean hideAd() {//app_diandu_bottom
        //判断是否买了会员&是否还在会员期
        //判断是否免费
        //判断自制书
        if (!GetSVipInfo.judgeSVipInfo(mContext)
                && !"0".equals(SharepUtils.getUserIsVip(this))
                && (what != 1
                || homeUnitNewBean.getData() == null || !(Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) > 0))
        ) {
            LogU.Le("checkAndRequestPermission", "bool=没有去广告");
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
        re_ads.setVisibility(View.GONE);
        LogU.Le("checkAndRequestPermission", "bool=去广告");
        LogU.Le("checkAndRequestPermission", "bool=" + GetSVipInfo.judgeSVipInfo(mContext));
        LogU.Le("checkAndRequestPermission", "bool=" + SharepUtils.getUserIsVip(this));
        LogU.Le("checkAndRequestPermission", "bool=" + SharepUtils.getString_info(this, "vip_config"));
        LogU.Le("checkAndRequestPermission", "bool=" + SharepUtils.getString_info(this, "vip_config"));
        return true;
    }


    /**
     * Collects the parts of the page at index that are flagged is_spokentest and have English
     * text, copies them into new Pic_part objects and returns them as a JSON array. It returns
     * null when there are none, and also when the page has no part data yet, in which case message
     * 13 reloads the page.
     */
    private String ifiytekData(int index){

        List data = new ArrayList();
        LogU.Le("DDDDDDDDDDDD","1111111111");
        LogU.Le("DDDDDDDDDDDD","222222222222");
        if(allPagelist.get(index).getPartdata()!=null){
            LogU.Le("DDDDDDDDDDDD","444444444");
            List<NotePicContentBean.Data.Pic_part> pic_part = allPagelist.get(index).getPartdata().getPic_part();
            LogU.Le("DDDDDDDDDDDD","3333333");
            for(int j = 0; j < pic_part.size(); j++){
                NotePicContentBean.Data.Pic_part part = pic_part.get(j);
                if(StringUtils.isNotEmpty(part.getEnglish()) && part.getIs_spokentest()==1)
                    data.add(new NotePicContentBean.Data.Pic_part(
                            part.getId(),
                            part.getPid(),
                            part.getTop(),
                            part.getLeft(),
                            part.getWidth(),
                            part.getHeight(),
                            part.getChinese(),
                            part.getEnglish(),
                            part.getSpoken_type(),
                            part.getAudiooss(),
                            part.getSong_id(),
                            part.getPage_id()
                ));
            }
            LogU.Le("DDDDDDDDDDDD","66666666666");
            LogU.Le("DDDDDDDDDDDD","66666666666data.size()="+data.size());
            if(data.size()>0){
                String dataStr = new Gson().toJson(data);
                return dataStr;
            }
        }else{
            LogU.Le("DDDDDDDDDDDD","55555555555");
            handler.sendEmptyMessage(13);
        }
        return null;
    }

    /**
     * Opens MoveKuangActivity with the current page's picture and part data. parseResult passes
     * the returned intent through only for result code 1 and gives null for any other result.
     */
    class ResultContract extends ActivityResultContract<Integer, Intent> {

        @Override
        public Intent createIntent(Context context, Integer input) {
            Intent intents = new Intent(Reading2ContentActivity.this, MoveKuangActivity.class);
            intents.putExtra("ossurl", allPagelist.get(positionNow).getPic());
            intents.putExtra("diandudata", allPagelist.get(positionNow).getPartdata());
            return intents;
        }

        @Override
        public Intent parseResult(int resultCode, Intent intent) {
            Intent rel = null;
            if (resultCode == 1) {
                rel = intent;
            }
            return rel;
        }
    }


    /**
     * One click handler for the activity's buttons and the settings and contents popups,
     * dispatched by view id.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // With isFinish true the activity closes; otherwise the error panel is hidden and
                // the pages shown again.
                case R.id.bt_backtohome:
                    if (isFinish) {
                        finish();
                    } else {
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        checkBottom();
                    }
                    break;
                // The wait dialog is closed by message 1 after 2 seconds. A cloud book with
                // againtype 1 reloads the whole page list; any book with againtype 2 reloads the
                // current page; other books with againtype 1 do nothing more.
                case R.id.bt_chongshi:
                    mDialog_error = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    handler.sendEmptyMessageDelayed(1, 2000);
                    //重试
                    if (what == 1) {
                        if (againtype == 1) {
                            mDataAdapter.showerror = false;
                            getAllPageOne();
                        } else {
                            LogU.Le("AAAAAAAAAAA", "6666666666666666");
                            initTopAndBottom(positionNow);
                        }
                    } else {
                        if (againtype != 1) {
                            LogU.Le("AAAAAAAAAAA", "5555555555555555555");
                            initTopAndBottom(positionNow);
                        }
                    }
                    break;
                // Hands exit to MyApplication.exit_read_english.
                case R.id.tv_web_off:

                    MyApplication.getInstance().exit_read_english();
                    break;
                case R.id.iv_diandu_pause:

                    // When playing, the adapter handler is asked with message 12 and the pause
                    // icon shown; when paused, playback is restored and the play icon shown.
                    if (DIANDU) {//只有点读的情况可以停止和继续播放
                        if (StarrySky.with().isPlaying()) {
                            ContentNew2Adapter.handler.sendEmptyMessage(12);
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
                        } else if (StarrySky.with().isPaused()){
                            StarrySky.with().restoreMusic();
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                        }
                    }
                    break;
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                case R.id.exit:
                    LogU.Le("AAAAAAAAAAA", "MyHandler-R.id.exit-exit_fudu");
                    exit_fudu();
                    break;

                // Ignored during a fling or a fast repeat tap. Offline it shows the retry panel
                // with againtype 2. Otherwise it stops audio, returns to DIANDU and loads each
                // control from prefs before showing the popup; setting a switch here can fire its
                // change listener, which writes the same value back.
                case R.id.tv_setting://设置弹窗
                    if (fling) return;
                    if (SystemUtil.isFastClick()){
                        //易于数据统计
                        diandubutton.put("MingCheng", "设置");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);

                        if (!Util.isConnect(Reading2ContentActivity.this)) {
                            isFinish = false;
                            bannerContainer.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessage(18);
                            againtype = 2;
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            bottom.setVisibility(View.INVISIBLE);
                            iv_diandu_bottom.setVisibility(View.INVISIBLE);
                            ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            return;
                        }
                        StopAll();
                        setDianDu();
                        if (what == 1) {
                            aswitch_showkuang.setChecked(preferences.getBoolean("switch_show", false));
                        } else {
                            aswitch_showkuang.setChecked(preferences.getBoolean("switch_show_zizhi", true));
                        }
                        switch_sleepmode.setChecked(preferences.getBoolean("sleepswitch_show", false));
                        addandsubview.setCanClick(preferences.getBoolean("sleepswitch_show", false));
                        setSwStatusOfReadNumber();

                        seekBar.setProgress(preferences.getInt("progress", 50));
                        seekBar_jiangetime.setProgress(preferences.getInt("jiangetime", 2));
                        beisu.setText(preferences.getFloat("x_yusu", 1) + "X");
                        popwindow(read_shezhi, 2);
                    }

                    break;
                // Enters FUDU. It hides the page-number tab, the tool bars and the bottom bar,
                // shows the hint, overlay and exit button, sets the adapter's b flag and redraws
                // the page.
                case R.id.re_again:
                    if (fling) return;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        iv_diandu_bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        diandubutton.put("MingCheng", "复读");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        setStateOfReading("fudu");
                        setPlayingPosition(2);

                        ll_yemacebian.setVisibility(View.GONE);
                        li_tool_close.setVisibility(View.GONE);
                        li_tool_open.setVisibility(View.GONE);
                        bottom.setVisibility(View.INVISIBLE);
                        iv_diandu_bottom.setVisibility(View.INVISIBLE);
                        tv_paoma.setText("第一步：请选择复读起始区域，左右滑动可以翻页。");
                        tv_paoma.setVisibility(View.VISIBLE);
                        view_alpha.setVisibility(View.VISIBLE);
                        exit.setVisibility(View.VISIBLE);
                        mDataAdapter.b = true;
                        mDataAdapter.notifyallitem(positionNow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Enters GENDU after the fling, fast-tap and network checks. upload_usedata is set
                // only when the page has parts flagged is_spokentest with English text.
                case R.id.re_follow:
                    if (fling) return;
                    if(!SystemUtil.isFastClick())return;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        iv_diandu_bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }

                    try {
                        diandubutton.put("MingCheng", "跟读评测");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        setStateOfReading("gendu");
                        if (ifiytekData(positionNow) == null) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "内容为空");
                        } else {
                            mDataAdapter.upload_usedata = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The label decides the direction: "点读" returns to DIANDU, and "连读" starts LIANDU
                // from the saved song id, or from the page's first part when none is saved.
                case R.id.ll_link:
                    if (fling) return;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        iv_diandu_bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        StopAll();


                        if (link.getText().equals("点读")) {
                            setDianDu();
                        } else if (link.getText().equals("连读")) {
                            setLianDu();

                            String strLiandu = SharepUtils.getString_info(Reading2ContentActivity.this, CacheConfig.LIANDU_SONGID);
                            if (!StringUtils.isNotEmpty(strLiandu)) {
                                //连读由正常状态过来的话,从第一段开始读，而不由上次连读的时候停留的地方读起
                                strLiandu = allPagelist.get(positionNow).getPartdata().getPic_part().get(0).getSong_id();
                            }
                            mDataAdapter.BeginLianDu(strLiandu);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // A step of 10 on the speed bar changes the speed by 0.1X under the formula in the
                // seek bar listener.
                case R.id.jian:
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    break;
                case R.id.jia:
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    break;
                case R.id.tv_dayin:
                    diandubutton.put("MingCheng", "打印");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    // The adapter prepares the current page for printing after playback stops.
                    mDataAdapter.getImaViewDayin(positionNow);

                    break;
                case R.id.iv_exit:
                    popupWindow.dismiss();
                    break;
                // Highlights the current page's slot in the page grid, then opens the dialog. It
                // does nothing until initYeMaDialog has built the adapter.
                case R.id.tv_yema:
                    if (myYeMaAdapter != null) {
                        myYeMaAdapter.setPos(allPagelist.get(positionNow).getPos_yema());
                        myYeMaAdapter.notifyDataSetChanged();
                        StopAll();
                        setDianDu();
                        showYeMaDialog();
                    }
                    break;

                // Cloud books open the 2/3-high contents popup and scroll it to the saved unit
                // MuLu_p. Other books open the menu dialog when myMenuAdapter exists.
                case R.id.tv_mulu:
                    StopAll();
                    setDianDu();
                    diandubutton.put("MingCheng", "目录");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    if (what == 1) {
                        madapter.notifyDataSetChanged();
                        try {
                            madapter.notifyItemRangeChanged(0, list_mulu.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        popwindow(view_mulu, 1);
                        if (popupWindow.isShowing())
                            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p", 0));
                    } else {
                        if (myMenuAdapter != null) {
                            myMenuAdapter.setPos(positionNow);
                            myMenuAdapter.notifyDataSetChanged();
                            showMuluDialog();
                        }
                    }
                    break;
                // Opening and closing the tool bar also update is_open, so leaving FUDU restores
                // the same state.
                case R.id.li_tool_close:
                    is_open = true;
                    diandubutton.put("MingCheng", "打开");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.GONE);
                    li_tool_open.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_tool_open:
                    //点击工具栏右键
                    is_open = false;
                    diandubutton.put("MingCheng", "关闭");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.VISIBLE);
                    li_tool_open.setVisibility(View.GONE);
                    break;
                case R.id.tv_share:
                    diandubutton.put("MingCheng", "分享");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    // 分享
                    StopAll();
                    setDianDu();
                    initPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks whether to stop LIANDU. Continue only closes the dialog; stop returns to DIANDU and
     * removes a pending message 9.
     */
    private void cancelDialog() {
        com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog alertDialog = new com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            StopAll();
            setDianDu();
            handler.removeMessages(9);
            alertDialog.dismiss();
        });
    }

    /**
     * Ignores updates for pages other than the current one. Type 1 shows the print line for cloud
     * books, or for pages with isSelf "1" on book types 2 and 3; type 2 makes the print button
     * unclickable and type 3 hides the line.
     */
    private void dayin_show(int position, int type) {
        if (position != positionNow) return;
        if (type == 1) {
            //显示
            if (what == 1 || ((what == 2 || what == 3) && "1".equals(allPagelist.get(position).getIsSelf()))) {
                view_dayinline.setVisibility(View.VISIBLE);
                tv_dayin.setClickable(true);
            } else {
                view_dayinline.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            //置灰
            tv_dayin.setClickable(false);
        } else if (type == 3) {
            //移除
            view_dayinline.setVisibility(View.GONE);
        }
    }

    /**
     * Reached when the countdown ends or on message 27. It clears both times, stops audio and
     * leaves FUDU, saves the switch as off and hides the countdown; the settings switch picks up
     * the saved value the next time the popup opens.
     */
    private void close_sleepmode() {
        sleep_starttime = 0;
        sleep_endtime = 0;
        exit_fudu();
        editor.putBoolean("sleepswitch_show", false).apply();
        anticlockwise.setVisibility(View.INVISIBLE);
    }

    /**
     * With isJumpTool set, it leaves FUDU the way exit_fudu does, or leaves LIANDU by switching to
     * DIANDU. The flag is cleared in each branch.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isJumpTool && FUDU) {
            isJumpTool = false;
            if (is_open) {
                li_tool_close.setVisibility(View.GONE);
                li_tool_open.setVisibility(View.VISIBLE);
            } else {
                li_tool_close.setVisibility(View.VISIBLE);
                li_tool_open.setVisibility(View.GONE);
            }
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            mDataAdapter.chose = true;
            mDataAdapter.begin = 0;
            handler.sendEmptyMessage(7);
            fu_hua = false;
            setDianDu();
            if (allPagelist.get(positionNow).getPartdata().getPic_part().size() != 0) {
                bottom.setVisibility(View.VISIBLE);
                iv_diandu_bottom.setVisibility(View.VISIBLE);
            }
            mDataAdapter.first = true;
            mDataAdapter.last = false;
            exit.setVisibility(View.INVISIBLE);
            mDataAdapter.playerControl.stopMusic();
            mDataAdapter.b = false;
            mDataAdapter.notifyallitem(positionNow);
        } else if (isJumpTool && LIANDU) {
            isJumpTool = false;
            setDianDu();
        } else {
            isJumpTool = false;
        }
    }

    /**
     * Drops all touches while a page turn started by code is running, so a tap cannot interrupt
     * the smooth scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loads the bottom banner ad only when hideAd says ads apply and the app_diandu_bottom setting
     * (default true) allows it. When loaded it shows the close button and top bar and scrolls to
     * the top; on failure or removal it hides the ad area.
     */
    private void checkAndRequestPermission() {
        LogU.Le("checkAndRequestPermission", "checkAndRequestPermission111");

        boolean b = hideAd();
        if(b){
            return;
        }

        LogU.Le("checkAndRequestPermission", "checkAndRequestPermission");
        boolean isBottom = SharepUtils.getBoolean(mContext, "app_diandu_bottom", true);
        LogU.Le("checkAndRequestPermission", "checkAndRequestPermission3" + isBottom);
        if (!isBottom) {
            return;
        }

        LogU.Le("checkAndRequestPermission", "checkAndRequestPermission3");

        new AdShow().addAd(bannerContainer, mContext, "app_diandu_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
                scrollview.scrollTo(0,0);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads_close.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stops audio first; outside FUDU it just sets DIANDU. In FUDU it reloads the page's audio
     * list and restores the tool bar and page-number tab. It posts message 16 to the adapter
     * handler unless first or last is set, resets the adapter's FUDU flags and hides the overlay
     * and exit button.
     */
    private void exit_fudu() {
        StopAll();
        if (FUDU) {
            setDianDu();
            try {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
                if (allPagelist.get(positionNow).getPartdata().getPic_part().size() != 0) {
                    bottom.setVisibility(View.VISIBLE);
                    iv_diandu_bottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is_open) {
                li_tool_close.setVisibility(View.GONE);
                li_tool_open.setVisibility(View.VISIBLE);
            } else {
                li_tool_close.setVisibility(View.VISIBLE);
                li_tool_open.setVisibility(View.GONE);
            }
            // The tab returns only for cloud books whose page-number list is not empty.
            if (what == 1 && myYeMaAdapter.getDataList() != null && myYeMaAdapter.getDataList().size() != 0) {//云单本
                ll_yemacebian.setVisibility(View.VISIBLE);
            } else {
                ll_yemacebian.setVisibility(View.GONE);
            }
            if (!mDataAdapter.last && !mDataAdapter.first) {
                ContentNew2Adapter.handler.sendEmptyMessage(16);
            }else{
                LogU.Le("AAAAAAAAAAA", "MyHandlecase33333 16");
            }
            mDataAdapter.chose = true;
            mDataAdapter.begin = 0;
            handler.sendEmptyMessage(7);
            fu_hua = false;
            try {
                if (allPagelist.get(positionNow).getPartdata().getPic_part().size() != 0) {
                    bottom.setVisibility(View.VISIBLE);
                    iv_diandu_bottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDataAdapter.first = true;
            mDataAdapter.last = false;
            exit.setVisibility(View.INVISIBLE);
            mDataAdapter.b = false;
            mDataAdapter.notifyallitem(positionNow);


        } else {
            setDianDu();
        }
    }

    /**
     * Renumbers the parts in order, song_id from 0 and page_id from 1, so three parts get song ids
     * 0, 1, 2 and page ids 1, 2, 3. LIANDU started from ll_link uses the first part's song_id when
     * nothing is saved. A missing parts list posts message 13 to reload the page.
     */
    private void MakeDataOfRead(NotePicContentBean.Data data) {
        if (data.getPic_part() == null) {
            handler.sendEmptyMessage(13);
            return;
        }
        int song_id = 0;
        int page_id = 1;
        for (int j = 0; j < data.getPic_part().size(); j++) {
            data.getPic_part().get(j).setSong_id(song_id + "");
            data.getPic_part().get(j).setPage_id(page_id + "");
            page_id++;
            song_id++;
        }
    }

    /**
     * Skipped once the pref yindao is 1. Code 2001 only marks the guide as seen. Other codes show
     * the guide popup, where each tap on the image shows the next of two pictures and the tap
     * after the last one dismisses it, and the pref is set so it is not shown again.
     */
    private void show_yindao() {
        if (preferences.getInt("yindao", 0) != 1) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            String url = NetConfig.EList_Of_YinDao;
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // A local editor for the same prefs file; it shadows the field of
                                // the same name inside this callback.
                                SharedPreferences.Editor editor = getSharedPreferences("english_dian", MODE_PRIVATE).edit();
                                if (code == 2001) {
                                    editor.putInt("yindao", 1);
                                } else {
                                    final List<Integer> yindao = new ArrayList<>();
                                    yindao.add(R.drawable.yidao2);
                                    yindao.add(R.drawable.yindao3);
                                    View yindao_view = LayoutInflater.from(Reading2ContentActivity.this).inflate(R.layout.activity_read_english_yindao, null);
                                    Button btn_diss = (Button) yindao_view.findViewById(R.id.btn_diss);
                                    final ImageView iv_yindao = (ImageView) yindao_view.findViewById(R.id.iv_yindao);
                                    btn_diss.bringToFront();
                                    iv_yindao.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (yindao.size() != 0) {
                                                iv_yindao.setImageResource(yindao.get(0));
                                                yindao.remove(0);
                                            } else {
                                                popupWindow.dismiss();

                                                yindao.clear();
                                            }
                                        }
                                    });
                                    btn_diss.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                    popwindow_yindao(yindao_view);
                                    editor.putInt("yindao", 1);
                                    editor.apply();
                                }
                                editor.apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Clears all three switches, then checks the one matching the saved count. A saved value
     * outside 1 to 3 leaves all three off.
     */
    private void setSwStatusOfReadNumber() {
        sw_yibian.setChecked(false);
        sw_liangbian.setChecked(false);
        sw_sanbian.setChecked(false);

        int sw_read_number = read_number();
        switch (sw_read_number) {
            case 1:
                sw_yibian.setChecked(true);
                break;
            case 2:
                sw_liangbian.setChecked(true);
                break;
            case 3:
                sw_sanbian.setChecked(true);
                break;
        }
    }

    /**
     * Repeat count from prefs, 1 when never set.
     */
    private int read_number() {
        return preferences.getInt("sw_readnumber", 1);
    }

    /**
     * Back finishes at once. Because isFinishing is then true, onPause runs destroy_2, which stops
     * audio and cancels requests.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
