/*
 * Shows each DianduUtilBean.Data entry from the inherited mDataList as one text cell with its page
 * value, styled by that entry's own isself flag and tag. A tap stores the row in pos, rebinds
 * every row and posts a message to the static handler of Reading2ContentActivity, with what set to
 * 2 and arg1 set to the entry's id. Colours are looked up through the context kept at
 * construction.
 */
package com.jalririo.yingyudiandu.diandubook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;

public class MyMenuAdapter extends ListBaseAdapter<DianduUtilBean.Data> {

    private int pos;
    private RecyclerView recyclerView;
    private Context mContext;

    public MyMenuAdapter(Context context, RecyclerView re) {
        super(context);
        recyclerView = re;
        mContext=context;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.diandushu_menu_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TextView tv;
        tv = holder.getView(R.id.tv_mulu_adapter);
        tv.setText(mDataList.get(position).getPage());
        tv.setBackgroundColor(0);

        // A row is highlighted only when isself is exactly "1" and the entry's tag equals its own
        // row index. For example, row 3 with isself "1" and tag 3 is highlighted, but with tag 2
        // it gets the plain style.
        if("1".equals(mDataList.get(position).getIsself())&&position== mDataList.get(position).getTag()){
            tv.setBackgroundResource(R.drawable.diandushu_mulu_true);
            tv.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        }else{
            tv.setBackgroundResource(R.drawable.diandushu_mulu_false);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        if(pos==position){
            mDataList.get(position).getTag();
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos=position ;
                // Rebinds all rows; the highlight still follows each entry's isself and tag
                // fields, not pos.
                notifyDataSetChanged();
                Message message = new Message();
                message.what = 2;
                Bundle data = new Bundle();
                // The id must be a decimal integer string, because parseInt throws on anything
                // else, including null, inside this click handler.
                message.arg1 = Integer.parseInt(mDataList.get(position).getId());
                message.arg2 =0;
                message.setData(data);
                // Reading2ContentActivity.handler must already be set when a cell is tapped.
                Reading2ContentActivity.handler.sendMessage(message);

            }
        });

    }


}
