/*
 * Grid adapter that shows the name of each ListBean in a text cell, inflating
 * item_dianduceping_info only when no recycled cell is supplied.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.EvaluationGradeBean;

import java.util.List;

public class MyEvaluationGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvaluationGradeBean.DataBean.ListBean> itemGridList;
    /**
     * Set only by the second constructor; EvaluationExpandableListAdapter passes the group name
     * here.
     */
    private String type;
    public MyEvaluationGridViewAdapter(Context context, List<EvaluationGradeBean.DataBean.ListBean> itemGridList) {
        mContext = context;
        this.itemGridList = itemGridList;

    }
    public MyEvaluationGridViewAdapter(Context context, List<EvaluationGradeBean.DataBean.ListBean> itemGridList, String type) {
        mContext = context;
        this.itemGridList = itemGridList;
        this.type =type;
    }

    @Override
    public int getCount() {
        // The count follows the list size, so an empty list gives an empty grid.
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

        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.item_dianduceping_info, null);
        }

        // The name is written on every call, so a recycled cell never shows the previous item's
        // text.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_version_name);
        textView.setText(itemGridList.get(position).getName());

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

}
