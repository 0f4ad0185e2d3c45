/*
 * Shows the entries as buttons, three per row in a grid. A tap opens ReadingBookActivity with that
 * entry's gid, ceci, grade name, ceci name and own name as extras.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeCeciBean;

public class GradeAdapter extends ListBaseAdapter<HomeCeciBean.DataBean> {
    /**
     * Total width supplied by the caller. Each cell is sized to a third of it.
     */
    int  width;
    public GradeAdapter(Context c,int width) {
        super(c);
        this.width=width;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_ceci;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        // The cast requires the list to use a GridLayoutManager, because other layout params would
        // throw ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Integer division: a width of 1080 gives 360 per cell, and 1000 gives 333, leaving 1
        // unused.
        layoutParams.width =width/3;
        holder.itemView.setLayoutParams(layoutParams);
        TextView btn_grade_name = holder.getView(R.id.btn_grade_name);
        // Captured as final so the click listener reads this bound entry.
        final HomeCeciBean.DataBean bean = mDataList.get(i);
        btn_grade_name.setText(bean.getName());
        btn_grade_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadingBookActivity.class);
                intent.putExtra("gid",bean.getGid());
                // The ceci value is sent under the key cid.
                intent.putExtra("cid",bean.getCeci());
                intent.putExtra("grade_name",bean.getGrade_name());
                intent.putExtra("ceci_name",bean.getCeci_name());
                // The entry's own display name goes under gradececi.
                intent.putExtra("gradececi",bean.getName());

                mContext.startActivity(intent);
            }
        });
    }
}
