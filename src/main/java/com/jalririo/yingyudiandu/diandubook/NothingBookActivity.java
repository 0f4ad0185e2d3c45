/*
 * Shows the scanned page when no matching book was found, speaks a prompt through text-to-speech,
 * and offers three ways on: ask for the book, go home, or take another photo. onCreate sets a
 * transparent status bar and registers a local receiver. It then reads the extras, binds the views
 * and starts the speech engine, in that order. Every exit stops and releases the engine first so
 * the prompt does not keep playing. The receiver lets the request screen close this one after a
 * successful submission, and onDestroy unregisters it.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Locale;

public class NothingBookActivity extends BaseActivity {

    /**
     * Path of the page image, used for display only when uri is null; it also decides which image
     * extra is passed on to SeekBookActivity.
     */
    private String pub_path;
    /**
     * Set in initTTs and set back to null by whichever exit releases it first, so the others skip
     * the shutdown.
     */
    private TextToSpeech textToSpeech;
    private Uri uri;
    private String ossurl;
    /**
     * Applied as both left and right margin of the image; 0, the default when the extra is
     * missing, keeps the layout's own margins.
     */
    private int margin;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is added, so this must stay ahead of
        // setContentView.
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
            // On Android 6.0 and later this replaces the flags set above: it drops LAYOUT_STABLE
            // and adds dark status bar icons, which stay readable on the transparent bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView1.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_nothing_book);
        // The receiver is registered before the views are built, so a "finishactivity" broadcast
        // can close this screen at any point after creation.
        receiveAdDownload();
        initData();
        initView();
        initTTs();
    }

    private void initTTs() {
        // Engine setup is asynchronous; the prompt is spoken from onInit only if setup succeeded,
        // and QUEUE_FLUSH drops anything already queued.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.speak(getResources().getString(R.string.diandushu_nobook_tts), TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        uri= intent.getParcelableExtra("uri");
        ossurl = intent.getStringExtra("ossurl");
        margin = intent.getIntExtra("margin", 0);
    }

    private void initView() {
        ImageView imageView = findViewById(R.id.img_content);
        Button bt_SeekBook = findViewById(R.id.bt_SeekBook);
        Button bt_backhome = findViewById(R.id.bt_backhome);
        LinearLayout bt_paizhao = findViewById(R.id.bt_paizhao);
        if (margin != 0) {
            // The cast requires the image's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin=margin;
            layoutParams.rightMargin=margin;
            imageView.setLayoutParams(layoutParams);
        }
       // A content uri takes priority over pub_path; both skip Glide's memory and disk caches, so
       // the same path or uri always reloads the current file.
       if (uri != null) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        bt_SeekBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech=null;
                }
                Intent intent = new Intent(NothingBookActivity.this, SeekBookActivity.class);
                // Only one image source is forwarded: with pub_path null the uri goes, otherwise
                // pub_path goes and the uri is left out.
                if (pub_path == null) {
                    intent.putExtra("uri", uri);
                } else {
                    intent.putExtra("pub_path", pub_path);
                }
                intent.putExtra("ossurl",ossurl);
                intent.putExtra("margin",margin);
                startActivity(intent);
            }
        });
        bt_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech=null;
                }
                // Stores "0" under "setmainactivitytab" before closing, the same as the back key
                // and TijiaoActivity do.
                SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
                finish();
                MyApplication.getInstance().exit_read_english();
            }
        });
        bt_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech=null;
                }
                Intent intent = new Intent(NothingBookActivity.this, paizhao.class);
                startActivity(intent);
                // Finishing after the start means Back from the photo screen does not return here.
                finish();
            }
        });
    }

    /**
     * Any "finishactivity" broadcast closes this screen; SeekBookActivity sends one after a
     * successful request.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void receiveAdDownload() {
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishactivity");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in receiveAdDownload, so the receiver does not outlive the
        // activity.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key does the same cleanup as the home button.
        if(textToSpeech!=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech=null;
        }
        SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
        finish();
        MyApplication.getInstance().exit_read_english();
    }
}
