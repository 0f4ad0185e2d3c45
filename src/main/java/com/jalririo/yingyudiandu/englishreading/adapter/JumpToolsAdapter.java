/*
 * Lists JumpToolsBean entries by name in a RecyclerView and passes row taps to a caller-supplied
 * OnItemClickListener. The caller can swap the data with setData, which redraws every row.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.utils.LogU;

import java.util.List;

public class JumpToolsAdapter extends RecyclerView.Adapter< JumpToolsAdapter.MyViewHolder> {
    private List<JumpToolsBean.DataBean> mListData;
    private OnItemClickListener onItemClickListener = null;
    private Context myContext;
    /**
     * Must be set before rows are bound: onBindViewHolder attaches a click handler only when this
     * is non-null, so rows bound earlier get no handler until they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public  JumpToolsAdapter(Context myContext, List<JumpToolsBean.DataBean> dataBean) {
        this.myContext = myContext;
        mListData = dataBean;
    }

    //对外提供设置数据并刷新列表的方法
    public void setData(List<JumpToolsBean.DataBean> dataBean) {
        // Replaces the list reference and redraws every row; a null list gives zero items.
        this.mListData = dataBean;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(myContext).inflate(R.layout.activity_english_content_jump_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final  MyViewHolder holder, final int position) {
        final JumpToolsBean.DataBean item = mListData.get(position);
        holder.tv_content_jumptool.setText(item.getName());
        LogU.Le("onBindViewHolder","item.getName()="+item.getName());
        //注意，ViewHolder里面保存的是Items子条目的View,而不是我们ListView的Item的View
        LinearLayout linearLayout = (LinearLayout) holder.itemView;
        // The tap target is the first child of the row, so the row root must be a LinearLayout
        // with at least one child, as the cast and getChildAt(0) expect.
        View child = linearLayout.getChildAt(0);
        if (mOnItemClickListener != null) {//如果监听不为空，则为监听子View设置监听
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not taken from bind time, so it
                    // stays correct after rows move.
                    int adapterPosition = holder.getLayoutPosition();//同样使用holder的方法，对应ListView的getPositon
                    mOnItemClickListener.onItemClick(holder.itemView, adapterPosition);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListData != null ? mListData.size() : 0;
    }




    //定义RecyclerViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content_jumptool;

        public MyViewHolder(View itemView) {
            super( itemView);

            tv_content_jumptool =  itemView.findViewById(R.id.tv_content_jumptool);
        }

    }

    //暴露回调接口在适配器中
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 设置条目点击监听
      public void setOnItemClickListener(OnItemClickListener listener) {
        // 获得回调对象
        mOnItemClickListener = listener;
    }

}
