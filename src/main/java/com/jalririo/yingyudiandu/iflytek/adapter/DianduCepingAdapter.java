/*
 * Binds each chapter to a row holding its name and a nested vertical RecyclerView of its lessons.
 * The type given at construction is passed unchanged to every nested DianduCepingInfoAdapter,
 * together with the chapter name.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingChapter;

/**
 * Chapters of an exam book; each lists its lessons through a DianduCepingInfoAdapter, which opens
 * a lesson only for type "1".
 */
public class DianduCepingAdapter extends ListBaseAdapter<DianduCepingChapter.DataBean> {

    /**
     * Fixed for the adapter's lifetime; every chapter's lessons share it.
     */
    private final String type;

    public DianduCepingAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dianduceping_chapter_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DianduCepingChapter.DataBean chapter = mDataList.get(position);
        TextView name = holder.getView(R.id.tv_chapter_name);
        name.setText(chapter.getName());
        RecyclerView classes = holder.getView(R.id.rv_chapter_classes);
        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // the lessons of the chapter it showed before.
        classes.setLayoutManager(new LinearLayoutManager(mContext));
        classes.setAdapter(new DianduCepingInfoAdapter(mContext, chapter.getClasses(), chapter.getName(), type));
    }
}
