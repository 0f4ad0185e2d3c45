/*
 * Walks SharepUtils.isLogin2 through its states using only stored preferences. loginAs(uid, key)
 * writes a user, and setAgainLogin and savejump set flags that override it. Order matters in the
 * first test: each flag is set on top of the previous one, and savejump wins over the again-login
 * flag.
 */
package com.jalririo.yingyudiandu.utils.share;

import static org.junit.Assert.assertEquals;

import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;

/** The login state the app's screens read: "1" logged out, "2" logged in elsewhere, "999" logged in. */
public class SharepUtilsLoginTest extends AppTestBase {

    @Test
    public void loginStateFollowsTheStoredUserAndFlags() {
        assertEquals("1", SharepUtils.isLogin2(context));
        loginAs("12", "k12");
        assertEquals("999", SharepUtils.isLogin2(context));
        assertEquals("k12", SharepUtils.getUserUSER_KEY(context));
        SharepUtils.setAgainLogin(context);
        assertEquals("2", SharepUtils.isLogin2(context));
        SharepUtils.savejump(context);
        assertEquals("1", SharepUtils.isLogin2(context));
    }

    @Test
    public void storedIdNullCountsAsLoggedOut() {
        // A stored uid that is the literal string "null" counts as logged out, even with a key
        // present.
        loginAs("null", "k");
        assertEquals("1", SharepUtils.isLogin2(context));
    }
}
