/*
 * Shows one book's content parts in a RecyclerView through ReadContentAdapter2, loading them over
 * HTTP with the intent's pid and the stored user id and key. onCreate runs initView, initData and
 * listener in that order. The public static flags hold the current reading mode and are read
 * through the class itself, and setStateOfReading switches them. The settings button stops
 * playback, returns to diandu mode, loads the saved settings from the "english_dian" preferences
 * into the reused settings view and shows that view in a dimmed popup.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ReadContentAdapter2;
import com.jalririo.yingyudiandu.englishreading.bean.ReadContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReadContentActivity extends BaseActivity {

    /**
     * setStateOfReading leaves exactly one of these four flags true for each recognised state, and
     * diandu is the starting mode.
     */
    public static boolean DIANDU = true;
    public static boolean LIANDU;
    public static boolean FUDU;
    public static boolean GENDU;
    private RecyclerView recylcerview_main;//核心列表
    private SharedPreferences.Editor editor;
    private ReadContentAdapter2 mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private String pid;
    private String title;
    private TextView tv_home_title;
    private String name;
    private TextView tv_setting;  //设置
    private View read_shezhi;
    private Button bt_link;  // 连读
    private ImageView tv_web_off;   // 网络错误
    private TextView tv_empty_content;

    private Toolbar toolbar;
    private ImageView exit;

    private int lrc_height = 0;

    private RelativeLayout lrc;
    private String from;
    private String book_famous;
    private List<ReadContentBean.Data.PicPart> list1;
    private String jumpke_name;
    private String jumpunit_name;
    private ProgressBar progressbar;  // 进度条
    private SharedPreferences preferences;
    private int jumpunit_id;
    private int jumpcid;
    private RelativeLayout top;
    /**
     * Set to true on the first change reported by the AddAndSubtractView and never set back to
     * false.
     */
    private boolean addandsubview_ischanged = false;
    private AddAndSubtractView addandsubview;
    private SeekBar seekBar;
    private SeekBar seekBar_jiangetime;
    private TextView beisu;
    private ImageView jia;
    private ImageView jian;
    private ImageView btn_close;
    private Switch aswitch_showkuang;
    private Switch switch_sleepmode;
    private boolean switch_ischanged = false;
    private View mEmptyView;

    /**
     * Screen size in pixels, used to size the popup and to test whether a touch falls outside it.
     */
    private int width;
    private int height;
    private PopupWindow popupWindow;

    private Switch sw_yibian;
    private Switch sw_liangbian;
    private Switch sw_sanbian;

    private RecyclerView recylcerview_mulu;
    private View view_mulu;

    private RelativeLayout adView;

    private RelativeLayout re_ads;
    private LinearLayout li_homemain_divider;
    private RelativeLayout re_ads_close;
    private LinearLayout li_homemain_top;
    private String firstPageId;
    private TextView link;
    private ReadContentBean homeUnitNewBean = null;
    private ImageView img_link;
    private LinearLayout card_bt;

    ViewGroup bannerContainer;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private String id_keben;
    private int r_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_content);
        // initView must run first, because initData uses tv_home_title and mAdapter and listener
        // uses bt_link and tv_setting.
        initView();
        initData();
        listener();
    }

    private void initView() {


        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        width = mDisplayMetrics.widthPixels;
        height = mDisplayMetrics.heightPixels;
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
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
        top = (RelativeLayout) findViewById(R.id.re_title_top);

        bt_link = (Button) findViewById(R.id.bt_liandu);  // 连读
        tv_setting = (TextView) findViewById(R.id.tv_setting);  // 设置，点读
        // The settings layout is inflated once with no parent and reused for every popup, which is
        // why popwindow first detaches it.
        read_shezhi = LayoutInflater.from(this).inflate(R.layout.read_shezhi, null);

        recylcerview_main = (RecyclerView) findViewById(R.id.list);
        // 设置列表排布模式
        recylcerview_main.setLayoutManager(new LinearLayoutManager(this));


        // 适配器
        mAdapter = new ReadContentAdapter2(this, 1);

        // setDianDu has to come after bt_link is found, because it sets that button's text.
        setDianDu();

        recylcerview_main.setAdapter(mAdapter);//设置适配器


        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        // INVISIBLE hides the ad header but keeps the space it takes in the layout.
        li_homemain_top.setVisibility(View.INVISIBLE);


        // 设置
        seekBar = (SeekBar) read_shezhi.findViewById(R.id.seekbar_yusu);
        seekBar_jiangetime = (SeekBar) read_shezhi.findViewById(R.id.seekbar_jiangetime);
        beisu = (TextView) read_shezhi.findViewById(R.id.beisu);
        jian = (ImageView) read_shezhi.findViewById(R.id.jian);
        jia = (ImageView) read_shezhi.findViewById(R.id.jia);
        btn_close = (ImageView) read_shezhi.findViewById(R.id.btn_close);
        aswitch_showkuang = (Switch) read_shezhi.findViewById(R.id.switch_show);

        sw_yibian = (Switch) read_shezhi.findViewById(R.id.sw_yibian);
        sw_liangbian = (Switch) read_shezhi.findViewById(R.id.sw_liangbian);
        sw_sanbian = (Switch) read_shezhi.findViewById(R.id.sw_sanbian);
        // 倍数加减
        addandsubview = (AddAndSubtractView) read_shezhi.findViewById(R.id.addandsubview);
        addandsubview.setOnNumChangedListener(new AddAndSubtractView.OnNumChangedListener() {
            @Override
            public void onNumChanged(View view, String num) {
                addandsubview_ischanged = true;
            }
        });




    }


    private void initData() {

        Intent intent = getIntent();
        // A missing extra yields null, which string concatenation shows as "null" in the title.
        name = intent.getStringExtra("grade_name");
        title = intent.getStringExtra("book_name");
        book_famous = intent.getStringExtra("book_famous");
        pid = intent.getStringExtra("pid");
        id_keben = intent.getStringExtra("bid");
        tv_home_title.setText(name + "-" + title);
        preferences = getSharedPreferences("english_dian", MODE_PRIVATE);
        editor = preferences.edit();


        String url = NetConfig.CONTENT_NOTEPIC;
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));


        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(ReadContentActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            homeUnitNewBean = new Gson().fromJson(response, ReadContentBean.class);
                            // Only response code 2000 fills the list, and any other code is
                            // ignored without a message.
                            if (homeUnitNewBean.getCode() == 2000) {
                                list1 = homeUnitNewBean.getData().getPic_part();  // 核心数据
                                mAdapter.addAll(list1);
                                // This numbering runs after the parts are handed to the adapter
                                // and sets song_id on the part objects in place.
                                MakeDataOfRead(homeUnitNewBean.getData());

                                mAdapter.setSongInfoList(homeUnitNewBean.getData());
                                // Scrolls toward the fixed row index 10 once the data has loaded.
                                recylcerview_main.smoothScrollToPosition(10);

                            }
                        } catch (Exception e) {
                            // Any parse or data failure, such as a response without a data block,
                            // ends up here and is only logged.
                            Log.e("zjq=e", e.getMessage());
                        }
                    }

                });


    }


    /**
     * type 1 gives a popup two thirds of the screen high, and any other type keeps MATCH_PARENT
     * height. Width is always four fifths of the screen, so on a 1080x1920 screen type 1 is 864 by
     * 1280 pixels. The window behind is dimmed to 0.5 until the popup is dismissed.
     */
    private void popwindow(View view, final int type) {
        backgroundAlpha(0.5f);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (type == 1) {

            popupWindow.setHeight(height * 2 / 3);

        }
        popupWindow.setWidth(width * 4 / 5);
        popupWindow.setOutsideTouchable(false);

        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        // The Back key is handled on the focused content view so that it closes only the popup.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These coordinates are relative to the popup, so x < 0 or y < 0 means left of or
                // above it.
                int x = (int) event.getX();
                int y = (int) event.getY();
                //点击外部区域

                if (event.getAction() == MotionEvent.ACTION_DOWN && ((x < 0) || (x >= width * 4 / 5) || (y < 0))) {

                    // For type 1, a press beside the popup is consumed only below its two-thirds
                    // height. With an 864-pixel width and a 1280-pixel height, a press at x=900,
                    // y=1300 is consumed, while x=900, y=500 is handed on to the popup's normal
                    // handling. For other types every such press is consumed.
                    if (type == 1) {
                        if (y >= height * 2 / 3) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    return true;
                }
                // 点击窗口外面，使其不去dismiss popwindow
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side ...");
                    return true;
                }
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // A popup's content must have no parent, and removeAllViews empties that whole former
        // parent, not just this view.
        if (view != null && view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 6666666666...");
            viewGroup.removeAllViews();
        } else {
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 5555555555555555...");
        }
        if (view == null) {
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 8888888888888...");
        } else {
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 99999999999999...");
        }
        if (view.getParent() == null) {
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 11111111111111111111111111111...");
        } else {
            LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 222222222222222222222222222222...");
        }

        LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side ViewGroup...");
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }

        LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 2222222222...");
        // A stored "p_item" of -1 (the default) means no saved menu position, so no scroll takes
        // place.
        if (preferences.getInt("p_item", -1) != -1 && recylcerview_mulu != null) {
            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("p_item", -1)
            );
        }


        LogU.Le("AAAAAAAAAAAAAAAAAAA", "out side 444444444444...");
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


    }

    /**
     * The dim flag is added on every call, including the one made with 1f on dismiss, and is never
     * cleared here.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 完全透明,1.0完全不透明
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A null state throws on equals, and an unrecognised string leaves all four flags unchanged.
     */
    public static void setStateOfReading(String state) {
        if (state.equals("diandu")) {
            DIANDU = true;
            FUDU = false;
            GENDU = false;
            LIANDU = false;
        } else if (state.equals("fudu")) {
            DIANDU = false;
            FUDU = true;
            GENDU = false;
            LIANDU = false;
        } else if (state.equals("gendu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = true;
            LIANDU = false;
        } else if (state.equals("liandu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = false;
            LIANDU = true;
        }
    }

    private void setDianDu() {
        setStateOfReading("diandu");
        bt_link.setText("连读");
    }

    /**
     * bt_link's text is switched together with the mode, 连读 in diandu and 点读 in liandu.
     */
    private void setLianDu() {
        setStateOfReading("liandu");
        bt_link.setText("点读");
    }


    /**
     * Gives each part a song_id that is its index as a string, so three parts get "0", "1" and
     * "2". A null part list leaves the data untouched.
     */
    private void MakeDataOfRead(ReadContentBean.Data mData) {
        if (mData.getPic_part() == null) {
            return;
        }
        int song_id = 0;
        for (int j = 0; j < mData.getPic_part().size(); j++) {

            mData.getPic_part().get(j).setSong_id(song_id + "");
            song_id++;
        }
    }

    private void listener() {
        // One listener instance serves both buttons and chooses its branch by view id.
        MyListener listener = new MyListener();
        bt_link.setOnClickListener(listener);
        tv_setting.setOnClickListener(listener);
    }


    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {


                case R.id.bt_liandu:

                    // This branch only scrolls the main list toward row 12 and does not change any
                    // reading-mode flag.
                    recylcerview_main.smoothScrollToPosition(12);


                    break;

                case R.id.tv_setting:
                    // Continues only when SystemUtil.isFastClick returns true, and otherwise
                    // ignores the tap.
                    if (!SystemUtil.isFastClick()) {
                        return;
                    }
                    if (!Util.isConnect(ReadContentActivity.this)) {

                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }

                    // Playback is stopped and the mode reset before the settings are shown.
                    StopAll();
                    setDianDu();

                    aswitch_showkuang.setChecked(preferences.getBoolean("switch_show", false));
                    setSwStatusOfReadNumber();
                    // Unset preferences fall back to 50 for progress, 2 for jiangetime and 1f for
                    // x_yusu. The float is concatenated, so the default text reads "1.0X".
                    seekBar.setProgress(preferences.getInt("progress", 50));
                    seekBar_jiangetime.setProgress(preferences.getInt("jiangetime", 2));
                    beisu.setText(preferences.getFloat("x_yusu", 1f) + "X");
                    // Type 2 keeps the popup at full height.
                    popwindow(read_shezhi, 2);
                    break;
            }
        }


    }

    private int read_number() {
        // Returns 1 when "sw_readnumber" has never been saved.
        return preferences.getInt("sw_readnumber", 1);
    }

    /**
     * 跟上次展示一样的数字，否则下次又恢复默认了
     */
    private void setSwStatusOfReadNumber() {
        // All three switches are cleared first so that at most one ends up checked, and a saved
        // value other than 1, 2 or 3 leaves all of them unchecked.
        sw_yibian.setChecked(false);
        sw_liangbian.setChecked(false);
        sw_sanbian.setChecked(false);
        int read_number = read_number();
        switch (read_number) {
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

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogU.Le("AAAAAAAAAAAAAAAAAAAAEWWWWWWW", "mRecyclerView22222222:");
            int what = msg.what;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both players on leaving so that no audio continues after the screen is gone.
        StopAll();
    }

    /**
     * Stops the shared MediaPlay player and then the adapter's playerControl, so mAdapter must
     * already exist, which initView ensures.
     */
    private void StopAll() {
        MediaPlay.stopMedia();
        mAdapter.playerControl.stopMusic();
    }
}
