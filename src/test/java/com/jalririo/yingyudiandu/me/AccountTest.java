/*
 * Drives registration, login, password change, messages, VIP exchange, logout, points and feedback
 * through the real activities and MeFragment. Each screen is built from the intent the previous
 * one started. A result coming back is delivered by hand with receiveResult, and the host then
 * refreshes from it. Outcomes are read back from SharepUtils preferences, toasts and
 * StandInServer.store. The logged-in user is the one PHONE and PASSWORD identify, named 小明. Waits
 * poll with waitUntil, because network replies arrive after the click returns.
 */
package com.jalririo.yingyudiandu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.login.RegisterActivityNew;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditFankuiActivity;
import com.jalririo.yingyudiandu.me.activity.IntegralListActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** The account and Me screens against the stand-in server. */
public class AccountTest extends AppTestBase {

    @Test
    public void registerThenLogIn_meHeaderShowsTheUser() throws Exception {
        FragmentActivity host = hostMe();
        // tap waits out the app's one-second double-tap gap before clicking.
        tap(host.findViewById(R.id.ll_login));
        // The intent is kept so the login result can be returned to the host later.
        Intent toLogin = shadowOf(host).getNextStartedActivityForResult().intent;
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, toLogin).setup().get();

        login.findViewById(R.id.tv_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivityNew register = Robolectric.buildActivity(RegisterActivityNew.class, toRegister).setup().get();
        // The last four digits of this phone number become the default user name checked at the
        // end.
        type(register, R.id.et_phone, "13912345678");
        type(register, R.id.et_password, "abcdef");
        type(register, R.id.et_password_again, "abcdef");
        register.findViewById(R.id.bt_submit).performClick();
        // The register screen finishes only after the server accepts the account.
        waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // The new account comes back to the login screen, which logs in with it.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitUntil(login::isFinishing);
        // A successful login returns result code 1, which the host receives below.
        assertEquals(1, shadowOf(login).getResultCode());
        // isLogin2 reads "999" once logged in, against "1" for a logged-out state.
        assertEquals("999", SharepUtils.isLogin2(context));
        assertEquals("13912345678", SharepUtils.getUserphone(context));

        // Passing the login's result code makes MeFragment refresh its header.
        shadowOf(host).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_user).getVisibility());
        // The default name is "用户" followed by the phone's last four digits, 5678.
        assertEquals("用户5678", text(host, R.id.tv_user_name));
    }

    @Test
    public void settings_changeThePasswordThenItLogsIn() {
        logIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Changing the password reuses RegisterActivityNew with an old-password field.
        setting.findViewById(R.id.re_me_setting_psw).performClick();
        Intent toChange = shadowOf(setting).getNextStartedActivity();
        RegisterActivityNew change = Robolectric.buildActivity(RegisterActivityNew.class, toChange).setup().get();
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_password, "newpw1");
        type(change, R.id.et_password_again, "newpw1");
        change.findViewById(R.id.bt_submit).performClick();
        waitUntil(change::isFinishing);

        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        // A fresh login screen is pre-filled with the new password, which shows it was stored.
        assertEquals("newpw1", text(login, R.id.et_password));
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("999", SharepUtils.isLogin2(context));
    }

    @Test
    public void logIn_fromTheUnitList_goesOnIntoTheLesson() {
        // These extras mark a login that came from the unit list, so a successful login goes on
        // into the lesson for bid 7 and pid 70.
        Intent fromUnits = new Intent().putExtra("isfinish", "1").putExtra("diandu_tiaoguo", "select_unit")
                .putExtra("bid", "7").putExtra("book_name", "三年级上册").putExtra("pid", "70")
                .putExtra("homeUnitNewBean", "{}");
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, fromUnits).setup().get();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(login::isFinishing);
        // This path returns result code 2, against 1 for a plain login.
        assertEquals(2, shadowOf(login).getResultCode());
        Intent lesson = shadowOf(login).getNextStartedActivity();
        assertEquals(Reading2ContentActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson opens with what = 1 and the book and unit ids passed through.
        assertEquals(1, lesson.getIntExtra("what", 0));
        assertEquals("7", lesson.getStringExtra("bid"));
        assertEquals("70", lesson.getStringExtra("pid"));
    }

    @Test
    public void messages_listAndALinkedMessageOpensTheWebScreen() {
        logIn();
        MessageInfoActivity messages = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        // Waiting for one message means the list has loaded, so the second can be asserted without
        // waiting.
        waitUntil(() -> find(root, "会员活动") != null);
        assertNotNull(find(root, "新课本上架"));
        // itemOf climbs from the title to its row, and the tap lands on the row.
        itemOf(find(root, "会员活动")).performClick();
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("/files/boot.png"));
        // Opening the list stores the message badge value shown here.
        assertEquals("aidiandu10013", SharepUtils.getString_info(context, "badge_message"));
    }

    @Test
    public void vip_statusAndAnExchangeWithTooFewPointsIsRefused() throws Exception {
        logIn();
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // Waits for the VIP status to load before tapping exchange.
        waitUntil(() -> "您暂未开通去广告功能".equals(text(vip, R.id.tv_top_tips)));
        tap(vip.findViewById(R.id.bt_me_vip_duihuan));
        clickInDialog(R.id.buyactivity_sure);
        // String.valueOf keeps the poll from throwing while no toast has been shown yet.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        // The exchange button stays enabled after the refusal, so the retry below can reuse it.
        assertTrue(vip.findViewById(R.id.bt_me_vip_duihuan).isEnabled());

        // Adding 3000 points to user "1001" is enough for the second attempt.
        StandInServer.store().addPoints("1001", 3000, "test");
        tap(vip.findViewById(R.id.bt_me_vip_duihuan));
        clickInDialog(R.id.buyactivity_sure);
        waitUntil(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful exchange the header shows 365 days.
        waitUntil(() -> text(vip, R.id.tv_top_tips).equals("365天"));
        assertEquals("0", SharepUtils.getUserIsVip(context));
    }

    @Test
    public void logOut_clearsTheMeHeader() throws Exception {
        logIn();
        FragmentActivity host = hostMe();
        // The header shows the logged-in user's name before logout.
        assertEquals("小明", text(host, R.id.tv_user_name));
        tap(host.findViewById(R.id.li_me_setting));
        Intent toSetting = shadowOf(host).getNextStartedActivityForResult().intent;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        // Quitting finishes the settings screen at once, with no server wait.
        setting.findViewById(R.id.bt_quit).performClick();
        assertTrue(setting.isFinishing());

        // The host receives the settings result and shows the login row again.
        shadowOf(host).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_user).getVisibility());
        assertFalse(SharepUtils.IsLogin(context));
        // The phone number stays stored after logout.
        assertEquals(PHONE, SharepUtils.getUserphone(context));
    }

    @Test
    public void logIn_wrongPasswordIsRefused_emptyPhoneIsCaught() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        // An empty phone number is caught before any request, so the toast can be checked without
        // waiting.
        type(login, R.id.et_phone, "");
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // The server refuses the wrong password, which arrives asynchronously. The screen stays
        // open and the login state stays "1".
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("1", SharepUtils.isLogin2(context));

        // The same screen accepts the correct password on retry.
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("小明", SharepUtils.getUserUSER_NAME(context));
    }

    @Test
    public void points_totalHistory_andTheCheckInTaskRaisesThem() throws Exception {
        logIn();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Starts from 120 points and waits for the check-in task row.
        waitUntil(() -> "120".equals(text(task, R.id.tv_me_integral)) && find(task.getWindow().getDecorView(), "签到") != null);
        tap(find(task.getWindow().getDecorView(), "签到"));
        // Checking in adds 1, giving 121.
        waitUntil(() -> "121".equals(text(task, R.id.tv_me_integral)));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // The credit screen shows the same total.
        waitUntil(() -> "121".equals(text(credit, R.id.tv_me_integral)));
        IntegralListActivity history = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        waitUntil(() -> find(root, "每日签到") != null);
        // The history lists the check-in with its +1.
        assertNotNull(find(root, "+1"));
    }

    @Test
    public void feedback_withAnImageIsSentAndShowsInTheThread() throws Exception {
        logIn();
        // Storage permissions are granted up front. The add-image tap is then expected to start a
        // picker for result.
        shadowOf(getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the activity's lifecycle can be driven after the picker
        // returns.
        ActivityController<EditFankuiActivity> controller = Robolectric.buildActivity(EditFankuiActivity.class).setup();
        EditFankuiActivity edit = controller.get();
        View root = edit.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.rl_addbook) != null);
        tap(root.findViewById(R.id.rl_addbook));
        // peek polls without consuming the intent, and the next line takes it.
        waitUntil(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;

        // A real 40 × 40 PNG is written to the cache directory, and its file URI is returned as
        // the picked data.
        File png = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Pauses and resumes the activity after the result, as a real return from the picker
        // would.
        controller.pause().resume();
        type(edit, R.id.edit_liuyan, "点读的声音有点小");
        edit.findViewById(R.id.tv_save).performClick();
        // The screen finishes once the server accepts the feedback.
        waitUntil(edit::isFinishing);

        SettingFanActivity thread = Robolectric.buildActivity(SettingFanActivity.class).setup().get();
        View list = thread.getWindow().getDecorView();
        waitUntil(() -> find(list, "点读的声音有点小") != null);
        // Exactly one upload was stored, the picked image.
        assertEquals(1, StandInServer.store().uploads.size());
        View row = itemOf(find(list, "点读的声音有点小"));
        androidx.recyclerview.widget.RecyclerView images = row.findViewById(R.id.rv_contentimg);
        // The message's row lists that one image.
        assertEquals(1, images.getAdapter().getItemCount());
        // the image opens enlarged over the thread, which stays open behind it
        images.getChildAt(0).findViewById(R.id.iv_mybook).performClick();
        Intent enlarged = shadowOf(thread).getNextStartedActivity();
        assertEquals(ImgFangdaActivity.class.getName(), enlarged.getComponent().getClassName());
        // The enlarged view is started without FLAG_ACTIVITY_CLEAR_TASK, so the thread stays in
        // the back stack.
        assertEquals(0, enlarged.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // a volume key does not close the thread
        thread.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The thread is still open after the volume key.
        assertFalse(thread.isFinishing());
    }

    // ---- helpers

    private android.app.Application getApplication() {
        // The test context is the Application, so it is cast to reach Robolectric's application
        // shadow.
        return (android.app.Application) context;
    }

    /** Logs in as the data set's user through the login screen. */
    private void logIn() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        // Returns only after the login screen finishes, which means the login succeeded.
        waitUntil(login::isFinishing);
    }

    /** The Me tab in a plain host activity. */
    private FragmentActivity hostMe() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's views available as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment(), "me").commitNow();
        return host;
    }

    /** A tap after the app's double-tap gaps (isFastClick: 1 s since the last tap anywhere; MyVipActivity: 0.5 s). */
    private static void tap(View v) throws InterruptedException {
        // Sleeps in real time, so each tap adds one second to the test.
        Thread.sleep(1000);
        v.performClick();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        // Fails with an exception if the id is missing or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is s, or null. */
    private static View find(View v, String s) {
        // Works the same way as Screens.withText: hidden subtrees are skipped and the first
        // depth-first match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row holding v. */
    private static View itemOf(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        // Returned only once v's parent is a RecyclerView. A view outside any list climbs past the
        // top of the tree and fails with an exception.
        return v;
    }

    private static void clickInDialog(int id) {
        // The latest dialog is the one the preceding tap opened.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }
}
