/*
 * Shows each picture part's English and Chinese text in a card and turns a card tap into a Message
 * for ContentNew2Adapter.handler, carrying the item's song id. The message's what code depends on
 * the static mode flags in Reading2ContentActivity. In DIANDU mode the adapter remembers the last
 * tapped card in lin_cv_diandu, so the next tap, or diss, can turn that card's background white
 * again. The card stroke is red when the item's is_fudu is 1.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.control.PlayerControl;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.List;

public class ReadContentAdapter extends ListBaseAdapter<NotePicContentBean.Data.Pic_part> {


    private boolean needPause = false;

    private MaterialCardView lin_cv_diandu;
    private int from;
    public PlayerControl playerControl;
    private List<SongInfo> songInfoList;
    private UnitItemNewAdapter madapter;
    private RecyclerView recyclerView;

    public ReadContentAdapter(Context context) {
        super(context);

    }

    public ReadContentAdapter(Context context, int from) {
        super(context);
        this.from = from;

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final NotePicContentBean.Data.Pic_part item = mDataList.get(position);
        TextView tv_english = (TextView) holder.getView(R.id.info_text_en);
        TextView tv_chinese = (TextView) holder.getView(R.id.info_text_cn);
        MaterialCardView cardView = (MaterialCardView) holder.getView(R.id.cv_diandu);


        LogU.Le("GGGGGGGGGGGGG", "pos=" + position);

        final MaterialCardView cv_diandu = (MaterialCardView) holder.getView(R.id.cv_diandu);
        View convertView = holder.itemView;
        // When FUDU is off, binding clears is_fudu, so the red stroke below can only appear while
        // FUDU is on.
        if (Reading2ContentActivity.FUDU == false) {
            item.setIs_fudu(0);
        }
        cv_diandu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are checked in the order FUDU, DIANDU, LIANDU, and the first true one
                // decides: what is 14, 13 or 15. If none is true, no message is sent.
                if (Reading2ContentActivity.FUDU) {
                    Message message = new Message();
                    message.what = 14;
                    message.obj = item.getSong_id();
                    LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=Reading2ContentActivity.FUDU");

                    ContentNew2Adapter.handler.sendMessage(message);

                } else if (Reading2ContentActivity.DIANDU) {
                    // On the first DIANDU tap no card has been remembered yet, so there is nothing
                    // to reset.
                    if (lin_cv_diandu != null) {
                        //取消之前的
                        lin_cv_diandu.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                    LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=Reading2ContentActivity.DIANDU");
                    // The tapped card is remembered so the next DIANDU tap or diss can turn it
                    // white again.
                    lin_cv_diandu = cv_diandu;
                    Message message = new Message();
                    message.what = 13;
                    message.obj = item.getSong_id();
                    ContentNew2Adapter.handler.sendMessage(message);
                } else if (Reading2ContentActivity.LIANDU) {
                    LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=Reading2ContentActivity.LIANDU");
                    Message message = new Message();
                    message.what = 15;
                    message.obj = item.getSong_id();
                    ContentNew2Adapter.handler.sendMessage(message);

                }
            }
        });

        // Empty text hides its view. Both branches set the visibility because recycled holders
        // keep the previous row's state.
        if (StringUtils.isNotEmptypro(item.getEnglish())) {
            tv_english.setVisibility(View.VISIBLE);
            tv_english.setText(item.getEnglish().trim() + "");
        } else {
            tv_english.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmptypro(item.getChinese())) {
            tv_chinese.setVisibility(View.VISIBLE);
            tv_chinese.setText(item.getChinese().trim() + "");
        } else {
            tv_chinese.setVisibility(View.GONE);
        }


        // An is_fudu value of 1 gives a red stroke; any other value gives a white one.
        if (item.getIs_fudu() == 1) {
            cardView.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.main_diandu_red)));
        } else {
            cardView.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
        }
    }

    /**
     * Expects a card to have been tapped in DIANDU mode, since lin_cv_diandu is assigned only
     * there.
     */
    public void diss() {
        lin_cv_diandu.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
    }


    @Override
    public int getLayoutId() {
        return R.layout.read_content_activity;
    }

}
