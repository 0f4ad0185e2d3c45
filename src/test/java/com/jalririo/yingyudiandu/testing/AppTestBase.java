package com.jalririo.yingyudiandu.testing;

import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests: a fresh app state before each test (empty preferences),
 * waiting for the main-thread callbacks of network calls, and a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;

    @Before
    public void resetAppState() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // SharepUtils keeps the first "ProConfig" preferences it sees; drop it so this test's app is used.
        Field cached = SharepUtils.class.getDeclaredField("mSharePreferences");
        cached.setAccessible(true);
        cached.set(null, null);
        DataCleanManager.cleanSharedPreference(context);
    }

    /** Runs the main looper until cond holds; fails after about 10 s. */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** Stores a logged-in user as the app's login does (user info, then the login flags). */
    protected void loginAs(String uid, String key) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", uid);
        user.put("key", key);
        user.put("name", "user" + uid);
        user.put("integral", "0");
        UserInfoBean.DataBean bean = new Gson().fromJson(new Gson().toJson(user), UserInfoBean.DataBean.class);
        SharepUtils.saveUserInfonew(context, bean);
        SharepUtils.saveLogin(context);
        SharepUtils.deleAgainLogin(context);
        SharepUtils.delejump(context);
    }
}
