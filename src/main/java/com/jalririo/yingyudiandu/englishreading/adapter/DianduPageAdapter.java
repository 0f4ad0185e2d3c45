/*
 * Shows a row of page numbers and highlights the one at index pos. On a tap it tells
 * Reading2ContentActivity, through that activity's static handler, which page id to load and how
 * to treat login.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;

public class DianduPageAdapter extends ListBaseAdapter<AllPageDataBean.DataBean> {
    /**
     * Index of the highlighted page. setPos only stores it, so the caller must refresh the list
     * for the highlight to move.
     */
    private int pos = 0;

    public DianduPageAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_menu_adapter;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_mulu=  holder.getView(R.id.tv_mulu_adapter);
        tv_mulu.setText((mDataList.get(position).getPage()+"").trim());
        if (position==pos){
            tv_mulu.setBackgroundResource(R.drawable.diandushu_mulu_true);
            tv_mulu.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        }else{
            tv_mulu.setBackgroundResource(R.drawable.background_bg_yuan);
            tv_mulu.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }
        tv_mulu.setOnClickListener(v -> {
            // The empty message with what 9 is queued before the page message, so the handler
            // receives them in that order.
            Reading2ContentActivity.handler.sendEmptyMessage(9);
            Message message=new Message();
            message.what=2;
            // arg1 carries the page id, which must be a numeric string or parseInt throws inside
            // the click.
            message.arg1=Integer.parseInt(mDataList.get(position).getId());
            // arg2 is 0 when is_login is exactly "0", and 2 for any other value, including null.
            if ("0".equals(mDataList.get(position).getIs_login())){
                message.arg2=0;
            }else{
                message.arg2=2;
            }
            Reading2ContentActivity.handler.sendMessage(message);
        });
    }
}
