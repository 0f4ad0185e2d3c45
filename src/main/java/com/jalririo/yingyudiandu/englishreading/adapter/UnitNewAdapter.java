/*
 * Lists units; each row shows the unit name and a nested vertical list of that unit's lessons,
 * driven by a new UnitItemNewAdapter. The from mode and the isBuy value held by this adapter are
 * passed to each inner adapter, along with the row position.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;

public class UnitNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1> {
    private RecyclerView recyclerView;
    /**
     * Reassigned on every bind, so this field and recyclerView refer only to the row bound most
     * recently.
     */
    private UnitItemNewAdapter madapter;
    private String isBuy;
    private int from;
    public UnitNewAdapter(Context context, int from) {
        super(context);
        this.from=from;
    }

    public UnitNewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }

    /**
     * Read at bind time, so rows bound before this call keep the old value until they are bound
     * again.
     */
    public void setIsBuy(String isBuy){
        this.isBuy = isBuy;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        //绑定数据
        HomeUnitNewBean.Data.List1 item = mDataList.get(position);
        TextView tv_item = holder.getView(R.id.info_text);
        tv_item.setText(item.getName());
        if (from==2){
            tv_item.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        recyclerView = holder.getView(R.id.recyclerview_inner);
        madapter = new UnitItemNewAdapter(mContext,from,position,recyclerView,isBuy);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(madapter);
        // A unit with null classes gets an empty inner list.
        if (item.getClasses()!=null) {
            madapter.addAll(item.getClasses());
        }
    }
}
