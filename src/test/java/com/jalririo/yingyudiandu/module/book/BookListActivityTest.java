/*
 * Opens the book list for grade "3" and lays out its RecyclerView until the row for the wanted
 * book is bound. It then taps that row and checks which screen starts and with which URL. The cell
 * helper only searches rows the RecyclerView has already laid out, so the test must measure and
 * lay out the list inside waitUntil before it looks. The book id and the title in the expected URL
 * come from the server's book data.
 */
package com.jalririo.yingyudiandu.module.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A grade's web point-reading books; a tap opens the book's unit page. */
public class BookListActivityTest extends AppTestBase {

    @Test
    public void listsTheGradesBooksAndOpensTheUnitPage() {
        Intent i = new Intent(context, BookListActivity.class).putExtra("grade", "3").putExtra("name", "三年级");
        BookListActivity books = Robolectric.buildActivity(BookListActivity.class, i).setup().get();
        RecyclerView list = books.findViewById(R.id.list);
        // Nothing lays the list out on its own here, so each pass measures and lays it out at a
        // fixed 1080 x 1920. The adapter then binds the visible rows once the book reply has been
        // handled on the main looper.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return cell(list, "英语三年级下册") != null;
        });
        cell(list, "英语三年级下册").performClick();
        Intent web = shadowOf(books).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NetConfig.BASE_URL + "/h5/unit.html?bookid=102&title=英语三年级下册", web.getStringExtra("URL"));
    }

    /**
     * Returns the first laid-out row whose tv_book_name text equals name, or null when no row
     * matches or a row lacks that view. Rows outside the laid-out area are not children, so they
     * are never found.
     */
    private static View cell(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_book_name);
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
