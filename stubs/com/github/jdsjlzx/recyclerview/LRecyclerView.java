// Stand-in for LRecyclerView (com.github.jdsjlzx, not served), written from the app's calls: an androidx
// RecyclerView with pull-to-refresh and load-more. Pulling down at the top (or refresh()) shows the refresh
// header and calls OnRefreshListener when pull refresh is on; scrolling to the last row calls
// OnLoadMoreListener while load more is on and setNoMore(true) was not called; refreshComplete ends both.
// The empty view shows while the inner adapter has no rows. The progress styles are kept but not drawn
// (the header and footer are plain text rows), and nothing here reports a network error, so the
// OnNetWorkErrorListener is only kept.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private final TextView refreshHeader;
    private final TextView loadMoreFooter;
    private final int refreshHeight;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LScrollListener scrollListener;
    private LRecyclerViewAdapter wrapAdapter;
    private View emptyView;
    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);
        refreshHeader = row(context, 0);
        loadMoreFooter = row(context, refreshHeight);
        loadMoreFooter.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledX += dx;
                scrolledY += dy;
                if (scrollListener != null) {
                    if (dy > 0) {
                        scrollListener.onScrollUp();
                    } else if (dy < 0) {
                        scrollListener.onScrollDown();
                    }
                    scrollListener.onScrolled(scrolledX, scrolledY);
                }
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private static TextView row(Context context, int height) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.registerAdapterDataObserver(emptyObserver);
            attachRows();
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapAdapter != null) {
            wrapAdapter.fitGrid(layout);
        }
    }

    private void attachRows() {
        if (wrapAdapter == null) {
            return;
        }
        wrapAdapter.refreshHeader = pullRefreshEnabled ? refreshHeader : null;
        wrapAdapter.loadMoreFooter = loadMoreEnabled ? loadMoreFooter : null;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            attachRows();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            attachRows();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** The header shows text only: the style is not drawn. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** Colours are resource ids: the indicator, the hint text and the background of the refresh header. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // The indicatorColor argument is not read, as no indicator is drawn, unlike the real
        // LRecyclerView, which colours its progress indicator with it.
        paint(refreshHeader, hintColor, backgroundColor);
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // Here too, indicatorColor is ignored.
        paint(loadMoreFooter, hintColor, backgroundColor);
    }

    private void paint(TextView row, int hintColor, int backgroundColor) {
        row.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        row.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        // The noNetWork hint is dropped in this stub, while the real footer shows it after a
        // network error.
        loadingHint = loading;
        noMoreHint = noMore;
        showFooter();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** Shows the refresh header and asks the listener for fresh data, when pull refresh is on. */
    public void refresh() {
        if (!pullRefreshEnabled || refreshListener == null || refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(refreshHeight);
        refreshHeader.setText("正在刷新...");
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    /** Ends a refresh or a load-more. Paging ends only through setNoMore, as the callers do. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
        loadingMore = false;
        showFooter();
    }

    /** With true, the footer says there is no more and load-more stops; false lets it load again. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter();
    }

    private void showFooter() {
        loadMoreFooter.setVisibility(loadingMore || noMore ? VISIBLE : GONE);
        loadMoreFooter.setText(noMore ? noMoreHint : loadingHint);
        ViewGroup.LayoutParams lp = loadMoreFooter.getLayoutParams();
        lp.height = loadingMore || noMore ? refreshHeight : 0;
        loadMoreFooter.setLayoutParams(lp);
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || refreshing || loadingMore || noMore
                || wrapAdapter == null || wrapAdapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        // the last row before the load-more footer (which has no height until it shows)
        if (lastVisiblePosition() >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            showFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    /** The list shows its first row: the refresh header is laid out at the top. */
    private boolean atTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop();
    }

    /** Pulling down while the list is at its top stretches the header; letting go past its height refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || refreshListener == null || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                if (atTop() && (dy > 0 || height > 0)) {
                    setHeaderHeight((int) (height + dy / 2));
                    refreshHeader.setText(refreshHeader.getLayoutParams().height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    if (refreshHeader.getLayoutParams().height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                    refresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
