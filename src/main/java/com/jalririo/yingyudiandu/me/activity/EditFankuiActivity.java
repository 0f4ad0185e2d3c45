/*
 * Feedback screen where the user types a 5 to 200 character message, attaches up to three images
 * picked through Matisse, and sends both. Picked image Uris live in the SelectImgAdapter's list,
 * where a null entry is not an image and is appended at the end while fewer than three images are
 * held. MyHandler, handed to the adapter, acts on its add, remove and enlarge messages. On send,
 * each image is decoded, scaled, PNG-encoded and put to OSS asynchronously; success callbacks
 * count completions in numImg and successImg and store URLs in url, and the last one calls
 * sendFankui, which submits the message and comma-joined URLs in a GET request. The
 * shared-preference flags "isneedadadd" and "fankuilistneedref" carry state across the chooser
 * round trip and later resumes.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.sdk.WebStorage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.SelectImgAdapter;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 编辑反馈，添加图片，上传oss
 */
public class EditFankuiActivity extends ShareBaseActivity {

    /**
     * OSS client built in onCreate by OssUtils; it performs the uploads and also builds the public
     * URL of each stored object.
     */
    private OSS oss;
    private ImageView iv_movekuang_back;
    private TextView tv_save;
    private TextView tv_title;
    private RecyclerView rv_imgselect;
    /**
     * Full-size preview overlay, made visible by MyHandler message 3 and hidden again when tapped.
     */
    private PhotoView img_fangda;
    private EditText edit_liuyan;
    private TextView tv_tishi;


