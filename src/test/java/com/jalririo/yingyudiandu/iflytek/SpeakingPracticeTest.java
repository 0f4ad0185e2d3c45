/*
 * Walks speaking practice from MainActivity's launch tab through grade, book and unit lists to
 * IfiytekMainActivity. Each screen is built from the intent the previous tap started, so the
 * extras checked along the way (grade "3", bid "101") are the ones the next screen reads. The
 * expected titles and items ("三年级", "Part A", "hello", "1/4") must match the data those screens
 * load.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.ui.CepingSelectCeCiActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingSelectUnitActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Speaking practice from the launch tab: a grade opens its books, a book its units, a lesson the evaluation chat with its items. */
public class SpeakingPracticeTest extends AppTestBase {

    @Test
    public void gradeOpensBooksBookOpensUnitsLessonOpensTheChat() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get(); // launch tab
        // Polls shared preferences until the launch tab has stored vip_config as "1". The grade
        // row is tapped only after that.
        waitUntil(() -> "1".equals(SharepUtils.getString_info(context, "vip_config")));
        Intent books = Screens.clickRow(host, "三年级", CepingSelectCeCiActivity.class);
        assertEquals("3", books.getStringExtra("grade"));

        // Building the activity with the started intent hands it the same extras a real start
        // would.
        Activity bookList = Robolectric.buildActivity(CepingSelectCeCiActivity.class, books).setup().get();
        waitUntil(() -> { // the banner at the list's end
            // Laying out on each poll lets the list create rows down to its last one, where the
            // banner sits.
            Screens.layout(bookList.getWindow().getDecorView());
            View banner = bookList.findViewById(R.id.re_ads_close);
            return banner != null && banner.getVisibility() == View.VISIBLE;
        });
        Intent units = Screens.clickRow(bookList, "英语三年级上册", CepingSelectUnitActivity.class);
        assertEquals("101", units.getStringExtra("bid"));

        Activity unitList = Robolectric.buildActivity(CepingSelectUnitActivity.class, units).setup().get();
        // The lesson's intent is passed on unchecked. Its effect is verified by the items the chat
        // screen shows.
        Intent chat = Screens.clickRow(unitList, "Part A", IfiytekMainActivity.class);

        Activity evaluation = Robolectric.buildActivity(IfiytekMainActivity.class, chat).setup().get();
        // The first item is shown first, and the counter says there are four.
        assertEquals("hello", ((TextView) evaluation.findViewById(R.id.tv_ceping_en)).getText().toString());
        assertEquals("1/4", ((TextView) evaluation.findViewById(R.id.tv_page)).getText().toString());
        // The next button advances to the second item.
        evaluation.findViewById(R.id.iv_ceping_next).performClick();
        assertEquals("goodbye", ((TextView) evaluation.findViewById(R.id.tv_ceping_en)).getText().toString());
    }
}
