// Stand-in for LRecyclerView's adapter (com.github.jdsjlzx, not served), written from the app's calls.
// Wraps the app's adapter: rows are [refresh header] + header views + inner rows + footer views + [load-more
// footer]; the refresh header and load-more footer are set by LRecyclerView. Item clicks report the inner
// position. Grid layouts give the extra rows the full width.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_LOAD_FOOTER = 100001;
    private static final int TYPE_HEADER = 200000;
    private static final int TYPE_FOOTER = 300000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    View refreshHeader;
    View loadMoreFooter;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + innerStart(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + innerStart(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + innerStart(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + innerStart(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes every footer view added with addFooterView. */
    public void removeFooterView() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private int innerStart() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    /** True for the rows of the inner adapter, false for header and footer rows. */
    public boolean isInnerPosition(int position) {
        int inner = position - innerStart();
        return inner >= 0 && inner < innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerStart() + innerAdapter.getItemCount() + footerViews.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        int p = position - (refreshHeader != null ? 1 : 0);
        if (p < headerViews.size()) {
            return TYPE_HEADER + p;
        }
        p -= headerViews.size();
        if (p < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(p);
        }
        p -= innerAdapter.getItemCount();
        if (p < footerViews.size()) {
            return TYPE_FOOTER + p;
        }
        return TYPE_LOAD_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = refreshHeader;
        } else if (viewType == TYPE_LOAD_FOOTER) {
            view = loadMoreFooter;
        } else if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footerViews.size()) {
            view = footerViews.get(viewType - TYPE_FOOTER);
        } else if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isInnerPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - innerStart());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (isInnerPosition(p)) {
                    onItemClickListener.onItemClick(holder.itemView, p - innerStart());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (isInnerPosition(p)) {
                    onItemLongClickListener.onItemLongClick(holder.itemView, p - innerStart());
                }
                return true;
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        fitGrid(recyclerView.getLayoutManager());
    }

    /** In a grid, header and footer rows take the full width (by this adapter's rows, not an earlier one's). */
    void fitGrid(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) manager;
        GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
        if (current instanceof FullWidthLookup) {
            if (((FullWidthLookup) current).owner() == this) {
                return;
            }
            current = ((FullWidthLookup) current).inner;
        }
        grid.setSpanSizeLookup(new FullWidthLookup(grid, current));
    }

    private class FullWidthLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FullWidthLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        LRecyclerViewAdapter owner() {
            return LRecyclerViewAdapter.this;
        }

        @Override
        public int getSpanSize(int position) {
            return isInnerPosition(position) ? inner.getSpanSize(position - innerStart()) : grid.getSpanCount();
        }
    }
}
