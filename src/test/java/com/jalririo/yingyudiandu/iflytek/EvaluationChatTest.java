/*
 * Plays one recording through the pronunciation evaluation chat and checks every effect. The chat
 * shows a score bubble, and the server drops the uses left from 3 to 2, raises the user's points
 * by the day's task point, logs one ranking entry and keeps the uploaded recording. The chat is
 * started with two items as a JSON extra, and the test waits for it to be ready before pressing
 * the record button. It then holds the button for just over a second of real time and polls the
 * screen and the server state.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.api.SpeakingApi;

/** A recording in the evaluation chat is scored, shown as a score bubble, ranked, takes a use and earns the day's task point. */
public class EvaluationChatTest extends AppTestBase {

    @Test
    public void recordingIsScoredShownRankedAndTakesAUse() throws Exception {
        String uid = loginAs().uid;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<DianduData> items = Arrays.asList(
                new DianduData("5101", "0.8", "0.2", "0.1", "0.1", "", "", "1", "hello", "你好", "1"),
                new DianduData("5103", "0.8", "0.2", "0.1", "0.35", "", "", "2", "Hello! I'm Lily.", "你好！我是莉莉。", "2"));
        Intent intent = new Intent(context, IfiytekMainActivity.class).putExtra("dianduData", new Gson().toJson(items));
        Activity chat = Robolectric.buildActivity(IfiytekMainActivity.class, intent).setup().get();
        View record = chat.findViewById(R.id.re_ceping_diandu);
        TextView uses = chat.findViewById(R.id.tv_integral);
        // Recording starts only once the button is enabled, the count of 3 has loaded and the
        // day's evaluation flag reads "0", so the task point is still unpaid.
        waitUntil(() -> record.isEnabled() && "剩余次数：3".equals(uses.getText().toString())
                && "0".equals(SharepUtils.getUserCepingTrue(chat)));

        press(record, MotionEvent.ACTION_DOWN);
        // A real-time sleep, not looper time, so the recording lasts about 1.1 s between the down
        // and up events.
        Thread.sleep(1100);
        press(record, MotionEvent.ACTION_UP);

        View root = chat.getWindow().getDecorView();
        waitUntil(() -> {
            Screens.layout(root);
            // The bubble lives in the chat list, which must be laid out on each check before its
            // rows can be found.
            return Screens.rowOf(root, "单词评分： 80 分 \n单词得分：  hello 8") != null;
        });
        // the server took one of the 3 uses left
        waitUntil(() -> "剩余次数：2".equals(uses.getText().toString()));
        // and the day's evaluation task paid its point (120 → 121)
        waitUntil(() -> StandInServer.store().users.get(uid).integral == 121);
        List<Map<String, String>> logs = SpeakingApi.state().rankLogs;
        waitUntil(() -> logs.size() == 1);
        assertEquals("5101", logs.get(0).get("spoken_id"));
        assertEquals("80", logs.get(0).get("score"));
        // The logged oss_url is matched without its first character against the end of an uploaded
        // key, tying the ranking entry to a file actually stored.
        String recording = logs.get(0).get("oss_url").substring(1);
        assertTrue(StandInServer.store().uploads.keySet().stream().anyMatch(k -> k.endsWith(recording)));
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single touch at (10, 10) with both down time and event time set to now; recycle
        // returns the event to the pool once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
