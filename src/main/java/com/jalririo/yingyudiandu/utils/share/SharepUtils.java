/*
 * Stores and reads app state in Android SharedPreferences through static getter and setter pairs.
 * Each pair opens a named preferences file by itself, then reads a key with a fixed default or
 * writes it through an Editor with commit or apply. Most user values live in the "user_info" file,
 * which saveUserInfonew rebuilds from a UserInfoBean.DataBean and clearUserInfo empties, so
 * anything else kept there is lost on those calls. Login and navigation flags live in
 * "beisuPreferences", task state in "aidiandutask", and phone, VIP, book, ads, timing and Ali
 * values in files of their own that those two calls leave alone. isLogin2 combines the "jump" and
 * "AgainLogin" flags with the stored user id into a status code. Lists are kept as Gson JSON
 * strings, and only getBoolean and setBoolean go through a lazily cached handle to the "ProConfig"
 * file.
 */
package com.jalririo.yingyudiandu.utils.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.bean.QuestionType;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, and the only mutable state is the cached ProConfig handle. The same key
 * string can sit in several files without clashing, because each method picks its file by name,
 * and the file name counts as much as the key when two methods are meant to share a value.
 */
public class SharepUtils {
    public static final String QRCODE = "qrcode";
    public static final String AddressCode = "addresscode";
    public static final String ROMPT = "rompt";
    public static final String ISCEPING = "isceping";
    /**
     * Keys are case-sensitive: Title ("Title") and the private TITLE ("title") name different
     * entries, and getTitle and setTitle use only the lower-case one.
     */
    public static final String Title = "Title";
    /**
     * Same string as the literal that getBaseurl and setBaseurl use, so a caller using this
     * constant against "user_info" reaches the same entry.
     */
    public static final String BASEURL = "baseurl";
    public static final String CREATETIME = "create_time";
    public static final String lOGINTIME = "login_time";
    public static final String LASTTIME = "last_time";
    /**
     * Same string as the literal in setINTERGRAL and getINTERGRAL, so a value that saveUserInfonew
     * writes under this constant is read back by getINTERGRAL, and the other way round.
     */
    public static final String INTERGRAL = "integral";
    public static final String MSGSCORE = "msgscore";
    public static final String REGSOURCE = "regsource";
    public static final String REGCHANNEL = "regchannel";
    public static final String GRADENAME = "gradename";
    public static final String Invite_code = "Invite_code";
    /**
     * Kept in the "aidiandutask" file next to the TASK flag, not in "user_info", so clearUserInfo
     * and saveUserInfonew leave it in place.
     */
    public static final String DAY = "day";
    public static final String TOKENID = "tokenid";
    private static final String TAG = "SharepUtils";
    public static final String ISCEPINGISBUY = "iscepingbuy";
    public static final String GRADID = "grade_tag_id";
    public static final String LEVEL = "level";
    public static final String LGRADE = "lgrade";
    public static final String MONEY = "money";
    public static final String USERNAME = "username";
    public static final String USER_AGE = "age";
    public static final String USER_AVATAR = "avatar";
    public static final String USER_GRADEID = "gradeid";
    /**
     * "id" in "user_info": saveUserInfonew writes it, clearUserInfo leaves it as "", and isLogin2
     * reads it to choose between "1" and "999".
     */
    public static final String USER_ID = "id";
    public static final String USER_KEY = "key";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "userphone";
    public static final String USER_PSW = "userpsw";
    public static final String USER_SEX = "sex";
    /**
     * Kept in its own "user_vip_info" file, so clearing "user_info" does not touch it; the getter
     * falls back to "1" when it was never written.
     */
    private static final String USER_IS_VIP = "user_is_vip";
    /**
     * File name used only by the cached helper below, which means only getBoolean and setBoolean
     * read or write this file.
     */
    private static final String NAME = "ProConfig";
    /**
     * Opened on first use and then reused for the life of the process; no other method here reads
     * it.
     */
    private static SharedPreferences mSharePreferences;
    /**
     * Key in "user_info", so the saveUserInfonew and clearUserInfo calls remove it along with the
     * rest of that file.
     */
    private static final String CEPING = "IfiytekCeping";
    private static final String CHANNEL = "channel";
    private static final String PAYTYPE = "paytype";
    private static final String TITLE = "title";
    private static final String BENDI_V = "bendi_v";
    private static final String BID = "bid";
    private static final String COURSE_COVER = "coursecover";
    private static final String COURSE_COVERNAME = "coursecovername";
    private static final String Evaluation_Num = "evaluation_num";
    private static final String Evaluation_IS_DATI = "evaluation_is_dati";
    private static final String Evaluation_DEIFEN_1 = "evaluation_deifen_1";
    private static final String Evaluation_Jieguo_1 = "evaluation_jieguo_1";
    private static final String JPUSHKIND = "jpushkind";
    private static final String JPUSHURL = "jpushurl";
    private static final String HOME_MYBOOK = "home_my_book";
    /**
     * Used twice: as the prefix of a per-num file name and as the one key inside each such file.
     */
    private static final String START_TIME = "start_time";
    private static final String End_TIME = "end_time";
    /**
     * Prefix only; the state argument is appended, so each state gets its own JSON entry in
     * "user_info".
     */
    private static final String QUESTION_TYPE = "question_type_";
    /**
     * Used both as the file name and as the key inside it.
     */
    private static final String UP_START_TIME = "up_start_time";
    private static final String UP_FLAG = "up_flag";
    private static final String APP_USE_TIME = "app_use_time";
    public static final String ORIGINAVATAR = "originavatar";

