// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): OnLoadMoreListener, see recyclerview.LRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
