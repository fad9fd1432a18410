/*
 * Shows the chat replay as a vertical list. The constructor inflates the chat layout into the
 * given container and sets up the list with a layout manager whose vertical scrolling can be
 * turned off. setChatData then either builds the adapter, the first time, or swaps the data into
 * the existing one, and finally jumps to the last item. All fields are public and set during
 * construction, except adapter, which stays null until the first setChatData.
 */
package com.cyvonex.openclassback.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.adapter.ChatAdapter;
import com.cyvonex.openclassback.module.ChatItem;
import com.cyvonex.openclassback.utils.ui.NoFocusRecycleView;

import java.util.List;

/**
 * Chat list inflated into the given layout; the adapter is built on the first data set and reused
 * afterwards.
 */
public class ChatView {
    public Context context;
    public View rootView;
    public NoFocusRecycleView recyclerView;
    public ChatAdapter adapter;

    public ChatView(Context context, RelativeLayout chatLayout) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing chatLayout as root attaches the layout to it, so rootView is chatLayout itself.
        rootView = inflater.inflate(R.layout.open_playback_chat_message_layout, chatLayout);
        initRecyclerView();
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it and run before its
     * own fields are set.
     */
    public final void initRecyclerView() {
        // The cast assumes the layout's mRecycleChat view is a NoFocusRecycleView, which ignores
        // touches, so the list moves only by scrollToPosition.
        recyclerView = (NoFocusRecycleView) rootView.findViewById(R.id.mRecycleChat);
        ChatLayoutManager layoutManager = new ChatLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Sets the same value as the field's default; a later call with false stops vertical
        // scrolling through canScrollVertically.
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        });
    }

    /**
     * chatItems must not be null, because its size is read below whichever branch runs.
     */
    public void setChatData(List<ChatItem> chatItems) {
        if (adapter == null) {
            // The first list is handed to the adapter's constructor; later lists go through
            // setData followed by a full refresh.
            adapter = new ChatAdapter(context, chatItems);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(chatItems);
            adapter.notifyDataSetChanged();
        }
        // Keeps the newest message in view; with an empty list this asks for position -1.
        recyclerView.scrollToPosition(chatItems.size() - 1);
    }

    /**
     * Vertical layout manager whose scrolling can be switched off while keeping the base rule.
     */
    public class ChatLayoutManager extends LinearLayoutManager {
        /**
         * Public, so callers can flip it directly as well as through the setter.
         */
        public boolean scrollEnabled = true;

        public ChatLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling needs both this flag and the base rule. With scrollEnabled false this
            // returns false even for a vertical orientation.
            return scrollEnabled && super.canScrollVertically();
        }
    }

}
