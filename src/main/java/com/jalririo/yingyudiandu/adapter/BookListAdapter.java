/*
 * Binds each book row to a cell holding only its name; rows arrive through the inherited
 * setDataList or addAll.
 */
package com.jalririo.yingyudiandu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.BookLitBean;

/**
 * BookListActivity's grid of point-reading books: one cell per book with its name.
 */
public class BookListAdapter extends ListBaseAdapter<BookLitBean.DataBean> {

    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_book_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BookLitBean.DataBean bean = mDataList.get(position);
        // The TextView is looked up once per holder and then served from SuperViewHolder's cache.
        TextView tv_book_name = holder.getView(R.id.tv_book_name);
        tv_book_name.setText(bean.getName());
    }
}
