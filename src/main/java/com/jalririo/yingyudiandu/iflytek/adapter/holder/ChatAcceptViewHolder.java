/*
 * Binds a received chat message into a row for a recycler list, choosing a text bubble, a voice
 * bubble or no change. Text is shown when the content passes isNotEmptypro and is formatted by the
 * word flag: "2" through Utils.word, "3" through Utils.Sentence2, otherwise as plain text. Two
 * plain texts that equal the buy and retry string resources get a colored label and tap actions.
 * Header and voice taps go to the ChatAdapter listener with the row's data position, while a retry
 * tap posts a MessageInfo on the default EventBus.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.ui.CepingvipListActivity;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {

    private final ImageView chatItemHeader;
    private final TextView chatItemContentText;
    private final ImageView chatItemVoice;
    private final LinearLayout chatItemLayoutContent;
    private final TextView chatItemVoiceTime;
    /**
     * Supplied by the adapter and called for header and voice taps without a null check, so it
     * must be non-null.
     */
    private final ChatAdapter.onItemClickListener onItemClickListener;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_accept);
        this.onItemClickListener = onItemClickListener;

        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);


    }

    @Override
    public void setData(MessageInfo data) {
        GlideTry.glideTry(getContext(),data.getHeader(),R.drawable.iv_ceping_teacher,chatItemHeader);

        LogU.Le("syd_1231111", "animView140 getDataPosition=" + getDataPosition());
        // The position is read when the tap happens, not at bind time, so it follows the row if
        // items shift.
        chatItemHeader.setOnClickListener(v -> onItemClickListener.onHeaderClick(getDataPosition()));
        if (StringUtils.isNotEmptypro(data.getContent())) {
            // Clears listeners left from an earlier binding of this recycled holder; word and
            // sentence messages end with no click handling at all.
            chatItemContentText.setOnClickListener(null);
            chatItemLayoutContent.setOnClickListener(null);
            // Comparing from the literal side means a null word flag falls through to the
            // plain-text branch.
            if ("2".equals(data.getWord())) {//单词
                chatItemContentText.setText(Utils.word(data.getContent()));
            } else if ("3".equals(data.getWord())) {//句子
                chatItemContentText.setText(Utils.Sentence2(data.getContent()));
            } else {//文字
                SpannableStringBuilder spanStr = new SpannableStringBuilder();
                String sbuyagain = getContext().getString(R.string.iflytek_buy);
                String sagain = getContext().getString(R.string.iflytek_again);
                // Only content exactly equal to the resource string gets the span. Start is where
                // the bracketed label begins, and 7 is its length in chars: 【兑换评测包】 counts 7, just
                // as 【重试】 below counts 4. The resource must contain the label, since indexOf would
                // return -1 and give an invalid span range.
                if (sbuyagain.equals(data.getContent())) {
                    spanStr.append(sbuyagain);
                    int start = sbuyagain.indexOf("【兑换评测包】");
                    spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.iflytek_buy_text)), start, start + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The span only colors the label; taps are handled by the text view's click
                    // listener set below.
                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spanStr);

                } else if (sagain.equals(data.getContent())) {
                    spanStr.append(sagain);
                    int start = sagain.indexOf("【重试】");
                    spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.iflytek_buy_text)), start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spanStr);
                } else {
                    chatItemContentText.setText(data.getContent());
                }
                // Set for every plain-text message but acts only on the two special strings, which
                // it reads from resources again at tap time.
                chatItemContentText.setOnClickListener(v -> {

                    String buyText = getContext().getString(R.string.iflytek_buy);
                    String againText = getContext().getString(R.string.iflytek_again);
                    // Taps act only when SystemUtil.isFastClick returns true.
                    if (SystemUtil.isFastClick()) {
                        if (buyText.equals(data.getContent())) {
                            Intent CepingvipListActivity = new Intent(getContext(), CepingvipListActivity.class);
                            Bundle b = new Bundle();
                            // is_buy is true only when the stored purchase flag is exactly "1".
                            b.putBoolean("is_buy", "1".equals(SharepUtils.getUserCepingIsbuy(getContext())));
                            CepingvipListActivity.putExtras(b);
                            getContext().startActivity(CepingvipListActivity);

                        } else if (againText.equals(data.getContent())) {
                            // The retry event is a new MessageInfo marked with IsCeping "12",
                            // carrying this row's position and the original audio list for an
                            // EventBus subscriber.
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setIsCeping("12");
                            messageInfo.setPos(getDataPosition());
                            messageInfo.setAudiolist(data.getAudiolist());
                            EventBus.getDefault().post(messageInfo);
                        }
                    }
                });
            }
            // Text mode: shows the text and hides the voice icon and duration.
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
        } else if (data.getAudiolist() != null||data.getFilepath() != null) {
                chatItemVoice.setVisibility(View.VISIBLE);
                LogU.Le("syd_1231111", "animView140 =" + chatItemVoice);
            if (data.getAudiolist() != null) {
                LogU.Le("syd_1231111", "animView140getFilepath =" + data.getAudiolist().getAudio());
            }
            if (data.getFilepath() != null) {
                LogU.Le("syd_1231111", "animView140getFilepath =" + data.getFilepath());
            }

            // The null check treats an unset Boolean as not playing instead of failing on
            // unboxing.
            if (data.getIs_playing() != null && data.getIs_playing() == true) {
                LogU.Le("syd_1231111", "getIs_playing1 =" + data.getIs_playing());
                chatItemVoice.setImageResource(R.drawable.voice_left);
                // The cast requires voice_left to be an animation drawable; starting it here lets
                // a row that is playing keep animating after it rebinds.
                AnimationDrawable animationDrawable = (AnimationDrawable) chatItemVoice.getDrawable();
                animationDrawable.start();
            } else {
                chatItemVoice.setImageResource(R.drawable.icon_voice_left3);

                LogU.Le("syd_1231111", "getIs_playing2 =" + data.getIs_playing());
            }
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            // The duration text is set, but the next line hides the view, so received voice rows
            // show no duration.
            chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
            chatItemVoiceTime.setVisibility(View.GONE);
            // The whole bubble is tappable and passes the voice icon view with the current
            // position to onVoiceClick.
            chatItemLayoutContent.setOnClickListener(v -> onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition()));
        }else{
            LogU.Le("syd_1231111", "animView140 q其他"+getDataPosition());
        }


    }

}
