/*
 * Handles forced sign-out of the current user, working through one Activity stored by init. Both
 * sign-out methods clear X5 web storage and the saved login and user data. They keep the stored
 * phone and password by reading them first and writing them back afterwards, then set home refresh
 * flags. AgainLogin also shows a dialog saying the account was used on another device, with a
 * button that opens LoginActivityNew. AgainLogin2 first adds the elapsed session time to a
 * per-user online total and shows nothing; init must run before either method, because every call
 * goes through the stored Activity.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebStorage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Held statically and replaced on each init call; it is the Context for every preference call
     * and the host window of the dialog.
     */
    private static Activity contexts;

    public static void init(Activity context) {
        contexts = context;

    }

    /**
     * 清除登录状态，并提示账号在其他设备登录需重新登录
     **/
    public static void AgainLogin() {
        try {
            // Failure to clear web storage is only printed, so the preference clearing below still
            // runs.
            WebStorage.getInstance().deleteAllData(); //清除x5缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Phone and password are read before the clearing below and written back after it, so they
        // survive it.
        String phone = SharepUtils.getUserphone(contexts);
        String psw = SharepUtils.getUser_psw(contexts);
        SharepUtils.deleLogin(contexts);
        /** 清除SharedPreference缓存 **/
        DataCleanManager.cleanSharedPreference(contexts);
        SharepUtils.deleleShDataList(contexts, "HomeMoreSelectlist");
        SharepUtils.setAgainLogin(contexts);
        SharepUtils.setUserUSER_NAME(contexts, "");
        //清除用户信息
        SharepUtils.clearUserInfo(contexts);
        SharepUtils.setUserphone(contexts, phone);
        SharepUtils.setUser_psw(contexts, psw);
        SharepUtils.setString_info(contexts, "1", CacheConfig.HOME_USERINFO_REFRESH);
        LogU.Le("AgainLogin", "AgainLogin");

        // Preferences are already cleared by this point; only the dialog is skipped for a
        // finishing Activity, since it could not be attached to a window that is going away.
        if (contexts.isFinishing()) return;

        AlertDialog show = new AlertDialog.Builder(contexts)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        // show is captured by both listeners so either button can dismiss the dialog.
        show.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen with the extra isfinish set to "1", then closes the
                // dialog.
                Intent intent = new Intent(contexts, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                contexts.startActivity(intent);
                show.dismiss();
            }
        });
        show.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * 累计在线时长后清除登录状态，不弹出提示
     **/
    public static void AgainLogin2() {
        // Saving an empty list resets the stored home type list.
        ArrayList<HomeBaseBean.DataBean> list = new ArrayList<>();
        SharepUtils.saveHomeTypeList(contexts, list);

        // Session length is the current timestamp minus the per-user start time, added to the
        // user's stored total. For example, start 1000, end 1600 and stored 300 give 900, saved
        // under "onlinetime" plus the user ID. This runs before the login data is cleared.
        // parseInt throws NumberFormatException on a non-numeric stored value, and nothing here
        // catches it.
        int endTime = Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date()));
        int startTime = Integer.parseInt(SharepUtils.getStartTime(contexts, SharepUtils.getUserUSER_ID(contexts)));
        int concatTime = (endTime - startTime) + Integer.parseInt(SharepUtils.getString_info_online(contexts, "onlinetime" + SharepUtils.getUserUSER_ID(contexts)));
        SharepUtils.setString_info_online(contexts, "" + concatTime, "onlinetime" + SharepUtils.getUserUSER_ID(contexts));
        try {
            WebStorage.getInstance().deleteAllData(); //清除x5缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
        String phone = SharepUtils.getUserphone(contexts);
        String psw = SharepUtils.getUser_psw(contexts);
        SharepUtils.deleLogin(contexts);
        /** 清除SharedPreference缓存 **/
        DataCleanManager.cleanSharedPreference(contexts);
        SharepUtils.deleleShDataList(contexts, "HomeMoreSelectlist");
        SharepUtils.setAgainLogin(contexts);
        SharepUtils.setUserUSER_NAME(contexts, "");
        //清除用户信息
        SharepUtils.clearUserInfo(contexts);
        SharepUtils.setUserphone(contexts, phone);
        SharepUtils.setUser_psw(contexts, psw);
        SharepUtils.setString_info(contexts, "1", CacheConfig.HOME_USERINFO_REFRESH);
        LogU.Le("AgainLogin", "AgainLogin");
        // Beyond what AgainLogin sets, this also raises the book refresh flag and writes the VIP
        // value "1" and is_svip "0".
        SharepUtils.setString_info(contexts, "1", CacheConfig.HOME_BOOK_REFRESH);
        SharepUtils.setUserIsVip(contexts, "1");
        SharepUtils.setString_info(contexts, "0", "is_svip");

    }
}
