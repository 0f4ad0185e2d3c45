/*
 * Single-method callback that receives the index of the group that just opened.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

/**
 * Told when a group of an expandable list opens (the host closes the others).
 */
public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
