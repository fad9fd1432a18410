/*
 * A collapsible chat panel that shows room messages in a vertical RecyclerView. setChatMsg appends
 * to one message list that is shared with the adapter. It then picks between two paths: if the
 * panel is closed, it blinks the chat button and shows only the newest message; if it is open, it
 * shows all messages and, if the user has scrolled up, a new-message tip. isOpen tracks the user's
 * toggle, and isChatGone tracks whether the panel is collapsed by scale. A Handler replays the
 * button animation at intervals until the panel is opened, cleared of pending messages or
 * detached. Room info must arrive before the first message so the adapter gets the avatars.
 */
package cn.com.cyvonex.lightning.Services.Chat.View;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.Chat.adapter.ChatAdapter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.room.model.ChatMsg;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.common2.PrefsUtils;

public class VKRoomChatView extends RelativeLayout implements IVKRoomChatView, View.OnClickListener {

    /**
     * Pause in milliseconds added after one full pass of the button animation before it is
     * replayed.
     */
    private static final int ANIM_INTERVAL = 2000;
    private RecyclerView rl_chat;
    private ImageView iv_chat_button, iv_tip;
    private TextView tv_chat_null;
    private ChatAdapter chatAdapter;
    /**
     * Same list instance the adapter is built with, so changes here reach the adapter once it is
     * notified.
     */
    private List<ChatMsg> chatMsgs = new ArrayList<>();
    private IVKRoomChatPresenter presenter;
    /**
     * True while the user has toggled the panel open through the chat button.
     */
    private boolean isOpen = false;
    private RelativeLayout chat_parent;
    private ObjectAnimator goneAnim, showAnim;
    private ObjectAnimator alphaGoneAnim, alphaShowAnim;
    /**
     * True while chat_parent is collapsed to zero height; showOnlyLastedMsg reads it to avoid
     * replaying the show animation.
     */
    private boolean isChatGone = true;

    private int msg = 0;
    private VKRoomInfoResp roomInfoResp;
    private String avatarT, avatarS;
    private RelativeLayout layout_chat;
    private final Context context;

    /**
     * Highest first-visible position seen while scrolling; checkAndShowNewMsgTip compares it with
     * the last visible position to detect that the user has scrolled back up.
     */
    private int maxFirstVisibleItemPosition = 0;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;

