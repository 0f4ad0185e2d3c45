/*
 * Shows each DataBean as an expandable group headed by its name, with exactly one child row per
 * group. That child is a GridView whose MyGridViewAdapter lists the group's books and gets this
 * adapter's type string, so tapping a book opens DianduCepingActivity. Expanding a group is
 * forwarded to an optional listener. ExpandableListdata swaps the list but notifies no observer,
 * so the list view changes only after the caller triggers a data-changed notification.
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
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingInfo;

import java.util.ArrayList;
import java.util.List;

public class NormalExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "NormalExpandableListAda";
    private Context context;
    /**
     * Holds only the most recently bound child grid; each getChildView call overwrites it.
     */
    private GridView gridView;
    /**
     * Both constructors overwrite this empty list with their argument.
     */
    private List<DianduCepingInfo.DataBean> mygrid=new ArrayList<>();
    private OnGroupExpandedListener mOnGroupExpandedListener;
    private String type;

    public NormalExpandableListAdapter(Context context, List<DianduCepingInfo.DataBean> mygrid) {
        this.context = context;
        this.mygrid = mygrid;
    }

    public NormalExpandableListAdapter(Context context, List<DianduCepingInfo.DataBean> mygrid,String type) {
        this.context = context;
        this.mygrid = mygrid;
        this.type = type;
    }

    /**
     * Replaces only the reference; rows on screen stay as they are until the adapter's change
     * notification runs.
     */
    public void ExpandableListdata(List<DianduCepingInfo.DataBean> mygrid) {
        this.mygrid = mygrid;
    }
    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        this.mOnGroupExpandedListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mygrid.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has a single child, the grid of all its books, however many books there are.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mygrid.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Since each group has one child, the list view asks only for childPosition 0, which
        // returns the group's first book; a group with no books throws here.
        return mygrid.get(groupPosition).getBooks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,final ViewGroup parent){
        GroupViewHolder gholder;
        // Holder pattern: views are looked up once per inflated header and cached in the tag for
        // recycled headers.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dianduceping_group_title, parent, false);
            gholder = new GroupViewHolder();
            gholder.mgroupimage = convertView.findViewById(R.id.iv_setting_go);
            gholder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(gholder);
        }else{
            gholder = (GroupViewHolder)convertView.getTag();
        }
        // Sets the expanded icon first and swaps to the collapsed icon when the group is closed,
        // so a recycled header never keeps the other state's arrow.
        gholder.mgroupimage.setImageResource(R.drawable.iv_icon_kouyu_la);
        if (!isExpanded) {
            gholder.mgroupimage.setImageResource(R.drawable.iv_icon_kouyu_shou);
        }
        gholder.tvTitle.setText(mygrid.get(groupPosition).getName());
        return convertView;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,final ViewGroup parent) {
        if (convertView == null) {
            // A recycled child view is reused, but a fresh MyGridViewAdapter for the current group
            // is built on every bind.
            convertView = View.inflate(context, R.layout.item_dianduceping_gridview, null);
        }
        // The root of item_dianduceping_gridview must be a GridView, or this cast throws.
        gridView=(GridView)convertView;
        MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(context, mygrid.get(groupPosition).getBooks(),type);
        gridView.setAdapter(gridViewAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public void onGroupCollapsed(int groupPosition) {

    }
    @Override
    public void onGroupExpanded(int groupPosition) {
        // The list view calls this when a group opens; the null check makes the listener optional.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }
    /**
     * Cached views of one group header, stored as that header's tag.
     */
    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView mgroupimage;

    }
}
