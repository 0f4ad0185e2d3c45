package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.base.Update2Activity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.ads.AdsNode;
import com.jalririo.yingyudiandu.base.ads.WeightedRobinServiceImpl;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.home.HomeFragmentold;
import com.jalririo.yingyudiandu.home.ui.SelectBookFragment;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.MePingFragment;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import standin.StandInServer;
import standin.Store;

/** The start and the tab host: launch, home tab, textbook tab, update, ads. */
public class StartTabHostTest extends AppTestBase {

    private String base;

    @Before
    public void serverAddress() {
        base = StandInServer.start();
    }

    @Test
    public void launchShowsBootImageThenMainWithLaunchTabAndNotice() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView boot = start.findViewById(R.id.iv_start_pho);
        // Waits for both the full-screen boot layout and a loaded image before the tap, so the tap
        // reaches a drawn picture.
        waitUntil(() -> start.findViewById(R.id.rl_allscreen).getVisibility() == View.VISIBLE && boot.getDrawable() != null);
        boot.performClick(); // no link in the data: the countdown goes on
        // The countdown alone must start MainActivity for this to pass.
        Intent next = runUntilStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the intent the splash fired passes its extras along. The
        // launch tab is HomeFragment, which tabsSwitch shows is the pingce tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> "欢迎使用英语点读，新学期课本已上架。".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the tab button id, the fragment class that tab must show, and the id of
        // the label whose colour marks it as selected.
        Object[][] tabs = {{R.id.id_tab_bottom_home, HomeFragmentold.class, R.id.tv_tab_home},
                {R.id.id_tab_bottom_course, SelectBookFragment.class, R.id.tv_tab_course},
                {R.id.id_tab_bottom_me, MeFragment.class, R.id.tv_tab_me},
                {R.id.id_tab_bottom_ping_me, MePingFragment.class, R.id.tv_tab_ping_me},
                {R.id.id_tab_bottom_pingce, HomeFragment.class, R.id.tv_tab_pingce}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            run(300);
            assertEquals(tab[1], shownTab(main).getClass());
            for (Object[] other : tabs) {
                int color = ((TextView) main.findViewById((Integer) other[2])).getCurrentTextColor();
                // Rows are compared by identity, so only the clicked tab's label may use
                // main_color and the four others must use text_bottom_off.
                assertEquals(other == tab ? main.getResources().getColor(R.color.main_color)
                        : main.getResources().getColor(R.color.text_bottom_off), color);
            }
        }
    }

    @Test
    public void checkInRaisesPointsOnceADay() {
        Store.User u = loginAs();
        int before = u.integral;
        MainActivity main = homeTab();
        TextView task = main.findViewById(R.id.tv_home_task);
        TextView score = main.findViewById(R.id.tv_my_score);
        // Waits for the score loaded from the server before tapping, so the +1 is measured from
        // the right starting value.
        waitUntil(() -> ("积分：" + before).contentEquals(score.getText()));
        assertEquals("签到", task.getText().toString());

        task.performClick();
        waitUntil(() -> "已签到".contentEquals(task.getText()));
        assertEquals("积分：" + (before + 1), score.getText().toString());
        // The wait lets the second tap pass the tap guard and really reach the sign-in code; the
        // server must still count only one check-in.
        pastTapGuard();
        task.performClick();
        pastTapGuard();
        run(500);
        // Reads the user record returned by loginAs, so this checks the stored points rather than
        // only the label.
        assertEquals(before + 1, u.integral);
    }

    @Test
    public void homeTabOpensABookAndAToolAndDeletesABook() throws Exception {
        Store.User u = loginAs();
        // Puts book 101 on the server shelf before the screen opens, so the first load shows it.
        call("/api/home/addbook?book_id=101&uid=" + u.uid + "&key=" + u.key);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.id_tab_bottom_home).performClick();
        // With one book on the shelf, the tab shows two tiles.
        waitUntil(() -> views(main.findViewById(R.id.id_content), R.id.re_content).size() == 2);
        call("/api/home/addbook?book_id=102&uid=" + u.uid + "&key=" + u.key); // back from the book list
        // The refresh flag together with pause and resume makes the home tab reload the shelf, now
        // including book 102, which gives three tiles.
        SharepUtils.setString_info(main, "1", CacheConfig.HOME_BOOK_REFRESH);
        c.pause().resume();
        waitUntil(() -> views(main.findViewById(R.id.id_content), R.id.re_content).size() == 3);
        // Every tile sharing the first tile's y means all three sit in one row.
        int[] first = new int[2], tile = new int[2]; // three to a row
        views(main.findViewById(R.id.id_content), R.id.re_content).get(0).getLocationInWindow(first);
        for (View v : views(main.findViewById(R.id.id_content), R.id.re_content)) {
            v.getLocationInWindow(tile);
            assertEquals(first[1], tile[1]);
        }

        views(main.findViewById(R.id.id_content), R.id.re_content).get(0).performClick();
        Intent book = started(main, ReadingSelectUnitActivity.class);
        assertEquals("101", book.getStringExtra("bid"));
        assertEquals("英语三年级上册", book.getStringExtra("book_name"));
        // Without this wait, the tool tap would be swallowed by the tap guard after the book tap.
        // The tool click then goes to the parent of the view showing 英汉词典, not to the text itself.
        pastTapGuard();
        ((View) withText(main.findViewById(R.id.id_content), "英汉词典").getParent()).performClick();
        assertEquals(base + "/files/tool.html", started(main, X5WebActivity.class).getStringExtra("URL"));

        main.findViewById(R.id.info_text_delete).performClick();
        run(300);
        // Index 1 is the second visible delete icon; the shelf check below shows it belongs to
        // book 102.
        views(main.findViewById(R.id.id_content), R.id.content_icon_delete).get(1).performClick();
        // The book is only removed after the dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        waitUntil(() -> views(main.findViewById(R.id.id_content), R.id.re_content).size() == 2);
        // The server shelf must keep 101 and lose 102, proving the delete reached the server and
        // not only the grid.
        String shelf = call("/api/home/mybook?uid=" + u.uid + "&key=" + u.key);
        assertTrue(shelf.contains("\"101\""));
        assertFalse(shelf.contains("\"102\""));
    }

    @Test
    public void textbookTabFiltersAndAddsABookToTheShelf() throws Exception {
        Store.User u = loginAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_bottom_course).performClick();
        run(300);
        RecyclerView list = shownTab(main).getView().findViewById(R.id.list);
        // The list shows three books before filtering and two after 英语 is picked.
        waitUntil(() -> books(list).size() == 3);

        main.findViewById(R.id.re_course_xueke).performClick();
        // The subject picker is a PopupWindow, found through the application's shadow once it is
        // shown.
        waitUntil(() -> shadowOf((android.app.Application) context.getApplicationContext()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf((android.app.Application) context.getApplicationContext()).getLatestPopupWindow();
        TextView english = (TextView) withText(pop.getContentView(), "英语");
        english.performClick();
        waitUntil(() -> books(list).size() == 2);
        assertEquals("英语", ((TextView) main.findViewById(R.id.tv_course_xueke)).getText().toString());
        assertFalse(pop.isShowing());

        View item = withText(list, "英语三年级上册");
        // Climbs from the text to the row that is a direct child of the list, because the row, not
        // its text, takes the click.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        item.performClick();
        run(100);
        View ask = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom);
        // The dialog's bottom bar must measure 300 dp, allowing 1 px for rounding.
        assertEquals(300 * ask.getResources().getDisplayMetrics().density, ask.getWidth(), 1); // its message fits
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        assertEquals("101", started(main, ReadingSelectUnitActivity.class).getStringExtra("bid"));
        // The shelf update completes asynchronously, so the server is polled until its shelf lists
        // 101.
        waitUntil(() -> call("/api/home/mybook?uid=" + u.uid + "&key=" + u.key).contains("\"101\""));
    }

    @Test
    public void updateOfferedByTheServerOpensUpdate2Activity() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] update = new Intent[1];
        // Every started intent is drained; those for other screens are discarded until one for
        // Update2Activity appears.
        waitUntil(() -> {
            Intent i = shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedActivity();
            if (i != null && Update2Activity.class.getName().equals(i.getComponent().getClassName())) {
                update[0] = i;
            }
            return update[0] != null;
        });
        Update2Activity a = Robolectric.buildActivity(Update2Activity.class, update[0]).setup().get();
        // The title shows the version the server offers.
        assertEquals("1.0.1", ((TextView) a.findViewById(R.id.beta_title)).getText().toString());
        a.findViewById(R.id.beta_confirm_button).performClick();
        // The button text must change to 安装 before the started intent's APK MIME type is checked.
        waitUntil(() -> "安装".contentEquals(((TextView) a.findViewById(R.id.beta_confirm_button)).getText()));
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void adPositionIsChosenByWeightAndFallsBackToItsImage() {
        // The two nodes differ in their last constructor argument, 0 and 4, and twenty draws must
        // all pick banner.
        AdsNode never = new AdsNode("never", 0, base + "/files/boot.png", "http://never.example", 0);
        AdsNode chosen = new AdsNode("banner", 0, base + "/files/ad.png", "http://ad.example/page", 4);
        for (int i = 0; i < 20; i++) {
            assertEquals("banner", new WeightedRobinServiceImpl(Arrays.asList(never, chosen)).randomSelectNode().getPosId());
        }
        // Stores both nodes as JSON under the same position key that addAd is then asked for.
        SharepUtils.setString_ads_info(context, new com.google.gson.Gson().toJson(Arrays.asList(never, chosen)), "app_diandu_bottom");
        // A plain AppCompatActivity holds the banner, so no app screen interferes.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        activity.setContentView(banner);
        boolean[] shown = {false};
        // result sets shown, which waitUntil polls; fail and gone do nothing, so only result lets
        // the wait end.
        new AdShow().addAd(banner, activity, "app_diandu_bottom", new AdShow.GetAdListener() {
            public void result() { shown[0] = true; }
            public void fail() { }
            public void gone() { }
        });
        waitUntil(() -> shown[0]);
        // A click on img_loaderror must open the ad's link in X5WebActivity.
        banner.findViewById(R.id.img_loaderror).performClick();
        assertEquals("http://ad.example/page", started(activity, X5WebActivity.class).getStringExtra("URL"));
    }

    // ---- helpers

    private MainActivity homeTab() {
        // Opens MainActivity on the home tab and returns once the sign-in view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_bottom_home).performClick();
        waitFor(main, R.id.tv_home_task, TextView.class);
        return main;
    }

    private String call(String path) {
        // The \A delimiter makes next return the whole body as one token. Any failure, including
        // an empty body, becomes an AssertionError that fails the test.
        try (Scanner s = new Scanner(new URL(base + path).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** SystemUtil.isFastClick lets a tap through only a second (wall clock) after the last one. */
    private static void pastTapGuard() {
        try {
            // 1100 ms leaves a margin over the one-second guard. It is real time because the guard
            // reads the wall clock, not the looper clock.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void run(long millis) {
        // Advances the looper in 100 ms steps with a 5 ms real sleep between them, so background
        // threads can post results. Any millis from 1 to 100 still runs one step, and 300 runs
        // three.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Intent runUntilStarted(Activity a) {
        // Tries up to 200 steps of 100 ms, 20 s of looper time, reading only the activity's own
        // queue.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(100);
        }
        throw new AssertionError("no screen started");
    }

    /** The next screen of class cls that a was asked to start (others, e.g. the update offer, are skipped). */
    private static Intent started(Activity a, Class<?> cls) {
        // Each getNextStartedActivity removes the intent it returns, so skipped intents are gone
        // for later checks.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static <T extends View> T waitFor(Activity a, int id, Class<T> type) {
        // type.cast throws ClassCastException when the view found is not of the requested type.
        waitUntil(() -> a.findViewById(id) != null);
        return type.cast(a.findViewById(id));
    }

    private static Fragment shownTab(FragmentActivity a) {
        // The first fragment in the content container that is not hidden counts as the shown tab;
        // null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing or it has no view with that id, so waitUntil can
        // compare safely before the dialog appears.
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Only shown views count, so hidden tiles and delete icons are left out. The search is
        // depth first in child order and includes the root.
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private static View withText(View root, String text) {
        // Depth first; returns the first TextView whose whole text equals text, or null when none
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<?> books(RecyclerView list) {
        // Unwraps the LRecyclerViewAdapter to its inner ListBaseAdapter, so the count comes from
        // the data behind the rows rather than from the views.
        return ((com.jalririo.yingyudiandu.adapter.ListBaseAdapter<?>)
                ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getDataList();
    }
}
