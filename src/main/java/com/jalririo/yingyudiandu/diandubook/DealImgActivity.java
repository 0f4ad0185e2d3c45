/*
 * Takes a photo, either a file path from the camera flow or a content URI from the picker, shows
 * it and uploads it to an OSS bucket. It then sends the photo's public URL to one of two backend
 * endpoints, chosen by the "what" extra. onCreate reads the extras in initData and binds views in
 * initView; for camera photos it first crops the green-frame region out of the image with
 * saveFile. timeUtils starts an 8-second timeout that cancels the upload and the tagged HTTP
 * requests and shows a retry panel. The shared fields uploadsuccess and ossurl decide whether
 * retry restarts the upload or only the backend request.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.diandubook.bean.ImageSearch;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 点读书图片检索中间页
 */
public class DealImgActivity extends BaseActivity {
    /**
     * Holds both the "path" extra and the file that saveFile overwrites with the cropped JPEG; it
     * stays null on the picker path, and getImage uses that to choose which extra to forward.
     */
    private String pub_path;//本地图片的路径
    private Uri uri;//本地图片的uri
    /**
     * Horizontal margin in pixels for the preview image, applied only when nonzero and forwarded
     * to NothingBookActivity.
     */
    private int margin=0;
    /**
     * width, height, x_kuang and y_kuang are the crop rectangle that saveFile cuts from a
     * screen-sized bitmap, so they must fit inside widthPixels by heightPixels or createBitmap
     * throws.
     */
    private int width;//绿框宽度
    private int height;//绿框高度
    private int x_kuang;//绿框x坐标
    private int y_kuang;//绿框y坐标
    /**
     * Mode selector: 2 sends the uploaded URL to updatePic and shows the loading text and
     * animation; any other value runs the image search in getImage.
     */
    private int what=0;
    private LinearLayout no_net;
    private TextView bt_chongshi;
    private TextView bt_backtohome;
    /**
     * The single pending timeout; every completion and retry path cancels and nulls it first, so
     * at most one timeout is live.
     */
    private Timer mTimer;
    /**
     * Handle of the latest upload, cancelled by the timeout and by the back key.
     */
    private OSSAsyncTask task;
    /**
     * uri_upload and path_upload are set in onCreate so that exactly one is non-null; the
     * timeout's retry reuses them to restart the same upload.
     */
    private Uri uri_upload=null;
    private String path_upload=null;
    private OSS oss;
    /**
     * Used as the OkHttp request tag so that cancelTag can abort the requests made in getImage and
     * updatePic.
     */
    private String getLocalClassName;
    private String bid;
    private String pid;
    /**
     * ossurl and uploadsuccess are written by the upload callback and read by the timeout to
     * choose what a retry repeats.
     */
    private String ossurl;
    private boolean uploadsuccess;
    private ImageView image_zhaopian;
    /**
     * True when the image came from the picker; that image is uploaded uncropped.
     */
    private boolean is_selectimg=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lays content out behind the status bar, which the next lines make transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        int option;
        // setSystemUiVisibility replaces the whole flag set, so on API 23+ only LAYOUT_FULLSCREEN
        // and LIGHT_STATUS_BAR remain, giving dark status-bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_deal_img);
        // initData must run before initView, because initView reads margin and what.
        initData();
        initView();
        // Picker branch: broadcasts "finishpaizhaoactivity" with name "1" so the capture screen
        // can close, then shows and uploads the URI unchanged.
        if(is_selectimg){
            Intent intent=new Intent("finishpaizhaoactivity");
            intent.putExtra("name","1");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            //来自于选择图片界面传进来的uri
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image_zhaopian);
            path_upload=null;
            uri_upload=uri;
        }else{
            // Camera branch: decodes the URI, crops it and writes the result over pub_path. If an
            // IOException occurs, it is printed and whatever file is at pub_path is still shown
            // and uploaded.
            try {
                saveFile(uriToBitmap(uri), pub_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Memory and disk caching are skipped because the same path is rewritten on every
            // capture, so a cached copy could show an old image.
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image_zhaopian);
            path_upload=pub_path;
            uri_upload=null;
        }
        // The timer starts before the upload, so the 8-second limit covers both the upload and the
        // backend request that follows it.
        timeUtils();
        updateOss(path_upload,uri_upload);
    }
    private void initView() {
        no_net = (LinearLayout) findViewById(R.id.no_net);
        bt_chongshi = (TextView) findViewById(R.id.bt_chongshi);
        bt_backtohome = (TextView) findViewById(R.id.bt_backtohome);
        image_zhaopian = (ImageView) findViewById(R.id.image_zhaopian);
        // The cast assumes the preview sits in a ConstraintLayout; equal left and right margins
        // narrow it symmetrically.
        if(margin!=0){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image_zhaopian.getLayoutParams();
            layoutParams.leftMargin=margin;
            layoutParams.rightMargin=margin;
            image_zhaopian.setLayoutParams(layoutParams);
        }
        TextView textView1=(TextView)findViewById(R.id.textView1);
        // Mode 2 swaps in the loading text and the book-loading GIF; every other mode shows the
        // find-book GIF with the layout's default text.
        if(what==2){
            textView1.setText(R.string.diandubook_dealimgloading);
            ImageView img_finding = (ImageView) findViewById(R.id.img_finding);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.gif_loadingbook)
                    .into(img_finding);
        }else{
            ImageView img_finding = (ImageView) findViewById(R.id.img_finding);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.gif_findbook)
                    .into(img_finding);
        }
    }
    //解析Intent
    private void initData() {
        // The OSS client used by updateOss is created here. Every extra is optional; a missing key
        // leaves the field at its default of 0, null or false.
        oss = OssUtils.initOss(this);
        getLocalClassName = getLocalClassName();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("what")){
            what=bundle.getInt("what");
        }
        if(bundle!=null&&bundle.containsKey("bid")){
            bid=bundle.getString("bid");
        }
        if(bundle!=null&&bundle.containsKey("pid")){
            pid=bundle.getString("pid");
        }
        if(bundle!=null&&bundle.containsKey("path")){
            pub_path=bundle.getString("path");
        }
        if(bundle!=null&&bundle.containsKey("uri")){
            // The "uri" extra arrives as a string and is parsed back into a Uri.
            uri=Uri.parse(bundle.getString("uri"));
        }
        if(bundle!=null&&bundle.containsKey("width")){
            width=bundle.getInt("width");
        }
        if(bundle!=null&&bundle.containsKey("height")){
            height=bundle.getInt("height");
        }
        if(bundle!=null&&bundle.containsKey("margin")){
            margin=bundle.getInt("margin");
        }
        if(bundle!=null&&bundle.containsKey("x")){
            x_kuang=bundle.getInt("x");
        }
        if(bundle!=null&&bundle.containsKey("y")){
            y_kuang=bundle.getInt("y");
        }
        if(bundle!=null&&bundle.containsKey("isselectimg")){
            is_selectimg=bundle.getBoolean("isselectimg");
        }
    }
    //将Uri图片转换成Bitmap对象
    private Bitmap uriToBitmap(Uri uri){
        // Opens the URI read-only and decodes it at full size; the result is null after an
        // IOException or when the data cannot be decoded, and saveFile turns null into a toast.
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =  getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 改变图片大小高度（宽等比缩小、放大）
     * @param bitmap
     * @param newheight
     * @return
     */
    private Bitmap zoomImgHeight(Bitmap bitmap, int newheight) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();// 获取宽的大小
        // Scaling both axes by the same factor keeps the aspect ratio; for example, a 1000x2000
        // bitmap with newheight 2400 gives sy = 1.2 and a 1200x2400 result.
        int height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sy = ((float) newheight) / height;
        // 设置缩放比例
        matrix.postScale(sy, sy);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // createBitmap with the matrix returns a scaled copy; the source bitmap is not recycled
        // here.
        return newbm;
    }

    /**
     * 改变图片大小宽度（高等比缩小、放大）
     * @param bitmap
     * @param newwidth
     * @return
     */
    private Bitmap zoomImgWidth(Bitmap bitmap, int newwidth) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();// 获取宽的大小
        // Uniform scale by newwidth/width; for example, 780x2340 with newwidth 1080 gives sx of
        // about 1.385 and about 1080x3240.
        int height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = ((float) newwidth) / width;
        // 设置缩放比例
        matrix.postScale(sx, sx);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }
    /**
     * Screen size in pixels, refreshed on each saveFile call and used as the size of the
     * intermediate crop.
     */
    int widthPixels;
    int heightPixels;
    /**
     * 将图片保存到本地
     * @param bm 传入的Bitmap对象
     * @param path 图片的保存路径
     * @throws IOException
     */
    private void saveFile(Bitmap bm, String path) throws IOException {
        // On a null bitmap it returns before touching the file, so whatever is at the path is left
        // as it was.
        if(bm==null){
            ToastUtil.showShort(mContext,"点读图片处理失败");
            return;
        }
        File foder1 = new File(path);
        if (foder1.exists()) {
            foder1.delete();
        }
        String subForder = path;
        File p = new File(subForder);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(p));
        //将原图放大为与屏幕等高，宽度不足屏幕宽度时再放大为与屏幕等宽，然后截取屏幕区域中的绿框部分
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            widthPixels=getWindowManager().getCurrentWindowMetrics().getBounds().width();
            heightPixels=getWindowManager().getCurrentWindowMetrics().getBounds().height();
        }else{
            Resources mResources = mContext.getResources();
            DisplayMetrics dm = mResources.getDisplayMetrics();

            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        }
        // Example on a 1080x2340 screen: a 3000x4000 photo scales by 0.585 to 1755x2340, and x =
        // 877 - 540 = 337, so the middle 1080 columns are kept. A 1000x3000 photo becomes
        // 780x2340, which is narrower than the screen, so it is widened to about 1080x3240 with x
        // = 0 and the top 2340 rows are kept.
        Bitmap map1=zoomImgHeight(bm,heightPixels);
        int x=Math.abs(map1.getWidth()/2-widthPixels/2);
        if(map1.getWidth()<widthPixels){
            map1=zoomImgWidth(map1,widthPixels);
            x=0;
        }
        Matrix m = new Matrix();
        m.reset();
        // First crop: a screen-sized window centred horizontally, using an identity matrix so no
        // further scaling happens.
        Bitmap bmm1=Bitmap.createBitmap(map1, x, 0, widthPixels, heightPixels, m, true);
        // Second crop: the green-frame rectangle in screen coordinates, which is what gets saved
        // and uploaded.
        Bitmap bmm=Bitmap.createBitmap(bmm1, x_kuang, y_kuang, width, height, m, true);
        //以最高质量保存
        bmm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        // Only the final bitmap is recycled; the intermediate bitmaps are left to the garbage
        // collector.
        bmm.recycle();
    }
    private void updateOss(String filepath,Uri uri){
        // Object key: a date folder, then "android_", the user id, the current millisecond time
        // and ".jpg"; because of the time, each call produces a new key.
        String name = "storage/user_diandu/" + new SimpleDateFormat("yyyy/MM/dd/").format(new Date()) +"android_"+ SharepUtils.getUserUSER_ID(this) +"_"+ System.currentTimeMillis() + ".jpg";
        PutObjectRequest put=null;
        // A non-null URI is uploaded directly; otherwise the file at filepath is uploaded.
        if(uri!=null){
            put = new PutObjectRequest("qdduploads", name, uri);
        }else{
            put= new PutObjectRequest("qdduploads", name, filepath);
        }
        // 设置上传过程回调（异步操作，返回进度）
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // When offline, the retry panel is shown but the upload below is still issued. Retry
        // restarts the timer and calls updateOss again with the same arguments, which uploads
        // under a fresh key.
        if (!Util.isConnect(this)) {
            no_net.setVisibility(View.VISIBLE);
            bt_chongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeUtils();
                    no_net.setVisibility(View.GONE);
                    updateOss(filepath,uri);
                }
            });
            bt_backtohome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    MyApplication.getInstance().exit_read_english();
                }
            });
        }
        // On success the public URL of the object is built and routed by mode; a failure only
        // clears uploadsuccess and logs, leaving the timeout to show the retry panel.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadsuccess=true;
                ossurl = oss.presignPublicObjectURL("qdduploads",name);//成功上传照片后得到的oss图片路径
                LogU.Le("ossssssurlssss","oss路径："+ossurl);
                // Mode 2 reports the image to updatePic; other modes search with it in getImage.
                if(what==2){
                    updatePic(ossurl);
                }else{
                    getImage(ossurl);
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                uploadsuccess=false;
                if (clientExcepion != null) {
                    LogU.Le("wangkaiwwwefff","oss本地异常");
                    LogU.Le("wangkaiwwwefff","oss本地异常："+clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    LogU.Le("wangkaiwwwefff","oss服务异常");
                    LogU.Le("wangkaiwwwefff","oss服务异常"+serviceException.getMessage());
                }
            }
        });
    }
    //计时，8秒后显示重试
    private void timeUtils() {
        //取消之前的计时任务
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        //新建计时任务
        mTimer = new Timer();
        //倒计时
        final TimerTask task=new TimerTask() {
            // TimerTask runs on the timer's thread, so the view work is posted to the UI thread
            // through this Runnable.
            private final Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    // Clears the timer first so that a retry's timeUtils starts from a clean
                    // state.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    //取消上传图片到oss上的任务
                    DealImgActivity.this.task.cancel();
                    //取消图片检索请求
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName);
                    //提示重试
                    if(!uploadsuccess){
                        // The upload never succeeded, so retry restarts the whole upload with the
                        // saved path or URI.
                        no_net.setVisibility(View.VISIBLE);
                        bt_chongshi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeUtils();
                                no_net.setVisibility(View.GONE);
                                updateOss(path_upload,uri_upload);
                            }
                        });
                        bt_backtohome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                MyApplication.getInstance().exit_read_english();
                            }
                        });
                    }else{
                        // The upload succeeded but the backend call did not finish in time, so
                        // retry repeats only that request with the stored ossurl.
                        LogU.Le("wangkaiwweeer","查找未完成");
                        no_net.setVisibility(View.VISIBLE);
                        bt_chongshi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeUtils();
                                no_net.setVisibility(View.GONE);
                                if(what==2){
                                    updatePic(ossurl);
                                }else{
                                    getImage(ossurl);
                                }
                            }
                        });
                        bt_backtohome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                MyApplication.getInstance().exit_read_english();
                            }
                        });
                    }
                }
            };

            @Override
            public void run() {
                DealImgActivity.this.runOnUiThread(updateUI);
            }
        };
        // A one-shot timeout that fires 8000 ms after the latest call.
        mTimer.schedule(task, 8000);
    }
    private void updatePic(String ossurl) {
        // Sends the user id and key, the book and picture ids from the extras, and the uploaded
        // URL as GET parameters.
        Map<String,String> params=new HashMap<>();
        params.put("uid",SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        params.put("bookid",bid);
        params.put("picid",pid);
        params.put("pic",ossurl);
        Map<String,String> headers=new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url= NetConfig.DIANDUSHU_UPDATEPIC;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request error stops the timeout and shows the retry panel at once;
                        // retry repeats only this request.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        no_net.setVisibility(View.VISIBLE);
                        bt_chongshi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeUtils();
                                no_net.setVisibility(View.GONE);
                                updatePic(ossurl);
                            }
                        });
                        bt_backtohome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                MyApplication.getInstance().exit_read_english();
                            }
                        });
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        GsonResultok headtjsonbean = gson.fromJson(response, GsonResultok.class);
                        int code =headtjsonbean.getCode();
                        // Code 2000 stores the URL in Reading2ContentActivity's static field and
                        // finishes. Any other code does nothing here, so the timeout later shows
                        // the retry panel.
                        if(code==2000){
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            Reading2ContentActivity.urll=ossurl;
                            finish();
                        }

                    }
                });
    }
    /**
     *注释：图片消息
     */
    public void getImage(String ossurl) {
        // Sends the user id and key and the uploaded image URL to the image-search endpoint as GET
        // parameters.
        Map<String,String> params=new HashMap<>();
        params.put("uid",SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        params.put("imgurl",ossurl);
        Map<String,String> headers=new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url= NetConfig.DIANDUSHU_IMAGESEARCH;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The retry panel is shown here only when offline; other errors wait for
                        // the timeout.
                        if(!Util.isConnect(DealImgActivity.this)){
                            no_net.setVisibility(View.VISIBLE);
                            bt_chongshi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timeUtils();
                                    no_net.setVisibility(View.GONE);
                                    getImage(ossurl);
                                }
                            });
                            bt_backtohome.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                    MyApplication.getInstance().exit_read_english();
                                }
                            });
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ImageSearch headtjsonbean = gson.fromJson(response, ImageSearch.class);
                        int code =headtjsonbean.getCode();
                        // On code 2000 the timer stops and the result type is dispatched: "1"
                        // opens reading, "2" opens NoContentActivity and anything else opens
                        // NothingBookActivity. Each of these finishes this screen.
                        if(code==2000){
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            if("1".equals(headtjsonbean.getData().getType())){//点读
                                Intent intent=new Intent(DealImgActivity.this, Reading2ContentActivity.class);
                                // The matched book and picture ids are forwarded to the reading
                                // screen with mode 2.
                                bid=headtjsonbean.getData().getBook_id();
                                pid = headtjsonbean.getData().getPic_id();
                                intent.putExtra("what",2);
                                intent.putExtra("bid",bid);
                                intent.putExtra("pid",pid);
                                // Sets the home-book refresh flag to "1" before leaving.
                                SharepUtils.setString_info(mContext,"1",CacheConfig.HOME_BOOK_REFRESH);
                                startActivity(intent);
                                finish();
                            }else if("2".equals(headtjsonbean.getData().getType())){//作业
                                SharepUtils.setString_info(DealImgActivity.this,"1",CacheConfig.HOME_BOOK_REFRESH);
                                Intent intent=new Intent(DealImgActivity.this,NoContentActivity.class);
                                // A null pub_path means the picker path, so the URI is forwarded
                                // instead of a file path.
                                if(pub_path==null){
                                    intent.putExtra("uri",uri);
                                }else{
                                    intent.putExtra("pub_path",pub_path);
                                }
                                intent.putExtra("ossurl",ossurl);
                                startActivity(intent);
                                finish();
                            }else{//没有教材
                                Intent intent=new Intent(DealImgActivity.this, NothingBookActivity.class);
                                if(pub_path==null){
                                    intent.putExtra("uri",uri);
                                }else{
                                    intent.putExtra("pub_path",pub_path);
                                }
                                intent.putExtra("ossurl",ossurl);
                                intent.putExtra("margin",margin);
                                startActivity(intent);
                                finish();
                            }
                        }


                    }
                });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the normal back handling, this aborts the upload and the tagged HTTP requests;
        // the timer is cleared in onDestroy.
        task.cancel();
        OkHttpUtils.getInstance().cancelTag(getLocalClassName);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending timeout so it cannot show the retry panel after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
