/*
 * Feeds a RecyclerView with chat lines, each shown in one TextView as the message text, a colon
 * and the sender name. Lines from teachers and assistants get the teacher colour over the message
 * part, and all other lines are plain. The adapter keeps the list it was given rather than a copy,
 * so setData and any outside change to that list alter what getItemCount and binding see.
 */
package com.cyvonex.openclassback.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.module.ChatItem;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    public final LayoutInflater inflater;
    public List<ChatItem> items;
    public Context context;

    public ChatAdapter(Context context, List<ChatItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatItem item = items.get(position);
        if (item.type == ChatItem.Type.TEACHER || item.type == ChatItem.Type.ASSISTANT) {
            SpannableStringBuilder spb = new SpannableStringBuilder(item.content + ": " + item.senderName);
            ForegroundColorSpan teacherColor = new ForegroundColorSpan(context.getResources().getColor(R.color.open_playback_chat_color_teacher));
            // The colour covers only the message part: content "Hi" and sender "Tom" give "Hi:
            // Tom" with "Hi" coloured (0 to 2). Exclusive-inclusive lets text inserted at the
            // span's end take the colour.
            spb.setSpan(teacherColor, 0, item.content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.textMsg.setText(spb);
        } else {
            holder.textMsg.setText(item.content + ": " + item.senderName);
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies layout params.
        View itemView = inflater.inflate(R.layout.open_playback_item_chat, parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<ChatItem> items) {
        // Clears and refills the stored list in place, so the list the constructor received
        // changes too.
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Inner holder that looks up the message TextView once per created view, so binding only has
     * to set text.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView textMsg;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            initView();
        }

        public final void initView() {
            textMsg = rootView.findViewById(R.id.tv_msg);
        }
    }
}
