/*
 * Lets the user send a request for a missing book. It shows the same page image and a message box
 * of up to 150 characters. On submit it sends the text, the uploaded image address and the stored
 * user id and key to the book-request endpoint as a GET request. A reply with code 2000 broadcasts
 * "finishactivity" to close NothingBookActivity and then opens TijiaoActivity. A network error or
 * any other code shows a retry panel that resends the same text. onPause finishes the activity, so
 * leaving it for any screen, including the success screen, ends it.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SeekBookActivity extends BaseActivity {

    private Button bt_backhomee;

    private String pub_path;

    private EditText edit_liuyan;
    /**
     * Holds the starting intent at first; after a successful request it is reused for the intent
     * that opens TijiaoActivity.
     */
    private Intent intent;
    private Button bt_tijiao;
    private ScrollView scrollview_seekbook;
    /**
     * Address of the uploaded image, sent as the "img" parameter; it is only read from the extras
     * here, never changed.
     */
    private String ossurl;
    private Uri uri;
    private int margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView1 = getWindow().getDecorView();        //6.0才用
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView1.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_seek_book);
        initData();
        initView();
        MyListener();
    }

    private void initData() {
        intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        ossurl = intent.getStringExtra("ossurl");
        margin = intent.getIntExtra("margin", 0);
        uri= intent.getParcelableExtra("uri");
    }

    private void initView() {
        bt_tijiao = findViewById(R.id.bt_tijiao);
        bt_backhomee = findViewById(R.id.bt_backhomee);
        scrollview_seekbook = findViewById(R.id.scrollview_seekbook);
        // Runs on every layout pass and compares the screen height with the bottom of the visible
        // frame. For example, a 2000 px screen with the visible bottom at 1200 gives 800, which is
        // over 150, so the view scrolls to the bottom and keeps the message box and submit button
        // above the keyboard.
        scrollview_seekbook.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    Rect r = new Rect();
                    //测量scrollview变化高度
                    scrollview_seekbook.getWindowVisibleDisplayFrame(r);
                    int screenHeight;
                    //实际高度大小
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On Android 11 and later the height comes from the current window bounds;
                        // earlier versions use the display metrics.
                        screenHeight = getWindowManager().getCurrentWindowMetrics().getBounds().height();
                    } else {
                        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                    }
                    //变化尺寸过大
                    int heightDifference = screenHeight - r.bottom;
                    if (heightDifference > 150) {
                        // Posting the scroll puts it after the current layout pass instead of
                        // inside it.
                        new Handler().post(() -> {
                                    scrollview_seekbook.fullScroll(View.FOCUS_DOWN);
                                }
                        );
                    }
                });
        ImageView imageView = findViewById(R.id.img_content);
        if (margin != 0) {
            // The cast requires the image's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin=margin;
            layoutParams.rightMargin=margin;
            imageView.setLayoutParams(layoutParams);
        }
        edit_liuyan = findViewById(R.id.edit_liuyan);
        if (uri != null) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    private void MyListener() {
        bt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts characters: 150 is sent and 151 shows a toast. Empty text is also sent.
                if (edit_liuyan.getText().length() <= 150) {
                    AskBook(edit_liuyan.getText().toString());
                } else {
                    ToastUtil.showShort(mContext,"不能超过150字");
                }
            }
        });

        bt_backhomee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }


    /**
     * Each call sends a new request; the content is kept so a retry from setNOnet can resend
     * exactly the same text.
     */
    private void AskBook(String content) {
        String url = NetConfig.DIANDUSHU_ASKBOOK;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("img", ossurl);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                setNOnet(content);
            }

            @Override
            public void onResponse(String response, int i) {
                // Only code 2000 counts as success; any other code goes to the same retry panel as
                // a network error.
                GsonResultok gsonResult = new Gson().fromJson(response, GsonResultok.class);
                if (gsonResult.getCode() == 2000) {
                    LogU.Le("wangkaisefseg", "提交成功");
                    intent = new Intent(SeekBookActivity.this, TijiaoActivity.class);
                    // This local intent hides the field, so the next two lines broadcast
                    // "finishactivity" and then start TijiaoActivity through the field. The
                    // broadcast goes out first, so NothingBookActivity is already closing when the
                    // confirmation screen opens.
                    Intent intent = new Intent("finishactivity");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    startActivity(SeekBookActivity.this.intent);
                } else {
                    setNOnet(content);
                }

            }
        });
    }

    /**
     * Makes the retry panel visible and sets its click handlers again, now holding the text just
     * sent.
     */
    private void setNOnet(String content) {
        LinearLayout no_net = findViewById(R.id.no_net);
        no_net.setVisibility(View.VISIBLE);
        TextView bt_chongshi = findViewById(R.id.bt_chongshi);
        TextView bt_backtohome = findViewById(R.id.bt_backtohome);
        bt_chongshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only hides the panel and resends when a connection is present; with none,
                // the tap does nothing and the panel stays.
                if (Util.isConnect(SeekBookActivity.this)) {
                    no_net.setVisibility(View.INVISIBLE);
                    AskBook(content);
                }
            }
        });
        bt_backtohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the screen never stays on the back stack, whether the
        // user moves to TijiaoActivity, goes home or switches apps.
        finish();
    }
}
