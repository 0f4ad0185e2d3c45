/*
 * Each grid cell of recite_main_item shows only the grade's name, read from mDataList at the
 * cell's position.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;

/**
 * The grade grid of the speaking practice.
 */
public class ReciteMainAdapter extends ListBaseAdapter<ReciteGradeBean.DataBean> {

    public ReciteMainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_main_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView name = holder.getView(R.id.tv_grade_name);
        // gid is not shown; the cell carries the name alone.
        name.setText(mDataList.get(position).getName());
    }
}
