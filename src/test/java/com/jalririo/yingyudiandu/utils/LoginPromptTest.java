/*
 * Checks the prompt Util.IsLogin raises on a logged-out screen and the prompt HttpUtils.AgainLogin
 * raises when the session ends elsewhere. Both prompts use the app's shared dialog layout, so the
 * tests read text and press buttons by the buyactivity_* ids on ShadowDialog.getLatestDialog(). A
 * plain BaseActivity is enough as a host, and the state is read back from SharepUtils after each
 * step.
 */
package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The login prompts the screens show through the app's dialog. */
public class LoginPromptTest extends AppTestBase {

    /**
     * Throws NullPointerException when the dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertFalse(Util.IsLogin(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", text(dialog, R.id.buyactivity_sure_aler_tv1));
        dialog.findViewById(R.id.buyactivity_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and records "1" under is_login_cancel.
        assertEquals("1", SharepUtils.getString_info(activity, "is_login_cancel"));

        // Asking again after a cancel still shows the prompt. Confirming it starts
        // LoginActivityNew with is_need_resfresh set to "1".
        Util.IsLogin(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("is_need_resfresh"));

        loginAs();
        // loginAs writes the login preferences directly, so IsLogin turns true without going
        // through the login screen.
        assertTrue(Util.IsLogin(activity));
    }

    @Test
    public void loginElsewhereEndsTheSessionButKeepsThePhone() {
        loginAs();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Takes no arguments. It leaves the state at "2" with an empty key but keeps the stored
        // phone, and its dialog offers a way back to login.
        HttpUtils.AgainLogin();
        assertEquals("2", SharepUtils.isLogin2(activity));
        assertEquals("", SharepUtils.getUserUSER_KEY(activity));
        assertEquals(PHONE, SharepUtils.getUserphone(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("去登录", text(dialog, R.id.buyactivity_sure));
    }
}
