// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): OnRefreshListener, see recyclerview.LRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
