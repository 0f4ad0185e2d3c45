/*
 * Binds each unit of a book to a row that shows the unit's name above a nested vertical list of
 * its classes, and CepingUnitItemAdapter renders that nested list.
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

public class CepingUnitAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1> {
    /**
     * Must be set before rows are bound, because each inner adapter receives the value current at
     * bind time, and later changes don't reach rows already bound.
     */
    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public CepingUnitAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeUnitNewBean.Data.List1 list1 = mDataList.get(position);
        TextView info_text = holder.getView(R.id.info_text);
        info_text.setText(list1.getName());
        RecyclerView recyclerView_inner = holder.getView(R.id.recyclerview_inner);
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // unit's classes.
        CepingUnitItemAdapter innerAdapter = new CepingUnitItemAdapter(mContext, subject);
        recyclerView_inner.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_inner.setAdapter(innerAdapter);
        // A unit whose class list is null leaves the inner list empty instead of failing in
        // addAll.
        if (list1.getClasses() != null) {
            innerAdapter.addAll(list1.getClasses());
        }
    }
}
