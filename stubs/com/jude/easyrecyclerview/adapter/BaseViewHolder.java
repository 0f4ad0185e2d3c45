// Stand-in for EasyRecyclerView's BaseViewHolder (not served), written from the app's holders: inflates
// its layout into the parent and is given its row's data through setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The position of this row's item in the adapter's data. */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
