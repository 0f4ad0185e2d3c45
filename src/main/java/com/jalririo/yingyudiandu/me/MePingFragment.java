/*
 * Drives the "me" tab screen: it inflates the layout, switches between a logged-out panel and a
 * user panel based on stored login state, and routes taps on each row to another screen, a web
 * page, an update check or a share dialog. Screens started for a result report back through their
 * result code, which onActivityResult uses to refresh or clear the user panel. showUserInfo runs
 * on every resume and, when the stored state counts as logged in, calls Getintegral. Getintegral
 * fetches the profile from the server and writes it back into the stored user data along with
 * points and task state.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.iflytek.ui.MePingceActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment for the personal tab; every clickable view shares one MyListener, and the user panel is
 * rebuilt from stored user data rather than kept in fields.
 */
public class MePingFragment extends Fragment {
    private LinearLayout li_me_qad, li_me_setting, li_me_fankui, li_me_help, li_me_update,li_me_task,li_me_share,li_me_message;
    private LinearLayout ll_login, ll_user, li_me_pingce, li_me_integral;
    private TextView tv_user_name, tv_grade;
    private ScrollView sc_m4_all;
    private ImageView tv_editdata, iv_me_photo, iv_me_photo_quan,iv_me_message;
    private UmsharePopWindow mPopwindow;
    /**
     * Set to the host activity in onCreateView, so it is null until then; Glide loads, toasts and
     * the SharepUtils calls all go through it.
     */
    public Context context;
    /**
     * Built once in onCreateView and applied only when loading the avatar from the stored URL, so
     * the placeholder and circular border show only for logged-in users.
     */
    private RequestOptions myOptions;
    /**
     * Root of the inflated layout; initView looks up every child through it, so it must be
     * assigned before initView runs.
     */
    private View view;
    /**
     * Replaced by the share image from the profile response each time Getintegral succeeds.
     */
    String share_image="https://share.example/download.png";
    private  Boolean share=true;
    /**
     * Last task-list flag from the profile response; the value "1" clears the stored task marker,
     * and anything else sets it.
     */
    String istasklistread;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When a hidden tab is shown again, the scroll view jumps back to the top instead of
        // keeping its old position.
        if (!hidden){
            sc_m4_all.scrollTo(0,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_ping_me, container, false);

        // The avatar border is 1dp wide, converted to pixels for the current screen density (for
        // example 3 px at a density of 3.0), and drawn in the main colour.
        myOptions = new RequestOptions().placeholder(R.drawable.iv_me_header)
                .optionalTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(context,1),getResources().getColor(R.color.main_color)  ));

        // Must come after inflating, because initView reads the view field and wires all click
        // listeners.
        initView();


        // Reads this package's version code from the package manager; the lookup throws
        // NameNotFoundException, which is only printed.
        int versionCode=0;
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionCode=pi.versionCode;
            Beta.getUpgradeInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Looks up every view, picks the logged-in or logged-out panel, then attaches listeners;
     * listeners are attached in both cases.
     */
    private void initView() {
        tv_user_name =  view.findViewById(R.id.tv_user_name);
        li_me_setting =  view.findViewById(R.id.li_me_setting);
        iv_me_photo_quan =  view.findViewById(R.id.iv_me_photo_quan);
        li_me_task =  view.findViewById(R.id.li_me_task);
        li_me_qad=  view.findViewById(R.id.li_me_qad);
        li_me_update =  view.findViewById(R.id.li_me_update);
        li_me_share=  view.findViewById(R.id.li_me_share);
        tv_editdata=  view.findViewById(R.id.tv_editdata);
        li_me_fankui=  view.findViewById(R.id.li_me_fankui);
        tv_grade =  view.findViewById(R.id.tv_grade);
        li_me_help=  view.findViewById(R.id.li_me_help);
        iv_me_photo =  view.findViewById(R.id.iv_me_photo);
        sc_m4_all =  view.findViewById(R.id.sc_m4_all);
        ll_login =  view.findViewById(R.id.ll_login);
        ll_user=  view.findViewById(R.id.ll_user);
        li_me_pingce=  view.findViewById(R.id.li_me_pingce);
        li_me_integral =  view.findViewById(R.id.li_me_integral);
        li_me_message =  view.findViewById(R.id.li_me_message);
        li_me_setting =  view.findViewById(R.id.li_me_setting);

        if ( SharepUtils.IsLogin(getContext())) {//判断是否登录
            showUserInfo();
        } else {
            // Logged-out panel: the edit icon is made INVISIBLE rather than GONE, so it keeps its
            // layout space, and the avatar falls back to the default header drawable.
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            tv_editdata.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            iv_me_photo_quan.setVisibility(View.INVISIBLE);

        }
        listener();//加监听器
    }

    /**
     * A single listener instance serves all fifteen views and tells them apart by view id in
     * onClick.
     */
    private void listener() {
        MyListener listener = new MyListener();

        tv_user_name.setOnClickListener(listener);
        tv_editdata.setOnClickListener(listener);
        tv_grade.setOnClickListener(listener);
        li_me_update.setOnClickListener(listener);
        li_me_fankui.setOnClickListener(listener);
        li_me_help.setOnClickListener(listener);
        li_me_share.setOnClickListener(listener);
        li_me_qad.setOnClickListener(listener);
        iv_me_photo.setOnClickListener(listener);
        ll_login.setOnClickListener(listener);
        li_me_pingce.setOnClickListener(listener);
        li_me_integral.setOnClickListener(listener);
        li_me_task.setOnClickListener(listener);
        li_me_message.setOnClickListener(listener);
        li_me_setting.setOnClickListener(listener);
    }

    /**
     * Routes each tap by view id; most branches go through SystemUtil.isFastClick and proceed only
     * when it returns true, and several also require Util.IsLogin.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {

                // The name, grade and edit icon fall through to one branch that opens the profile
                // editor with request code 3.
                case R.id.tv_user_name://姓名

                case R.id.tv_grade://年级
                case R.id.tv_editdata: //编辑按钮
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            intent = new Intent(getContext(), EditDataActivity.class);
                            startActivityForResult(intent, 3);
                        }
                    }

                    break;
                // Points the update utility at the download base URL before asking it to check, so
                // the check always uses that address.
                case R.id.li_me_update:
                    String baseUrl = NetConfig.MAIN_APK_DOWNLOAD;
                    AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(baseUrl);
                    AppUpdateUtils.getInstance().checkUpdate();

                    break;
                // Feedback opens the settings feedback screen with type "2" and records two
                // analytics events, one before and one after starting it.
                case R.id.li_me_fankui://提意见
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            MobclickAgent.onEvent(getActivity(), "ceshifankui", "看见");
                            intent = new Intent(getActivity(), SettingFanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "2");
                            intent.putExtras(bundle);
                            startActivity(intent);

                            MobclickAgent.onEvent(getActivity(), "main_me_fankui");

                        }
                    }
                    break;
                // Help needs no login; it opens the in-app web page with a title, the flag nodata
                // set to "1", and the help URL.
                case R.id.li_me_help://帮助中心
                    if (SystemUtil.isFastClick()) {
                        // 进入帮助中心
                        intent = new Intent(getActivity(), X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "帮助中心");
                        bundle.putString("nodata", "1");
                        bundle.putString("URL", "http://help.example/api/site/jump/id/9");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "Person_help");
                    }
                    break;
                // Shows a share dialog whose confirm button saves a bundled image to the gallery
                // after storage permission is granted.
                case R.id.li_me_share: //推荐好友
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setContentView(R.layout.dialog_me_share)
                            .setText(R.id.buyactivity_sure, "点击保存到相册")
                            .show();
                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 申请授权
                            XXPermissions.with(context)
                                    .permission(Constants.STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // Saves only when every requested permission was
                                            // granted; with a partial grant nothing is saved and
                                            // the dialog stays open.
                                            if (all) {
                                                Bitmap originalImage = BitmapFactory.decodeResource(MePingFragment.this.getResources(), R.drawable.iv_me_share_download);
                                                if (originalImage == null) {
                                                    return;
                                                }
                                                // From Android 10 (API 29) onward the image goes
                                                // through saveImageToGallery2, and on older versions
                                                // through saveImageToGallery1.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    //androidQ以上保存到gallery
                                                    PhotoUtils.saveImageToGallery2(getActivity(), originalImage, true, 1);
                                                } else {
                                                    //androidQ以下普通保存图片的方式
                                                    PhotoUtils.saveImageToGallery1(getActivity(), originalImage, true, 1);
                                                }

                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            dialog.dismiss();
                                            if (never) {
                                                Toast.makeText(context.getApplicationContext(), "需要您打开存储权限！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling stores "1" under the key is_login_cancel before closing
                            // the dialog.
                            SharepUtils.setString_info(context,"1","is_login_cancel"); //取消弹出框
                            dialog.dismiss();
                        }
                    });
                    break;

                // The task centre has no login check, unlike settings, points or messages.
                case R.id.li_me_task: //任务中心
                    if ( SystemUtil.isFastClick()) {
                        intent = new Intent(getActivity(), TaskActivity.class);
                        startActivityForResult(intent,3);
                        MobclickAgent.onEvent(getActivity(), "main_me_task");
                    }
                    break;
                // Settings uses request code 2; onActivityResult switches on the result code, not
                // on this request code, which is only logged.
                case R.id.li_me_setting: //设置
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            intent = new Intent(getContext(), SettingActivity.class);
                            startActivityForResult(intent, 2);
                        }
                    }
                    break;

                case R.id.li_me_integral://会员中心
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            // 会员中心跳转积分界面
                            intent = new Intent(getActivity(), CreditActivity.class);
                            startActivityForResult(intent, 3);
                        }

                    }
                    break;

                case R.id.li_me_pingce://口语评测
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            startActivity(new Intent(getActivity(), MePingceActivity.class));
                        }
                    }
                    break;
                case R.id.li_me_message://消息
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            intent = new Intent(getActivity(), MessageInfoActivity.class);
                            startActivityForResult(intent, 4);
                        }
                    }
                    break;
                // The login row and the avatar share one branch: a logged-in user goes to the
                // profile editor, otherwise the login screen opens with isfinish "1" and request
                // code 1.
                case R.id.ll_login:  //点击头像进入登录界面
                case R.id.iv_me_photo:


                    if (SystemUtil.isFastClick()) {
                        if (SharepUtils.IsLogin(getContext())) {
                            intent = new Intent(getContext(), EditDataActivity.class);
                            startActivityForResult(intent, 3);

                        } else {
                            intent = new Intent(getActivity(), LoginActivityNew.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("isfinish", "1");
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);


                        }
                    }
                    break;
                // The membership row has no login check and records the same analytics event name
                // as the task row.
                case R.id.li_me_qad: //开通会员
                    if ( SystemUtil.isFastClick()) {
                        intent = new Intent(MePingFragment.this.getActivity(), MyVipActivity.class);
                        MePingFragment.this.startActivityForResult(intent,3);
                        MobclickAgent.onEvent(MePingFragment.this.getActivity(), "main_me_task");
                    }
                    break;



            }
        }


    }

    /**
     * Chooses by result code: 1, 3 and 4 refresh the user panel, 2 shows the logged-out panel and
     * deletes the stored login, and any other code is passed to the share SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogU.Le("dbg-aaa", "11111SS" + requestCode);
        // Result code 1 is returned after a login; the standard RESULT_OK (-1) and RESULT_CANCELED
        // (0) do not match here and reach the last branch.
        if (resultCode == 1) {//点击登录进入
            showUserInfo();
            Log.e("dbg-aaa", "11111");
        } else if (resultCode == 2) {
            LogU.Le("dbg-aaa", "22222SS" + requestCode);
            // Result code 2 puts the screen back in its logged-out state and removes the stored
            // login, mirroring the logged-out branch of initView.
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);

            tv_editdata.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            iv_me_photo_quan.setVisibility(View.INVISIBLE);
            SharepUtils.deleLogin(context);
        } else if (resultCode == 3) {
            LogU.Le("dbg-aaa", "3333SS" + resultCode);
            showUserInfo();
        }else if(resultCode==4){
            LogU.Le("dbg-aaa", "3333SS" + resultCode);
            showUserInfo();
        } else {
            LogU.Le("dbg-aaa", "4444SS" + resultCode);
            // Every unmatched result, such as RESULT_CANCELED (0) after any of these screens, is
            // forwarded so the share SDK can finish its own callbacks.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fills the user panel when isLogin2 returns "999"; any other value resets the panel and
     * deletes the stored login, so a stale login is cleared on the next resume.
     */
    private void showUserInfo() {
        if (SharepUtils.isLogin2(context).equals("999")) {
            LogU.Le("MainActivity","EEEEEEEEEEAAA");
            ll_login.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            tv_editdata.setVisibility(View.VISIBLE);
            String name = SharepUtils.getUserUSER_NAME(context);
            String grade = SharepUtils.getGradeName(context);

            // Empty stored values fall back to the placeholder labels for nickname and grade.
            if (TextUtils.isEmpty(name)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(name);
            }
            if (TextUtils.isEmpty(grade)) {
                tv_grade.setText("年级");
            } else {
                tv_grade.setText(grade);
            }
            LogU.Le("MainActivity","FFFFFFFFF"+ SharepUtils.isTASK(getActivity()));
            // Loads the avatar from the stored URL with the circular border options; the
            // placeholder shows while it loads.
            Glide.with(context)
                    .load(SharepUtils.getAvatar(context))
                    .apply(myOptions).into(iv_me_photo);

            iv_me_photo_quan.setVisibility(View.VISIBLE);

            // Every refresh of the logged-in panel, including each onResume, sends one profile
            // request to the server.
            Getintegral();



        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);

            tv_editdata.setVisibility(View.INVISIBLE);

            iv_me_photo_quan.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            SharepUtils.deleLogin(context);
            LogU.Le("MainActivity","EEEEEEEEEEBBBB");
        }
    }

    //获取积分
    private void Getintegral() {

        // The request carries the stored user id and key as query parameters, plus two fixed
        // header values.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.GET_USERINFO;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any transport failure only shows the server error toast; the panel keeps
                        // the values already stored.
                        ToastUtil.showShort(context, context.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        // A null result from Gson, such as for an empty body, is ignored without a
                        // message.
                        UserInfoBean userinfo = gson.fromJson(response, UserInfoBean.class);
                        if (userinfo == null) {
                            return;
                        }

                        // Code 2000 means success: it resets the home refresh flag to "0", stores
                        // the profile, saves the points as a string and updates the task marker
                        // and share image.
                        if (userinfo.getCode() == 2000) {
                            String ss = "0";
                            SharepUtils.setString_info(context, ss, CacheConfig.HOME_USERINFO_REFRESH);

                            UserInfoBean.DataBean bean = userinfo.getData();
                            SharepUtils.saveUserInfonew(context, bean);

                            userinfo.getData().getIntegral();
                            istasklistread=userinfo.getData().getIstasklistread();
                            // Points are stored as text, so a value of 120 is saved as "120".
                            SharepUtils.setINTERGRAL(context, userinfo.getData().getIntegral()+ "");
                            LogU.Le("MainActivity","CCCCCCCCCCCCCistasklistread"+istasklistread);
                            if ("1".equals(istasklistread)){
                                SharepUtils.deleTASK(getActivity());
                                LogU.Le("MainActivity","CCCCCCCCC111111111ad"+ SharepUtils.isTASK(getActivity()));
                            }else {
                                LogU.Le("MainActivity","CCCCCCCCC2222222222ad"+ SharepUtils.isTASK(getActivity()));
                                SharepUtils.saveTASK(getActivity());
                            }
                            share_image = userinfo.getData()
                                    .getShare_img();

                        } else if(userinfo.getCode()==2099){
                            HttpUtils.AgainLogin();
                        }else{
                            Toast.makeText(context, userinfo.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login on every resume, so changes made on other screens show up when
        // this tab returns to the foreground.
        showUserInfo();
    }
}
