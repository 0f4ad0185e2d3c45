/*
 * Binds each test record from MePingceType to a list row, showing its name and creation time.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.MePingceType;

public class MePingceAdapter extends ListBaseAdapter<MePingceType.DataBean>{

    public MePingceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final MePingceType.DataBean item = mDataList.get(position);

        TextView tv_file_title = (TextView) holder.getView(R.id.tv_me_item_title);
        TextView tv_file_time = (TextView) holder.getView(R.id.tv_me_item_time);
        tv_file_title.setText(item.getName());
        // The creation time is set exactly as received, with no formatting or parsing.
        tv_file_time.setText(item.getCreate_time());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_pingce_item;
    }

}
