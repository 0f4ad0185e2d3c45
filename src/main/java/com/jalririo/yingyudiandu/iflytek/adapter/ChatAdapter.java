/*
 * A RecyclerView adapter over its own list of MessageInfo that chooses each row's layout from the
 * message's type. add, addAll, remove and clear change the list and send the matching notify call
 * so the RecyclerView stays in step. getItemViewType passes the message type straight through, and
 * onCreateViewHolder maps 2 to a send holder and every other value to an accept holder.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatAcceptViewHolder;
import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatSendViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation chat: type 1 rows (teacher prompt, scores, hints) on the left, type 2 rows (the
 * user's recordings) on the right.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageInfo>> {

    public interface onItemClickListener {
        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        void onHeaderClick(int position);
    }

    private final Context context;
    private final List<MessageInfo> messages = new ArrayList<>();
    /**
     * Handed to each holder when it is created, so set it with addItemClickListener before rows
     * are built; holders made earlier keep the old value.
     */
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void add(MessageInfo messageInfo) {
        messages.add(messageInfo);
        notifyItemInserted(messages.size() - 1);
    }

    public void addAll(List<MessageInfo> list) {
        int start = messages.size();
        messages.addAll(list);
        // start is the size before adding: with 3 old and 2 new messages, positions 3 and 4 are
        // notified.
        notifyItemRangeInserted(start, list.size());
    }

    public void remove(int position) {
        // An out-of-range position throws from ArrayList before any notify call is made.
        messages.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Same value as getItemCount, for callers outside the RecyclerView API.
     */
    public int getCount() {
        return messages.size();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @NonNull
    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new ChatSendViewHolder(parent, onItemClickListener);
        }
        return new ChatAcceptViewHolder(parent, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MessageInfo> holder, int position) {
        holder.setData(messages.get(position));
    }
}
