/*
 * Shows a live camera preview inside a framing rectangle and speaks a shooting prompt through
 * TextToSpeech. It then passes either a snapshot or a gallery image cropped through PicCrop to
 * DealImgActivity, and finishes itself. onCreate reads the extras, builds the prompt, prepares the
 * cache folder and output path, lays out the frame and mask in initView, asks for camera and audio
 * permission before opening the camera, and wires the buttons in listener. The fields what, bid
 * and pid are forwarded only in page mode (what == 2). width, height and margin are measured after
 * layout and read when the photo file is ready. A local "finishpaizhaoactivity" broadcast can
 * close the screen.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.diandubook.widget.CoverDrawable;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.PicCrop;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class paizhao extends BaseActivity {

    /**
     * Mode flag taken from the "what" extra: 2 selects the page-specific prompt and makes both
     * result paths forward bid and pid; any other value, including the default 0, uses the generic
     * prompt.
     */
    private int what = 0;
    private String title;
    private String bid;
    private String pid;
    private String page;
    /**
     * Horizontal margin given to view_1 only when the frame has to shrink to fit; otherwise it
     * stays 0, and it is forwarded with the photo either way.
     */
    private int margin = 0;
    /**
     * CameraView不仅展示了相机数据流，还允许我们操作相机。
     * */
    private CameraView cameraView;

    /**
     * Fixed once in onCreate with a millisecond timestamp, so every shot taken during this
     * activity overwrites the same file.
     */
    private String pub_path; //拍照图片保存路径

    /*
     相册选图：从相册选择或者调用相机拍照后进入裁剪页面 begin
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;/*相册权限请求状态码*/
    private static final int CODE_GALLERY_REQUEST = 160; /*相册选取图片请求状态码*/
    /*
     相册选图：从相册选择或者调用相机拍照后进入裁剪页面 end
     */
    private Button button;
    /**
     * Used both as the on-screen hint and as the spoken text, so it must be set before initView
     * copies it into textView.
     */
    private String ttsText;
    /**
     * Set to null after every shutdown; each handler checks for null before stopping, so releasing
     * twice is harmless.
     */
    private TextToSpeech textToSpeech;
    private LinearLayout diandush_examplelayout;
    private String IMAGES_PATH;
    private View view_1;
    /**
     * Frame size measured in initView's posted Runnable; onFileReady later reduces both values by
     * 8 before forwarding them.
     */
    private int width;
    private int height;
    private Button bt_paizhaobackhome;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不显示系统的标题栏，全屏
        FullScreen();
        setContentView(R.layout.activity_paizhao);
        // Registered before anything else because onDestroy unregisters myReceiver without
        // checking, so broadcastManager must already be set.
        receiveAdDownload();

        // Each extra is read only when present; missing keys leave what at 0 and the strings null.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("what")) {
            what = extras.getInt("what");
        }
        if (extras != null && extras.containsKey("page")) {
            page = extras.getString("page");
        }
        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        }
        if (extras != null && extras.containsKey("bid")) {
            bid = extras.getString("bid");
        }
        if (extras != null && extras.containsKey("pid")) {
            pid = extras.getString("pid");
        }

        // MessageFormat puts title into {0} and page into {1}; a missing extra is formatted as the
        // text "null" rather than failing.
        if (what == 2) {
            ttsText = MessageFormat.format("请拍摄{0}的第{1}页", title, page);
            initTTs(ttsText);
        } else {
            ttsText = getResources().getString(R.string.diandushu_paizhaotishi);
            initTTs(ttsText);
        }
        //文件夹路径
        IMAGES_PATH = mContext.getExternalCacheDir().getPath() + "/Images";
        //图像路径
        pub_path = IMAGES_PATH + "/diandushu_" + System.currentTimeMillis() + ".jpg";
        File file1 = new File(IMAGES_PATH);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // Runs after the folder exists and before this session writes pub_path, so whatever it
        // clears cannot be the new capture.
        DataCleanManager.cleanCustomCache(IMAGES_PATH);

        // Must run before listener(), which attaches handlers to button, bt_paizhaobackhome and
        // cameraView, all assigned here.
        initView();

        // CameraView's own permission prompt is turned off in initView, so this request is the
        // only thing that opens the camera.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant leaves the camera closed; the preview opens only when
                        // both CAMERA and RECORD_AUDIO are granted.
                        if (!all) {

                            return;
                        }

                        if (!cameraView.isOpened()) {
                            cameraView.open();
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Toasts appear only for permanent denial; a single denied permission
                        // picks the camera or audio message, and two denied permissions pick the
                        // combined one.
                        if (never) {

                            if (permissions.size() == 1) {
                                if (Manifest.permission.CAMERA.equals(permissions.get(0))) {
                                    ToastUtil.showShort(getApplicationContext(), "请打开拍照权限");

                                } else if (Manifest.permission.RECORD_AUDIO.equals(permissions.get(0))) {
                                    ToastUtil.showShort(getApplicationContext(), "请打开录音权限");
                                }
                            } else {
                                ToastUtil.showShort(getApplicationContext(), "请打开拍照和录音权限");
                            }

                        }
                    }
                });

        /*
         监听摄像头
         */
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so coming back from the picker or another screen restores
        // the immersive flags set at creation.
        FullScreen();
    }

    /*
     实现全屏显示，防止出现挤占的情况
     */
    private void FullScreen(){
        // 透明状态栏 顶部显示图片
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // IMMERSIVE_STICKY hides the navigation bar, letting it reappear only briefly on an edge
        // swipe, while the LAYOUT flags let content draw under both bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // 设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        // 设置三大金刚键颜色
        window.setNavigationBarColor(Color.TRANSPARENT);

    }

    private void initTTs(String ttsText){
        // Builds a new engine on every call and overwrites the field; speaking starts
        // asynchronously in onInit once initialization succeeds.
        textToSpeech = new TextToSpeech(paizhao.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);

                    // QUEUE_FLUSH drops anything already queued, so a restarted prompt never plays
                    // twice in a row.
                    textToSpeech.speak(ttsText, TextToSpeech.QUEUE_FLUSH, null,null);

                }
            }
        });
    }

    /**
     * 初始化所有控件
     */
    private void initView(){
        //获取自定义CameraView
        cameraView = (CameraView) findViewById(R.id.cameraView);
        diandush_examplelayout = (LinearLayout) findViewById(R.id.diandush_examplelayout);


        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Binding to the activity lifecycle lets CameraView follow the activity's pauses and
        // resumes, while setRequestPermissions(false) leaves permission handling to XXPermissions.
        cameraView.setLifecycleOwner(this);
        cameraView.setRequestPermissions(false);
        TextView textView = findViewById(R.id.textView);
        textView.setText(ttsText);

        //退出按钮
        bt_paizhaobackhome = (Button) findViewById(R.id.bt_paizhaobackhome);

        button = (Button) findViewById(R.id.button);

        view_1 = (View) findViewById(R.id.view_1);
        final RelativeLayout ll_bottom_btn = (RelativeLayout) findViewById(R.id.ll_bottom_btn);

        int screenWidth = 0 ;
        int screenHeight = 0;
        // Android R and newer take the screen size from the current window bounds; older versions
        // fall back to the display metrics.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
            screenHeight = getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        final int screen_height = screenHeight;
        final int screen_width = screenWidth;

        // Posted so that it runs after the first layout pass; before that, getHeight and getWidth
        // would return 0.
        view_1.post(new Runnable() {

            @Override
            public void run() {
                height = view_1.getHeight();
                width = view_1.getWidth();
                int bottom_height = ll_bottom_btn.getHeight();
                int textView_bottom = textView.getHeight();

                // Checks whether the text, bottom bar, frame and 60 px of slack fit on screen.
                // Example: screen 2000×1080, text 100, bar 300, frame 1700 gives −160, so height
                // becomes 1540, width (int)(1540/1.44) = 1069, and margin (1080−1069)/2 = 5.
                if ((screen_height-textView_bottom-bottom_height-height-60)<0) {

                    height = screen_height-textView_bottom-bottom_height-60;
                    width = (int)(height/1.44);
                    margin = (screen_width - width)/2;
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view_1.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    view_1.setLayoutParams(params);
                    // Posted again so that the new margins are laid out before the frame bounds
                    // are read for the mask.
                    view_1.post(new Runnable() {

                        @Override
                        public void run() {
                            int left = view_1.getLeft();
                            int top = view_1.getTop();
                            int right = view_1.getRight();
                            int bottom = view_1.getBottom();

                            View fl = findViewById(R.id.fl2);

                            // The black cover is built from view_1's laid-out bounds, so it must
                            // be created only after the final layout; both branches set the same
                            // kind of background on fl2.
                            CoverDrawable coverDrawable = new CoverDrawable(
                                    new ColorDrawable(getResources().getColor(R.color.black)),
                                    left, top, right, bottom, 0, 0);

                            fl.setBackground(coverDrawable);
                        }
                    });

                } else {
                    int left = view_1.getLeft();
                    int top = view_1.getTop();
                    int right = view_1.getRight();
                    int bottom = view_1.getBottom();

                    View fl = findViewById(R.id.fl2);

                    CoverDrawable coverDrawable = new CoverDrawable(
                            new ColorDrawable(getResources().getColor(R.color.black)),
                            left, top, right, bottom, 0, 0);

                    fl.setBackground(coverDrawable);
                }
            }
        });

    }

    /**
     * Finishes the activity only when the broadcast's "name" extra equals "1"; any other value is
     * ignored.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String meg = intent.getExtras().getString("name");
            if("1".equals(meg)){ //如果接收到的消息是1就销毁掉此Activity
                finish();
            }
        }
    };
	
    /**
     * 释放所有控件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first, then releases the speech engine if a button handler has not already
        // done so, then destroys the camera view.
        broadcastManager.unregisterReceiver(myReceiver);
        if(textToSpeech != null){
            textToSpeech.stop();
            //释放资源
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        cameraView.destroy();
    }

    /**
     * 自定义裁剪图片后的处理过程
     */
    private PicCrop.CropHandler cropHandler = new PicCrop.CropHandler() {
        @Override
        public void handleCropResult(Uri uri, int requestCode) {
            if (uri != null) {
                Intent intent = new Intent(paizhao.this, DealImgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uri", uri.toString());
                bundle.putBoolean("isselectimg", true);
                if (what == 2) {
                    bundle.putInt("what", what);
                    bundle.putString("bid", bid);
                    bundle.putString("pid", pid);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                paizhao.this.finish();
            }
        }

        @Override
        public void handleCropError(Intent data) {
            UCrop.getError(data);
        }
    };

    /**
     * 自选取并裁剪照片：自动获取相册读取权限
     */
    private void autoObtainStoragePermission() {
        // The picker is opened from this method only when read permission is already granted;
        // otherwise it only makes the request with code 4.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            //配置参数
            PicCrop.cropFromMatisse(2);

                    // Allows exactly one JPEG, PNG or GIF image, with the picker's own camera
                    // capture turned off.
                    Matisse.from(paizhao.this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .theme(R.style.ZaakmanMatisse)
                        .imageEngine(new MyGlideEngine())
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "com.dianxue.diandu.FileProvider"))
                        .forResult(1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result, from the picker or from UCrop, goes to PicCrop. Cancelling
        // either one restarts the spoken prompt, because bt_example shut the engine down before
        // opening the picker.
        if (resultCode == RESULT_OK) {
            PicCrop.onActivityResult(requestCode, resultCode, data, this, cropHandler);
        }else if((requestCode == 1 && resultCode == RESULT_CANCELED) || (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_CANCELED)) {
            initTTs(ttsText);
        }
    }

    /*
    监听摄像头事件
     */
    private void listener(){

        // Stops speech before finish so the prompt does not keep playing after the screen closes.
        bt_paizhaobackhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textToSpeech != null){
                    textToSpeech.stop();
                    //释放资源
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }
                finish();
            }
        });
        Button bt_example = (Button) findViewById(R.id.bt_example);
        bt_example.setOnClickListener(v -> {
            if(textToSpeech != null){
                textToSpeech.stop();
                //释放资源
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            autoObtainStoragePermission();
        });
        ImageView iv_example = (ImageView) findViewById(R.id.iv_example);
        final ImageView iv_closeexample = (ImageView) findViewById(R.id.iv_closeexample);
        // Shows the example overlay above the preview and makes it clickable so touches do not
        // reach the views underneath; speech is stopped while it is open.
        iv_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                diandush_examplelayout.setVisibility(View.VISIBLE);
                diandush_examplelayout.bringToFront();
                diandush_examplelayout.setClickable(true);
                //响应点击事件
                iv_closeexample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diandush_examplelayout.setVisibility(View.GONE);
                        initTTs(ttsText);
                    }
                });

                if(textToSpeech != null){
                    textToSpeech.stop();
                    //释放资源
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }

            }
        });

        // Logs an analytics event and stops speech, then returns if a capture is already running
        // so a double tap cannot start a second snapshot.
        button.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "diandushupaizhao");
            if(textToSpeech != null){
                textToSpeech.stop();
                //释放资源
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if(cameraView.isTakingPicture()) return;
            // Takes a snapshot of the preview stream rather than a full-resolution picture; the
            // result arrives in onPictureTaken.
            cameraView.takePictureSnapshot();
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                super.onCameraOpened(options);

            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);

                try {

                    // Deletes and recreates the file so each capture is written into an empty file
                    // at pub_path.
                    File file = new File(pub_path);
                    if(file.exists()){
                        // 存在文件
                        file.delete();
                    }
                    if(!file.exists()){
                        // 创建文件
                        file.createNewFile();
                    }
                    // The write finishes asynchronously; navigation to DealImgActivity happens
                    // only inside onFileReady, after the bytes are on disk.
                    CameraUtils.writeToFile(result.getData(),file,new FileCallback() {
                        public void onFileReady(@Nullable File file) {

                            // The 4 px offsets here and the 8 px size reductions below describe an
                            // area inset by 4 px on every side of the frame. Example: a 1069×1540
                            // frame becomes 1061×1532 at x+4, y+4.
                            int left = view_1.getLeft()+4;
                            int top = view_1.getTop()+4;

                            Intent intent = new Intent(paizhao.this, DealImgActivity.class);
                            Bundle bundle = new Bundle();
                            if (what == 2) {
                                bundle.putInt("what", what);
                                bundle.putString("bid", bid);
                                bundle.putString("pid", pid);
                            }
                            bundle.putInt("x", left);
                            bundle.putInt("y", top);
                            bundle.putString("path", pub_path);
                            bundle.putString("uri", Uri.fromFile(file).toString());
                            // This changes the shared fields; it runs once per file write, and the
                            // activity finishes right after.
                            height = height - 8;
                            width = width - 8;
                            bundle.putInt("height", height);
                            bundle.putInt("width", width);
                            bundle.putInt("margin", margin);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            paizhao.this.finish();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 设置蒙层灰度
     */
    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha accepts 0.0 to 1.0 and is applied to the whole window; FLAG_DIM_BEHIND also
        // dims whatever lies behind this window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 接收关闭本页面的广播
     */
    private void receiveAdDownload(){

        // Listens only for the "finishpaizhaoactivity" action on the app-local broadcast manager;
        // myReceiver then decides whether to finish.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishpaizhaoactivity");
        broadcastManager.registerReceiver(myReceiver, filter);
    }
}