    /**
     * The first caller's context opens the file, and every later call returns the cached handle
     * without touching its argument. The very first call therefore needs a non-null context, while
     * later calls do not use the context at all.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (mSharePreferences == null)
            mSharePreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return mSharePreferences;
    }

    /**
     * 设置极光推送url
     */
    public static void setJpshUrl(Context mContext, String key) {
        // mContext.MODE_PRIVATE reads the static Context constant through the instance, so it is
        // the same mode as Context.MODE_PRIVATE used elsewhere. The value goes into "user_info",
        // where getJpshUrl reads it and where the saveUserInfonew and clearUserInfo calls wipe it.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(JPUSHURL, key);
        // commit writes to disk before returning and reports success as a boolean, which is
        // ignored here.
        editor.commit();
    }

    /**
     * 设置极光推送类型
     */
    public static void setJpshKind(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(JPUSHKIND, value);
        editor.commit();
    }

    private static final String AiliYunToken = "token";
    private static final String AiliYunModel = "model_id";
    private static final String AiliYunAppkey = "ali_appkey";

    /**
     * 设置阿里云token、model_id和appkey
     */
    public static void setAli_tokenAndModel(Context mContext, String token, String model_id, String ali_appkey) {
        // All three values go through one editor and one commit, so they are stored together. The
        // file is separate from "user_info" and is not affected when user data is cleared.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info_ali", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(AiliYunToken, token);
        editor.putString(AiliYunModel, model_id);
        editor.putString(AiliYunAppkey, ali_appkey);
        editor.commit();
    }

