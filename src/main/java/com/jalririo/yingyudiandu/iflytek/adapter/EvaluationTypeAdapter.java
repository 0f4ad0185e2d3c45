/*
 * Binds each string of the list, unchanged, to the single text view of an evaluation_type_item
 * cell.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

/**
 * The numbered cells of the question picker.
 */
public class EvaluationTypeAdapter extends ListBaseAdapter<String> {

    public EvaluationTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.evaluation_type_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = holder.getView(R.id.tv_evaluation_type);
        // No formatting is done here, so the caller supplies the finished label text.
        textView.setText(mDataList.get(position));
    }
}
