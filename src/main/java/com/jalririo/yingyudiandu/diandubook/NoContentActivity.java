/*
 * Reads the photo source and upload URL from the starting Intent, shows the photo and wires two
 * buttons. The finishactivity receiver is registered in onCreate and removed in onDestroy, so it
 * lives exactly as long as the screen.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;

/**
 * Opened by DealImgActivity when the photo matches a book whose point-reading content is not made
 * yet (search type "2"). Shows the photo from "uri" or "pub_path"; asking for the book passes the
 * photo and its uploaded "ossurl" on to SeekBookActivity, as NothingBookActivity does. A local
 * "finishactivity" broadcast (sent after a successful request) closes this screen.
 */
public class NoContentActivity extends BaseActivity {

    private String pub_path;
    private Uri uri;
    private String ossurl;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_no_content);
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Registered before the views are built, so a broadcast arriving at any point after
        // creation closes the screen.
        broadcastManager.registerReceiver(myReceiver, new IntentFilter("finishactivity"));
        Intent intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        uri = intent.getParcelableExtra("uri");
        ossurl = intent.getStringExtra("ossurl");
        initView();
    }

    private void initView() {
        ImageView imageView = findViewById(R.id.img_content);
        // A uri takes priority for display; pub_path is loaded only when no uri came.
        if (uri != null) {
            // Memory and disk caches are skipped, so the image is always decoded anew from its
            // source and never taken from an earlier photo held under the same key.
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        Button bt_SeekBook = findViewById(R.id.bt_SeekBook);
        bt_SeekBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoContentActivity.this, SeekBookActivity.class);
                // Only one photo source is forwarded: pub_path when present, otherwise uri. This
                // is the reverse of the display check above.
                if (pub_path == null) {
                    intent.putExtra("uri", uri);
                } else {
                    intent.putExtra("pub_path", pub_path);
                }
                // Forwarded as received, null included.
                intent.putExtra("ossurl", ossurl);
                startActivity(intent);
            }
        });
        Button bt_backhome = findViewById(R.id.bt_backhome);
        bt_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen first, then calls exit_read_english on the application.
                finish();
                MyApplication.getInstance().exit_read_english();
            }
        });
    }

    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the manager would keep a reference
        // to this finished activity.
        broadcastManager.unregisterReceiver(myReceiver);
    }
}
