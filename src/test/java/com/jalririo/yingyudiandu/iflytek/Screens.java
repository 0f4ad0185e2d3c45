/*
 * Helpers for the iflytek screen tests that lay out an activity's view tree, find a shown TextView
 * by exact text, climb to its RecyclerView row and tap it. clickRow combines these steps: it polls
 * through AppTestBase.waitUntil until the row exists, because lists fill after the screen is set
 * up. It then polls the activity's started intents until one targets the expected class. The
 * private constructor means only the static helpers are used.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.testing.AppTestBase;

/** Finding and tapping list rows of a screen under test. */
final class Screens extends AppTestBase {

    private Screens() {
    }

    /** Lays out the screen, taps the list row showing text, and returns the activity it started. */
    static Intent clickRow(Activity activity, String text, Class<?> expected) {
        // Searching from the decor view covers the whole window, including toolbars and dialogs
        // attached to it.
        View root = activity.getWindow().getDecorView();
        // One-element arrays let the lambdas store their result, since captured locals must be
        // effectively final.
        View[] row = new View[1];
        waitUntil(() -> {
            // Layout is redone on every poll because a RecyclerView creates its row views only
            // during layout. Without it, an adapter that has data would still show no rows.
            layout(root);
            row[0] = rowOf(root, text);
            return row[0] != null;
        });
        // The click happens once, after the row is found, not inside the poll.
        row[0].performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null // passes by other
                && expected.getName().equals(started[0].getComponent().getClassName()));   // starts (update offer)
        return started[0];
    }

    static void layout(View root) {
        // A fixed exact 1080 × 4000 size gives lists room for many rows. A row that would fall
        // below 4000 px is never created, so it cannot be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The row (direct child of a RecyclerView) holding a TextView with this text. */
    static View rowOf(View root, String text) {
        View v = withText(root, text);
        // Climbs until the parent is a RecyclerView or is no longer a View, which happens at the
        // top of the tree.
        while (v != null && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // Text found outside any RecyclerView gives null, just as text not found at all does.
        return v != null && v.getParent() instanceof RecyclerView ? v : null;
    }

    /** The shown TextView with this text. */
    static View withText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, because the search never descends
        // into it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so the first matching TextView wins when
            // the text appears twice.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