    public VKRoomChatView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The order matters: chat_parent must be found before initRecycleView, which collapses it, and
     * rl_chat must exist before initShowAnim builds animators on it.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_chat_layout,
                this);
        layout_chat = findViewById(R.id.layout_chat_max);
        chat_parent = findViewById(R.id.chat_parent);
        iv_chat_button = findViewById(R.id.iv_chat_button);
        iv_chat_button.setOnClickListener(this);
        iv_tip = findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(this);
        tv_chat_null = findViewById(R.id.tv_chat_null);
        initRecycleView();
        Button iv_sendChat = findViewById(R.id.iv_sendChat);
        iv_sendChat.setOnClickListener(this);
        initShowAnim();
    }

    /**
     * Collapses the panel at once, so the view starts hidden.
     */
    private void initRecycleView() {
        rl_chat = findViewById(R.id.rl_chat);
        defaultGoneAnim();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        rl_chat.setLayoutManager(mLayoutManager);
        rl_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Updates the visible range on every scroll. Reaching the last item hides the
            // new-message tip without scrolling, since the user is already at the end.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    maxFirstVisibleItemPosition = Math.max(firstVisibleItemPosition, maxFirstVisibleItemPosition);
                    if (lastVisibleItemPosition == chatMsgs.size() - 1) {
                        hideNewMsgTip(false);
                    }
                }
            }
        });
    }

    /**
     * A zero-duration scaleY animation from 1 to 0 collapses chat_parent immediately, with no
     * visible transition.
     */
    private void defaultGoneAnim() {
        ObjectAnimator
                .ofFloat(chat_parent, "scaleY", 1f, 0f)
                .setDuration(0)
                .start();
    }

    /**
     * The scale animators run for 200 ms. The alpha animators fade the list out over 130 ms and
     * restore it at once, so on closing the list fades while the panel shrinks.
     */
    private void initShowAnim() {
        goneAnim = ObjectAnimator.ofFloat(
                chat_parent, "scaleY", 1f, 0f);
        goneAnim.setDuration(200);
        goneAnim.setInterpolator(new LinearInterpolator());

        showAnim = ObjectAnimator.ofFloat(
                chat_parent, "scaleY", 0f, 1f);
        showAnim.setDuration(200);
        showAnim.setInterpolator(new LinearInterpolator());

        alphaGoneAnim = ObjectAnimator.ofFloat(
                rl_chat, "alpha", 1f, 0f);
        alphaGoneAnim.setDuration(130);

        alphaShowAnim = ObjectAnimator.ofFloat(
                rl_chat, "alpha", 0f, 1f);
        alphaShowAnim.setDuration(0);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The button toggles isOpen. With no messages it only shows or hides the empty label and
        // returns early, tracking the click first so analytics still sees it.
        if (v.getId() == R.id.iv_chat_button) {
            isOpen = !isOpen;
            if (isOpen) {
                iv_chat_button.setImageResource(R.drawable.vk_chat_open);
                if (chatMsgs.size() == 0) {
                    tv_chat_null.setVisibility(VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    // Opening with messages shows the whole list, expands the panel and cancels
                    // any pending replay of the button animation.
                    showAllMsg();
                    showChatView();
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                iv_chat_button.setImageResource(R.drawable.vk_chat_close);
                if (chatMsgs.size() == 0) {
                    tv_chat_null.setVisibility(GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismissChatView();
            }
            // Both open and close paths end here, which hides the tip and scrolls to the newest
            // message.
            hideNewMsgTip(true);
        } else if (v.getId() == R.id.iv_sendChat) {
            List<ChatMsg> chatMsgs = new ArrayList<>();
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.role = String.valueOf(2);
            chatMsg.msg = msg++ + "";
            chatMsg.username = "222";
            chatMsgs.add(chatMsg);
            setChatMsg(chatMsgs);
        } else if (v.getId() == R.id.iv_tip) {
            hideNewMsgTip(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 隐藏新消息气泡
     */
    private void hideNewMsgTip(boolean toPosition) {
        // With toPosition false the list stays where it is; the scroll listener uses this when the
        // user has already reached the end.
        iv_tip.setVisibility(GONE);
        if (toPosition) {
            rl_chat.scrollToPosition(chatMsgs.size() - 1);
        }
    }

    /**
     * 弹出显示vk_chat_layout
     */
    private void showChatView() {
        // Sets the scale pivot 30 dp above the bottom of chat_parent, so the panel grows and
        // shrinks around a point near its lower edge.
        chat_parent.setPivotY(chat_parent.getHeight() - DisplayUtils.dip2px(context, 30));
        showAnim.start();
        alphaShowAnim.start();
        isChatGone = false;
    }

    private AnimationDrawableHandler handler;

    /**
     * Replays an AnimationDrawable in a loop. Each MESSAGE_REMOVE restarts the drawable and posts
     * the next one after delayMillis. The loop stops when its messages are removed or the soft
     * reference has been cleared.
     */
    public static class AnimationDrawableHandler extends Handler {
        public long delayMillis;
        public SoftReference<AnimationDrawable> sf;

        private AnimationDrawableHandler(AnimationDrawable animationDrawable) {
            super();
            sf = new SoftReference<>(animationDrawable);
        }

        /**
         * Only stores the delay used for each repeat; it sends nothing, so sendEmptyMessageDelayed
         * must be called to start the loop.
         */
        public void setEmptyMessageDelayed(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimationDrawable animationDrawable = sf.get();
            // Once the drawable has been reclaimed, pending repeats are dropped and the loop ends.
            if (animationDrawable == null) {
                removeMessages(MESSAGE_REMOVE);
                return;
            }
            if (msg.what == MESSAGE_REMOVE) {
                animationDrawable.stop();
                animationDrawable.start();
                sendEmptyMessageDelayed(MESSAGE_REMOVE, delayMillis);
            }
        }
    }

    private static final int MESSAGE_REMOVE = 100;

    /**
     * check是否忙隐藏 并展示
     */
    private void checkAndShowNewMsg() {
        // Panel closed: the button switches to the frame animation, which plays now and then
        // repeats every ANIM_INTERVAL plus one pass. For example, three 100 ms frames give 2000 +
        // 300 = 2300 ms.
        if (!isOpen) {
            iv_chat_button
                    .setImageResource(R.drawable.vk_chat_botton_animlist);
            AnimationDrawable chat_botton_animlist = (AnimationDrawable) iv_chat_button
                    .getDrawable();
            chat_botton_animlist.stop();
            chat_botton_animlist.start();
            int duration = 0;
            for (int i = 0; i < chat_botton_animlist.getNumberOfFrames(); i++) {
                duration += chat_botton_animlist.getDuration(i);
            }
            // The handler is created once and keeps the drawable it was first given; later calls
            // only cancel its messages and reschedule the loop.
            if (handler == null) {
                handler = new AnimationDrawableHandler(chat_botton_animlist);
            }
            handler.removeCallbacksAndMessages(null);
            handler.setEmptyMessageDelayed(ANIM_INTERVAL + duration);
            handler.sendEmptyMessageDelayed(MESSAGE_REMOVE, ANIM_INTERVAL + duration);

            // While closed, the panel expands just enough to preview the newest message.
            showOnlyLastedMsg();
        } else {
            showAllMsg();

            checkAndShowNewMsgTip();
        }
    }

    private void checkAndShowNewMsgTip() {
        // Acts only when the list fills its container. If the last visible item is above the
        // furthest first-visible position reached, the user has scrolled up and the tip is shown.
        // Otherwise the list scrolls to the newest message. For example, with maxFirst 5 and
        // lastVisible 3, the tip appears.
        int containerHeight = layout_chat.getHeight();
        if (rl_chat.getHeight() == containerHeight) {
            if (lastVisibleItemPosition < maxFirstVisibleItemPosition) {
                iv_tip.setVisibility(VISIBLE);
            } else {
                rl_chat.scrollToPosition(chatMsgs.size() - 1);
            }
        }
    }

    /**
     * 隐藏聊天框
     */
    private void dismissChatView() {
        chat_parent.setPivotY(chat_parent.getHeight() - DisplayUtils.dip2px(context, 30));
        goneAnim.start();
        alphaGoneAnim.start();
        isChatGone = true;
    }

    private void showAllMsg() {
        if (chatAdapter != null) {
            chatAdapter.showAllMsg(chatMsgs);
        }
    }

    /**
     * Expects at least one message; setChatMsg guarantees this by appending before it gets here.
     * The show animation runs only if the panel is still collapsed.
     */
    private void showOnlyLastedMsg() {
        List<ChatMsg> tempList = new ArrayList<>();
        tempList.add(chatMsgs.get(chatMsgs.size() - 1));
        chatAdapter.showOnlyLastedMsg(tempList);
        if (isChatGone) {
            showChatView();
        }
    }

    @Override
    public void setRoomInfo(VKRoomInfoResp roomInfoResp) {
        this.roomInfoResp = roomInfoResp;
        if (roomInfoResp == null) {
            return;
        }
        avatarT = roomInfoResp.getData().getTeacher().getAvatar();
        avatarS = roomInfoResp.getData().getStudent().getAvatar();
    }

    @Override
    public VKRoomInfoResp getRoomInfo() {
        return roomInfoResp;
    }

    @Override
    public void setWifiStateChat() {
        // The notice appears only when the weak-network popup has not yet been shown and
        // isWifiState is stored as false. With both keys unset, the defaults (false, true) show
        // nothing. The flag is saved synchronously so the notice appears at most once while it
        // stays set.
        boolean isWifiPopState = PrefsUtils.getBoolean(context, "isWifiPopState", false);
        boolean isWifiState = PrefsUtils.getBoolean(context, "isWifiState", true);
        if (!isWifiPopState && !isWifiState) {
            popChat();
            PrefsUtils.putBooleanSync(context, "isWifiPopState", true);
        }
    }

    /**
     * Sends one role "1" notice with the weak-network text through this view's own setChatMsg, so
     * it does not pass the service's message filter.
     */
    public void popChat() {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.role = String.valueOf(1);
        chatMsg.msg = getResources().getString(R.string.vk_weak_network_text);
        List<ChatMsg> chatMsgs = new ArrayList<>();
        chatMsgs.add(chatMsg);
        setChatMsg(chatMsgs);
    }

    @Override
    public void resetChatMsgs() {
        if(chatMsgs != null && chatMsgs.size() > 0) {
            chatMsgs.clear();
        }
    }

    @Override
    public void setChatMsg(List<ChatMsg> chatMsgList) {
        // The first batch creates the adapter with the shared list and the avatars known at that
        // time; later batches reuse it.
        chatMsgs.addAll(chatMsgList);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(context, chatMsgs, avatarS,
                    avatarT);
            rl_chat.setAdapter(chatAdapter);
        }
        // If the empty label is showing, the user had opened an empty panel. Resetting isOpen to
        // false sends this first message down the closed path, which blinks the button and
        // previews the message.
        if (tv_chat_null.getVisibility() == VISIBLE) {
            tv_chat_null.setVisibility(GONE);
            isOpen = false;
            iv_chat_button.setImageResource(R.drawable.vk_chat_close);
        }

        // Layout and animation decisions run first, then the adapter is told the list changed.
        checkAndShowNewMsg();
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(IVKRoomChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clear() {
        if (chatMsgs != null) {
            chatMsgs.clear();
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            defaultGoneAnim();
            isChatGone = true;
            isOpen = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels any queued replay, so the animation loop does not run after the view leaves the
        // window.
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
