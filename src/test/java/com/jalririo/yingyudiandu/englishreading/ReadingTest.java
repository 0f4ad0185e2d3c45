/*
 * Drives the reading screens as a user would. It moves from grade to book list, unit catalogue and
 * page reader, and also covers the sentence reader. Each next screen is built from the intent the
 * previous one started, so extras carry over. Helpers find views by their shown text, click the
 * nearest clickable ancestor, and step the main looper until a condition holds. Audio goes through
 * the shared StarrySky player over ShadowMediaPlayer. Before each test the tap guard is reset and
 * every clip gets a fixed length. After each test playback stops, so no sound carries into the
 * next test.
 */
package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.activity.ReadContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Store;

/** Point-reading and the sentence reader against the stand-in server. */
public class ReadingTest extends AppTestBase {

    /**
     * Runs before each test; the 300 ms clip length is what the reading tests count on when they
     * wait for a sentence to end.
     */
    @Before
    public void audio() throws Exception {
        // Without this, a test's first tap could fall inside the one-second window left by the
        // previous test and be dropped.
        allowNextTap();
        // Every clip (sentences and the silent gaps) "plays" for 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 20));
    }

    /**
     * StarrySky is shared by all tests, so playback is stopped here or the next test would start
     * with a sentence still playing.
     */
    @After
    public void stopAudio() {
        StarrySky.with().stopMusic();
    }

    /**
     * Walks the whole path from grade to reader; each step waits for its list to load before
     * clicking.
     */
    @Test
    public void gradeBookCatalogueLessonShowsItsPages() {
        ReadingGradeActivity grade = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        click(await(grade, "三年级上册"));
        ReadingBookActivity books = start(ReadingBookActivity.class, grade);
        assertEquals("三年级上册", ((TextView) books.findViewById(R.id.tv_home_title)).getText().toString());
        await(books, "语文三年级上册");
        click(await(books, "英语三年级上册"));
        // Not on the home shelf yet: "add it?" — just look first.
        click(dialogView(R.id.buyactivity_cancel));
        ReadingSelectUnitActivity units = start(ReadingSelectUnitActivity.class, books);
        // Waiting for Unit 2 makes sure the whole catalogue is shown. find then returns the first
        // shown "Part B" in view order, which is Unit 1's, as the title check confirms.
        await(units, "Unit 2 Look at me!");
        click(await(units, "Part B"));
        Reading2ContentActivity reader = start(Reading2ContentActivity.class, units);
        await(reader, "Show me your pencil.");
        assertEquals("Unit 1 Hello!-Part B", text(reader, R.id.tv_home_title));
        assertEquals("3/6", text(reader, R.id.tv_diandu_page));
    }

    /**
     * A tap starts the sentence with song id "1" from the tone file, and while it plays its card
     * takes the highlight colour.
     */
    @Test
    public void tappingASentencePlaysIt() {
        Reading2ContentActivity reader = openLesson("Part A");
        View card = card(await(reader, "Hi! I'm Tom."));
        click(card);
        awaitTrue(() -> StarrySky.with().isPlaying() && "1".equals(StarrySky.with().getNowPlayingSongId()));
        assertTrue(StarrySky.with().getNowPlayingSongUrl().endsWith("/files/tone.wav"));
        awaitTrue(() -> ((MaterialCardView) card).getCardBackgroundColor().getDefaultColor()
                == reader.getResources().getColor(R.color.dinadu_ACEEFF));
    }

    /**
     * Scrolling a third of the width and back makes the list bind the next page's views while the
     * label stays at 1/6. The tapped card must still turn back to white when its 300 ms clip ends.
     */
    @Test
    public void aTappedSentenceIsUnmarkedWhenItEndsAfterTheNextPageWasBound() {
        Reading2ContentActivity reader = openLesson("Part A");
        View card = card(await(reader, "Goodbye!"));
        // Half a swipe binds the next page; the reader stays on this one.
        RecyclerView pages = reader.findViewById(R.id.mRecyclerView);
        pages.scrollBy(pages.getWidth() / 3, 0);
        pages.scrollBy(-pages.getWidth() / 3, 0);
        assertEquals("1/6", text(reader, R.id.tv_diandu_page));
        click(card);
        int white = reader.getResources().getColor(R.color.white);
        // The first wait sees the highlight appear and the second sees it cleared, so the test
        // fails if the card stays marked.
        awaitTrue(() -> ((MaterialCardView) card).getCardBackgroundColor().getDefaultColor() != white);
        awaitTrue(() -> ((MaterialCardView) card).getCardBackgroundColor().getDefaultColor() == white);
    }

