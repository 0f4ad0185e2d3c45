/*
 * A RecyclerView scroll listener that forwards every scroll event and state change to an
 * OnPageChangeListener, and on each state change asks the SnapHelper which child is snapped. It
 * calls onPageSelected only when the state reaches idle and that child's adapter position differs
 * from the last one reported. A swipe that springs back to the same page therefore reports
 * nothing.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Page changes of a RecyclerView paged by a SnapHelper: passes scroll events on and reports the
 * snapped position whenever it changes after a scroll settles.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    private final SnapHelper snapHelper;
    private final OnPageChangeListener listener;
    /**
     * -1 never matches a real position, so the first settled page is always reported.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = RecyclerView.NO_POSITION;
        if (layoutManager != null) {
            View view = snapHelper.findSnapView(layoutManager);
            if (view != null) {
                position = layoutManager.getPosition(view);
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(recyclerView, newState);
            // Example: a swipe from page 0 to page 1 passes through dragging and settling, then at
            // idle finds position 1, stores it and reports 1. With no listener, nothing is stored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION
                    && position != oldPosition) {
                oldPosition = position;
                listener.onPageSelected(position);
            }
        }
    }
}
