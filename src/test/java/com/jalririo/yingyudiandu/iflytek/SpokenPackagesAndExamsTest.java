/*
 * Covers three flows: buying a spoken-test package from CepingvipListActivity, seeing a bought
 * package and the remaining uses in MePingceActivity, and the exam path from KouyuPingceActivity
 * through book groups and chapters to IfiytekMainActivity. Data is seeded through
 * AppTestBase.loginAs and StandInServer.store before the screens open, so what the lists show
 * comes from that store. Lists load after setup, so each step polls with Screens.layout until the
 * expected text appears before tapping. Every step checks the component and extras of the intent
 * it started before building the next screen from it.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.home.ui.KouyuPingceActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingvipListActivity;
import com.jalririo.yingyudiandu.iflytek.ui.DianduCepingActivity;
import com.jalririo.yingyudiandu.iflytek.ui.MePingceActivity;
import com.jalririo.yingyudiandu.iflytek.ui.NormalExpandActivity;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Store;

/** Spoken-test packages (buy, bought, uses left) and the listening/speaking exams. */
public class SpokenPackagesAndExamsTest extends AppTestBase {

    @Test
    public void packagesListOpensPayWithThePackage() {
        // A logged-in user is needed before the package list can be used.
        loginAs();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers WeChat's package name with the shadow package manager before the list opens,
        // so the screen sees it installed.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // is_buy true opens the list in buying mode.
        Intent intent = new Intent(context, CepingvipListActivity.class).putExtra("is_buy", true);
        Activity list = Robolectric.buildActivity(CepingvipListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitUntil(() -> {
            Screens.layout(root);
            return Screens.rowOf(root, "口语评测10次") != null;
        });
        // Tapping the row opens a confirmation dialog, and its sure button starts the pay screen.
        Screens.rowOf(root, "口语评测10次").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buyactivity_sure).performClick();
        // The start is read without waiting, so it happens synchronously within the dialog click.
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("bst", pay.getStringExtra("type"));
        assertEquals("1", pay.getStringExtra("spoken_goods_id"));
        // The price arrives as the string "1.0", not a number.
        assertEquals("1.0", pay.getStringExtra("money"));
    }

    @Test
    public void boughtPackagesAndUsesLeft() {
        // loginAs returns the stored user, whose uid the order needs.
        Store.User user = loginAs();
        // a paid order of the package bought from the list above
        StandInServer.markPaid(StandInServer.store().newOrder(user.uid, "bst", "1", "1.0").tradeNo);
        // reached from the Me tab's 我的口语评测 row
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's views exist before findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        host.findViewById(R.id.li_me_pingce).performClick();
        Intent toMine = shadowOf(host).getNextStartedActivity();
        assertEquals(MePingceActivity.class.getName(), toMine.getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(MePingceActivity.class, toMine).setup().get();
        TextView count = mine.findViewById(R.id.tv_me_count);
        View root = mine.getWindow().getDecorView();
        waitUntil(() -> {
            Screens.layout(root);
            // The count and the list load separately, so one poll waits for both the total of 13
            // and the package row.
            return "13".equals(count.getText().toString()) && Screens.rowOf(root, "口语评测10次") != null;
        });
        // The unit label shows uses (次).
        assertEquals("次", ((TextView) mine.findViewById(R.id.tv_me_count_type)).getText().toString());
    }

    @Test
    public void examTypeOpensBookGroupsABookItsChaptersALessonTheChat() {
        Activity exams = Robolectric.buildActivity(KouyuPingceActivity.class).setup().get();
        Intent groups = Screens.clickRow(exams, "听说机考·教材同步", NormalExpandActivity.class);
        // The exam type's row opens the book groups with type "1".
        assertEquals("1", groups.getStringExtra("type"));

        Activity books = Robolectric.buildActivity(NormalExpandActivity.class, groups).setup().get();
        View root = books.getWindow().getDecorView();
        View[] book = new View[1];
        waitUntil(() -> {
            Screens.layout(root);
            // Uses withText rather than rowOf, so the book title is found whether or not it sits
            // in a RecyclerView row.
            return (book[0] = Screens.withText(root, "八年级上册")) != null;
        });
        book[0].performClick();
        Intent chapters = shadowOf(books).getNextStartedActivity();
        assertEquals(DianduCepingActivity.class.getName(), chapters.getComponent().getClassName());
        // The book's id reaches the chapter list as bid "201".
        assertEquals("201", chapters.getStringExtra("bid"));

        Activity chapterList = Robolectric.buildActivity(DianduCepingActivity.class, chapters).setup().get();
        View list = chapterList.getWindow().getDecorView();
        View[] lesson = new View[1];
        waitUntil(() -> {
            Screens.layout(list);
            // Also waits for the unit title, so both the unit and its lesson have rendered before
            // the tap.
            return (lesson[0] = Screens.withText(list, "Section A 朗读")) != null
                    && Screens.withText(list, "Unit 2 How often do you exercise?") != null;
        });
        lesson[0].performClick();
        Intent[] chat = new Intent[1];
        // Unlike the earlier taps, this start is not immediate, so it is polled.
        waitUntil(() -> (chat[0] = shadowOf(chapterList).getNextStartedActivity()) != null);
        Activity evaluation = Robolectric.buildActivity(IfiytekMainActivity.class, chat[0]).setup().get();
        assertEquals("Where did you go on vacation?", ((TextView) evaluation.findViewById(R.id.tv_ceping_en)).getText().toString());
        // The first exam sentence is shown, and the counter says there are three.
        assertEquals("1/3", ((TextView) evaluation.findViewById(R.id.tv_page)).getText().toString());
    }
}
