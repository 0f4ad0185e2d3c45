/*
 * Shared setup for the app's Robolectric tests. The static block starts StandInServer when this
 * class first loads. Before each test, the @Before method resets the server, clears the app's
 * preferences and the cached preferences object, and zeroes the double-tap timestamps, so the
 * tests do not depend on their order. waitUntil is how tests let network replies land: it idles
 * the main looper repeatedly until a condition holds. loginAs writes the same preferences the
 * app's login writes, so screens built afterwards see a logged-in user.
 */
package com.jalririo.yingyudiandu.testing;

import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/**
 * Base of the app's Robolectric tests: the stand-in server (started before NetConfig is read), a
 * fresh app and server state before each test, waiting for the main-thread callbacks of network
 * calls, and a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The shipped account 1001 (see stubs/standin/data/account.json). */
    protected static final String PHONE = "13800000001";
    /**
     * Must match the shipped account's password, because loginAs sends it to the server's login.
     */
    protected static final String PASSWORD = "123456";

    static {
        StandInServer.start();
    }

    protected Context context;

    @Before
    public void resetAppState() throws Exception {
        StandInServer.reset();
        context = RuntimeEnvironment.getApplication();
        // SharepUtils keeps the first "ProConfig" preferences it sees; drop it so this test's app is used.
        Field cached = SharepUtils.class.getDeclaredField("mSharePreferences");
        cached.setAccessible(true);
        // The field is static, so setting it to null clears it for every caller, not just this
        // test.
        cached.set(null, null);
        DataCleanManager.cleanSharedPreference(context);
        // The double-tap guards remember the last tap in static fields; a tap of the test before
        // must not swallow this test's first tap.
        resetStatic(SystemUtil.class, "lastClickTime");
        resetStatic(SystemUtil.class, "lastClickTime2");
        resetStatic(Util.class, "lastClickTime");
    }

    private static void resetStatic(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // Throws if the field does not exist or cannot take a long. Setting 0 puts the last tap
        // far in the past, so the test's first tap is never treated as a double tap.
        f.setLong(null, 0L);
    }

    /** Runs the main looper until cond holds; fails after about 30 s. */
    protected static void waitUntil(BooleanSupplier cond) {
        // The condition is checked after each idle pass, so a condition that already holds returns
        // after one pass. Otherwise the loop sleeps 10 ms and tries again, failing only once the
        // 30 s deadline has passed.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 30 s");
            }
            try {
                // The sleep gives background threads time to post their replies. An interrupt
                // restores the thread's flag before the test fails.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** Logs the shipped account in on the server and stores the session as the app's login does. */
    protected Store.User loginAs() {
        // Returns the server's user, whose uid and key the tests compare with what the app sends.
        Store.User user = StandInServer.store().login(PHONE, PASSWORD);
        storeLogin(user.uid, user.key, PHONE, PASSWORD);
        return user;
    }

    /** Stores the session uid/key as the app's login does (the server knows it only if it made it). */
    protected void loginAs(String uid, String key) {
        storeLogin(uid, key, "", "");
    }

    private void storeLogin(String uid, String key, String phone, String password) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", uid);
        user.put("key", key);
        user.put("name", "user" + uid);
        user.put("integral", "0");
        // Round-tripping the map through Gson builds a DataBean with only these four fields set,
        // without relying on its setters.
        UserInfoBean.DataBean bean = new Gson().fromJson(new Gson().toJson(user), UserInfoBean.DataBean.class);
        SharepUtils.saveUserInfonew(context, bean);
        SharepUtils.setUserphone(context, phone);
        SharepUtils.setUser_psw(context, password);
        SharepUtils.saveLogin(context);
        // Clears the jump and again-login flags that isLogin2 reads; either flag moves the state
        // away from "999", as SharepUtilsLoginTest shows.
        SharepUtils.delejump(context);
        SharepUtils.deleAgainLogin(context);
        SharepUtils.setStartTime(context, MyApplication.getSecondTimestampTwo(new Date()), uid);
        SharepUtils.setString_info(context, "1", CacheConfig.HOME_BOOK_REFRESH);
        SharepUtils.setString_info(context, "1", CacheConfig.HOME_M4_REFRESH);
    }
}
