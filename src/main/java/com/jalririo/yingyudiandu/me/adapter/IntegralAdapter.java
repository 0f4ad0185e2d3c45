/*
 * Binds the points-history row at the given position of mDataList, which ListBaseAdapter holds,
 * into item_integral.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;

/**
 * One row of the points history: what for, when, and the amount (earned in the main colour with a
 * "+", spent in red).
 */
public class IntegralAdapter extends ListBaseAdapter<IntergralDate.DataBean> {

    public IntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IntergralDate.DataBean item = mDataList.get(position);
        TextView tv_title = holder.getView(R.id.tv_integral_title);
        TextView tv_time = holder.getView(R.id.tv_integral_time);
        TextView tv_num = holder.getView(R.id.tv_integral_num);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getCreate_time());
        // Zero counts as earned: an amount of 0 shows as "+0" in the main colour.
        if (item.getIntegral() >= 0) {
            tv_num.setText("+" + item.getIntegral());
            tv_num.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            // No sign is added for spent points: -20 prints as "-20" because the minus comes from
            // the number itself.
            tv_num.setText("" + item.getIntegral());
            tv_num.setTextColor(mContext.getResources().getColor(R.color.color_FF3311));
        }
    }
}
