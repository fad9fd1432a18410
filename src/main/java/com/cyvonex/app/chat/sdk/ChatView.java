/*
 * FrameLayout that shows a chat transcript in a vertical RecyclerView and keeps a name-keyed pool
 * of roles bound to itself. Messages enter through say and leave through delete or clearChatList,
 * each forwarded to ChatListAdapter; say and delete then schedule a scroll toward the list end.
 * setOwner marks the local role so the adapter picks own-message layouts, and detaching from the
 * window unbinds and drops every pooled role.
 */
package com.cyvonex.app.chat.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.chat.sdk.items.ChatItemDefaultAnimatior;
import com.cyvonex.app.chat.sdk.message.IMessage;
import com.cyvonex.app.chat.sdk.role.IRole;
import com.cyvonex.app.util.RecyclerViewDivider;

import java.util.HashMap;
import java.util.Map;

import app.chat.role.PlainChatRole;

public class ChatView extends FrameLayout {


    private RecyclerView recyclerView;
    private ChatListAdapter chatListAdapter;
    private Map<String, IRole> rolePool = new HashMap<>();

    private IRole owner;

    public ChatView(@NonNull Context context) {
        this(context, null);
    }

    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the list layout into this view itself, which is what lets the following
        // findViewById locate the RecyclerView.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_chat_sdk_view_chat_list, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChatItemDefaultAnimatior());
        // Divider with zero height and margins, used only to pad the top and bottom of the list.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 0, 0);
        itemDecoration.setTopPadding(getResources().getDimensionPixelOffset(R.dimen.lib_chat_sdk_chat_list_vertical_top_padding));
        itemDecoration.setBottomPadding(getResources().getDimensionPixelOffset(R.dimen.lib_chat_sdk_chat_list_vertical_bottom_padding));
        itemDecoration.setDividerHeight(0);
        itemDecoration.setDividerMargins(0, 0);

        recyclerView.addItemDecoration(itemDecoration);

        chatListAdapter = new ChatListAdapter(getContext());
        recyclerView.setAdapter(chatListAdapter);
    }

    private void smoothListToBottom() {
        // Posted to the view's queue, so the scroll runs later on the UI thread instead of inside
        // the current call.
        post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount());
            }
        });
    }

    public synchronized void clearChatList() {
        chatListAdapter.clearMessages();
    }

    public synchronized void delete(IMessage message) {
        if (message == null) return;

        // Owner-less messages are ignored here, as in say.
        if (message.getOwner() == null) return;

        //移除该条数据
        chatListAdapter.removeMessage(message);

        smoothListToBottom();
    }

    /**
     * 初始化并注册 Role
     */
    public IRole obtainRole(String roleName) {
        // A name already pooled returns that same instance, so repeated calls share one role.
        if (rolePool.containsKey(roleName)) {
            return rolePool.get(roleName);
        }
        IRole iRole = new PlainChatRole(roleName);

        // New roles are bound before pooling, so detaching can later unbind them.
        iRole.bind(this);
        rolePool.put(roleName, iRole);
        return iRole;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this clear, obtainRole creates fresh roles again.
        for (IRole IRole : rolePool.values()) {
            IRole.unBind();
        }
        rolePool.clear();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        smoothListToBottom();
    }

    public void registRole(IRole role) {
        if (role == null) return;
        // Skips an instance already pooled; a different role with the same name replaces the
        // earlier entry.
        if (rolePool.containsValue(role)) return;

        role.bind(this);
        rolePool.put(role.getName(), role);
    }

    public synchronized void say(IMessage message) {
        if (message == null) return;

        if (message.getOwner() == null) return;

        chatListAdapter.addMessage(message);

        smoothListToBottom();
    }

    public void setOwner(IRole owner) {
        this.owner = owner;
        // The adapter learns the owner first; a null owner clears it there and registRole then
        // ignores it.
        chatListAdapter.setCurrentRole(owner);
        registRole(owner);
    }
}
