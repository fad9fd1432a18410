/*
 * RecyclerView adapter that renders a chat transcript from one in-memory list, picking a text or
 * image row and a mine-or-theirs variant per message. getItemViewType compares each owner with
 * currentRole, onCreateViewHolder inflates and wires the matching layout, and onBindViewHolder
 * passes the message plus whether the preceding message has the same owner. addMessage,
 * removeMessage, clearMessages and setMessages edit the list and send the matching change
 * notifications.
 */
package com.cyvonex.app.chat.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.chat.sdk.items.AbstractMessageViewHolder;
import com.cyvonex.app.chat.sdk.items.ImageMessageViewHolder;
import com.cyvonex.app.chat.sdk.items.TextMessageViewHolder;
import com.cyvonex.app.chat.sdk.message.IMessage;
import com.cyvonex.app.chat.sdk.role.IRole;

import java.util.ArrayList;
import java.util.List;

import message.CharSequenceMessage;
import message.TextMessage;

public class ChatListAdapter extends RecyclerView.Adapter<AbstractMessageViewHolder> {

    /**
     * Text types use the lowest hex digit and image types the next one; within each, 1 marks the
     * current role's own messages and 2 the other side's.
     */
    public static final int VIEW_TYPE_TEXT_ME = 0x0000_0001;
    public static final int VIEW_TYPE_TEXT = 0x0000_0002;

    public static final int VIEW_TYPE_IMAGE_ME = 0x0000_0010;
    public static final int VIEW_TYPE_IMAGE = 0x0000_0020;

    public static final int VIEW_TYPE_UNKNOWN = 0x0000_00F0;

    /**
     * Read by position in every adapter callback; it is public, so edits made directly on it send
     * no change notification.
     */
    public List<IMessage> messages = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Role treated as "me" when choosing layouts; while null, every message uses the other-party
     * layouts.
     */
    public IRole currentRole;

    public ChatListAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
        inflater = LayoutInflater.from(context);
    }

    public void addMessage(IMessage IMessage) {
        messages.add(IMessage);
        // Full refresh rather than an insert notice, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void clearMessages() {
        if (!messages.isEmpty()) {
            // Size is read before clearing because the removal notice needs the old count, e.g. 4
            // items gives notifyItemRangeRemoved(0, 4).
            int count = messages.size();
            messages.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public void removeMessage(IMessage message) {
        if (message == null) return;
        if (messages.isEmpty()) return;
        // Null, an empty list or a message not in the list returns without touching the adapter.
        if (!messages.contains(message)) return;

        // Removes the first equal element; the full refresh also rebinds the following row, whose
        // predecessor has changed.
        messages.remove(message);
        notifyDataSetChanged();
    }

    public final boolean isSameRole(IRole a, IRole b) {
        // A missing role on either side counts as a different sender.
        if (a == null || b == null) return false;
        return a.isMe(b);
    }

    @Override
    public void onBindViewHolder(AbstractMessageViewHolder holder, int position) {
        IMessage current = messages.get(position);
        // The first row has no predecessor, so its same-owner flag is false.
        IMessage previous = position == 0 ? null : messages.get(position - 1);


        // Sender equality calls the previous owner's isMe with the current owner, independent of
        // currentRole.
        holder.bindMessageWithSameOwner(current, previous == null ? false : previous.getOwner().isMe(current.getOwner()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AbstractMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractMessageViewHolder holder = null;
        // Only the other-party layouts look up an avatar view; own-message rows wire just the
        // content view.
        if (viewType == VIEW_TYPE_TEXT_ME) {
            holder = new TextMessageViewHolder(inflater.inflate(R.layout.lib_chat_sdk_item_chat_message_text_me, parent, false));
            ((TextMessageViewHolder) holder).contentView = (TextView) holder.itemView.findViewById(R.id.tv_message);
        } else if (viewType == VIEW_TYPE_TEXT) {
            holder = new TextMessageViewHolder(inflater.inflate(R.layout.lib_chat_sdk_item_chat_message_text, parent, false));
            ((TextMessageViewHolder) holder).avatarView = (ImageView) holder.itemView.findViewById(R.id.img_owner_avatar);
            ((TextMessageViewHolder) holder).contentView = (TextView) holder.itemView.findViewById(R.id.tv_message);
        } else if (viewType == VIEW_TYPE_IMAGE_ME) {
            holder = new ImageMessageViewHolder(inflater.inflate(R.layout.lib_chat_sdk_item_chat_message_image_me, parent, false));
            ((ImageMessageViewHolder) holder).contentView = (ImageView) holder.itemView.findViewById(R.id.img_content);
        } else if (viewType == VIEW_TYPE_IMAGE) {
            holder = new ImageMessageViewHolder(inflater.inflate(R.layout.lib_chat_sdk_item_chat_message_image, parent, false));
            ((ImageMessageViewHolder) holder).avatarView = (ImageView) holder.itemView.findViewById(R.id.img_owner_avatar);
            ((ImageMessageViewHolder) holder).contentView = (ImageView) holder.itemView.findViewById(R.id.img_content);
        }
        return holder;
    }

    public void setMessages(List<IMessage> messages) {
        // A null or empty list clears the adapter, or does nothing if it is already empty.
        if (messages == null || messages.isEmpty()) {
            if (this.messages.isEmpty()) return;
            int removed = this.messages.size();
            this.messages.clear();
            notifyItemRangeRemoved(0, removed);
            return;
        }
        // Filling an empty adapter needs only one insert notice for the new size.
        if (this.messages.isEmpty()) {
            this.messages.addAll(messages);
            notifyItemRangeInserted(0, this.messages.size());
            return;
        }

        // A non-empty list is replaced by a removal then an insertion, e.g. 3 old and 5 new items
        // give remove(0, 3) then insert(0, 5); the elements are copied in, not the caller's list.
        int count = this.messages.size();
        this.messages.clear();
        notifyItemRangeRemoved(0, count);
        this.messages.addAll(messages);
        notifyItemRangeInserted(0, this.messages.size());
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessage IMessage = messages.get(position);
        // True only when both roles are non-null and the owner's isMe accepts currentRole.
        boolean isMe = isSameRole(IMessage.getOwner(), currentRole);

        //根据 Message 类型切换 ViewType
        if (IMessage instanceof CharSequenceMessage) {
            return isMe ? VIEW_TYPE_TEXT_ME : VIEW_TYPE_TEXT;
        } else if (IMessage instanceof TextMessage) {
            return isMe ? VIEW_TYPE_IMAGE_ME : VIEW_TYPE_IMAGE;
        }
        return VIEW_TYPE_UNKNOWN;
    }

    public void setCurrentRole(IRole currentRole) {
        this.currentRole = currentRole;
    }
}
