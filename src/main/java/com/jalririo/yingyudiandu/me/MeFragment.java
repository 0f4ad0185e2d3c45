/*
 * Builds the profile screen: onCreateView inflates the layout, initView finds its views and picks
 * the logged-in or logged-out header, and listener routes every clickable view to one MyListener.
 * Clicks open other screens, most through startActivityForResult, and onActivityResult reads the
 * result code they send back to redraw the header, clear the login, or hand the result to
 * UMShareAPI. showUserInfo switches the header between the two states from stored login data; it
 * runs on every onResume and, when logged in, calls Getintegral, which fetches the user record
 * over HTTP and writes it back into SharepUtils storage. The view fields and context are set in
 * onCreateView and shared by all of these methods.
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
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MeFragment extends Fragment {

    /**
     * Starts as a fixed address and is replaced by the share_img field of each successful
     * Getintegral response.
     */
    String share_image="https://static.example/download.png";
    /**
     * The host activity, captured in onCreateView. Glide, SharepUtils, toasts and the share dialog
     * all use it, so it is null until onCreateView has run.
     */
    public Context context;
    private View view;
    private UmsharePopWindow mPopwindow;
    private ImageView iv_me_photo_quan;// 大头像
    private TextView tv_user_name;//用户名
    private LinearLayout li_me_qad,ll_user,ll_login,li_me_update,li_me_fankui,li_me_integral;
    private LinearLayout li_me_setting, li_me_share,li_me_pingce,li_me_task,li_me_message;//设置
    private LinearLayout li_me_help;//帮助中心
    private ImageView iv_me_photo,iv_me_message;
    private ImageView tv_editdata;//编辑资料
    private TextView  tv_grade;//年级
    /**
     * Flag from the last Getintegral response. "1" makes the callback clear the stored task mark;
     * any other value, null included, sets it.
     */
    String istasklistread;
    /**
     * Built once in onCreateView and applied only to the avatar load in showUserInfo, so the
     * logged-out default image is drawn without the border.
     */
    private RequestOptions myOptions;
    private ScrollView sc_m4_all;
    private Boolean share = true;

    /**
     * Runs when a hide or show transaction changes this fragment's visibility; each time it
     * becomes visible again the scroll view is put back at the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示的时候调用
            sc_m4_all.scrollTo(0,0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // context and myOptions must be set before initView, because initView's logged-out branch
        // and showUserInfo use both with Glide.
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_me,container,false);
        // Avatar loads show the default header drawable until the image arrives, then get a
        // circular border one dp wide, converted to pixels by DisplayUtil.dip2px, in main_color.
        myOptions = new RequestOptions().placeholder(R.drawable.iv_me_header).optionalTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(context,1),getResources().getColor(R.color.main_color)));
        initView();

        // The version code is read into a local inside the try; if the package lookup throws
        // NameNotFoundException, the trace is printed and the view is still returned.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Beta.getUpgradeInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The same inflated view that initView searched, so all view fields point into what the
        // fragment displays.
        return view;
    }

    /**
     * Must run after inflation, since every lookup goes through the view field; it then sets the
     * header from the stored login state and wires the clicks.
     */
    private void initView() {
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        li_me_setting = (LinearLayout) view.findViewById(R.id.li_me_setting);
        iv_me_photo_quan = (ImageView) view.findViewById(R.id.iv_me_photo_quan);
        li_me_task = (LinearLayout) view.findViewById(R.id.li_me_task);
        li_me_qad = (LinearLayout) view.findViewById(R.id.li_me_qad);
        li_me_update = (LinearLayout) view.findViewById(R.id.li_me_update);
        li_me_share = (LinearLayout) view.findViewById(R.id.li_me_share);
        tv_editdata = (ImageView) view.findViewById(R.id.tv_editdata);
        li_me_fankui = (LinearLayout) view.findViewById(R.id.li_me_fankui);
        tv_grade = (TextView) view.findViewById(R.id.tv_grade);
        li_me_help = (LinearLayout) view.findViewById(R.id.li_me_help);
        iv_me_photo = (ImageView) view.findViewById(R.id.iv_me_photo);
        sc_m4_all = (ScrollView) view.findViewById(R.id.sc_m4_all);
        ll_login = (LinearLayout)view.findViewById(R.id.ll_login);
        ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        li_me_pingce = (LinearLayout)view.findViewById(R.id.li_me_pingce);
        li_me_integral = (LinearLayout)view.findViewById(R.id.li_me_integral);
        li_me_message = (LinearLayout)view.findViewById(R.id.li_me_message);
        li_me_setting = (LinearLayout)view.findViewById(R.id.li_me_setting);

        // Logged out: the login row replaces the user panel, the edit icon keeps its space but is
        // hidden, and the avatar gets the plain default drawable with its ring hidden.
        if (SharepUtils.IsLogin(getContext())) {
            showUserInfo();
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            tv_editdata.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            iv_me_photo_quan.setVisibility(View.INVISIBLE);
        }

        // Called last, because setting a listener on a view that was not yet looked up would throw
        // a NullPointerException.
        listener();

    }

    /**
     * One shared MyListener serves all fifteen views, and it tells them apart by view id.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        tv_user_name.setOnClickListener(myListener);
        tv_editdata.setOnClickListener(myListener);
        tv_grade.setOnClickListener(myListener);
        li_me_update.setOnClickListener(myListener);
        li_me_fankui.setOnClickListener(myListener);
        li_me_help.setOnClickListener(myListener);
        li_me_share.setOnClickListener(myListener);
        li_me_qad.setOnClickListener(myListener);
        iv_me_photo.setOnClickListener(myListener);
        ll_login.setOnClickListener(myListener);
        li_me_pingce.setOnClickListener(myListener);
        li_me_integral.setOnClickListener(myListener);
        li_me_task.setOnClickListener(myListener);
        li_me_message.setOnClickListener(myListener);
        li_me_setting.setOnClickListener(myListener);

    }

    /**
     * Dispatches on the clicked view's id; every case ends in break, and ids not listed do
     * nothing. Request codes are 1 for login, 2 for settings, 3 for profile, credit, task and VIP
     * screens, and 4 for messages, but onActivityResult branches on the result code, not these.
     */
    class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // With &&, SystemUtil.isFastClick is only consulted once Util.IsLogin has returned
                // true.
                case R.id.li_me_message:
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        Intent intent=new Intent(getActivity(), MessageInfoActivity.class);
                        startActivityForResult(intent,4);
                    }
                    break;
                // Here the click throttle is checked first, then the login state: logged in opens
                // EditDataActivity (code 3); logged out opens LoginActivityNew with extra isfinish
                // = "1" (code 1).
                case R.id.iv_me_photo: {//点击头像
                    if (SystemUtil.isFastClick()) {
                        if (SharepUtils.IsLogin(getContext())) {
                            //已登录 去编辑资料

                            Intent intent = new Intent(getContext(), EditDataActivity.class);
                            startActivityForResult(intent, 3);


                        } else {
                            //没登录就去登录
                            Intent intent=new Intent(getActivity(), LoginActivityNew.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("isfinish","1");
                            intent.putExtras(bundle);
                            startActivityForResult(intent,1);
                        }
                    }
                    break;
                }
                // The login row behaves exactly like tapping the avatar.
                case R.id.ll_login: {//点击头像
                    if (SystemUtil.isFastClick()) {
                        if (SharepUtils.IsLogin(getContext())) {
                            //已登录 去编辑资料

                            Intent intent = new Intent(getContext(), EditDataActivity.class);
                            startActivityForResult(intent, 3);


                        } else {
                            //没登录就去登录
                            Intent intent=new Intent(getActivity(), LoginActivityNew.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("isfinish","1");
                            intent.putExtras(bundle);
                            startActivityForResult(intent,1);
                        }
                    }
                    break;
                }
                // The grade, nickname and edit icon cases all open EditDataActivity with request
                // code 3, and only when logged in.
                case R.id.tv_grade:{//点击年级
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        //去编辑资料

                        Intent intent = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;
                }
                case R.id.tv_user_name:{//点击昵称
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        //去编辑资料

                        Intent intent = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;
                }
                case R.id.tv_editdata:{//点击编辑资料
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        //去编辑资料

                        Intent intent = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    break;
                }
                // Has no click throttle or login check. The base URL is set on the AppUpdateUtils
                // singleton's config before checkUpdate, so the check uses the main APK address.
                case R.id.li_me_update: {//更新
                    String apkUrl  = NetConfig.MAIN_APK_DOWNLOAD;
                    AppUpdateUtils.getInstance()
                            .getUpdateConfig()
                            .setBaseUrl(apkUrl);
                    AppUpdateUtils.getInstance().checkUpdate();
                    break;
                }
                // Opens feedback with type "2" through plain startActivity, so nothing comes back
                // to onActivityResult; two analytics events are sent per click.
                case R.id.li_me_fankui: {//反馈
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        MobclickAgent.onEvent(getActivity(), "ceshifankui", "看见");
                        Intent intent = new Intent(getActivity(), SettingFanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        intent.putExtras(bundle);
                        startActivity(intent);

                        MobclickAgent.onEvent(getActivity(), "main_me_fankui");
                    }
                    break;
                }
                // Opens the help page in X5WebActivity, passing its title, a nodata flag of "1"
                // and the page URL as string extras; no login is required.
                case R.id.li_me_help: {//帮助
                    if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getActivity(), X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "帮助中心");
                        bundle.putString("nodata", "1");
                        bundle.putString("URL", "http://help.example/api/site/jump/id/9");
                        intent.putExtras(bundle);
                        startActivity(intent);

                        MobclickAgent.onEvent(getActivity(), "Person_help");
                    }
                    break;
                }
                case R.id.li_me_integral: {//积分
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getActivity(), CreditActivity.class);
                        startActivityForResult(intent, 3);

                    }
                    break;
                }
                // Started without a request code, so returning from the speaking test does not go
                // through onActivityResult; onResume still refreshes the header.
                case R.id.li_me_pingce: {//口语评测
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        startActivity(new Intent(getActivity(), MePingceActivity.class));
                    }
                    break;
                }
                // Shows the share dialog at once, with no throttle or login check, and wires its
                // two buttons; the confirm button's text is set to the save prompt.
                case R.id.li_me_share: {//分享
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setContentView(R.layout.dialog_me_share)
                                .setText(R.id.buyactivity_sure, "点击保存到相册")
                                .show();

                        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saving needs the storage permissions in Constants.STORAGE. If
                                // only some are granted (all is false), nothing is saved and the
                                // dialog stays open.
                                XXPermissions.with(context)
                                        .permission(Constants.STORAGE)
                                        .request(new OnPermissionCallback() {

                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if (all) {

                                                    // If the drawable cannot be decoded, the method
                                                    // returns early and the dialog is left open.
                                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_me_share_download);
                                                    if (bitmap == null) {
                                                        return;
                                                    }
                                                    // On API 29 (Android Q) and above the image goes
                                                    // through saveImageToGallery2, below it through
                                                    // saveImageToGallery1; both get the same bitmap and
                                                    // flags.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                                        PhotoUtils.saveImageToGallery2(getActivity(), bitmap, true, 1);
                                                    }else {
                                                        PhotoUtils.saveImageToGallery1(getActivity(), bitmap, true, 1);
                                                    }



                                                    dialog.dismiss();

                                                }
                                            }

                                            // The dialog is closed first; never is true for a
                                            // permanent denial, which gets the message asking the
                                            // user to enable storage, otherwise a plain failure
                                            // toast.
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
                        // Cancel stores "1" under the key is_login_cancel before closing the
                        // dialog.
                        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharepUtils.setString_info(context, "1", "is_login_cancel");
                                dialog.dismiss();

                            }
                        });





                    break;
                }
                // Unlike most rows, the task and VIP entries only check the click throttle, not
                // the login state.
                case R.id.li_me_task: {//任务
                    if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getActivity(), TaskActivity.class);
                        startActivityForResult(intent, 3);

                        MobclickAgent.onEvent(getActivity(), "main_me_task");
                    }
                    break;
                }
                case R.id.li_me_qad: {//会员
                    if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getActivity(), MyVipActivity.class);
                        startActivityForResult(intent, 3);
                        MobclickAgent.onEvent(getActivity(), "main_me_task");
                    }
                    break;
                }
                // Settings uses request code 2; a logout there is expected to come back as result
                // code 2.
                case R.id.li_me_setting:{//设置
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getContext(), SettingActivity.class);
                        startActivityForResult(intent, 2);

                    }
                    break;
                }

            }

        }

    }
    /**
     * Branches on resultCode from any returning screen. 1, 3 and 4 refresh the header, 2 resets it
     * to logged out, and anything else goes to UMShareAPI. For example, Activity.RESULT_OK is -1
     * and RESULT_CANCELED is 0, so a screen that returns either of those is handed to the share
     * library.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogU.Le("zjq-aaa","11111SS"+requestCode);
        if (resultCode == 1) {
            showUserInfo();
            Log.e("zjq-aaa","11111");
        }
        else if (resultCode == 2){
            //退出登录，恢复未登录界面
            LogU.Le("zjq-aaa","22222SS"+requestCode);
            // Same reset as initView's logged-out branch, plus deleLogin to drop the stored login.
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            tv_editdata.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            iv_me_photo_quan.setVisibility(View.INVISIBLE);
            SharepUtils.deleLogin(context);
        }
        else if(resultCode==3){
            LogU.Le("zjq-aaa","3333SS"+resultCode);
            showUserInfo();
        }
        else if(resultCode==4){
            LogU.Le("zjq-aaa","3333SS"+resultCode);
            showUserInfo();
        }
        else {
            LogU.Le("zjq-aaa","4444SS"+resultCode);
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }
    //显示用户信息
    private void showUserInfo() {
        // Only when isLogin2 returns exactly "999" is the user shown as logged in; any other value
        // takes the else branch, which also deletes the stored login.
        if (SharepUtils.isLogin2(context).equals("999")) {
            LogU.Le("MainActivity","EEEEEEEEEEAAA");
            ll_login.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            tv_editdata.setVisibility(View.VISIBLE);
            String userUSER_NAME = SharepUtils.getUserUSER_NAME(context);
            String gradeName = SharepUtils.getGradeName(context);
            // TextUtils.isEmpty is true for both null and "", so a missing nickname or grade shows
            // the placeholder label instead.
            if (TextUtils.isEmpty(userUSER_NAME)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(userUSER_NAME);
            }
            if (TextUtils.isEmpty(gradeName)) {

                tv_grade.setText("年级");


            } else {
                tv_grade.setText(gradeName);
            }
            LogU.Le("MainActivity", "FFFFFFFFF"+ SharepUtils.isTASK(getActivity()));

            // The avatar URL comes from storage and is drawn with myOptions, the border ring is
            // shown, and then Getintegral refreshes the stored profile over the network. So each
            // logged-in call to this method sends one request.
            Glide.with(context).load(SharepUtils.getAvatar(context)).apply(myOptions).into(iv_me_photo);
            iv_me_photo_quan.setVisibility(View.VISIBLE);
            Getintegral();
        }
        else {
            // Mirrors the logged-out setup in initView and the result-code-2 branch in
            // onActivityResult.
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            tv_editdata.setVisibility(View.INVISIBLE);
            iv_me_photo_quan.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.iv_me_header).into(iv_me_photo);
            SharepUtils.deleLogin(context);
            LogU.Le("MainActivity","EEEEEEEEEEBBBB");
        }
    }
    /**
     * Sends a GET with the stored user id and key as parameters plus two fixed headers. The
     * callback saves the returned profile, integral and task flag, or handles the error codes.
     */
    private void Getintegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.GET_USERINFO;

        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure only shows the server_error toast; stored data and
                        // the header are left as they were.
                        ToastUtil.showShort(context, context.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Gson returns null for empty input, which the next check catches before
                        // any field is read.
                        UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                        if (bean == null) {
                            return;
                        }
                        // 2000 is success: the HOME_USERINFO_REFRESH mark is reset to "0" and the
                        // returned data is stored.
                        if (bean.getCode() == 2000) {

                            SharepUtils.setString_info(context, "0", CacheConfig.HOME_USERINFO_REFRESH);


                            UserInfoBean.DataBean message = bean.getData();
                            SharepUtils.saveUserInfonew(context, message);
                            istasklistread = bean.getData().getIstasklistread();
                            // Stored as text through string concatenation; an integral of 120 is
                            // saved as "120".
                            SharepUtils.setINTERGRAL(context, "" + bean.getData().getIntegral());
                            LogU.Le("MainActivity", "CCCCCCCCCCCCC"+"istasklistread"+istasklistread);
                            // Putting the literal first means a null istasklistread reaches the
                            // else branch and saves the task mark.
                            if ("1".equals(istasklistread)) {
                                SharepUtils.deleTASK(getActivity());
                                LogU.Le("MainActivity", "CCCCCCCCC111111111"+"ad"+SharepUtils.isTASK(getActivity()));

                            } else {
                                LogU.Le("MainActivity", "CCCCCCCCC2222222222"+"ad"+SharepUtils.isTASK(getActivity()));
                                SharepUtils.saveTASK(getActivity());

                            }
                            share_image=bean.getData().getShare_img();

                        } else if (bean.getCode() == 2099 ) {
                            HttpUtils.AgainLogin();
                        } else {
                            Toast.makeText(context, bean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }
    /**
     * Does no work of its own; all view lookups happen in initView, called from onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Refreshes the header every time the fragment resumes, so profile changes made on other
     * screens show up. Returning with result code 1, 3 or 4 also runs showUserInfo from
     * onActivityResult, so Getintegral can be sent twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }
}
