/*
 * Fills a grid with one text cell per book, each showing the book's name. Tapping a cell opens
 * DianduCepingActivity with that book's title, id and this adapter's type string in the launch
 * bundle. The list is kept by reference, so later changes to it show only when the grid redraws.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingInfo;
import com.jalririo.yingyudiandu.iflytek.ui.DianduCepingActivity;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<DianduCepingInfo.DataBean.BooksBean> itemGridList;
    /**
     * Passed through unchanged as the "type" extra; with the two-argument constructor it stays
     * null and null goes into the bundle.
     */
    private String type;

    public MyGridViewAdapter(Context context, List<DianduCepingInfo.DataBean.BooksBean> itemGridList) {
        this.mContext = context;
        this.itemGridList = itemGridList;
    }
    public MyGridViewAdapter(Context context, List<DianduCepingInfo.DataBean.BooksBean> itemGridList,String type) {
        this.mContext = context;
        this.itemGridList = itemGridList;
        this.type = type;
    }
    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled cells are reused as they are, and the text and click listener are both reset
        // below, so nothing from the book a cell showed before survives.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dianduceping_info, null);
        }
        TextView tv_version_name = convertView.findViewById(R.id.tv_version_name);
        tv_version_name.setText(itemGridList.get(position).getName());
        // A new listener is attached on every bind, replacing the previous one, so a tap always
        // uses the position this cell now shows.
        tv_version_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DianduCepingActivity.class);
                Bundle b = new Bundle();
                // Concatenating with "" turns the name and id into strings, e.g. an id of 12
                // becomes "12"; a null name becomes "null".
                b.putString("title", "" + itemGridList.get(position).getName());
                b.putString("bid", "" + itemGridList.get(position).getId());
                b.putString("type", type);
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
