/*
 * Checks the shared list-adapter behaviour through ChatImgAdapter on a real RecyclerView.
 * setDataList must keep its own copy of the rows, addAll appends, remove drops a row and rebinds
 * the rows after it, and clear empties the list. The helper urlOpenedByRow lays the list out,
 * clicks a row's picture and reads the "url" extra of the screen that click starts, so each check
 * shows what a row is bound to.
 */
package com.jalririo.yingyudiandu.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.adapter.ChatImgAdapter;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapters' base, through the feedback message's picture row. */
public class ListBaseAdapterTest extends AppTestBase {

    private String urlOpenedByRow(Activity activity, RecyclerView list, int row) {
        // Measuring and laying out at a fixed 1080×1920 makes the LinearLayoutManager create row
        // views; without this, findViewByPosition returns null and the click below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.iv_mybook).performClick();
        // getNextStartedActivity consumes the recorded start, so each call reads only the intent
        // started by its own click.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent.getExtras().getString("url");
    }

    @Test
    public void rowsAreACopyAndRemovingRebindsTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ChatImgAdapter adapter = new ChatImgAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));

        List<String> urls = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        adapter.setDataList(urls);
        // Clearing the caller's list after handing it over must leave the adapter's rows intact;
        // the count of 3 (2 set + 1 added) shows the adapter kept a copy.
        urls.clear();
        adapter.addAll(Arrays.asList("c.png"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("b.png", urlOpenedByRow(activity, list, 1));

        adapter.remove(0);
        assertEquals(Arrays.asList("b.png", "c.png"), adapter.getDataList());
        // After removing row 0, row 0 must open "b.png" and row 1 "c.png"; a row still bound to
        // its old position would open the wrong picture.
        assertEquals("b.png", urlOpenedByRow(activity, list, 0));
        assertEquals("c.png", urlOpenedByRow(activity, list, 1));

        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}
