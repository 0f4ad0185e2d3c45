/*
 * Shows one image full screen with pinch zoom, and offers to print it, save it to the gallery or
 * share it to the WEIXIN platform. onCreate reads a "url" extra, shows a placeholder, downloads
 * the image on a worker thread and stores it in net_bitmap, which print and save read. Share
 * prefers the url string and falls back to the bitmap. A main-looper handler manages the mDialog
 * slot for both the load and share wait dialogs: message 2 opens it and message 1 closes it.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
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

public class ImgShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the download finishes, and also when it fails; print and save check it and
     * do nothing while it is null.
     */
    private Bitmap net_bitmap = null;

    private PhotoView img_fangda;

    private boolean is_showbottom = false;
    /**
     * Image address from the launching intent; when non-null it is used as the share source
     * instead of net_bitmap.
     */
    private String url = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, including the delayed message 2, so no wait dialog is
        // opened after the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 全屏显示
        setContentView(R.layout.activity_img_share);

        img_fangda = (PhotoView) findViewById(R.id.img_fangda);

        findViewById(R.id.iv_point).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_settowechat).setOnClickListener(this);
        findViewById(R.id.tv_point).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_settowechat).setOnClickListener(this);

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("url")) {
            url = data.getString("url");

            // The wait dialog appears only if loading takes longer than 200 ms. If message 1
            // arrives first, mDialog is still null, so the handler removes this pending message 2
            // instead of closing anything.
            myHandler.sendEmptyMessageDelayed(2, 200);
            Glide.with(ImgShareActivity.this)
                    .load(R.drawable.iv_me_header).into(img_fangda);
            // The url's image is fetched off the main thread; it then replaces the placeholder,
            // closes the wait dialog, and is kept for print, save and share.
            new Thread(() -> {
                Bitmap bitmap = returnBitMap(url);
                runOnUiThread(() -> {
                    myHandler.sendEmptyMessage(1);
                    // Clearing the Glide request first stops the placeholder load from later
                    // replacing the downloaded bitmap. If the download failed, bitmap is null and
                    // the view is left empty.
                    Glide.with(getApplicationContext()).clear(img_fangda);
                    net_bitmap = bitmap;
                    img_fangda.setImageBitmap(bitmap);
                });
            }).start();
        }
        // A tap on the image closes the screen, with no exit animation.
        img_fangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Used by both the load and share wait dialogs; message 1 closes whatever it holds and resets
     * it to null.
     */
    private Dialog mDialog;

    private void doPhotoPrint() {

        PrintHelper photoPrinter = new PrintHelper(mContext);
        // SCALE_MODE_FIT scales the whole image to fit the page without cropping it.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("视频打印", net_bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first key-down of the back key is handled here; repeats, key-ups and other keys
        // go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            // When the image is zoomed in, back first resets it to scale 1; a second back press
            // then closes the screen.
            if (img_fangda.getScale() > 1.0) {
                img_fangda.setScale(1.0f);
            } else {

                finish();
                overridePendingTransition(0, 0);
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void sharetowechat(String bitmap) {
        // The wait dialog stays up until umShareListener or onRestart sends message 1.
        mDialog = DialogWhiteUtils.showWaitDialog(ImgShareActivity.this, true, true);
        UMImage image = new UMImage(mContext, bitmap);  //网络图片
        // The thumbnail is a second image built from the same url with a query suffix appended and
        // is compressed by quality, while the full image is compressed by scaling.
        UMImage thumb = new UMImage(mContext, bitmap + "?x-oss-process=style/size100");
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the share SDK so that it can deliver callbacks to umShareListener
        // after control returns from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void sharetowechat(Bitmap bitmap) {
        mDialog = DialogWhiteUtils.showWaitDialog(ImgShareActivity.this, true, true);
        UMImage image = new UMImage(mContext, bitmap);
        // The thumbnail comes from a scaled-down copy of the bitmap made by
        // UtilImags.compressScale.
        UMImage thumb = new UMImage(mContext, UtilImags.compressScale(bitmap));
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(thumb);

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    private final UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // If the target app is not installed, the user is told and the wait dialog is closed
            // at once.
            if (!UMShareAPI.get(mContext).isInstall(ImgShareActivity.this, platform)) {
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
            // The failure toast is shown only when the app is installed, because onStart has
            // already reported a missing app; the dialog is closed in either case.
            if (UMShareAPI.get(mContext).isInstall(ImgShareActivity.this, platform)) {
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
    protected void onRestart() {


        super.onRestart();

        // Coming back from another app closes any wait dialog still open; if none is open, it only
        // removes a pending message 2.
        myHandler.sendEmptyMessage(1);
    }

    /**
     * 获取网络图片
     */
    public Bitmap returnBitMap(String imageurl) {

        URL url = null;

        Bitmap bitmap = null;

        // A malformed address returns null at once; connection, read and decode errors below also
        // leave the result null. The method blocks on the network, which is why onCreate calls it
        // from a worker thread.
        try {
            url = new URL(imageurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);

            conn.connect();

            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and the caller stores that null
            // as it is.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void show_quanxian_dialog(String str, List<String> permissions) {
        final AlertDialog aler = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        aler.setOnClickListener(R.id.buyactivity_sure, view -> {
            // Opens the system settings page for the permissions that were denied, then closes the
            // dialog.
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            aler.dismiss();
        });
        aler.setOnClickListener(R.id.buyactivity_cancel, view -> {
            aler.dismiss();
        });

    }

    /**
     * 申请存储权限，授权后保存图片
     */
    public void checkPermission(final Context context) {
        XXPermissions.with(context)
                .permission(Constants.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saves only when every requested permission was granted; a partial grant
                        // does nothing.
                        if (all) {


                            if (net_bitmap == null) {
                                return;
                            }
                            // Android 10 (Q) and later use saveImageToGallery2, and earlier
                            // versions use saveImageToGallery1.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                PhotoUtils.saveImageToGallery2(mContext, net_bitmap, true, 1);
                            } else {
                                PhotoUtils.saveImageToGallery1(mContext, net_bitmap, true, 1);
                            }
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the permission was denied permanently, so only the settings
                        // page can grant it; any other denial gets a short toast.
                        if (never) {
                            show_quanxian_dialog("需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。", permissions);
                        } else {
                            Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    @Override
    public void onClick(View v) {

        int vid = v.getId();
        switch (vid) {
            case R.id.iv_save:
            case R.id.tv_save:

                // Save checks net_bitmap only after the permission has been granted.
                checkPermission(mContext);

                break;
            case R.id.iv_point:
            case R.id.tv_point:

                // Printing needs the downloaded bitmap, so taps before the download ends, or after
                // it fails, are ignored.
                if (net_bitmap == null) {
                    return;
                }
                doPhotoPrint();

                break;
            case R.id.iv_settowechat:
            case R.id.tv_settowechat:

                // Sharing by url does not depend on the local download having finished.
                if (url != null) {
                    LogU.Le("AAAAAAAAAAAAAAA", "111111111");
                    sharetowechat(url);
                } else if (net_bitmap != null) {
                    LogU.Le("AAAAAAAAAAAAAAA", "222222222222");
                    sharetowechat(net_bitmap);
                }

                break;
        }
    }

    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 closes an open dialog, or, when none is open, cancels a pending message 2
            // so that a load finishing within 200 ms never shows one. Message 2 opens the wait
            // dialog.
            if (msg.what == 1) {
                if (mDialog != null) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    mDialog = null;
                } else {
                    myHandler.removeMessages(2);
                }

            } else if (msg.what == 2) {
                mDialog = DialogWhiteUtils.showWaitDialog(ImgShareActivity.this, true, true);
            }
        }
    };
}
