/*
 * Drives the top-up and VIP purchase screens against StandInServer. Each test presses buy, then
 * builds the started PayInfoActivity by hand from the captured intent, because Robolectric does
 * not launch started activities. Orders the server creates stay unpaid until a test calls
 * StandInServer.markPaid with the order's tradeNo, so each test decides when a payment check
 * succeeds. installWeChat registers the package so the screens see WeChat as installed. openTopUp
 * waits for the server's charge maximum before any amount is typed.
 */
package com.jalririo.yingyudiandu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The top-up and the WeChat H5 pay; the billing stand-in answers unpaid unless a test marks the order paid. */
public class PayTest extends AppTestBase {

    @Test
    public void topUpRefusesAnAmountOverTheServersMaximumAndStartsPay() {
        WXPayActivity top = openTopUp();
        EditText money = top.findViewById(R.id.money_et);

        // 501 is one over the maximum of 500 that openTopUp waited for, so the screen refuses it
        // with a toast and starts nothing. 5 is under the maximum and goes through.
        money.setText("501");
        top.findViewById(R.id.wx_buy_btn).performClick();
        assertEquals("单次充值不能高于500元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(top).getNextStartedActivity());

        money.setText("5");
        top.findViewById(R.id.wx_buy_btn).performClick();
        Intent pay = shadowOf(top).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("cz", pay.getStringExtra("type"));
        assertEquals("5", pay.getStringExtra("money"));
    }

    @Test
    public void vipPayStaysUnpaidUntilTheOrderIsPaidThenGivesTheVipTime() {
        Store.User user = loginAs();
        installWeChat();
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitUntil(() -> "您暂未开通去广告功能".contentEquals(((TextView) vip.findViewById(R.id.tv_top_tips)).getText()));
        vip.findViewById(R.id.bt_me_vip_summit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        // The VIP screen starts payment for a result, so its intent is read from the for-result
        // queue, not from getNextStartedActivity.
        Intent i = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals("30.00", i.getStringExtra("money"));
        ActivityController<PayInfoActivity> c = Robolectric.buildActivity(PayInfoActivity.class, i).setup();
        PayInfoActivity pay = c.get();
        X5WebView web = (X5WebView) ((ViewGroup) pay.findViewById(R.id.webView1)).getChildAt(0);
        waitUntil(() -> shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl() != null);
        // After the per-test reset this payment's order is the only one, so the first value is it;
        // its tradeNo must end the loaded pay URL.
        Store.Order order = StandInServer.store().orders.values().iterator().next();
        assertEquals(user.uid, order.uid);
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl().endsWith(order.tradeNo));

        c.pause().resume(); // back from WeChat: one check, then the user asks to keep checking
        pay.findViewById(R.id.recharge_score_bt).performClick();
        // Four unpaid answers in a row: the screen asks whether to keep checking.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // While the order is unpaid the success panel stays hidden, however many checks have run.
        assertEquals(View.GONE, pay.findViewById(R.id.li_payinfo_success).getVisibility());

        // Marking the order paid before confirming the dialog lets the next round of checks find
        // it paid.
        StandInServer.markPaid(order.tradeNo);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getWindow().findViewById(R.id.buyactivity_sure).performClick();
        waitUntil(() -> pay.findViewById(R.id.li_payinfo_success).getVisibility() == View.VISIBLE);
        c.pause();
        MyVipActivity paid = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // A newly built VIP screen reads the account again and shows the time the paid order
        // granted.
        waitUntil(() -> "365天".contentEquals(((TextView) paid.findViewById(R.id.tv_top_tips)).getText()));
    }

    @Test
    public void aPaymentIsFoundWhenTheUserComesBackWhileItIsBeingChecked() {
        WXPayActivity top = openTopUp();
        ((EditText) top.findViewById(R.id.money_et)).setText("5");
        top.findViewById(R.id.wx_buy_btn).performClick();
        ActivityController<PayInfoActivity> c = Robolectric.buildActivity(PayInfoActivity.class,
                shadowOf(top).getNextStartedActivity()).setup();
        PayInfoActivity pay = c.get();
        waitUntil(() -> !StandInServer.store().orders.isEmpty());
        pay.findViewById(R.id.recharge_score_bt).performClick();

        c.pause(); // the user leaves while the result is being checked, until the checks have stopped
        long away = System.currentTimeMillis() + 3500;
        waitUntil(() -> System.currentTimeMillis() > away);
        // The order is paid only after the checks have stopped, so only the check made on resume
        // can find it.
        StandInServer.markPaid(StandInServer.store().orders.values().iterator().next().tradeNo);
        c.resume();
        waitUntil(() -> pay.findViewById(R.id.li_payinfo_success).getVisibility() == View.VISIBLE);
        c.pause();
    }

    /** The logged-in user's top-up screen, with WeChat installed and the server's maximum read. */
    private WXPayActivity openTopUp() {
        loginAs();
        installWeChat();
        WXPayActivity top = Robolectric.buildActivity(WXPayActivity.class).setup().get();
        // Waiting here ensures that the limit the later clicks are checked against came from the
        // server.
        waitUntil(() -> top.maxCharge == 500);
        return top;
    }

    private void installWeChat() {
        // A bare PackageInfo with only the package name is enough for the shadow package manager
        // to list the package as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
    }
}