    /**
     * 设置积分
     */
    public static void setINTERGRAL(Context mContext, String integral) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString("integral", integral);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getINTERGRAL right after still sees the new value.
        editor.apply();
    }

    /**
     * 获取积分
     */
    public static String getINTERGRAL(Context mContext) {
        // Two kinds of empty come back from getters like this one: null when the context is null,
        // and "" when the key is missing.
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString("integral", "");
    }


    /**
     * 获取阿里云token
     */
    public static String getAli_token(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info_ali", mContext.MODE_PRIVATE);
        return mPreferences.getString(AiliYunToken, "");
    }

    /**
     * 获取阿里云key
     */
    public static String getAli_Appkey(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info_ali", mContext.MODE_PRIVATE);
        return mPreferences.getString(AiliYunAppkey, "");
    }

    /**
     * 获取阿里云model
     */
    public static String getAli_model(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info_ali", mContext.MODE_PRIVATE);
        return mPreferences.getString(AiliYunModel, "");
    }

    /**
     * 获取地址
     */
    public static String getBaseurl(Context mContext) {
        // Reads the literal "baseurl", which setBaseurl writes; the value is removed whenever
        // saveUserInfonew or clearUserInfo runs.
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString("baseurl", "");
    }

    /**
     * 设置地址
     */
    public static void setBaseurl(Context mContext, String url) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString("baseurl", url);
        editor.commit();
    }

    /**
     * Sets "jump" in "beisuPreferences" to true. While it stays true, isLogin2 returns "1" before
     * checking anything else; delejump sets it back to false.
     */
    public static void savejump(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("jump", true);
            editor.commit();
        }
    }

    /**
     * The key equals MSGSCORE and lives in "user_info", so the next saveUserInfonew or
     * clearUserInfo removes it.
     */
    public static void setmsgscore(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString("msgscore", value);
        editor.commit();
    }

    /**
     * Sets the "UPDATE" flag in "beisuPreferences" to true.
     */
    public static void saveUPDATE(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("UPDATE", true);
            editor.commit();
        }
    }

    /**
     * Writes false rather than removing the key, so a reader with default false sees the same
     * result either way.
     */
    public static void deleUPDATE(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("UPDATE", false);
            editor.commit();
        }
    }

    /**
     * 获取保存的day
     */
    public static String getDAY(Context mContext) {
        // There is no null check on the context here, unlike most getters; the value defaults to
        // "" when setDAY was never called.
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandutask", mContext.MODE_PRIVATE);
        return mPreferences.getString(DAY, "");
    }

    /**
     * 设置day
     */
    public static void setDAY(Context mContext, String day) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandutask", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(DAY, day);
        editor.commit();
    }

    public static void setUSER_AVATAR(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_AVATAR, value);
        // Uses apply, so the avatar is visible in memory at once and reaches disk in the
        // background.
        editor.apply();
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfonew(Context mContext, UserInfoBean.DataBean bean) {
        // Rebuilds "user_info" for a newly received user; the bean must be non-null, since each
        // field is read straight off it.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        // During commit, Android applies clear before any put on the same editor, whatever order
        // they were called in. After commit, "user_info" holds only the seventeen keys written
        // below. Every other "user_info" entry is gone, including the push kind and url, base url,
        // pay type, channel, title, evaluation values and stored question lists.
        editor.clear();
        // putString with a null value acts as a removal, so a bean field that is null leaves its
        // key absent and the matching getter returns "".
        editor.putString(USER_ID, bean.getUid());
        editor.putString(USER_SEX, bean.getSex());
        editor.putString(USER_AGE, bean.getAge());
        editor.putString(USER_NAME, bean.getName());
        editor.putString(USER_AVATAR, bean.getAvatar());
        editor.putString(USER_GRADEID, bean.getGrade_id());
        editor.putString(lOGINTIME, bean.getLogin_time());
        editor.putString(LASTTIME, bean.getLast_time());
        editor.putString(USER_KEY, bean.getKey());
        editor.putString(INTERGRAL, bean.getIntegral());
        editor.putString(CREATETIME, bean.getCreate_time());
        editor.putString(REGSOURCE, bean.getRegsource());
        editor.putString(REGCHANNEL, bean.getRegchannel());
        editor.putString(GRADENAME, bean.getGradename());
        editor.putString(USERNAME, bean.getUsername());
        editor.putString(ORIGINAVATAR, bean.getOriginavatar());
        editor.putString(Invite_code, bean.getInvite_code());
        editor.commit();
        // "1".equals(...) returns false for null, so a missing flag keeps the task state. Only the
        // value "1" sets TASK to false in "aidiandutask", after user_info has already been
        // committed.
        if ("1".equals(bean.getIstasklistread())) {
            deleTASK(mContext);
        }
    }

    /**
     * 获取用户 gradename
     */
    public static String getGradeName(Context mContext) {
        // Returns null for a null context and "" when no grade name was stored, for example after
        // clearUserInfo.
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(GRADENAME, "");
    }

    /**
     * 设置用户 gradename
     */
    public static void setGradeName(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(GRADENAME, value);
        editor.apply();
    }

    /**
     * 获取用户年级 id
     */
    public static String getUserGradeid(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(USER_GRADEID, "");
    }

    /**
     * 获取用户 bid
     */
    public static String getBid(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads "bid" from "user_info", so it comes back as "" after saveUserInfonew, which does
        // not write it, or after clearUserInfo.
        return mPreferences.getString(BID, "");
    }

    /**
     * 设置用户 bid
     */
    public static void setBid(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(BID, value);
        editor.commit();
    }

    /**
     * Writes false rather than removing "jump", so isjump and isLogin2 behave as if savejump had
     * never been called.
     */
    public static void delejump(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("jump", false);
            editor.commit();
        }
    }

    /**
     * Sets "Login" in "beisuPreferences" with apply; isLogin and IsLogin both read this key, and
     * deleLogin writes false.
     */
    public static void saveLogin(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("Login", true);
            editor.apply();
        }
    }

    /**
     * Reads the same "Login" key as isLogin and returns the same result; it just lacks the extra
     * branch for a null preferences object.
     */
    public static boolean IsLogin(Context mContext) {
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        return mPreferences.getBoolean("Login", false);
    }


    /**
     * Writes false to "AgainLogin", so isLogin2 stops returning "2" for this reason.
     */
    public static void deleAgainLogin(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("AgainLogin", false);
            editor.commit();
        }
    }

    public static void setUserCOURSE_COVERNAME(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(COURSE_COVERNAME, value);
        editor.commit();
    }

    /**
     * 获取标题
     */
    public static String getTitle(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads the lower-case "title" key, not the public Title constant.
        return mPreferences.getString(TITLE, "");
    }

    /**
     * 设置标题
     */
    public static void setTitle(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(TITLE, value);
        editor.commit();
    }


    /**
     * 获取密匙
     */
    public static String getUserUSER_KEY(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads USER_KEY as written by saveUserInfonew; after clearUserInfo it returns "" because
        // that key is kept with an empty value.
        return mPreferences.getString(USER_KEY, "");
    }

    /**
     * 获取用户 id
     */
    public static String getUserUSER_ID(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(USER_ID, "");
    }


    public static boolean isjump(Context mContext) {
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        // The null branch only matters if getSharedPreferences returned nothing; otherwise the
        // stored flag or false is returned.
        if (mPreferences != null)
            return mPreferences.getBoolean("jump", false);
        return false;
    }

    public static boolean isAgainLogin(Context mContext) {
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        // Reads the flag set by setAgainLogin and cleared by deleAgainLogin.
        if (mPreferences != null)
            return mPreferences.getBoolean("AgainLogin", false);
        return false;
    }


    /**
     * Returns a status code decided in a fixed order: jump, then AgainLogin, then the stored user
     * id. For example, with jump false, AgainLogin true and an id present, the result is "2". With
     * both flags false and an id that passes StringUtils.isNotEmptypro, the result is "999".
     */
    public static String isLogin2(Context mContext) {
        if (mContext == null)
            return "1";
        // Checked first, so a true "jump" flag gives "1" even when AgainLogin is set or a user id
        // is stored.
        if (isjump(mContext))
            return "1";
        if (isAgainLogin(mContext))
            return "2";
        // getUserUSER_ID gives "" after clearUserInfo or before any login, and the result passes
        // through StringUtils.isNotEmptypro to choose "1" or "999".
        if (!StringUtils.isNotEmptypro(getUserUSER_ID(mContext)))
            return "1";
        else
            return "999";
    }

    /**
     * 设置用户是否测评
     */
    public static void setUserCepingTrue(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        // The value is a String, not a boolean, and lives in "user_info", so it is removed by
        // saveUserInfonew and clearUserInfo.
        editor.putString(ISCEPING, value);
        editor.commit();
    }

    /**
     * 获取用户是否测评
     */
    public static String getUserCepingTrue(Context mContext) {
        // There is no null check on the context; the result is "" when nothing was stored.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(ISCEPING, "");
    }

    /**
     * 设置用户测评是否购买
     */
    public static void setUserCepingIsbuy(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(ISCEPINGISBUY, value);
        editor.commit();
    }

    /**
     * 获取用户测评是否购买
     */
    public static String getUserCepingIsbuy(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(ISCEPINGISBUY, "");
    }

    /**
     * 设置用户测评提示信息
     */
    public static void setUserCepingrompt(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(ROMPT, value);
        editor.commit();
    }

    /**
     * 获取用户测评提示信息
     */
    public static String getUserCepingrompt(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(ROMPT, "");
    }


    /**
     * 获取支付方式
     */
    public static String getPaytype(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads PAYTYPE from "user_info"; it defaults to "" and is cleared along with the user
        // data.
        return mPreferences.getString(PAYTYPE, "");
    }

    /**
     * 设置支付方式
     */
    public static void setPaytype(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(PAYTYPE, value);
        editor.commit();
    }

    /**
     * 设置用户电话号码
     */
    public static void setUserphone(Context mContext, String value) {
        // Kept in "user_phone_info", a file that neither clearUserInfo nor saveUserInfonew
        // touches, so the phone number stays after the user data is cleared.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_phone_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_PHONE, value);
        editor.commit();
    }


    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context mContext) {
        // Empties "user_info" for the current user; other files such as "user_phone_info",
        // "user_vip_info" and "beisuPreferences" keep their values.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_ID, "");
        editor.putString(USER_KEY, "");
        // Android applies clear before the puts on commit, whatever the call order. The file
        // therefore ends up holding USER_ID and USER_KEY as "" and nothing else, and the getters
        // for those two return "" either way.
        editor.clear();
        editor.commit();
    }

    /**
     * 设置用户名字
     */
    public static void setUserUSER_NAME(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_NAME, value);
        // Uses apply, so a getUserUSER_NAME right after sees the new value in memory.
        editor.apply();
    }

    /**
     * 获取用户名字
     */
    public static String getUserUSER_NAME(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(USER_NAME, "");
    }

    /**
     * 获取用户电话号码
     */
    public static String getUserphone(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_phone_info", mContext.MODE_PRIVATE);
        // Reads from "user_phone_info", where setUserphone writes; it gives "" when no number was
        // saved.
        return mPreferences.getString(USER_PHONE, "");

    }


    /**
     * 获取用户名
     */
    public static String getUserName(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads USERNAME ("username"), which differs from USER_NAME ("name") that getUserUSER_NAME
        // reads.
        return mPreferences.getString(USERNAME, "");

    }

    /**
     * Writes false to "Login" with apply, so isLogin and IsLogin return false afterwards.
     */
    public static void deleLogin(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("Login", false);
            editor.apply();
        }
    }

    /**
     * Overwrites the entry named by path in "beisu_home_info" with "" instead of removing it; a
     * getString with default "" cannot tell the two apart.
     */
    public static void deleleShDataList(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisu_home_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(path, "");
        editor.commit();
    }

    /**
     * 标记需要重新登录，始终返回 false
     */
    public static boolean setAgainLogin(Context mContext) {
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            // The flag stays set until deleAgainLogin clears it, and while it is set isLogin2
            // returns "2" unless "jump" is true.
            editor.putBoolean("AgainLogin", true);
            editor.commit();
        }
        return false;
    }

    public static String getUser_psw(Context mContext) {
        // Kept in "user_phone_info" next to the phone number, so it also survives clearUserInfo.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_phone_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(USER_PSW, "");
    }

    public static void setUser_psw(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_phone_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_PSW, value);
        editor.commit();
    }

    /**
     * 保存 beisu_info 中的信息
     */
    public static void setString_info(Context mContext, String value, String path) {
        // Uses the same "beisu_info" file and keys as setString_info_online, so a value written by
        // either is read by both getString_info and getString_info_online.
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisu_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(path, value);
        editor.commit();
    }

    /**
     * 读取 beisu_info 中的信息
     */
    public static String getString_info(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisu_info", Context.MODE_PRIVATE);
        // Returns "" for a missing entry, whereas getString_info_online returns "0" for the same
        // missing entry.
        return mPreferences.getString(path, "");
    }

    /**
     * 保存背诵信息
     */
    public static void setString_recite_info(Context mContext, String value, String path) {
        // Keys are chosen by the caller through path, inside the "aidiandu_info" file.
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandu_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(path, value);
        editor.commit();
    }

    /**
     * 读取背诵信息
     */
    public static String getString_recite_info(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandu_info", Context.MODE_PRIVATE);
        return mPreferences.getString(path, "");
    }


    /**
     * 获取测评信息
     */
    public static String getCeping(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads CEPING from "user_info", so it is "" again after saveUserInfonew or clearUserInfo.
        return mPreferences.getString(CEPING, "");
    }

    /**
     * 设置测评信息
     */
    public static void setCeping(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(CEPING, value);
        editor.commit();
    }

    /**
     * 获取用户头像
     */
    public static String getAvatar(Context mContext) {
        // Has no null check on the context; it returns "" when no avatar was saved, or when the
        // bean's avatar was null at save time.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(USER_AVATAR, "");
    }

    /**
     * 获取渠道信息
     */
    public static String getCHANNEL(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Stored in "user_info", so the channel is removed whenever user data is rebuilt or
        // cleared.
        return mPreferences.getString(CHANNEL, "");
    }

    /**
     * 设置渠道信息
     */
    public static void setCHANNEL(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(CHANNEL, value);
        editor.commit();
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context mContext) {
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisuPreferences", Context.MODE_PRIVATE);
        // Gives the same result as IsLogin for the "Login" flag.
        if (mPreferences != null)
            return mPreferences.getBoolean("Login", false);
        return false;
    }

    /**
     * 保存问题列表
     */
    public static void saveQuestionTypeList(Context mContext, String state, List<QuestionType.DataBean> questionDataBeans) {
        SharedPreferences preferences = mContext.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson turns the list into a JSON array string; a null list becomes the text "null".
        String noticeListStr = gson.toJson(questionDataBeans);
        Editor editor = preferences.edit();
        // The state is appended to the key prefix, so state "2" is stored under "question_type_2",
        // next to other states. Being in "user_info", these entries vanish on saveUserInfonew and
        // clearUserInfo.
        editor.putString(QUESTION_TYPE + state, noticeListStr);
        editor.commit();
    }

    /**
     * 获取问题列表，未保存时返回 null
     */
    public static List<QuestionType.DataBean> getQuestionTypeList(Context mContext, String state) {
        SharedPreferences preferences = mContext.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        List<QuestionType.DataBean> questionTypeList = null;
        String noticeListStr = preferences.getString(QUESTION_TYPE + state, "");
        // When the key is missing, getString returns the default literal object itself, so this
        // identity test is false and the method returns null. A JSON string read back from the
        // file is a different object and gets parsed.
        if (noticeListStr != "") {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // QuestionType.DataBean objects rather than generic maps. A stored "null" parses to
            // null.
            questionTypeList = gson.fromJson(noticeListStr, new TypeToken<List<QuestionType.DataBean>>() {
            }.getType());
        }
        return questionTypeList;
    }

    /**
     * 保存测评答题次数
     */
    public static void setEvaluation_Num(Context mContext, int value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        // Stored as an int; reading this key as a String elsewhere would fail with a
        // ClassCastException, a well-known SharedPreferences behavior.
        editor.putInt(Evaluation_Num, value);
        editor.commit();
    }

    /**
     * 获取测评答题次数
     */
    public static int getEvaluation_Num(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Returns 0 both when no count was saved and after user data is cleared.
        return mPreferences.getInt(Evaluation_Num, 0);
    }


    /**
     * 保存课程封面路径
     */
    public static void setUserCOURSE_COVER(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(COURSE_COVER, value);
        // Uses commit; the value sits in "user_info" next to COURSE_COVERNAME, which
        // setUserCOURSE_COVERNAME writes.
        editor.commit();
    }

    /**
     * 获取课程封面路径
     */
    public static String getUserCOURSE_COVER(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        return mPreferences.getString(COURSE_COVER, "");
    }


    /**
     * 获取是否在答题
     */
    public static String getEvaluation_is_dati(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Defaults to "0" rather than "", so a missing entry reads the same as a stored "0".
        return mPreferences.getString(Evaluation_IS_DATI, "0");
    }

    /**
     * 保存是否在答题
     */
    public static void setEvaluation_is_dati(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(Evaluation_IS_DATI, value);
        editor.commit();
    }

    /**
     * 保存测评结果
     */
    public static void setEvaluation_Jieguo_1(Context mContext, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(Evaluation_Jieguo_1, value);
        editor.commit();
    }

    /**
     * 获取测评结果
     */
    public static String getEvaluation_Jieguo_1(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Returns "" when no result was saved or after "user_info" was cleared.
        return mPreferences.getString(Evaluation_Jieguo_1, "");
    }

    /**
     * 保存测评得分
     */
    public static void setEvaluation_deifen_1(Context mContext, int value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        // Stored as an int next to the String result; both are in "user_info".
        editor.putInt(Evaluation_DEIFEN_1, value);
        editor.commit();
    }

    /**
     * 获取测评得分
     */
    public static int getEvaluation_deifen_1(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Returns 0 when nothing was saved, the same value as a stored score of 0.
        return mPreferences.getInt(Evaluation_DEIFEN_1, 0);
    }

    /**
     * 是否可以做任务
     **/
    public static boolean isTASK(Context mContext) {
        // The TASK flag is set by saveTASK and cleared by deleTASK, which saveUserInfonew calls
        // when the bean's istasklistread is "1"; it is false by default.
        if (mContext == null)
            return false;
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandutask", Context.MODE_PRIVATE);
        if (mPreferences != null)
            return mPreferences.getBoolean("TASK", false);
        return false;
    }

    /**
     * 删除是否可以做任务
     **/
    public static void deleTASK(Context mContext) {
        if (mContext == null)
            return;
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandutask", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            // Writes false rather than removing the key; isTASK reads both cases as false.
            editor.putBoolean("TASK", false);
            editor.commit();
        }
    }

    /**
     * 保存是否可以做任务
     **/
    public static void saveTASK(Context mContext) {
        if (mContext == null)
            return;
        // Logs a fixed marker each time the flag is set, before the file is opened.
        LogU.Le("MainActivity", "CCCCCCCCCCCCCistasklistreadsaveTASK");
        SharedPreferences mPreferences = mContext.getSharedPreferences("aidiandutask", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            Editor editor = mPreferences.edit();
            editor.putBoolean("TASK", true);
            editor.commit();
        }
    }


    /**
     * Goes through the cached "ProConfig" handle, so the key space here is separate from every
     * other file in this class.
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        SharedPreferences mPreferences = getSharedPreferences(mContext);
        return mPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(Context mContext, String key, boolean value) {
        SharedPreferences mPreferences = getSharedPreferences(mContext);
        // Uses commit on the shared cached handle, so the write reaches disk before the method
        // returns.
        Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取极光推送类型
     */
    public static String getJpshKind(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads the value written by setJpshKind in "user_info", or "" after that file was
        // cleared.
        return mPreferences.getString(JPUSHKIND, "");
    }

    /**
     * 获取极光推送url
     */
    public static String getJpshUrl(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Reads the value written by setJpshUrl, from the same "user_info" file.
        return mPreferences.getString(JPUSHURL, "");
    }

    /**
     * 保存我的教材列表
     */
    public static void saveHomeTypeList(Context mContext, List<HomeBaseBean.DataBean> questionDataBeans) {
        // Kept in "user_info_mybook", which the user-data clears do not touch, so the book list
        // survives a saveUserInfonew.
        SharedPreferences preferences = mContext.getSharedPreferences("user_info_mybook",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String noticeListStr = gson.toJson(questionDataBeans);
        Editor editor = preferences.edit();
        editor.putString(HOME_MYBOOK, noticeListStr);
        editor.commit();
    }

    /**
     * 获取我的教材列表
     */
    public static List<HomeBaseBean.DataBean> getHomeTypeList(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("user_info_mybook",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Starts as an empty list, so a missing entry gives an empty list rather than null;
        // getQuestionTypeList returns null in that case. A stored "null", written when a null list
        // was saved, parses to null here too.
        List<HomeBaseBean.DataBean> questionTypeList = new ArrayList<HomeBaseBean.DataBean>();
        String noticeListStr = preferences.getString(HOME_MYBOOK, "");
        // Logs the full stored JSON on every call, before and after parsing.
        LogU.Le("MainHomeTab", "要停止kogn 22de =" + noticeListStr);
        if (noticeListStr != "") {
            LogU.Le("MainHomeTab", "要停止kogn 3333de =" + noticeListStr);
            questionTypeList = gson.fromJson(noticeListStr, new TypeToken<List<HomeBaseBean.DataBean>>() {
            }.getType());
            LogU.Le("MainHomeTab", "要停止kogn444444de =" + noticeListStr);
        }
        return questionTypeList;
    }

    /**
     * 保存 beisu_info 中的信息
     */
    public static void setString_info_online(Context mContext, String value, String path) {
        // Same file and keys as setString_info; only the getter's default differs between the two
        // pairs.
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisu_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(path, value);
        editor.commit();
    }

    /**
     * 读取 beisu_info 中的信息，默认值为 "0"
     */
    public static String getString_info_online(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("beisu_info", Context.MODE_PRIVATE);
        // Returns "0" for a missing entry, where getString_info returns "".
        return mPreferences.getString(path, "0");
    }

    /**
     * 记录某一环节的开始时间
     */
    public static void setStartTime(Context mContext, String value, String num) {
        // Each num gets its own file: num "2" opens "start_time2" and stores the value under the
        // key "start_time". Uses apply, so the value is readable at once.
        SharedPreferences mPreferences = mContext.getSharedPreferences(START_TIME + num, Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(START_TIME, value);
        editor.apply();
    }

    /**
     * 获取某一环节的开始时间
     */
    public static String getStartTime(Context mContext, String num) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences(START_TIME + num, Context.MODE_PRIVATE);
        // Returns null for a null context and "0" when this num never recorded a time.
        return mPreferences.getString(START_TIME, "0");
    }

    /**
     * 记录 up_start_time
     */
    public static void setUpStartTime(Context mContext, String value) {
        // File name and key are both "up_start_time"; apply makes the value visible in memory
        // right away.
        SharedPreferences mPreferences = mContext.getSharedPreferences(UP_START_TIME, Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(UP_START_TIME, value);
        editor.apply();
    }

    /**
     * 获取 up_start_time
     */
    public static String getUpStartTime(Context mContext) {
        if (mContext == null)
            return null;
        SharedPreferences mPreferences = mContext.getSharedPreferences(UP_START_TIME, Context.MODE_PRIVATE);
        // Returns "" when nothing was recorded, unlike getStartTime, whose default is "0".
        return mPreferences.getString(UP_START_TIME, "");
    }

    public static void setString_ads_info(Context mContext, String value, String path) {
        // Entries are keyed by path inside "qq_ads_info"; commit writes them before returning.
        SharedPreferences mPreferences = mContext.getSharedPreferences("qq_ads_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(path, value);
        editor.commit();
    }

    /**
     * 读取广告信息
     */
    public static String getString_ads_info(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("qq_ads_info", Context.MODE_PRIVATE);
        // Returns "" for any path that was never written.
        return mPreferences.getString(path, "");
    }

    public static void setInt_ads_curr(Context mContext, int value, String path) {
        // Int counters per path in "qq_ads_curr", a file separate from the string data in
        // "qq_ads_info".
        SharedPreferences mPreferences = mContext.getSharedPreferences("qq_ads_curr", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putInt(path, value);
        editor.commit();
    }

    /**
     * 读取广告计数
     */
    public static int getInt_ads_curr(Context mContext, String path) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("qq_ads_curr", Context.MODE_PRIVATE);
        // A counter that was never written reads as 0.
        return mPreferences.getInt(path, 0);
    }

    public static void setUserIsVip(Context mContext, String type) {
        // Stores the type string as given, in "user_vip_info", so it outlasts clearUserInfo.
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_vip_info", Context.MODE_PRIVATE);
        Editor editor = mPreferences.edit();
        editor.putString(USER_IS_VIP, type);
        editor.commit();
    }

    public static String getUserIsVip(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("user_vip_info", Context.MODE_PRIVATE);
        // Returns "1" when no VIP state was ever saved on this device.
        return mPreferences.getString(USER_IS_VIP, "1");
    }
}
