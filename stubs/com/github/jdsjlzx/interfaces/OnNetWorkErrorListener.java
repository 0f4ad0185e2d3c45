// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): OnNetWorkErrorListener, see recyclerview.LRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