    private SelectImgAdapter selectImgAdapter;
    /**
     * Created while the activity is instantiated, so the Handler binds to that thread's looper and
     * adapter messages are handled on the UI thread.
     */
    private MyHandler myHandler = new MyHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fankui);
        // Cleared so onResume appends no null entry until a chooser result has set the flag to
        // "1".
        SharepUtils.setString_info(mContext, "0", "isneedadadd");
        MyApplication.getInstance().addActivity_fankui(EditFankuiActivity.this);
        oss = OssUtils.initOss(this);
        iv_movekuang_back = (ImageView) findViewById(R.id.iv_movekuang_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setText("发送");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("客服");
        edit_liuyan = findViewById(R.id.edit_liuyan);
        // Rejects the whole inserted chunk when any char in it is a UTF-16 surrogate, which covers
        // characters outside the Basic Multilingual Plane such as most emoji; returning "" drops
        // the insertion, and returning null keeps it unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                        ToastUtil.showShort(getApplicationContext(), "不支持输入表情");
                        return "";
                    }
                }
                return null;
            }
        };
        // The length filter caps the field at 200 chars, so the trimmed text read on send is at
        // most 200 long.
        edit_liuyan.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(200)});
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        String res = "提交后，在客服未回复之前，不能再次提交哦~";
        String tishi = tv_tishi.getText().toString();
        // Colors the warning sentence only if the layout's text contains it; with indexOf
        // returning -1 the text is shown unstyled.
        int str_position = tishi.indexOf(res);
        SpannableStringBuilder builder = new SpannableStringBuilder(tishi);

        if (str_position != -1) {
            ForegroundColorSpan t = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311));
            builder.setSpan(t, str_position, str_position + res.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_tishi.setText(builder);
        rv_imgselect = (RecyclerView) findViewById(R.id.rv_imgselect);
        rv_imgselect.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectImgAdapter = new SelectImgAdapter(this, myHandler);
        rv_imgselect.setAdapter(selectImgAdapter);
        List<Uri> list = new ArrayList<>();
        // Starts with one null entry and no images, so the grid holds a single non-image slot.
        list.add(null);
        selectImgAdapter.setDataList(list);
        img_fangda = (PhotoView) findViewById(R.id.img_fangda);
        img_fangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_fangda.setVisibility(View.GONE);
            }
        });
        iv_movekuang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send path runs only when SystemUtil.isFastClickTime(2000) returns true.
                if (SystemUtil.isFastClickTime(2000)) {
                    fankui_text = edit_liuyan.getText().toString().trim();
                    // Accepts 5 to 200 chars after trimming; for example "  hi  " trims to length
                    // 2 and gets the minimum-length toast, while an empty field gets the
                    // enter-content toast.
                    if (fankui_text.length() > 200 || fankui_text.length() < 5) {
                        if (fankui_text.length() == 0) {
                            ToastUtil.showShort(getApplicationContext(), "请输入内容");
                        } else if (fankui_text.length() < 5) {
                            ToastUtil.showShort(getApplicationContext(), "最少输入5个字");
                        }
                        return;
                    }
                    mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    LogU.Le("wangkaiwwwefff", "上传。。。。");
                    // Counts images on a copy without null entries, so the adapter's list is left
                    // untouched; numImg is the number of uploads whose success must be counted
                    // before sending.
                    List<Uri> lis = new ArrayList<>();
                    lis.addAll(selectImgAdapter.getDataList());
                    for (int j = 0; j < lis.size(); j++) {
                        if (lis.get(j) == null) {
                            lis.remove(j);
                        }
                    }
                    numImg = lis.size();
                    successImg = 0;
                    // The full adapter list, nulls included, is passed so each upload index equals
                    // the image's position in that list; with no images the message is sent at
                    // once with mode 1.
                    if (lis.size() != 0) {
                        uploadFiles(selectImgAdapter.getDataList());
                    } else {
                        sendFankui(1);
                    }
                }

            }
        });
    }

    private void openFileChooseProcess() {
        // Null entries are removed before the chooser opens so maxSelectable is 3 minus the real
        // image count, for example 1 image allows 2 more.
        for (int j = 0; j < selectImgAdapter.getDataList().size(); j++) {
            if (selectImgAdapter.getDataList().get(j) == null) {
                selectImgAdapter.getDataList().remove(j);
            }
        }
        // Request code 0 is the one onActivityResult checks before reading Matisse.obtainResult.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(3 - selectImgAdapter.getDataList().size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.ZaakmanMatisse)
                .imageEngine(new MyGlideEngine())
                .capture(false)//设置拍照
                .captureStrategy(new CaptureStrategy(true, "com.dianxue.diandu.FileProvider"))
                .forResult(0);
    }

    private void checkPermission() {
        XXPermissions.with(this)
                .permission(Constants.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The chooser opens only when every requested permission was granted.
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the denial is permanent, so only the system settings page
                        // can grant it; otherwise a toast is shown and the user can tap add again.
                        if (never) {
                            show_quanxian_dialog("需要存储权限为您提供相册服务，请您前往系统设置进行开启。", permissions);
                        } else {
                            Toast.makeText(getApplicationContext(), "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void show_quanxian_dialog(String ms, List<String> permissions) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu).
                setText(R.id.buyactivity_sure, "去设置").
                setText(R.id.buyactivity_cancel, "取消").
                setText(R.id.buyactivity_sure_aler_tv1, ms).
                show();

        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app's permission settings for the denied permissions, then closes the
                // prompt.
                XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set whatever the result, because the chooser stripped the null entry; onResume, which
        // runs after this, restores it.
        SharepUtils.setString_info(mContext, "1", "isneedadadd");
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            List<Uri> imgSet = Matisse.obtainResult(data);
            // New Uris go after the existing images, before any null entry is added back.
            selectImgAdapter.getDataList().addAll(imgSet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume; only a successful send or the go-to-login button sets it back to
        // "1".
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
        String isneedadadd = SharepUtils.getString_info(mContext, "isneedadadd");
        if ("1".equals(isneedadadd)) {
            SharepUtils.setString_info(mContext, "0", "isneedadadd");
            // A null entry is appended only below three images; for example 1 existing plus 2
            // chosen gives 3 and no null.
            if (selectImgAdapter.getDataList().size() < 3) {
                selectImgAdapter.getDataList().add(null);
            }
            selectImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds only the most recent upload task, since each ossUpload call overwrites it.
     */
    private OSSAsyncTask task;

    /**
     * 上传图片
     */
    private void uploadFiles(List<Uri> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Null entries are skipped, so i stays the item's position in the list and picks its slot
        // in url.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(list.get(i), mContext);
            Bitmap compressScale = UtilImags.compressScale(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If scaling yields null, that image is never uploaded, so successImg cannot reach
            // numImg for this send.
            if (compressScale != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                compressScale.compress(Bitmap.CompressFormat.PNG, 100, baos);
                ossUpload(baos.toByteArray(), i);
            }
        }
    }

    /**
     * numImg is the expected upload count, successImg counts completed uploads, and url holds one
     * URL per list position for up to three images.
     */
    private int numImg = 0;
    private int successImg = 0;
    private String[] url = new String[3];

    /**
     * @param b 图片字节数组
     */
    private void ossUpload(byte[] b, int i) {
        String catestr = "storage/user_feedback/";
        String videoName = new SimpleDateFormat("yyyy/MM/dd/").format(new Date());
        // Key is the feedback prefix, a year/month/day folder, "android_", the user id, "_", the
        // current millis and the index with no separator; with millis 123 and index 1 the name
        // ends "_1231.jpg".
        String objectKey2 = catestr + videoName + "android_" + SharepUtils.getUserUSER_ID(this) + "_" + System.currentTimeMillis() + i + ".jpg";
        PutObjectRequest put = new PutObjectRequest("qdduploads", objectKey2, b); // Bucket
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogU.Le("wangkaiwwwefff", "totalSize:" + totalSize + "   " + "currentSize:" + currentSize);
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogU.Le("wangkaiwwwefff", "oss上传成功:" + oss.presignPublicObjectURL("qdduploads", objectKey2));
                // The URL lands in url[i], so the send order follows list position, not completion
                // order.
                url[i] = oss.presignPublicObjectURL("qdduploads", objectKey2);
                successImg++;
                // The upload that completes the count resets successImg and triggers the send in
                // mode 2.
                if (successImg >= numImg) { //上传结束,请求接口
                    successImg = 0;
                    sendFankui(2);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure closes the wait dialog and shows a toast; other uploads keep running,
                // but because successImg then stays below numImg, nothing is sent for this
                // attempt.
                DialogWhiteUtils.closeDialog(mDialog);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogU.Le("wangkaiwwwefff", "oss本地异常");
                    LogU.Le("wangkaiwwwefff", "oss本地异常：" + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    LogU.Le("wangkaiwwwefff", "oss服务异常");
                    LogU.Le("wangkaiwwwefff", "oss服务异常" + serviceException.getMessage());
                }
                ToastUtil.showShort(getApplicationContext(), "提交失败");
            }
        });
    }

    private Dialog mDialog;

    private String fankui_text;

    private String getVersionName(Context ctx) {
        return getPackageInfo(ctx).versionName;
    }

    private int getVersionCode(Context ctx) {
        return getPackageInfo(ctx).versionCode;
    }

    /**
     * Returns null when the package lookup throws.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * whichdialog 1 sends text only; 2 also sends the uploaded image URLs collected in url.
     */
    private void sendFankui(int whichdialog) {
        Map<String, String> paramsobjd = new HashMap<>();
        paramsobjd.put("uid", SharepUtils.getUserUSER_ID(this));
        paramsobjd.put("key", SharepUtils.getUserUSER_KEY(this));
        paramsobjd.put("message", fankui_text);
        paramsobjd.put("source", "android");
        paramsobjd.put("factorys", SystemUtil.getDeviceBrand());
        paramsobjd.put("models", SystemUtil.getSystemModel());
        paramsobjd.put("system_version", SystemUtil.getSystemVersion());
        paramsobjd.put("app_version", "" + getVersionName(mContext));

        // Joins url[0] to url[numImg - 1] with commas, for example numImg 2 gives "u0,u1", then
        // zeroes both counters for the next send.
        if (whichdialog == 2) {
            StringBuilder info = new StringBuilder();
            for (int i = 0; i < numImg; i++) {
                if (i == numImg - 1) {
                    info.append(url[i]);
                } else {
                    info.append(url[i]).append(",");
                }
            }
            paramsobjd.put("imgs", info.toString());
            successImg = 0;
            numImg = 0;
        }
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        // The local name url hides the url field inside this method; the request is a GET with
        // everything in query parameters.
        GetBuilder url = OkHttpUtils.get().url(NetConfig.SENDYIJIANANDFANKUI);
        url.params(paramsobjd).headers(header).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(EditFankuiActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                Gson gson = new Gson();
                GsonResultok gsonResultok = gson.fromJson(response, GsonResultok.class);
                // Code 2000 is success: the refresh flag is set to "1" before the screen closes.
                if (gsonResultok.getCode() == 2000) {
                    SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
                    finish();
                } else if (gsonResultok.getCode() == 2099) {
                    //多用户登录被挤下线
                    String nowtime = MyApplication.getSecondTimestampTwo(new Date());
                    int nowtime2 = Integer.parseInt(nowtime);
                    String startTime = SharepUtils.getStartTime(EditFankuiActivity.this, SharepUtils.getUserUSER_ID(EditFankuiActivity.this));
                    int startTime2 = Integer.parseInt(startTime);
                    String onlinetime = SharepUtils.getString_info_online(EditFankuiActivity.this, "onlinetime" + SharepUtils.getUserUSER_ID(EditFankuiActivity.this));
                    int onlinetime2 = Integer.parseInt(onlinetime);
                    // Adds this session's seconds to the stored online total; with now 1000, start
                    // 400 and a stored 50 the new total is 650.
                    int newonlinetime = nowtime2 - startTime2 + onlinetime2;
                    SharepUtils.setString_info_online(EditFankuiActivity.this, "" + newonlinetime, "onlinetime" + SharepUtils.getUserUSER_ID(EditFankuiActivity.this));
                    try {
                        WebStorage.getInstance().deleteAllData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Phone and password are read before the stored login and preferences are
                    // cleared, then written back afterwards.
                    String phone = SharepUtils.getUserphone(EditFankuiActivity.this);
                    String psw = SharepUtils.getUser_psw(EditFankuiActivity.this);
                    SharepUtils.deleLogin(EditFankuiActivity.this);
                    DataCleanManager.cleanSharedPreference(EditFankuiActivity.this);
                    SharepUtils.setAgainLogin(EditFankuiActivity.this);
                    SharepUtils.setUserUSER_NAME(EditFankuiActivity.this, "");
                    SharepUtils.clearUserInfo(EditFankuiActivity.this);
                    SharepUtils.setUserphone(EditFankuiActivity.this, phone);
                    SharepUtils.setUser_psw(EditFankuiActivity.this, psw);
                    SharepUtils.setString_info(EditFankuiActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);
                    SharepUtils.setUserIsVip(EditFankuiActivity.this, "1");
                    SharepUtils.setString_info(EditFankuiActivity.this, "1", CacheConfig.HOME_BOOK_REFRESH);
                    // 1001 and 2099 both end in the same login prompt with different text; any
                    // other code shows the server's message.
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (gsonResultok.getCode() == 1001) {
                    showAlertDialog("请先登录");
                } else {
                    ToastUtil.showShort(EditFankuiActivity.this, gsonResultok.getMsg());
                }
            }
        });


    }


    /**
     * Message what values: 1 opens the chooser after the permission check, 2 removes the image at
     * arg1, 3 shows the image whose Uri string is in the "uri" extra.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://打开文件选择器添加图片
                    if (SystemUtil.isFastClick()) {
                        checkPermission();
                    }
                    break;
                case 2://移除图片
                    selectImgAdapter.remove(msg.arg1);
                    // After a removal the list holds fewer than three images, so a null entry is
                    // appended if the last entry is an image; for example [a, b, c] losing b
                    // becomes [a, c, null].
                    if (selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1) != null) {
                        selectImgAdapter.getDataList().add(null);
                    }
                    break;
                // The overlay stays visible until it is tapped.
                case 3://点击图片放大
                    img_fangda.setVisibility(View.VISIBLE);
                    Bundle data = msg.getData();
                    String string = data.getString("uri");
                    img_fangda.setImageURI(Uri.parse(string));
                    img_fangda.setVisibility(View.VISIBLE);
                    break;


            }
        }
    }


    /**
     * Login prompt shared by the forced-logout and not-logged-in responses.
     */
    public void showAlertDialog(String text) {
        android.app.AlertDialog noDialog = new android.app.AlertDialog.Builder(this).create();
        noDialog.show();
        // The custom layout is set after show(), because the AlertDialog installs its own content
        // when it is first shown and would replace a layout set earlier.
        noDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty BitmapDrawable replaces the default window background, leaving the custom
        // layout's own shape visible.
        noDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView sure = noDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv_sure_aler_4 = noDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel = noDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv_sure_aler_4.setText(text);
        cancel.setText("取消");
        sure.setText("去登录");
        // Not cancelable, so the user must pick one of the two buttons.
        noDialog.setCancelable(false);
        noDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen with the refresh flag at "0".
                SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
                finish();
                noDialog.dismiss();
            }
        });
        noDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(EditFankuiActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                // Go-to-login sets the refresh flag and starts the login screen with both extras
                // set to "1"; this screen stays open behind it.
                SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent2.putExtras(bundle);
                startActivity(intent2);
                noDialog.dismiss();
            }
        });
    }



}