    /**
     * Continuous reading sets the static LIANDU flag. Once page 1's three sentences and the silent
     * gap have played, the reader turns to page 2 and plays on.
     */
    @Test
    public void continuousReadingTurnsThePageAtItsEnd() {
        Reading2ContentActivity reader = openLesson("Part A");
        await(reader, "Goodbye!");
        click(reader.findViewById(R.id.ll_link));
        assertTrue(Reading2ContentActivity.LIANDU);
        // Page 1 has three sentences; after the last one and the silent gap the reader goes on.
        awaitTrue(() -> "2/6".equals(text(reader, R.id.tv_diandu_page)));
        await(reader, "What's your name?");
        awaitTrue(() -> StarrySky.with().isPlaying());
        // The song name holds the sentence's translation, so this shows page 2's first sentence is
        // the one playing.
        assertEquals("你叫什么名字？", StarrySky.with().getNowPlayingSongInfo().getSongName());
    }

    /**
     * Repeat mode sets FUDU, the first tap picks the start, the banner asks for the end, and the
     * second tap starts a loop over the range.
     */
    @Test
    public void abRepeatPlaysTheChosenRange() {
        Reading2ContentActivity reader = openLesson("Part A");
        View start = card(await(reader, "Hello! I'm Lily."));
        View end = card(await(reader, "Hi! I'm Tom."));
        click(reader.findViewById(R.id.re_again));
        assertTrue(Reading2ContentActivity.FUDU);
        click(start);
        awaitTrue(() -> "第二步：请点击点读框选择复读终点区域".equals(text(reader, R.id.tv_paoma)));
        click(end);
        awaitTrue(() -> StarrySky.with().isPlaying());
        assertEquals(2, StarrySky.with().getPlayList().size());
        assertEquals("0", StarrySky.with().getNowPlayingSongId());
        // After the range's last sentence it starts over from the first.
        awaitTrue(() -> "1".equals(StarrySky.with().getNowPlayingSongId()));
        // After id "1" ends, the loop returns to "0" and keeps playing.
        awaitTrue(() -> "0".equals(StarrySky.with().getNowPlayingSongId()) && StarrySky.with().isPlaying());
    }

