/*
 * Renders a chat conversation in a RecyclerView, choosing one holder per item from the ChatBean
 * type and, for robot, user and loading rows, a separate layout when the presenter reports a
 * free-chat type. Holders read the shared chatList and presenter, and they change state by
 * mutating a bean and calling presenter.getView().updateMessage, which rebinds that row. One
 * VoicePlayer is shared by every voice row, and playVoiceWithCallback resets any other playing
 * bean, so only one bean is marked as playing. Picture rows load an image, record its size, then
 * rebind; a click zooms it into the shared GestureImageView. The match-animation row hands itself
 * to playController before starting the match.
 */
package com.cyvonex.aichat.zalrera.chatlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.aichat.zalrera.chatlist.view.AiBaseFunctionView;
import com.cyvonex.aichat.zalrera.chatlist.view.DKTipsView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;
import app.util3.ClickThrottle;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import java.text.MessageFormat;
import java.util.List;

import app.context.AppContext;
import app.util3.Logger;

import app.aichat.constants.CourseTypeUtils;

import app.aichat.util.ChatImageUtils;

import app.chat.presenter.ChatPresenter2;

import theme.ThemeAttrs;

import app.util4.HashtagStyler;
import app.util4.ImageLoader;
import app.util4.LottieAnimations;
import helper.ViewVisibilityUtils;
import app.util4.VoiceSettings;

import com.bumptech.glide.request.target.CustomTarget;

import app.track.speaking.SpeakingPracticeTracker;

import app.variant.VariantHelper;

import app.ui.ViewAnimations;

import player.ChatCallback;

/**
 * Adapter whose list, presenter and player are shared with every inner holder, so holder code
 * reads chatList positions and calls presenter methods directly instead of going through
 * callbacks.
 */
public class DKChatBaseAdapter extends RecyclerView.Adapter<AiChatBaseHolder<ChatBean>> {
    public static final String TAG = "AiPracticeAdapter";
    /**
     * Used for inflation, resources, theme attributes and the voice speed setting.
     */
    public final Context context;
    /**
     * Live list owned by the caller; positions, sizes and neighbours are read from it at bind
     * time, so it must match what the adapter has been notified of.
     */
    public final List<ChatBean> chatList;
    /**
     * Source of the chat type, the common bean with avatars and names, and updateMessage, the
     * rebind path used after every state change in a row.
     */
    public final ChatPresenter2 presenter;
    /**
     * Single player for all voice rows; starting a new voice on it replaces the current one.
     */
    public final VoicePlayer voicePlayer;
    /**
     * Built in the constructor and released in release(); the match row registers itself on it and
     * both bind and refreshItem start the match through it.
     */
    public final MatchAnimController playController;
    /**
     * Shared full-screen zoom view that every picture row targets for its enlarge transition.
     */
    public final GestureImageView gestureImageView;
    /**
     * View whose alpha and visibility follow the zoom transition progress in
     * PicHolder.onTransitionUpdate.
     */
    public final View rootView;
    /**
     * Posts work to the main thread's queue: voice icon animation starts and the rebind after a
     * bitmap loads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the controller of the last picture the user enlarged; stays null until a picture is
     * clicked.
     */
    public ViewsTransitionAnimator<Object> transitionController;

    /**
     * Creates the VoicePlayer here, so one adapter owns exactly one player for its lifetime;
     * release() must be called to free it.
     */
    public DKChatBaseAdapter(Context context, List<ChatBean> chatList, ChatPresenter2 presenter, GestureImageView gestureImageView, View rootView) {
        this.context = context;
        this.chatList = chatList;
        this.presenter = presenter;
        this.voicePlayer = new VoicePlayer(context);
        this.gestureImageView = gestureImageView;
        this.rootView = rootView;
        voicePlayer.setPlayTag("AI_CHAT_VOICE");
        this.playController = new MatchAnimController(context, presenter);
    }

    /**
     * Counts every bean, including date, tips and loading rows, not only messages.
     */
    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Passes the bean's type straight through, so onCreateViewHolder's branches must cover each
     * type value that beans can hold.
     */
    @Override
    public int getItemViewType(int position) {
        ChatBean chatBean = chatList.get(position);
        return chatBean.type;
    }

