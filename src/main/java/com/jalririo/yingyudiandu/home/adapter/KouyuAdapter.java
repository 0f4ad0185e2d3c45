/*
 * Binds each exam type of a KouyuModel reply to a kouyu_item row, putting its title and
 * description into the row's two text views; the items come from the base adapter's mDataList.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.KouyuModel;

/**
 * The listening/speaking exam types.
 */
public class KouyuAdapter extends ListBaseAdapter<KouyuModel.DataBean> {

    public KouyuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kouyu_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        KouyuModel.DataBean item = mDataList.get(position);
        TextView title = holder.getView(R.id.tv_kouyu_title);
        TextView desc = holder.getView(R.id.tv_kouyu_desc);
        title.setText(item.getTitle());
        // A null title or desc leaves that view empty.
        desc.setText(item.getDesc());
    }
}
