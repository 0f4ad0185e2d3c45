/*
 * Holds rows in an internal list, inflates each row from the subclass's layout id and hands
 * binding to the subclass. The mutating methods pair each change with the matching RecyclerView
 * notification, so the list redraws only what moved.
 */
package com.jalririo.yingyudiandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own copy of the rows: subclasses give the row layout (getLayoutId) and
 * fill a row (onBindItemHolder).
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads leave the row as it is; only full binds reach onBindItemHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list, so edits made through it bypass the notifications the methods below
     * send.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /** Replaces the rows with a copy of list. */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // Example: with 5 rows, adding 3 notifies an insertion at 5 for 3 items; an empty
        // collection makes addAll return false, so nothing is notified.
        int lastIndex = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up and are rebound; removing row 1 of 5 refreshes
        // positions 1 to 3, and removing the last row skips this.
        if (position != mDataList.size()) {
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
