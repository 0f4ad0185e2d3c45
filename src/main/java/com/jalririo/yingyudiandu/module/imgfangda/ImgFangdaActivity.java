/*
 * Shows one image full screen in a zoomable PhotoView, with an optional bottom bar to print it,
 * save it to the gallery or share it to WeChat. onCreate reads the intent extras: a "url" is
 * loaded with Glide, over a grid background when "shengzi_img" is also present, while a "uri" is
 * set on the view directly. Either path fills net_bitmap, which printing, saving and bitmap
 * sharing read. A main-thread Handler manages the wait dialog: message 2 opens it, and message 1
 * closes it or cancels a 2 that is still pending. Back first resets the zoom and only then closes
 * the screen without animation.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ImgFangdaActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Zoomable view holding the shown image; its scale decides whether back unzooms or closes.
     */
    private PhotoView img_fangda;
    /**
     * Stays null until Glide delivers the image or a uri is set; print and save do nothing while
     * it is null.
     */
    private Bitmap net_bitmap = null;
    /**
     * Taken from the "is_bottom" extra; without that extra the action bar stays hidden.
     */
    private boolean is_showbottom = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending message 2 so the wait dialog cannot be opened after the activity
        // is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    //当前图片的地址
    private String url = null;
    /**
     * Set by message 2 and by both sharetowechat overloads, cleared by message 1.
     */
    private Dialog mDialog;

    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means loading or sharing ended. With no dialog yet, for example when the
            // image arrived inside the 200 ms delay, removing message 2 keeps the dialog from
            // appearing afterwards.
            if (msg.what == 1) {
                if (mDialog != null) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    mDialog = null;
                } else {
                    myHandler.removeMessages(2);
                }
            } else if (msg.what == 2) {
                mDialog = DialogWhiteUtils.showWaitDialog(ImgFangdaActivity.this, true, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_img_fangda);
        img_fangda = findViewById(R.id.img_fangda);
        ConstraintLayout layout_fangdabottom = findViewById(R.id.layout_fangdabottom);
        findViewById(R.id.iv_point).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_settowechat).setOnClickListener(this);
        findViewById(R.id.tv_point).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_settowechat).setOnClickListener(this);


        Bundle extras = getIntent().getExtras();
        // Network path: the image is loaded asynchronously and the listener callbacks send message
        // 1 when it ends.
        if (extras != null && extras.containsKey("url")) {
            url = extras.getString("url");
            // The wait dialog appears only if loading takes longer than 200 ms; a quicker result
            // cancels this message.
            myHandler.sendEmptyMessageDelayed(2, 200);

            ImageView shengzi_img = findViewById(R.id.shengzi_img);
            //加载生字图片
            if (extras != null && extras.containsKey("shengzi_img")) {
                if (!isFinishing())
                    Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);
                            net_bitmap = ((BitmapDrawable) resource).getBitmap();

                            Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.img_zuopinbang_tianzige_fangda, null);
                            // LayerDrawable draws index 0 first, so the grid sits behind the
                            // character image.
                            Drawable[] drawables = {background, resource};     //这里数组中背景在前，前景在后
                            LayerDrawable layerDrawable = new LayerDrawable(drawables);//把背景和前景图叠加
                            img_fangda.setImageDrawable(layerDrawable);
                            shengzi_img.setVisibility(View.GONE);
                            // Returning false lets Glide still set the image on shengzi_img, which
                            // is why that view is hidden just above.
                            return false;
                        }
                    }).into(shengzi_img);
            }else {
                if (!isFinishing()) {
                    // Plain case: the small view is unused and Glide loads straight into the
                    // PhotoView.
                    shengzi_img.setVisibility(View.GONE);
                    Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);
                            net_bitmap = ((BitmapDrawable) resource).getBitmap();

                            // Returning false leaves Glide to put the drawable into img_fangda
                            // itself.
                            return false;
                        }
                    }).into(img_fangda);
                }
            }
        }
        // Local path: net_bitmap is read from the view's drawable right after setImageURI, and no
        // wait dialog is involved.
        if (extras != null && extras.containsKey("uri")) {
            img_fangda.setImageURI(Uri.parse(extras.getString("uri")));
            net_bitmap = ((BitmapDrawable) img_fangda.getDrawable()).getBitmap();
        }

        if (extras != null && extras.containsKey("is_bottom")) {
            is_showbottom = extras.getBoolean("is_bottom");
        }



        // The bar holds the print, save and share buttons wired up above.
        if (is_showbottom)
            layout_fangdabottom.setVisibility(View.VISIBLE);
        else
            layout_fangdabottom.setVisibility(View.GONE);

        // A single tap anywhere on the image closes the screen with no transition animation.
        img_fangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * 打印图片
     */
    private void doPhotoPrint() {
        // Prints net_bitmap scaled to fit the page; callers must check it is non-null first, as
        // onClick does.
        PrintHelper photoPrinter = new PrintHelper(mContext);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("视频打印", net_bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of back is handled; key repeats and the up event go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            // For example, at scale 2.5 one back press resets the zoom to 1.0, and a second press
            // closes the screen. Returning true consumes the key either way.
            if (img_fangda.getScale() > 1.0f)
                img_fangda.setScale(1.0f);
            else {
                finish();
                overridePendingTransition(0, 0);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Shares by address. The wait dialog opened here is closed by umShareListener through message
     * 1.
     */
    private void sharetowechat(String img_url) {
        mDialog = DialogWhiteUtils.showWaitDialog(ImgFangdaActivity.this, true, true);
        UMImage image = new UMImage(mContext, img_url);//网络图片
        // The thumbnail uses the same address with an image-processing style query appended.
        UMImage thumb = new UMImage(mContext, img_url + "?x-oss-process=style/size100");
        // The thumbnail is compressed by quality, while the main image below is compressed by
        // scale.
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
    }


    //分享成功与失败的回调监听
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // If WeChat is missing, the user is told here and the wait dialog is closed at once.
            if (!(UMShareAPI.get(mContext).isInstall(ImgFangdaActivity.this, platform))) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
                myHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
            myHandler.sendEmptyMessage(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is shown only when the app is installed, since onStart already
            // reported the missing case. The dialog is closed in both cases.
            if (UMShareAPI.get(mContext).isInstall(ImgFangdaActivity.this, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
                LogU.Le("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", "分享：" + t.getMessage());
            }
            myHandler.sendEmptyMessage(1);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
            myHandler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can deliver the umShareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the decoded bitmap, with a thumbnail built by UtilImags.compressScale from the same
     * bitmap.
     */
    private void sharetowechat(Bitmap img_bitmap) {
        mDialog = DialogWhiteUtils.showWaitDialog(ImgFangdaActivity.this, true, true);
        UMImage image = new UMImage(mContext, img_bitmap);
        UMImage thumb = new UMImage(mContext, UtilImags.compressScale(img_bitmap));

        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(thumb);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from WeChat closes any wait dialog that is still open, or cancels a pending
        // message 2.
        myHandler.sendEmptyMessage(1);
    }

    //    下载网络图片
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shown when a permission is permanently denied: "去设置" opens the system permission page for
     * the given permissions, and both buttons dismiss the dialog.
     */
    private void show_quanxian_dialog(String content, List<String> perMissions_name) {
        final AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, view1 -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), perMissions_name);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });

    }

    /**
     * 检查权限
     *
     * @param context
     */
    public void checkPermission(final Context context) {
        // Requests the storage permissions in Constants.STORAGE, then saves net_bitmap in
        // onGranted.
        XXPermissions.with(context)
                .permission(Constants.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saving happens only when every requested permission was granted; a
                        // partial grant does nothing.
                        if(all){
                            if(net_bitmap==null){
                                return;
                            }
                            //有存储文件权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                PhotoUtils.saveImageToGallery2(mContext,
                                        net_bitmap, true, 1);
                            } else {
                                PhotoUtils.saveImageToGallery1(mContext, net_bitmap, true, 1);
                            }
                        }
                    }


                    @Override
                    public void onDenied(final List<String> permissions, final boolean never) {
                        // never means the user chose not to be asked again, so only system
                        // settings can grant it; otherwise a short failure toast is shown.
                        if (never) {
                            //use:用于自动权限设置的Dialog
                            show_quanxian_dialog("需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。", permissions);
                        } else {
                            Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each action has an icon and a text view, and both ids lead to the same branch.
        if(R.id.iv_point==view.getId()|| R.id.tv_point==view.getId()){
            //打印
            if(net_bitmap==null){
                return;
            }
            doPhotoPrint();
        }else if(R.id.iv_save==view.getId()|| R.id.tv_save==view.getId()){
            //保存
            ImgFangdaActivity.this.checkPermission(mContext);
        }else if(R.id.iv_settowechat==view.getId()|| R.id.tv_settowechat==view.getId()){
            //分享微信
            if (url != null){
                LogU.Le("AAAAAAAAAAAAAAA","111111111");
                sharetowechat(url);
            }else{
                if (net_bitmap != null) {
                    LogU.Le("AAAAAAAAAAAAAAA","222222222222");
                    sharetowechat(net_bitmap);
                }
            }
        }
    }
}
