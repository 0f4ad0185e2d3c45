/*
 * Shows grade groups from EvaluationGradeBean as an expandable list in which each group has
 * exactly one child, a GridView listing that group's items through MyEvaluationGridViewAdapter.
 * Group rows reuse their views through GroupViewHolder and switch the arrow icon with the expanded
 * state, and onGroupExpanded passes each expansion on to a listener if the caller has set one.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.EvaluationGradeBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "NormalExpandableListAda";
    private String type;
    private List<EvaluationGradeBean.DataBean> mygrid = new ArrayList<>();
    private Context context;
    private GridView gridView;
    public EvaluationExpandableListAdapter(Context context, List<EvaluationGradeBean.DataBean> mygrid) {
        this.context = context;
        this.mygrid =mygrid;
    }
    public EvaluationExpandableListAdapter(Context context, List<EvaluationGradeBean.DataBean> mygrid, String type) {
        this.context = context;
        this.mygrid =mygrid;
        this.type =type;
    }

    /**
     * Swaps the backing list without notifying the view; callers need to call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void ExpandableListdata(List<EvaluationGradeBean.DataBean> mygrid){
        this.mygrid =mygrid;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the whole item list of a group is shown inside a single grid
        // rather than as separate child rows.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    private static class GroupViewHolder {
        ImageView mgroupimage;
        TextView tvTitle;
    }

    @Override
    public int getGroupCount() {
        return mygrid.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mygrid.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With a single child, childPosition is 0 and this returns the first entry of the group's
        // list.
        return mygrid.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, as returned by getGroupId and getChildId.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_dianduceping_group_title, parent, false);
            holder = new GroupViewHolder();
            holder.mgroupimage = (ImageView) convertView.findViewById(R.id.iv_setting_go);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The expanded icon is set first and replaced when the group is collapsed, so a recycled
        // row never keeps the icon of the group it showed before.
        holder.mgroupimage.setImageResource(R.drawable.iv_icon_kouyu_la);
        if(!isExpanded){
            holder.mgroupimage.setImageResource(R.drawable.iv_icon_kouyu_shou);
        }
        holder.tvTitle.setText(mygrid.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dianduceping_gridview, null);
        }
        // The cast requires item_dianduceping_gridview to have a GridView as its root; a fresh
        // grid adapter is built on every call, with the group name passed as its type.
        gridView = (GridView) convertView;
        MyEvaluationGridViewAdapter adapter = new MyEvaluationGridViewAdapter(context, mygrid.get(groupPosition).getList(),mygrid.get(groupPosition).getName());
        gridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expansion is reported only when a listener has been registered.
        if (mOnGroupExpandedListener != null)
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
    }

    private OnGroupExpandedListener mOnGroupExpandedListener;

    public void setOnGroupExpandedListener(OnGroupExpandedListener l) {
        mOnGroupExpandedListener = l;
    }

}
