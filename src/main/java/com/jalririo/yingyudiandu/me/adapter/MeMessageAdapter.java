/*
 * Fills one row of item_me_message from the MessageBean.DataBean at the given position of
 * mDataList.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MessageBean;

/**
 * One system message: title, time, text, and a dot while it is unread.
 */
public class MeMessageAdapter extends ListBaseAdapter<MessageBean.DataBean> {

    public MeMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_me_message;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MessageBean.DataBean item = mDataList.get(position);
        TextView tv_title = holder.getView(R.id.tv_message_title);
        TextView tv_time = holder.getView(R.id.tv_message_time);
        TextView tv_content = holder.getView(R.id.tv_message_content);
        View v_dot = holder.getView(R.id.v_message_dot);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getCreate_time());
        tv_content.setText(item.getContent());
        // Only an is_read of "0" shows the dot; null or any other value hides it. INVISIBLE rather
        // than GONE keeps the dot's space, so read and unread rows line up.
        v_dot.setVisibility("0".equals(item.getIs_read()) ? View.VISIBLE : View.INVISIBLE);
    }
}
