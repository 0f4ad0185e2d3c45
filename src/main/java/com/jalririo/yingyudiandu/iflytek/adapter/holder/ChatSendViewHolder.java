/*
 * Binds a sent chat message into a row: loads the header image cropped to a circle, then shows
 * either a text bubble or a voice bubble with its duration. Non-null content wins; the voice
 * bubble is used only when there is a file path. The send state then toggles the progress spinner
 * and the failure icon, and voice taps go to the adapter listener's onVoiceClick with the data
 * position.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ChatSendViewHolder  extends BaseViewHolder<MessageInfo> {

    private final ImageView chatItemHeader;
    private final TextView chatItemContentText;
    private final ImageView chatItemFail;
    private final ProgressBar chatItemProgress;
    private final ImageView chatItemVoice;
    private final LinearLayout chatItemLayoutContent;
    private final TextView chatItemVoiceTime;
    private final ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_send);
        this.onItemClickListener = onItemClickListener;

        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemFail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
    }

    @Override
    public void setData(MessageInfo data) {
        //设置圆角
        RequestOptions cirCleOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.moren_ceping);
        GlideTry.glideTry(getContext(),data.getHeader(),cirCleOptions,chatItemHeader);
        // Any non-null content, even an empty string, is treated as text here.
        if (data.getContent()!=null) {
            chatItemContentText.setText(data.getContent());
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            // Clears a listener left by a recycled voice row, so tapping a text bubble does
            // nothing.
            chatItemLayoutContent.setOnClickListener(null);
        } else if (data.getFilepath()!=null) {
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
            // The position is read when the tap happens, so it matches the row's current place in
            // the list.
            chatItemLayoutContent.setOnClickListener(v -> onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition()));
        }
        // send state: 3 sending, 4 failed, 5 done
        switch (data.getSendState()) {
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }


}
