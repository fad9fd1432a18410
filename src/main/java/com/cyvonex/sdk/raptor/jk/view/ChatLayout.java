package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.jk.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat as a panel that slides in over the class (like the PD panel): the messages of
 * teacher, student and staff with their avatars, in the playback's fading chat frame. Messages that
 * come while it is closed are counted, so the room can show that there are new ones.
 */
public class ChatLayout extends TranslationView {
    private final Context context;
    private final List<ChatMsg> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView list;
    private String studentAvatar;
    private String teacherAvatar;
    /** How many messages the parent has seen (the list's size when it was last shown). */
    private int seen;

    public ChatLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Makes the panel width x height, sliding in from the left when animFold, else the right. */
    public void init(int width, int height, boolean animFold) {
        View content = LayoutInflater.from(context).inflate(R.layout.jk_chat_pop_layout, null);
        setContentView(content);
        list = content.findViewById(R.id.rv_chat);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChatAdapter(context, messages, studentAvatar, teacherAvatar);
        list.setAdapter(adapter);
        setSize(width, height, animFold);
    }

    /** The room's messages so far (the engine sends the whole list). */
    public void setChatData(List<ChatMsg> data) {
        if (data == null) {
            return;
        }
        messages.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean needShowNewMsgtip() {
        return messages.size() > seen;
    }

    /** New messages while the panel is open: shown at once. */
    public void showNewChatMsg() {
        seen = messages.size();
        if (list != null && !messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    public void showAndRefresh() {
        show();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showNewChatMsg();
    }

    public void clear() {
        messages.clear();
        seen = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setStudentAvatar(String avatar) {
        studentAvatar = avatar;
        rebind();
    }

    public void setTeacherAvatar(String avatar) {
        teacherAvatar = avatar;
        rebind();
    }

    private void rebind() {
        if (list != null) {
            adapter = new ChatAdapter(context, messages, studentAvatar, teacherAvatar);
            list.setAdapter(adapter);
        }
    }
}
