/*
 * Binds one textbook cell of a grade from ReciteBookBean.DataBean: the title as text and the cover
 * through GlideTry.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * The textbooks of a grade: cover and title.
 */
public class ReciteSelcetCeCiAdapter extends ListBaseAdapter<ReciteBookBean.DataBean> {

    public ReciteSelcetCeCiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_select_ceci_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ReciteBookBean.DataBean book = mDataList.get(position);
        ImageView cover = holder.getView(R.id.iv_book_cover);
        TextView title = holder.getView(R.id.tv_book_title);
        title.setText(book.getTitle());
        // Hands the cover url, a local drawable and the target view to GlideTry.glideTry. bookid
        // is not used in the cell.
        GlideTry.glideTry(mContext, book.getImg(), R.drawable.moren_ceping, cover);
    }
}
