// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): OnItemLongClickListener, see recyclerview.LRecyclerView.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
