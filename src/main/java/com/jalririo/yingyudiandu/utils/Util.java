/*
 * Collects static helpers for network availability, app version and channel lookup, click
 * throttling, login gating and character filtering. IsLogin, IsLoginJump and IsAppLogin treat a
 * stored marker of "999" as signed in. When the user is not signed in, the first two, like
 * AgainLogin and RemoteLogin, build and show an AlertDialog with listeners on the sure and cancel
 * ids, and the sure path starts LoginActivityNew with isfinish=1. Those listeners fire later, so
 * each gating method returns before the user chooses. The click throttle keeps one static
 * timestamp shared by all callers.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class Util {

    /**
     * Reports false when there is no active network at all, and otherwise whether the active one
     * is available; the active network is queried twice, once for the null check and once for the
     * answer.
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Reads the installed package's version code for the given context; it stays 0 if the package
     * lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, but through the application-wide context, so callers need no
     * context of their own.
     */
    public static int getAppCodeVersion() {
        Context ct = MyApplication.getContext();
        int versionCode = 0;
        try {
            PackageManager packageManager = ct.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(ct.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppChannelVersion() {
        Context ct = MyApplication.getContext();
        // This default is kept only when the lookup throws; otherwise the meta-data value under
        // UMENG_CHANNEL replaces it, whatever that value is.
        String versionCode = "beisu100";
        try {
            ApplicationInfo appInfo = ct.getPackageManager()
                    .getApplicationInfo(ct.getPackageName(),
                            PackageManager.GET_META_DATA);
            versionCode = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Shared by every caller of isFastClick across the app, so a tap in one screen counts against
     * the next tap anywhere; it starts at 0, so the first call returns true.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    // Returns true when at least MIN_DELAY_TIME ms have passed since the previous call.
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = true;
        }
        // Updated on every call, including ones that return false: taps at 0, 1500, 2100 and 2700
        // ms give true, true, false, false, because each rejected tap pushes the window forward.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Handles being signed out by another device: it clears stored login data and shows a dialog
     * whose button opens LoginActivityNew.
     */
    public static void RemoteLogin(final Context context) {

        // Phone and password are read before the clearing calls below and written back after them,
        // so these two values are kept across those steps.
        String phone = SharepUtils.getUserphone(context);
        String psw = SharepUtils.getUser_psw(context);

        SharepUtils.deleLogin(context);
        DataCleanManager.cleanSharedPreference(context);
        SharepUtils.deleleShDataList(context, "HomeMoreSelectlist");
        SharepUtils.setUserUSER_NAME(context, "");

        SharepUtils.clearUserInfo(context);
        SharepUtils.setAgainLogin(context);


        SharepUtils.setUserphone(context, phone);
        SharepUtils.setUser_psw(context, psw);
        // The method returns right after show; navigation happens later, and only if the user taps
        // the button.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(context, LoginActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isfinish", "1");
                        it.putExtras(bundle);
                        context.startActivity(it);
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


    /**
     * Returns true only when the stored login marker equals "999"; any other value shows a login
     * prompt and returns false at once, before the user answers.
     */
    public static Boolean IsLogin(final Context context) {
        Boolean islogin = false;
        String data_login = SharepUtils.isLogin2(context);
        if (data_login.equals("999")) {
            islogin = true;
        } else {
            islogin = false;
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录")
                    .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                    .show();
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    // Unlike IsLoginJump, this path also passes is_need_resfresh=1 to the login
                    // screen.
                    bundle.putString("is_need_resfresh", "1");
                    it.putExtras(bundle);
                    context.startActivity(it);
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling records "1" under is_login_cancel, which IsLoginJump and the
                    // other prompts do not do.
                    SharepUtils.setString_info(context, "1", "is_login_cancel");
                    dialog.dismiss();
                }
            });
            return false;
        }
        return islogin;
    }
    /**
     * Same check and prompt as IsLogin, without the refresh extra and the cancel flag.
     */
    public static Boolean IsLoginJump(final Context context) {
        Boolean islogin = false;
        String data_login = SharepUtils.isLogin2(context);
        if (data_login.equals("999")) {
            islogin = true;
        } else {
            islogin = false;
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录")
                    .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                    .show();
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    it.putExtras(bundle);
                    context.startActivity(it);
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return islogin;
    }


    /**
     * Always shows the prompt with no login check, using the recharge-alert layout and its own
     * wording.
     */
    public static void AgainLogin(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "登录后使用此功能")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                it.putExtras(bundle);
                context.startActivity(it);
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

    /**
     * The same "999" check as IsLogin but with no dialog, so it can be called where no UI should
     * appear.
     */
    public static Boolean IsAppLogin(Context context) {
        Boolean isLogin = false;
        String data_login = SharepUtils.isLogin2(context);
        if (data_login.equals("999")) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }


    public static boolean isDestroy(Activity context) {
        boolean is_destroy = false;
        // Evaluation short-circuits: a null activity returns true before isFinishing or
        // isDestroyed is called on it.
        is_destroy = context == null || context.isFinishing() || context.isDestroyed();
        return is_destroy;
    }

    /**
     * Returns true for every char outside the allowed XML-style ranges, including surrogate
     * halves. An emoji outside the Basic Multilingual Plane arrives as two surrogate chars, and
     * both return true. Full-width punctuation (0xE000–0xFFFD) is allowed.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Worked cases: 'A' (0x41) is inside 0x20–0xD7FF, so false; 0x01 matches no range, so
        // true; 0xD83D lies between 0xD7FF and 0xE000, so true.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }





}