    /**
     * A guest tapping Unit 2's first lesson gets the login prompt, and confirming opens the login
     * screen with the lesson's pid. After logging in, the same tap opens the reader for that pid.
     */
    @Test
    public void lessonNeedingLoginAsksAGuestToLogIn() throws Exception {
        ReadingSelectUnitActivity units = units();
        click(lesson(await(units, "Unit 2 Look at me!"), 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        click(dialog.findViewById(R.id.buyactivity_sure));
        Intent login = nextScreen(units);
        assertEquals("com.jalririo.yingyudiandu.login.LoginActivityNew", login.getComponent().getClassName());
        assertEquals("2001", login.getStringExtra("pid"));

        // Logged in, the same lesson opens.
        loginAs();
        // A second tap on the same row soon after the first would fall inside the tap guard's
        // window, so the guard is reset.
        allowNextTap();
        click(lesson(await(units, "Unit 2 Look at me!"), 0));
        assertEquals("2001", start(Reading2ContentActivity.class, units).getIntent().getStringExtra("pid"));
    }

    /**
     * Confirming "add to shelf" stores book 101 first in the local home list and uploads it. The
     * server shelf for the user's uid and key is polled until it lists the book.
     */
    @Test
    public void bookAddedToTheHomeShelfIsOnTheServerShelf() throws Exception {
        Store.User u = loginAs();
        ReadingBookActivity books = bookList();
        click(await(books, "英语三年级上册"));
        click(dialogView(R.id.buyactivity_sure));
        start(ReadingSelectUnitActivity.class, books);
        assertEquals("101", SharepUtils.getHomeTypeList(context).get(0).getId());
        String shelf = NetConfig.HOME_MYBOOK + "?uid=" + u.uid + "&key=" + u.key;
        // Checked with awaitTrue because the upload finishes later; each check sends a new GET.
        awaitTrue(() -> get(shelf).contains("\"id\":\"101\""));
    }

    /**
     * The make-your-own-book button shows the login prompt for a guest. After logging in, a new
     * book list is built, and the same button starts the photo screen.
     */
    @Test
    public void makingAnOwnBookNeedsALogin() {
        ReadingBookActivity guest = bookList();
        click(guest.findViewById(R.id.bt_test));
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请先登录", ((TextView) dialogView(R.id.buyactivity_sure_aler_tv1)).getText().toString());

        loginAs();
        ReadingBookActivity user = bookList();
        click(user.findViewById(R.id.bt_test));
        assertEquals("com.jalririo.yingyudiandu.diandubook.paizhao", nextScreen(user).getComponent().getClassName());
    }

    /**
     * From the reader's catalogue popup, a logged-in user jumps to Unit 2. The reader moves to
     * page 5/6 and shows the trial-ended purchase dialog.
     */
    @Test
    public void catalogueJumpToALockedLessonAsksToBuyTheBook() {
        loginAs();
        Reading2ContentActivity reader = openLesson("Part A");
        await(reader, "Goodbye!");
        click(reader.findViewById(R.id.tv_mulu));
        // The catalogue is a popup window, not part of the activity's view tree, so it is searched
        // from the popup's own content view.
        View catalogue = shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView();
        // A one-element array lets the lambda keep the view it found.
        View[] unit2 = new View[1];
        awaitTrue(() -> (unit2[0] = find(catalogue, "Unit 2 Look at me!")) != null);
        click(lesson(unit2[0], 0));
        awaitTrue(() -> "5/6".equals(text(reader, R.id.tv_diandu_page)));
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("试看已结束，\n购买后解锁本书所有内容",
                ((TextView) dialogView(R.id.buyactivity_sure_aler_tv1)).getText().toString());
    }

    /**
     * The page-number dialog's list is waited on until five rows are laid out, then "3" is tapped
     * and the reader must show page 3/6 with its sentence.
     */
    @Test
    public void pageNumberJumpsToThatPage() {
        Reading2ContentActivity reader = openLesson("Part A");
        await(reader, "Goodbye!");
        click(reader.findViewById(R.id.tv_yema));
        RecyclerView pages = (RecyclerView) dialogView(R.id.mulu_recyclerView);
        awaitTrue(() -> pages.getChildCount() == 5);
        click(find(pages, "3"));
        awaitTrue(() -> "3/6".equals(text(reader, R.id.tv_diandu_page)));
        await(reader, "Show me your pencil.");
    }

    /**
     * Switching sleep mode on shows a 15:00 countdown. It is still shown after 14 minutes of
     * looper time and hidden after 16. The switch's saved state turns false.
     */
    @Test
    public void sleepTimerEndsReadingAfterItsMinutes() throws Exception {
        Reading2ContentActivity reader = openLesson("Part A");
        await(reader, "Goodbye!");
        allowNextTap();
        click(reader.findViewById(R.id.tv_setting));
        View settings = shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView();
        ((CompoundButton) settings.findViewById(R.id.switch_sleepmode)).setChecked(true);
        assertEquals("15:00", text(reader, R.id.anticlockwise));
        assertTrue(reader.findViewById(R.id.anticlockwise).isShown());
        // Only the looper clock moves here, so the countdown sees 14 minutes pass in well under a
        // second of real time.
        idleMinutes(14);
        assertTrue(reader.findViewById(R.id.anticlockwise).isShown());
        idleMinutes(2);
        assertFalse(reader.findViewById(R.id.anticlockwise).isShown());
        assertFalse(reader.getSharedPreferences("english_dian", 0).getBoolean("sleepswitch_show", true));
    }

    @Test
    public void sentenceReaderListsAndPlays() {
        // Book 101 with pid 1003 opens the sentence reader directly, which lists each sentence
        // with its translation.
        Intent intent = new Intent(context, ReadContentActivity.class)
                .putExtra("bid", "101").putExtra("pid", "1003").putExtra("book_name", "英语三年级上册");
        ReadContentActivity reader = Robolectric.buildActivity(ReadContentActivity.class, intent).setup().get();
        await(reader, "Show me your pencil.");
        await(reader, "我有一把尺子。");
        click(card(await(reader, "Me too!")));
        // A tap on the "Me too!" card plays the song with id "2".
        awaitTrue(() -> StarrySky.with().isPlaying() && "2".equals(StarrySky.with().getNowPlayingSongId()));
    }

    // ---- helpers

    /** The one-tap-per-second guard keeps the last tap's wall-clock time, also across tests. */
    private static void allowNextTap() throws Exception {
        // lastClickTime is a static field, so setting it to 0 by reflection puts the next tap
        // outside the one-second window.
        Field lastClick = SystemUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /**
     * A plain GET that returns the body text; an I/O failure becomes an AssertionError, so the
     * test fails instead of needing a throws clause.
     */
    private static String get(String url) {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The books of grade 3, first term, as the grade picker opens them. */
    private ReadingBookActivity bookList() {
        // Grade 3, first term, the same extras the grade picker passes, with the display names the
        // screen uses for its title.
        Intent intent = new Intent(context, ReadingBookActivity.class).putExtra("gid", 3).putExtra("cid", 1)
                .putExtra("grade_name", "三年级").putExtra("ceci_name", "上册").putExtra("gradececi", "三年级上册");
        return Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
    }

    /** The catalogue of book 101, as the book list opens it. */
    private ReadingSelectUnitActivity units() {
        Intent intent = new Intent(context, ReadingSelectUnitActivity.class).putExtra("bid", "101")
                .putExtra("grade_name", "三年级上册").putExtra("book_name", "英语三年级上册");
        ReadingSelectUnitActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent).setup().get();
        await(units, "Unit 1 Hello!");
        return units;
    }

    /** Opens a lesson of Unit 1 from the catalogue and returns the reader showing it. */
    private Reading2ContentActivity openLesson(String lesson) {
        ReadingSelectUnitActivity units = units();
        click(await(units, lesson));
        return start(Reading2ContentActivity.class, units);
    }

    /** The lesson row at index in the unit whose title is shown. */
    private static View lesson(View unitTitle, int index) {
        // The title's parent holds the unit's inner lesson list. getChildAt returns only rows that
        // are laid out, and null past the last one.
        RecyclerView inner = ((View) unitTitle.getParent()).findViewById(R.id.recyclerview_inner);
        return inner.getChildAt(index);
    }

    /**
     * Fails unless the next started screen is of the given type, then sets it up from that same
     * intent so its extras reach the new activity.
     */
    private <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The next screen the activity starts (other started intents, such as permission requests, are passed over). */
    private static Intent nextScreen(Activity from) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        awaitTrue(() -> {
            Intent i;
            // Drains the started-activity queue. Intents without a component are taken off and
            // skipped, so they are not seen again.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.findViewById(id);
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    private static void click(View v) {
        // Climbs parents until one has a click listener, so a tap on text inside a card or row
        // reaches the card or row.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing clickable", v);
        v.performClick();
        // Idling after the click lets work posted by the click handler run before the test goes
        // on.
        idle();
    }

    private static View card(View inCard) {
        View v = inCard;
        // Climbs to the enclosing card whose background the reader recolours; returns null if the
        // view is in no card.
        while (v != null && !(v instanceof MaterialCardView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until a shown TextView of the screen says text. */
    private static View await(Activity a, String text) {
        View[] found = new View[1];
        // Searches only the activity's window, so dialogs and popups go through dialogView or a
        // popup's content view instead.
        awaitTrue(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View find(View v, String text) {
        // Depth-first in child order, returning the first match. Only views that are shown count,
        // so hidden rows and screens behind are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void idleMinutes(int minutes) {
        // Six steps of ten seconds per minute; for 14 minutes that is 84 steps, or 840 seconds of
        // looper time.
        for (int i = 0; i < minutes * 6; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
    }

    private static void idle() {
        // Each call moves the looper clock 20 ms, so a 300 ms clip ends after about 15 calls.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (its clock moving on, so audio and delays progress) until cond holds. */
    private static void awaitTrue(BooleanSupplier cond) {
        // Each check first steps the looper, so waiting is what moves playback, timers and posted
        // work forward.
        waitUntil(() -> {
            idle();
            return cond.getAsBoolean();
        });
    }
}