    /**
     * The free-chat check runs when a holder is created, not when it is bound, so holders already
     * made keep their layout if the presenter's chat type changes later.
     */
    @NonNull
    @Override
    public AiChatBaseHolder<ChatBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //0 机器人
        if (viewType == ChatBean.TYPE_ROBOT) {
            View view;
            if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_robot_free, parent, false);
                return new FreeRobotHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_robot, parent, false);
                return new RobotHolder(view);
            }
        }

        //1 用户
        if (viewType == ChatBean.TYPE_USER) {
            View view;
            if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_user_free, parent, false);
                return new FreeUserHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_user, parent, false);
                return new UserHolder(view);
            }
        }

        //2 日期
        if (viewType == ChatBean.TYPE_DATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_date, parent, false);
            return new DateHolder(view);
        }

        //3 tips
        if (viewType == ChatBean.TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_tips, parent, false);
            return new TipsHolder(view);
        }

        //4 具体问题的描述
        if (viewType == ChatBean.TYPE_QUESTION_DESC) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_question_desc, parent, false);
            return new QuestionDescHolder(view);
        }

        //5 图片
        if (viewType == ChatBean.TYPE_PIC) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_pic, parent, false);
            return new PicHolder(view);
        }

        //6 配对动画
        if (viewType == ChatBean.TYPE_MATCH_ANIM) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_match_anim, parent, false);
            return new MatchAnimHolder(view);
        }

        //8 loading
        if (viewType == ChatBean.TYPE_LOADING) {
            View view;
            if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_loading_free, parent, false);
                return new FreeLoadingHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_loading, parent, false);
                return new LoadingHolder(view);
            }
        }

        //9 异常场景下的单一文本
        if (viewType == ChatBean.TYPE_SINGLE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_single_text, parent, false);
            return new SingleTextHolder(view);
        }

        //其它，如日期
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_date, parent, false);
        return new DateHolder(view);
    }

    /**
     * Returns null until a picture has been clicked, so callers must check before using it.
     */
    public ViewsTransitionAnimator<Object> getTransitionController() {
        return transitionController;
    }

    /**
     * Does nothing unless the player is currently playing; otherwise it releases the player and
     * resets the playing bean so its row redraws as paused.
     */
    public void stopPlayingVoice() {
        if (voicePlayer != null && voicePlayer.isInPlayingState()) {
            voicePlayer.releaseVideos();
        } else {
            return;
        }

        // Stops at the first bean marked as playing, relying on playVoiceWithCallback having left
        // at most one bean in that state.
        for (ChatBean chatBean : chatList) {
            if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                chatBean.playerProgress = 0;
                presenter.getView().updateMessage(chatBean, false);
                break;
            }
        }
    }

    /**
     * Exposes the shared player so callers can control or observe it outside the adapter.
     */
    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * Binds through the holder, then fixes the top margin and records the row's measured height on
     * the bean after layout.
     */
    @Override
    public void onBindViewHolder(@NonNull AiChatBaseHolder<ChatBean> holder, @SuppressLint("RecyclerView") int position) {
        ChatBean chatBean = chatList.get(position);
        holder.bind(chatBean, position);

        // The cast assumes the RecyclerView's layout manager gives item views margin-capable
        // layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // Only the first row gets 20dp of top spacing; every other row is reset to 0 because
        // holders are recycled and would keep an old margin.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dpToPx(context, 20);
        } else {
            layoutParams.topMargin = DensityUtils.dpToPx(context, 0);
        }
        // Requests layout so the margin change takes effect even when the view was already laid
        // out.
        holder.itemView.requestLayout();
        // Measures after the next layout pass, since getHeight() is not yet valid right after
        // binding.
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Stores the height plus the end margin on the bean, for example 180px tall with a
                // 0px end margin gives 180.
                chatBean.itemHeight = holder.itemView.getHeight() + layoutParams.getMarginEnd();
                // Removes itself so each bind measures once instead of adding a listener that
                // fires on every later layout.
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Frees the player and the match controller; the adapter should not play voice after this.
     */
    public void release() {
        if (voicePlayer != null) {
            voicePlayer.releaseVideos();
        }

        playController.release();
    }

    /**
     * Shared by user and robot voice rows; viewType is passed on so the click handler knows which
     * side was tapped.
     */
    public final void bindVoiceItem(ChatBean chatBean, ImageView ivVoice, View voiceLayout, TextView tvDuration, int viewType) {
        final ChatData chatData = chatBean.mChatData;
        // MessageFormat appends a double quote as a seconds mark; a duration of 5 shows as 5", and
        // large numbers get the locale's grouping separator.
        tvDuration.setText(MessageFormat.format("{0}\"", chatData.audioDuration));
        updateVoiceIcon(ivVoice, chatBean);
        // The listener captures this bean and icon, so it is reset on every bind to avoid acting
        // on a bean from a previous binding.
        voiceLayout.setOnClickListener(v -> onVoiceClick(viewType, chatBean, ivVoice, v));
    }

    /**
     * Toggles playback: a paused bean starts playing, any other state stops the player and resets
     * the bean.
     */
    @SensorsDataInstrumented
    private void onVoiceClick(int viewType, ChatBean chatBean, ImageView ivVoice, View v) {
        //埋点
        if (CourseTypeUtils.isExamMockOrRegularOrClass(presenter.getChatType()) && viewType == ChatBean.TYPE_ROBOT && "kp_exam_teacher".equals(chatBean.mChatData.messageRole)) {
            SpeakingPracticeTracker.logListenInterlocutorAudioClick();
        }

        // Only the pause state counts as stopped, so a bean in any other status takes the stop
        // branch.
        if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
            playVoice(chatBean);
        } else {
            // Resets and releases the shared player, then marks the bean paused with zero progress
            // and rebinds it so its row shows the stopped state.
            voicePlayer.setUp("", true, "");
            voicePlayer.releaseVideos();
            chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
            chatBean.playerProgress = 0;
            presenter.getView().updateMessage(chatBean, false);
        }
        // Redraws this icon at once because playVoice does not rebind the clicked row itself.
        updateVoiceIcon(ivVoice, chatBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 一次只能播放一个语音
     */
    public void playVoice(ChatBean chatBean) {
        playVoiceWithCallback(chatBean, null);
    }

    /**
     * Callback may be null when reached through playVoice; it is added to the shared player before
     * playback starts.
     */
    public void playVoiceWithCallback(ChatBean chatBean, ChatCallback callback) {
        final ChatData chatData = chatBean.mChatData;
        // Speed is read from settings on each play, so a change applies from the next voice
        // started.
        voicePlayer.setSpeed((float) VoiceSettings.getVoiceNumber(context));
        // Registers the callback on the shared player, so it also hears events from later plays on
        // the same player.
        voicePlayer.addVideoAllCallBack(callback);
        voicePlayer.startPlayWithExo2(chatData.audioUrl);
        // Marks the bean playing before the loop below, which skips this bean by identity and
        // pauses any other bean that is still marked playing.
        chatBean.playerStatus = ChatBean.PLAY_STATUS_PLAY;
        //设置进度监听，获取播放进度（10000等分）
        voicePlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            // The listener closes over this bean; starting a different bean sets a new listener,
            // so progress always goes to the latest bean.
            onVoiceProgress(chatBean, progress, secProgress, currentPosition, duration);
        });
        //改变其他所有的item的状态，保证同一时刻只有一个item正在播放
        for (ChatBean cd : chatList) {
            // Pauses every other playing bean and rebinds it, keeping at most one bean in the play
            // state.
            if (cd == chatBean) {
                continue;
            }
            if (cd.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                cd.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                cd.playerProgress = 0;
                presenter.getView().updateMessage(cd, false);
            }
        }
    }

    /**
     * Converts the playback position into parts of 10000 and treats the exact end as finished.
     */
    private void onVoiceProgress(ChatBean chatBean, long progress, long secProgress, long currentPosition, long duration) {
        //10000等分
        int fullProgress = 10000;
        // A zero or unknown duration is skipped, which also avoids dividing by zero.
        if (duration > 0) {
            // Multiplies before dividing to keep precision in integer maths; 1500 ms of 6000 ms
            // gives 1500*10000/6000 = 2500.
            long pro = (currentPosition * fullProgress) / duration;
            chatBean.playerProgress = pro;
            // Only an exact match counts as the end, for example 6000 of 6000 gives 10000; the
            // bean is then paused and rebound so its icon stops.
            if (pro == fullProgress) {
                chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                presenter.getView().updateMessage(chatBean, false);
            }
        }
    }

    /**
     * Shows the static icon for paused beans and the animated icon for any other status.
     */
    public final void updateVoiceIcon(ImageView ivVoice, ChatBean chatBean) {
        if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {

            ivVoice.setImageResource(ThemeAttrs.get(context, R.attr.ai_attrs_chat_record_voice_3, R.drawable.vlog_recording_voice_3));

        } else {

            ivVoice.setImageResource(ThemeAttrs.get(context, R.attr.ai_attrs_chat_record_voice, R.drawable.ai_chat_recording_voice_anim));

            // The themed resource may not be an AnimationDrawable, so the start is guarded by the
            // type check.
            Drawable drawable = ivVoice.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                // Starting through the main handler queues the animation start behind the current
                // work on the main thread.
                mainHandler.post(anim::start);
            }
        }
    }

    /**
     * Restarts the match animation for this bean on the shared controller.
     */
    public void refreshItem(ChatBean chatBean) {
        playController.startMatch(chatBean);
    }

    /**
     * Non-free user message row with text or voice content, a retry or loading indicator, and
     * grammar, correction and answer function entries.
     */
    public class UserHolder extends AiChatBaseHolder<ChatBean> {
        public final View contentParent, commonTextParent, leftTipsParent, voiceClickArea;
        public final ImageView tipsIcon, voiceControl, userPhoto;
        public final View leftLoading, warnView;
        public final TextView commonText, textView, voiceTime, userName;
        public final AiBaseFunctionView grammarView, correctErrorView, answerView;
        public final View showCorrectErrorView, showOptimizeView, answerLayout;

        /**
         * The three function views receive the presenter once here, since the holder is reused for
         * many beans.
         */
        public UserHolder(@NonNull View itemView) {
            super(itemView);
            contentParent = itemView.findViewById(R.id.ai_chat_user_content_parent);
            commonTextParent = itemView.findViewById(R.id.ai_chat_user_common_text_parent);
            leftTipsParent = itemView.findViewById(R.id.ai_chat_user_left_tips_parent);
            voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            tipsIcon = itemView.findViewById(R.id.ai_chat_user_left_tips);
            leftLoading = itemView.findViewById(R.id.ai_chat_user_left_loading);
            warnView = itemView.findViewById(R.id.ai_chat_user_common_text_warn);
            commonText = itemView.findViewById(R.id.ai_chat_user_common_text);
            textView = itemView.findViewById(R.id.ai_chat_user_text);
            voiceControl = itemView.findViewById(R.id.ai_chat_user_voice_control);
            voiceTime = itemView.findViewById(R.id.ai_chat_user_voice_time);

            grammarView = itemView.findViewById(R.id.ai_chat_user_fun_grammar_parent);
            correctErrorView = itemView.findViewById(R.id.ai_chat_user_correct_error_parent);
            answerView = itemView.findViewById(R.id.ai_chat_user_answer_parent);
            grammarView.bindPresenter(presenter);
            correctErrorView.bindPresenter(presenter);
            answerView.bindPresenter(presenter);
            showCorrectErrorView = itemView.findViewById(R.id.ai_chat_user_show_correct_error);
            showOptimizeView = itemView.findViewById(R.id.ai_chat_user_show_optimize);
            answerLayout = itemView.findViewById(R.id.ai_chat_user_answer);

            userPhoto = itemView.findViewById(R.id.ai_chat_user_photo);
            userName = itemView.findViewById(R.id.ai_chat_user_name);
        }

        /**
         * Beans without chat data leave the recycled views untouched.
         */
        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            //头像和用户名
            bindUserInfo();

            // Content is bound before the function entries, which then act on the visibility set
            // here.
            bindContent(chatBean, position);
            //功能区域显示，类型2000不显示纠正和语法
            int chatType = presenter.getChatType();
            // Exam mock chats hide the correction and optimise entries; every other chat type
            // shows them before the function views update their state.
            boolean isNotSpokenReply = chatType != CourseTypeUtils.TYPE_EXAM_MOCK;
            if (isNotSpokenReply) {
                showCorrectErrorView.setVisibility(View.VISIBLE);
            } else {
                showCorrectErrorView.setVisibility(View.GONE);
            }
            grammarView.updateStatus(showCorrectErrorView, chatBean);

            if (isNotSpokenReply) {
                showOptimizeView.setVisibility(View.VISIBLE);
            } else {
                showOptimizeView.setVisibility(View.GONE);
            }
            correctErrorView.updateStatus(showOptimizeView, chatBean);

            // The answer entry needs a non-empty example answer and an exam regular or exam class
            // chat; any other type hides it.
            boolean showAnswer = !TextUtils.isEmpty(chatData.exampleAnswer)
                    && (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_REGULAR || presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS);
            // Visibility is set after updateStatus, so the rule above decides the layout's final
            // visibility.
            answerView.updateStatus(answerLayout, chatBean);
            answerLayout.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        }

        /**
         * Falls back to "Me" and the default avatar when the presenter has no common bean or no
         * basic info.
         */
        public final void bindUserInfo() {
            ChatCommonBean chatCommonBean = presenter.getCurrentCommonBean();
            String userUrl = "";
            String userNameStr = "Me";

            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                userUrl = chatCommonBean.basicInfo.userAvatarLink;
                userNameStr = chatCommonBean.basicInfo.userName;
            }

            // An empty url still goes through the loader, which is given the default icon
            // resource.
            ImageLoader.loadImage(context, userUrl, userPhoto, R.drawable.ai_chat_user_default_icon);
            userName.setText(userNameStr);
        }

        /**
         * Statuses not listed in the switch leave the row showing what its previous binding set.
         */
        public final void bindContent(ChatBean chatBean, int position) {
            //状态值10显示为语音类型
            int contentStatus = chatBean.contentStatus;
            // Filter errors show the text plus a warning; refresh errors keep voice or text
            // depending on presenter.hasAudio and then add the retry state.
            switch (contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showTextContent(chatBean);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoiceContent(chatBean);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    //初始态文案，显示为文本
                    showTextContent(chatBean);
                    ViewVisibilityUtils.setVisible(warnView);
                    break;
                // The retry state is bound after the content because both show methods call
                // updateLoading, which can hide the tips parent the retry needs.
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    if (presenter.hasAudio(chatBean)) {
                        showVoiceContent(chatBean);
                    } else {
                        showTextContent(chatBean);
                    }
                    //按钮重试
                    bindRetryState(chatBean, position);
                    break;

            }
        }

        /**
         * Hides the voice area, tips and warning first so a recycled voice row does not leak into
         * a text row.
         */
        public final void showTextContent(ChatBean chatBean) {
            // The filter-error case re-shows warnView after this reset, so the warning only
            // appears for that status.
            ViewVisibilityUtils.setGone(contentParent, leftTipsParent, warnView, voiceClickArea);
            ViewVisibilityUtils.setVisible(commonTextParent);
            ChatData chatData = chatBean.mChatData;
            commonText.setText(chatData.showMessage);

            updateLoading(chatBean);
        }

        /**
         * Hides the plain text parent and warning, then shows the voice bubble with its
         * transcript.
         */
        public final void showVoiceContent(ChatBean chatBean) {
            final ChatData chatData = chatBean.mChatData;
            ViewVisibilityUtils.setGone(leftTipsParent, warnView, commonTextParent);
            ViewVisibilityUtils.setVisible(contentParent, voiceClickArea);
            //语音和文本
            if (chatBean.getFunVisible(grammarView.mType) && chatBean.canShowErrorCorrect()) {
                // The transcript is highlighted in the error colour only when the grammar function
                // is visible for this bean and error correction can be shown; otherwise plain text
                // in the default colour.
                MatchTextUtils.MatchState indexData = chatBean.matchIndexData;
                MatchTextUtils.highlightText(context, indexData.targetText, textView, indexData.targetRanges);
                textView.setTextColor(context.getColor(R.color.ai_chat_conversation_error_color));
            } else {
                textView.setText(chatData.showMessage);
                textView.setTextColor(context.getColor(R.color.ai_chat_conversation_default_color));
            }
            // Passes the user type so the click handler's exam tracking, which requires a robot
            // row, never fires for user voice.
            bindVoiceItem(chatBean, voiceControl, voiceClickArea, voiceTime, ChatBean.TYPE_USER);

            updateLoading(chatBean);
        }

        /**
         * Only the last row in the list gets an active retry; older rows show a disabled icon with
         * no listener.
         */
        public final void bindRetryState(ChatBean chatBean, int position) {
            ViewVisibilityUtils.setVisible(leftTipsParent);
            // While a retry is running, isLoadingOnError swaps the icon for the loading view so
            // the user cannot retry twice.
            if (position == chatList.size() - 1) {
                if (chatBean.isLoadingOnError) {
                    ViewVisibilityUtils.setGone(tipsIcon);
                    ViewVisibilityUtils.setVisible(leftLoading);
                } else {
                    ViewVisibilityUtils.setGone(leftLoading);
                    ViewVisibilityUtils.setVisible(tipsIcon);
                    tipsIcon.setEnabled(true);
                    // Bound to this bean only on the last row, which the position check above
                    // confirms.
                    tipsIcon.setOnClickListener(v -> onVoiceRetryClick(chatBean, v));
                }
            } else {
                ViewVisibilityUtils.setGone(leftLoading);
                ViewVisibilityUtils.setVisible(tipsIcon);
                // The listener is cleared and the icon disabled so a recycled row cannot retry an
                // older message.
                tipsIcon.setOnClickListener(null);
                tipsIcon.setEnabled(false);
            }

        }

        /**
         * Ignores fast repeated clicks and clicks while input is disabled, but still reports each
         * click to the analytics helper.
         */
        @SensorsDataInstrumented
        private void onVoiceRetryClick(ChatBean chatBean, View v) {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!presenter.isInputEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final ChatData chatData = chatBean.mChatData;
            String audioPath = chatData.audioUrl;
            // A remote audio url takes the bindChatData path; a missing or non-http path re-sends
            // through showMessage.
            if (!TextUtils.isEmpty(audioPath) && audioPath.startsWith("http")) {
                presenter.bindChatData(chatBean.mChatData, chatBean, null);
            } else {
                presenter.showMessage(chatBean, false);
            }
            // Setting the flag before the rebind makes bindRetryState show the loading view in
            // place of the retry icon.
            chatBean.isLoadingOnError = true;
            //刷新按钮为loading态
            presenter.getView().updateMessage(chatBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Loading shows the tips parent with the spinner and hides the retry icon; no loading
         * hides the whole tips parent, retry icon included.
         */
        public final void updateLoading(ChatBean chatBean) {
            //正在loading时显示loading
            if (chatBean.isChatLoading) {
                ViewVisibilityUtils.setVisible(leftTipsParent, leftLoading);
                ViewVisibilityUtils.setGone(tipsIcon);
            } else {
                ViewVisibilityUtils.setGone(leftTipsParent);
            }
        }
    }

    /**
     * Non-free robot message row with text or voice, a go-on button, and text, translate,
     * suggestion and key-tips function entries.
     */
    public class RobotHolder extends AiChatBaseHolder<ChatBean> {
        public final View contentParent, showText, showTranslate, showSuggestion, showKeyTips;
        public final View goOnParent;
        public final TextView goOnButton;
        public final View guideShort, guideLong;
        public final TextView contentText, voiceTime, name;
        public final View voiceClickArea;
        public final ImageView voiceControl, robotPhoto;

        public final AiBaseFunctionView funTextView, funTranslateView, funSuggestionView, funTipsView;

        /**
         * Each function view gets the presenter once at creation, as in UserHolder.
         */
        public RobotHolder(@NonNull View itemView) {
            super(itemView);
            contentParent = itemView.findViewById(R.id.ai_chat_robot_content_parent);
            contentText = itemView.findViewById(R.id.ai_chat_text_content);
            voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            voiceControl = itemView.findViewById(R.id.ai_chat_robot_voice_control);
            voiceTime = itemView.findViewById(R.id.ai_chat_robot_voice_time);

            funTextView = itemView.findViewById(R.id.ai_chat_robot_fun_text_parent);
            funTextView.bindPresenter(presenter);
            funTranslateView = itemView.findViewById(R.id.ai_chat_robot_fun_translate_parent);
            funTranslateView.bindPresenter(presenter);
            funSuggestionView = itemView.findViewById(R.id.ai_chat_robot_fun_suggestion_parent);
            funSuggestionView.bindPresenter(presenter);
            funTipsView = itemView.findViewById(R.id.ai_chat_robot_fun_tips_parent);
            funTipsView.bindPresenter(presenter);
            robotPhoto = itemView.findViewById(R.id.ai_chat_robot_photo);
            name = itemView.findViewById(R.id.ai_chat_robot_name);
            showText = itemView.findViewById(R.id.ai_chat_robot_show_text);
            showTranslate = itemView.findViewById(R.id.ai_chat_robot_show_translate);
            showSuggestion = itemView.findViewById(R.id.ai_chat_robot_show_suggestion);
            showKeyTips = itemView.findViewById(R.id.ai_chat_robot_show_key_tips);

            goOnParent = itemView.findViewById(R.id.ai_chat_item_go_on_parent);
            goOnButton = itemView.findViewById(R.id.ai_chat_go_one_text_btn);

            guideShort = itemView.findViewById(R.id.ai_chat_user_guide_view_short);
            guideLong = itemView.findViewById(R.id.ai_chat_user_guide_view_long);
        }

        /**
         * Steps run in order: margin from the next item, avatar and name, content with the go-on
         * button, then function entries.
         */
        @Override
        public void bind(ChatBean chatBean, int position) {
            ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            adjustBottomMargin(position);

            bindRobotInfo(chatBean);

            bindContentState(chatBean);


            //功能
            updateFunctionViews(chatBean, chatData);
        }

        /**
         * Only ever shows the go-on area; the show methods hide it first, so a bean with isGoon
         * false keeps it hidden.
         */
        public final void bindGoOn(ChatBean chatBean) {
            if (chatBean.isGoon) {
                ViewVisibilityUtils.setVisible(goOnParent);
                goOnButton.setOnClickListener(v -> onGoOnClick(chatBean, v));
            }
        }

        /**
         * Clears isGoon and rebinds so the button disappears, then sends a continue message.
         */
        @SensorsDataInstrumented
        private void onGoOnClick(ChatBean item, View v) {
            item.isGoon = false;
            presenter.getView().updateMessage(item);
            // The button's current label decides which text is sent.
            String goOnStr = goOnButton.getText().toString();

            // With basic info, a label equal to the ai_chat_go_on_ai string sends
            // continueButtonMsg_en and any other label sends continueButtonMsg_zh; without it the
            // label text itself is sent.
            ChatCommonBean chatCommonBean = presenter.getCurrentCommonBean();
            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                if (context.getString(R.string.ai_chat_go_on_ai).equals(goOnStr)) {
                    goOnStr = chatCommonBean.continueButtonMsg_en;
                } else {
                    goOnStr = chatCommonBean.continueButtonMsg_zh;
                }
            }
            presenter.sendTextMessage(goOnStr);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Each entry's visibility follows a chat-type rule and is set before its function view
         * updates, then the guide views are switched from the four results.
         */
        public final void updateFunctionViews(ChatBean chatBean, ChatData chatData) {
            int chatType = presenter.getChatType();
            // The text function is told whether the message role is exactly practice_teacher.
            funTextView.setShowTextIsTeacher("practice_teacher".equals(chatData.messageRole));
            boolean showTextView = presenter.getChatType() != CourseTypeUtils.TYPE_EXAM_MOCK;
            if (showTextView) {
                showText.setVisibility(View.VISIBLE);
            } else {
                showText.setVisibility(View.GONE);
            }
            funTextView.updateStatus(showText, chatBean);

            // Translation is hidden for exam mock, regular and class chats and shown for all
            // others.
            boolean showTranslateView = !CourseTypeUtils.isExamMockOrRegularOrClass(presenter.getChatType());
            if (showTranslateView) {
                showTranslate.setVisibility(View.VISIBLE);
            } else {
                showTranslate.setVisibility(View.GONE);
            }
            funTranslateView.updateStatus(showTranslate, chatBean);

            //suggestion rule IF
            //1. isNewChat FALSE
            //2. OR isNewChat TRUE AND （（AI 且 quesType = 3） OR quesType = 4）
            boolean suggestionVisible = CourseTypeUtils.isOldChatType(chatType) ||  //是否是旧课
                    CourseTypeUtils.isNewChatClass(chatType) && (("AI".equals(chatData.messageRole) && chatData.quesType == 3) || chatData.quesType == 4);
            // Java evaluates && before ||, so this is oldChat || (newChatClass && ((role AI and
            // quesType 3) || quesType 4)); for example a new-class teacher message with quesType 4
            // shows suggestions, with quesType 3 it does not.
            if (suggestionVisible) {
                showSuggestion.setVisibility(View.VISIBLE);
            } else {
                showSuggestion.setVisibility(View.GONE);
            }
            funSuggestionView.updateStatus(showSuggestion, chatBean);


            //返回true，是新课
            final boolean NEW_CHAT_CLASS = CourseTypeUtils.isNewChatClass(chatType);
            // Key tips need a new chat class, a practice_teacher message and a non-empty key
            // sentence tip or keyword tip; all three must hold.
            final boolean HAS_TIPS = !TextUtils.isEmpty(chatData.keySentenceTip) || !TextUtils.isEmpty(chatData.keywordTip);  //有提示
            final boolean TEACHER_MESSAGE = "practice_teacher".equals(chatData.messageRole);  //老师讲话
            final boolean showKeyTipsVisible = NEW_CHAT_CLASS && HAS_TIPS && TEACHER_MESSAGE;  //新课且包含老师讲话，且有tips

            if (showKeyTipsVisible) {
                showKeyTips.setVisibility(View.VISIBLE);
            } else {
                showKeyTips.setVisibility(View.GONE);
            }
            funTipsView.updateStatus(showKeyTips, chatBean);

            // When any of the four entries is visible the long guide shows; when none is, the
            // short guide shows instead.
            boolean guideHide = showTextView || showTranslateView || suggestionVisible || showKeyTipsVisible;


            guideLong.setVisibility(guideHide ? View.VISIBLE : View.GONE);
            guideShort.setVisibility(guideHide ? View.GONE : View.VISIBLE);
        }

        /**
         * Looks one position ahead in chatList; a next item of type 5 gives an 8dp bottom margin,
         * anything else, including no next item, gives 24dp.
         */
        public final void adjustBottomMargin(int position) {
            //动态调整下边距，下一项为图片 8 ，其他类型 24
            int bottomMargin;
            boolean nextBean = false;
            // The bounds check leaves the last row with the 24dp margin.
            if (position + 1 < chatList.size()) {
                ChatBean nextChat = chatList.get(position + 1);
                if (5 == nextChat.type) {
                    nextBean = true;
                }
            }
            // The margin is rewritten on every bind because recycled holders keep the previous
            // value.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (nextBean) {
                bottomMargin = 8;
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, bottomMargin);
            } else {
                bottomMargin = 24;

                layoutParams.bottomMargin = DensityUtils.dpToPx(context, bottomMargin);
            }

            // Requests layout so the new margin applies immediately.
            itemView.requestLayout();
        }

        /**
         * Only voice and text statuses are handled; other statuses keep the views from the
         * previous binding.
         */
        public final void bindContentState(ChatBean chatBean) {
            //10 语音
            switch (chatBean.contentStatus) {
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    //显示语音内容
                    showVoiceState(chatBean);
                    //并绑定 goon
                    bindGoOn(chatBean);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showTextState(chatBean);
                    bindGoOn(chatBean);
                    break;
            }
        }

        /**
         * Hides the voice bubble and go-on area so that bindGoOn afterwards decides alone whether
         * the button appears.
         */
        public final void showTextState(ChatBean chatBean) {
            ViewVisibilityUtils.setGone(contentParent, goOnParent, voiceClickArea);
            ViewVisibilityUtils.setVisible(contentText);
            contentText.setText(chatBean.mChatData.showMessage);
        }

        /**
         * Hides the plain text and go-on area, then binds the shared voice item with the robot
         * type for click tracking.
         */
        public final void showVoiceState(ChatBean chatBean) {
            ViewVisibilityUtils.setGone(contentText, goOnParent);
            ViewVisibilityUtils.setVisible(contentParent, voiceClickArea);
            bindVoiceItem(chatBean, voiceControl, voiceClickArea, voiceTime, ChatBean.TYPE_ROBOT);
        }

        /**
         * Name defaults to VariantHelper.getRobotName() and avatar to the themed default icon when
         * no basic info is available.
         */
        public final void bindRobotInfo(ChatBean chatBean) {
            ChatData chatData = chatBean.mChatData;
            String url = "";
            String nameStr = VariantHelper.getRobotName();

            //历史记录，对应的是之前保存下来的定值  或者 最新数据
            ChatCommonBean chatCommonBean = null;
            // History beans prefer presenter.getCommonBean() when it is non-null; new beans, or
            // history without it, use the current common bean.
            if (chatBean.isHistoryData && presenter.getCommonBean() != null) {
                chatCommonBean = presenter.getCommonBean();
            } else {
                chatCommonBean = presenter.getCurrentCommonBean();
            }

            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                // Old chat types and messages with role exactly AI use the AI avatar and name; any
                // other role uses the teacher's.
                if (CourseTypeUtils.isOldChatType(presenter.getChatType())  //旧课
                        || "AI".equals(chatData.messageRole)  //就是ai的消息
                ) {
                    ChatCommonBean.BasicInfoDTO basicInfoDTO = chatCommonBean.basicInfo;
                    url = basicInfoDTO.aiAvatarLink;
                    nameStr = VariantHelper.replaceRobotName(basicInfoDTO.aiName);
                } else {
                    ChatCommonBean.BasicInfoDTO basicInfoDTO = chatCommonBean.basicInfo;
                    url = basicInfoDTO.teacherAvatarLink;
                    nameStr = VariantHelper.replaceRobotName(basicInfoDTO.teacherName);
                }
            }
            // The name passes through replaceRobotName in both branches, while the fallback name
            // comes from getRobotName directly.
            ImageLoader.loadImage(context, url, robotPhoto, ThemeAttrs.get(context, R.attr.ai_attrs_chat_robot_default_icon, R.drawable.ai_chat_robot_default_icon));
            name.setText(nameStr);
        }
    }

    /**
     * Date row that also lists message lines beneath the time.
     */
    public class DateHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView dateView;
        public final LinearLayoutCompat contentLayout;

        public DateHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.ai_exam_item_date);
            contentLayout = itemView.findViewById(R.id.ai_exam_item_content);
        }

        /**
         * Beans without chat data keep whatever the recycled row showed before.
         */
        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            //显示时间
            dateView.setText(chatData.formattedCreateTime);

            //显示时间
            dateView.setText(chatData.formattedCreateTime);

            //显示多条换行文本
            contentLayout.removeAllViews();
            // Clears old children first because a recycled row would otherwise keep lines from the
            // previous bean.
            if (!TextUtils.isEmpty(chatData.showMessage)) {
                // Splits on '#' and skips empty pieces; "A#B##C" gives three rows A, B and C, and
                // a trailing '#' adds nothing.
                String[] split = chatData.showMessage.split("#");
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        TextView child = (TextView) LayoutInflater.from(context).inflate(R.layout.ai_chat_base_item_title, contentLayout, false);
                        child.setText(s);
                        contentLayout.addView(child);
                    }
                }
            }
        }
    }

    /**
     * Picture row that sizes a thumbnail, loads it, shows an error tile on failure, and zooms into
     * the shared gesture view when clicked.
     */
    public class PicHolder extends AiChatBaseHolder<ChatBean> {
        public final ImageView picView;
        public final View expandView;
        public final ViewsTransitionAnimator<Object> photoController;
        public final View parentView;

        public PicHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.ai_base_item_pic);
            expandView = itemView.findViewById(R.id.ai_exam_item_pic_expand);
            parentView = itemView.findViewById(R.id.ai_chat_item_parent);
            // Each picture holder builds its own transition from its thumbnail into the one shared
            // gesture view.
            photoController = com.alexvasilkov.gestures.transition.GestureTransitions.<Object>from(picView).into(gestureImageView);
            photoController.addPositionUpdateListener((progress, isLeaving) -> onTransitionUpdate(progress, isLeaving));
        }

        /**
         * Fades the root view to at most 0.8 alpha; progress 0.5 gives 0.4, and 1 gives 0.8.
         */
        public final void onTransitionUpdate(float progress, boolean isLeaving) {
            final float alpha = 0.8f;
            rootView.setAlpha(alpha * progress);
            // The root and gesture views are hidden only when progress reaches 0 while leaving; at
            // any other point they stay visible.
            rootView.setVisibility(progress == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            gestureImageView.setVisibility(progress == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
        }

        /**
         * The thumbnail is sized before loading so the row keeps its space while the image is
         * fetched.
         */
        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            //对齐缩略图大小
            ChatImageUtils.layoutChatImage(picView, chatBean);

            // A bean that failed before shows the error tile at once instead of loading again on
            // each rebind.
            if (chatBean.picLoadError) {
                showPicError(chatBean);
            } else {
                resetPicView();
                loadPic(chatBean, position);
            }
        }

        /**
         * Beans whose size is already known go straight to showPic; beans that need a reload fetch
         * a bitmap first to learn its width and height.
         */
        public final void loadPic(ChatBean chatBean, int position) {
            //判断是否需要重新加载
            if (!chatBean.mChatData.isPicNeedReload) {
                showPic(chatBean);
            } else {
                // Uses the application context so the request is not tied to the activity; the
                // checks below guard against late results instead.
                com.bumptech.glide.Glide.with(AppContext.getContext())
                        .asBitmap()
                        .load(chatBean.mChatData.picUrl)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // Each callback compares the position captured at bind time with
                                // the holder's current position and ignores results for a row that
                                // has since been recycled.
                                if (position != getBindingAdapterPosition()) {
                                    return;
                                }
                                // Removes the click on the whole item while loading.
                                itemView.setOnClickListener(null);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                if (position != getBindingAdapterPosition()) {
                                    return;
                                }
                                // Late results after the activity has gone are dropped before any
                                // bean or view is touched.
                                if (presenter.isActivityGone()) {
                                    return;
                                }
                                //图片加载成功
                                chatBean.picLoadError = false;

                                // On success the bitmap is only measured here; the thumbnail
                                // itself is drawn through showPic on the rebind that follows.
                                onBitmapReady(bitmap, chatBean, position);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (position != getBindingAdapterPosition()) {
                                    return;
                                }
                                if (presenter.isActivityGone()) {
                                    return;
                                }
                                // On failure the bean is marked failed so later binds show the
                                // error tile without loading again.
                                super.onLoadFailed(errorDrawable);
                                //图片加载错误提示
                                chatBean.picLoadError = true;

                                // Shows the error tile, which also sets isPicNeedReload so a tap
                                // reloads through the bitmap path.
                                showPicError(chatBean);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        }

        /**
         * Loads the thumbnail center-cropped with 12dp rounded corners and makes the row open the
         * zoom view on click.
         */
        public final void showPic(ChatBean chatBean) {
            final ChatData chatData = chatBean.mChatData;

            expandView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(AppContext.getContext())
                    .load(chatBean.mChatData.picUrl)
                    .centerCrop()
                    .transform(new RoundedCorners(DensityUtils.dpToPx(AppContext.getContext(), 12)))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(picView);

            // Click opens the full view for this bean's url.
            parentView.setOnClickListener(v -> onPicClick(chatData, v));
        }

        /**
         * Loads the full image into the shared gesture view, resets its zoom, then starts the
         * enlarge transition from this row.
         */
        @SensorsDataInstrumented
        private void onPicClick(ChatData chatData, View v) {
            //替换成多指缩放的控件
            com.bumptech.glide.Glide.with(AppContext.getContext())
                    .load(chatData.picUrl)
                    .into(gestureImageView);

            // Resets pan and zoom left over from the previous picture shown in the shared view.
            gestureImageView.getController().resetState();
            //放大图片
            photoController.enterSingle(true);
            // Records this holder's controller on the adapter so getTransitionController returns
            // the transition now open.
            transitionController = photoController;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Clears the expand marker, the old bitmap and the click before loading, so a recycled row
         * shows no stale image or click.
         */
        public final void resetPicView() {
            expandView.setVisibility(View.GONE);
            picView.setImageDrawable(null);
            parentView.setOnClickListener(null);
        }

        /**
         * Saves the bitmap size on the chat data and clears isPicNeedReload, so the next bind
         * takes the showPic path.
         */
        public final void onBitmapReady(Bitmap bitmap, ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            chatData.picWidth = width;
            chatData.picHeight = height;
            chatData.isPicNeedReload = false;
            // The rebind is posted to the main thread and checked again against the current
            // position before it runs.
            mainHandler.post(() -> refreshAfterLoad(position, chatBean));
        }

        /**
         * Forces a reload next time and shows the themed error tile with a tap-to-retry click.
         */
        public final void showPicError(ChatBean chatBean) {
            final ChatData chatData = chatBean.mChatData;

            // Marking reload needed makes a retry go through the bitmap request that records the
            // size.
            chatData.isPicNeedReload = true;

            expandView.setVisibility(View.GONE);
            picView.setImageResource(ThemeAttrs.get(context, R.attr.ai_attrs_pic_default_error, R.drawable.ai_chat_pic_default_error));

            // Retry uses the holder's position at tap time, not the one captured at bind.
            parentView.setOnClickListener(v -> onErrorClick(chatBean, v));
        }

        /**
         * Reloads via loadPic with the current position and reports the click.
         */
        @SensorsDataInstrumented
        private void onErrorClick(ChatBean chatBean, View v) {
            //重新加载
            loadPic(chatBean, getBindingAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Rebinds the row after a size change only if the holder still shows the same position.
         */
        private void refreshAfterLoad(int position, ChatBean chatBean) {
            //图片位置已经失效
            if (position != getBindingAdapterPosition()) {
                return;
            }
            // Rebinding lets layoutChatImage size the thumbnail with the recorded width and
            // height.
            presenter.getView().updateMessage(chatBean, false);
        }
    }

    /**
     * Collapsible question description row: tapping the header toggles the content and the arrow.
     */
    public class QuestionDescHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView contentView;
        public final View nameParent, descParent;
        public final ImageView arrowView;

        public QuestionDescHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ai_exam_question_desc_content);
            nameParent = itemView.findViewById(R.id.ai_exam_desc_name_parent);
            descParent = itemView.findViewById(R.id.ai_exam_desc_parent);
            arrowView = itemView.findViewById(R.id.ai_exam_desc_name_arrow);
        }

        /**
         * Rebuilds the expanded or collapsed state from the bean on every bind, since the flag
         * lives on the chat data.
         */
        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }
            //内容
            contentView.setText(chatData.showMessage);
            //是否显示描述
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameParent.getLayoutParams();
            // Expanded removes horizontal centring from the name header, points the arrow up and
            // shows the text; collapsed centres the header, points it down and hides the text.
            if (chatData.isExpandQuestionDesc) {
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowView.setImageResource(R.drawable.ai_exam_question_desc_arrow_up);
                contentView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowView.setImageResource(R.drawable.ai_exam_question_desc_arrow_down);
                contentView.setVisibility(View.GONE);
            }

            // The click flips the flag and rebinds, so state changes always pass through bind.
            descParent.setOnClickListener(v -> onDescClick(chatData, chatBean, v));
        }

        /**
         * Logs the part introduction click, toggles expansion on the chat data and asks the view
         * to rebind this bean.
         */
        @SensorsDataInstrumented
        private void onDescClick(ChatData chatData, ChatBean chatBean, View v) {
            //埋点
            SpeakingPracticeTracker.logPartIntroductionClick();

            chatData.isExpandQuestionDesc = !chatData.isExpandQuestionDesc;
            presenter.getView().updateMessage(chatBean, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Tips row that renders the message with hashtags styled by HashtagStyler.applyBoldHashtags.
     */
    public class TipsHolder extends AiChatBaseHolder<ChatBean> {
        public TipsHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            // Only a DKTipsView root receives the text; any other root layout is left blank.
            if (itemView instanceof DKTipsView) {
                SpannableStringBuilder spannable = HashtagStyler.applyBoldHashtags(context, chatData.showMessage);
                DKTipsView tipsView = (DKTipsView) itemView;
                tipsView.setData(spannable);
            }
        }
    }

    /**
     * Non-free loading row that plays the cached Lottie animation on each bind.
     */
    public class LoadingHolder extends AiChatBaseHolder<ChatBean> {
        public final LottieAnimationView lottieView;

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            lottieView = itemView.findViewById(R.id.ai_chat_loading_lottie);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            // Called on every bind, so a recycled loading row restarts its animation.
            LottieAnimations.playCachedAnimation(lottieView);
        }
    }

    /**
     * Free-chat robot row with message text and an optional token tag; it is static because it
     * uses no adapter state.
     */
    public static class FreeRobotHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView contentText, tokenText;

        public FreeRobotHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.ai_chat_text_content);
            tokenText = itemView.findViewById(R.id.ai_chat_robot_free_token_tv);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            bindContent(chatBean);
        }

        public final void bindContent(ChatBean chatBean) {
            bindTextAndToken(chatBean);
        }

        /**
         * Prefers the prepared spannable message and falls back to the plain showMessage when none
         * is set.
         */
        public final void bindTextAndToken(ChatBean chatBean) {
            //文本和token显示
            final ChatData chatData = chatBean.mChatData;
            SpannableStringBuilder chatBox = chatData.spannableMessage;
            if (null != chatBox) {
                contentText.setText(chatBox);
            } else {
                contentText.setText(chatData.showMessage);
            }

            // The token label shows only when tokensTag is non-empty; otherwise it is hidden so
            // recycled rows lose an old tag.
            if (TextUtils.isEmpty(chatData.tokensTag)) {
                tokenText.setVisibility(View.GONE);
            } else {
                tokenText.setVisibility(View.VISIBLE);
                tokenText.setText(chatData.tokensTag);
            }
        }
    }

    /**
     * Free-chat user row with plain text, a warning and a retry or loading icon; it has no voice
     * mode.
     */
    public class FreeUserHolder extends AiChatBaseHolder<ChatBean> {
        public final ImageView tipsIcon;
        public final View loadingView;
        public final View warnView;
        public final TextView textView;

        public FreeUserHolder(@NonNull View itemView) {
            super(itemView);
            tipsIcon = itemView.findViewById(R.id.ai_chat_user_left_tips);

            loadingView = itemView.findViewById(R.id.ai_chat_user_left_loading);
            warnView = itemView.findViewById(R.id.ai_chat_user_common_text_warn);
            textView = itemView.findViewById(R.id.ai_chat_user_common_text);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }
            bindContent(chatBean, position);
        }

        /**
         * Only filter error, refresh error and common text are handled; other statuses keep the
         * previous binding's views.
         */
        public final void bindContent(ChatBean chatBean, int position) {
            int recordStatus = chatBean.contentStatus;
            switch (recordStatus) {
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    //初始态文案，显示为文本
                    showUserText(chatBean);
                    ViewVisibilityUtils.setVisible(warnView);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    showUserText(chatBean);
                    //按钮重试
                    bindRetry(chatBean, position);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showUserText(chatBean);
                    break;
            }
        }

        /**
         * Hides warning, retry icon and loading first, so each case re-shows just what it needs.
         */
        public final void showUserText(ChatBean chatBean) {
            ViewVisibilityUtils.setGone(warnView, tipsIcon, loadingView);
            final ChatData chatData = chatBean.mChatData;
            textView.setText(chatData.showMessage);
        }

        /**
         * Same rule as the non-free row: only the last item can retry, and a running retry shows
         * the loading view.
         */
        public final void bindRetry(ChatBean chatBean, int position) {
            if (position == chatList.size() - 1) {
                if (chatBean.isLoadingOnError) {
                    ViewVisibilityUtils.setGone(tipsIcon);
                    ViewVisibilityUtils.setVisible(loadingView);
                } else {
                    ViewVisibilityUtils.setGone(loadingView);
                    ViewVisibilityUtils.setVisible(tipsIcon);
                    tipsIcon.setEnabled(true);
                    tipsIcon.setOnClickListener(v -> onRetryClick(chatBean, v));
                }
            } else {
                ViewVisibilityUtils.setGone(loadingView);
                ViewVisibilityUtils.setVisible(tipsIcon);
                tipsIcon.setOnClickListener(null);
                tipsIcon.setEnabled(false);
            }
        }

        /**
         * Guards fast clicks and disabled input like the non-free retry, but always re-sends
         * through showMessage without checking for audio.
         */
        @SensorsDataInstrumented
        private void onRetryClick(ChatBean chatBean, View v) {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!presenter.isInputEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The flag is set before the rebind so bindRetry switches this row to the loading
            // view.
            presenter.showMessage(chatBean, false);
            chatBean.isLoadingOnError = true;
            //刷新按钮为loading态
            presenter.getView().updateMessage(chatBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Row showing a single line of text for error states.
     */
    public static class SingleTextHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView textView;

        public SingleTextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ai_exam_item_single_text);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            textView.setText(chatData.showMessage);
        }
    }

    /**
     * Free-chat loading row; it plays the alternate Lottie animation instead of the cached one.
     */
    public static class FreeLoadingHolder extends AiChatBaseHolder<ChatBean> {
        public final LottieAnimationView lottieView;

        public FreeLoadingHolder(@NonNull View itemView) {
            super(itemView);
            lottieView = itemView.findViewById(R.id.ai_chat_loading_lottie);
        }

        @Override
        public void bind(ChatBean chatBean, int position) {
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            // Called on each bind, so recycling restarts the animation.
            LottieAnimations.playAlternateAnimation(lottieView);
        }
    }

    /**
     * Match animation row showing user and partner avatars around a Lottie animation driven by
     * playController.
     */
    public class MatchAnimHolder extends AiChatBaseHolder<ChatBean> {
        public final TextView aiNameView, userNameView;
        public final ImageView userPicView, aiPicView;
        public final View parentView;
        public final LottieAnimationView animationView;
        /**
         * The bean last bound, read by updateAnimationLayout and passed to the controller.
         */
        public ChatBean bean;

        public MatchAnimHolder(@NonNull View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.ai_exam_match_parent);
            animationView = itemView.findViewById(R.id.ai_exam_match_anim);
            aiNameView = itemView.findViewById(R.id.ai_exam_match_ai_username);
            userNameView = itemView.findViewById(R.id.ai_exam_match_user_username);
            userPicView = itemView.findViewById(R.id.ai_exam_match_user_pic);
            aiPicView = itemView.findViewById(R.id.ai_exam_match_ai_pic);
        }

        /**
         * Stores the bean before the null check, so the field may refer to a bean without chat
         * data.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bind(ChatBean chatBean, int position) {
            this.bean = chatBean;
            final ChatData chatData = chatBean.mChatData;
            if (chatData == null) {
                return;
            }

            String userPhotoUrl = "";

            //头像和用户名
            if (presenter.getCurrentCommonBean() != null) {
                // Names are set only when basic info exists; otherwise the text views keep their
                // previous or layout values.
                ChatCommonBean.BasicInfoDTO basicInfoDTO = presenter.getCurrentCommonBean().basicInfo;
                if (basicInfoDTO != null) {
                    userPhotoUrl = basicInfoDTO.userAvatarLink;
                    userNameView.setText(basicInfoDTO.userName);
                    // The partner name is a fixed English label, not taken from the basic info.
                    aiNameView.setText("Partner");
                }
            }
            // The user avatar loads through the alive-checking loader with the match default photo
            // as fallback.
            ImageLoader.loadImageIfAlive(context, userPhotoUrl, userPicView, R.drawable.ai_exam_match_default_photo);

            // The controller gets the bean's match-finished flag before the animation is set up.
            playController.updateAiInfo(bean.isMatchSuccessOver);

            //更新lottie的可见性、中心点和缩放
            updateAnimationLayout();

            Logger.log(TAG, "mData.lottieProgress" + bean.lottieProgress + "  mParent:" + parentView);
            //动画配置
            animationView.setRenderMode(RenderMode.AUTOMATIC);
            // After loading the asset, the holder registers itself as playController.matchHolder
            // and only then starts the match, so the controller works with this holder.
            animationView.setAnimation("ai_exam_match.json");

            //记录当前配对holder
            playController.matchHolder = this;
            //开始配对动画
            playController.startMatch(bean);
        }

        /**
         * Makes the parent visible, pivots it at the centre of the animation dimensions, and runs
         * the opening scale once per bean.
         */
        public final void updateAnimationLayout() {

            Resources resources = context.getResources();
            // Uses the dimension resources, not the measured view, so the pivot is correct before
            // the first layout.
            float animationHeight = resources.getDimensionPixelOffset(R.dimen.ai_exam_match_height);
            float animationWidth = resources.getDimensionPixelOffset(R.dimen.ai_exam_match_width);

            parentView.setVisibility(View.VISIBLE);
            // A width of 300px and height of 200px gives a pivot at 150 and 100.
            parentView.setPivotX(animationWidth / 2);
            parentView.setPivotY(animationHeight / 2);

            // Setting isShowStartScale before animating means rebinds of the same bean skip the
            // scale, and a bean whose match has finished never plays it.
            if (!bean.isShowStartScale && !bean.isMatchSuccessOver) {
                bean.isShowStartScale = true;
                ViewAnimations.scaleWithInterpolator(parentView, 500, 0, new DecelerateInterpolator(), 0.0f, 0.5f, 1.2f, 1f);
            }
        }
    }
}
