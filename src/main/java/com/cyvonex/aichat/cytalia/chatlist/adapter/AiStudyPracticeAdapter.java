/*
 * Shows a study and practice chat as a RecyclerView, choosing a ViewHolder from each ChatBean's
 * type: robot and user messages, date chips, tips, a collapsible question description, pictures, a
 * match animation, a history entry, and an empty fallback. Holders share the adapter's list,
 * presenter, single VoicePlayer, main-thread Handler and the full-screen GestureImageView with its
 * mask. They report changes by mutating the ChatBean and calling
 * presenter.getView().updateMessage, which leads to a rebind. playVoice leaves at most one bean
 * marked as playing, and progress callbacks set it back to paused when it finishes. release stops
 * the player and the match animation controller.
 */
package com.cyvonex.aichat.cytalia.chatlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.transition.Transition;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.adapter.AiBaseAdapterHolder;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.aichat.cytalia.chatlist.view.StudyPracticeFunctionView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;
import app.util3.ClickThrottle;

import com.bumptech.glide.request.target.CustomTarget;
import app.track.ai.AiEventTracker;
import app.track.ai.PracticeEventTracker;
import app.context.AppContext;
import app.util3.Logger;
import app.aichat.constants.CourseTypeUtils;
import app.chat.presenter.ChatPresenter2;
import app.ui.ViewAnimations;
import app.util4.HashtagStyler;
import app.util4.ImageLoader;
import app.util4.LottieAnimations;
import app.util4.VoiceSettings;
import helper.ViewVisibility;
import layout.ItemWidthUtils;

import player.ChatCallback;

import java.text.MessageFormat;
import java.util.List;

/**
 * The view type is the bean's own type field, so the list contents alone decide which holder is
 * created for each row.
 */
public class AiStudyPracticeAdapter extends RecyclerView.Adapter<AiBaseAdapterHolder<ChatBean>> {
    private final static String TAG = "AiPracticeAdapter";
    private final ChatPresenter2 presenter;

    /**
     * Defers work to a later main-thread message: starting voice frame animations, restarting the
     * loading Lottie, and refreshing a picture row once its bitmap size is known.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Held by reference, not copied, and never changed in size here; holders read it for neighbour
     * lookups and the last-row check, and the playback methods scan it for beans marked as
     * playing.
     */
    private final List<ChatBean> dataList;
    private final Context context;
    private final VoicePlayer voicePlayer;

    /**
     * Null until the first picture is opened; after that it holds the transition of the picture
     * opened most recently, and getTransitionState exposes it.
     */
    private ViewsTransitionAnimator<Object> transitionState;

    /**
     * One full-screen viewer shared by every PicHolder; each holder's transition ends in this
     * view.
     */
    private final GestureImageView imageView;
    /**
     * Backdrop behind the full-screen viewer, whose alpha follows the picture transition's
     * progress.
     */
    private final View maskView;

    public ViewsTransitionAnimator<Object> getTransitionState() {
        return transitionState;
    }

    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * One controller for the whole adapter; each bound MatchAnimHolder registers itself on it as
     * the holder to drive.
     */
    private final MatchAnimController matchAnimController;

    public AiStudyPracticeAdapter(Context context, List<ChatBean> dataList, ChatPresenter2 presenter,
                                  GestureImageView imageView, View contentMaskView) {
        this.context = context;
        this.dataList = dataList;
        this.presenter = presenter;
        this.voicePlayer = new VoicePlayer(context);
        this.imageView = imageView;
        this.maskView = contentMaskView;
        // Every voice message in this list plays through this one player, which is why starting
        // one voice resets the state of any other.
        this.voicePlayer.setPlayTag("AI_CHAT_VOICE");
        this.matchAnimController = new MatchAnimController(context, presenter);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type that onCreateViewHolder does not recognise falls through to DefaultHolder.
        return dataList.get(position).type;
    }

    /**
     * Does nothing unless the player reports it is playing. Otherwise it releases the player,
     * resets the first bean marked as playing to paused with progress 0, and refreshes only that
     * row.
     */
    public void stopPlayingVoice() {
        if (voicePlayer != null && voicePlayer.isInPlayingState()) {
            voicePlayer.releaseVideos();
            for (ChatBean chatBean : dataList) {
                if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                    chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                    chatBean.playerProgress = 0L;
                    presenter.getView().updateMessage(chatBean, false);
                    // Returning after the first match works because playVoice resets every other
                    // playing bean, so at most one bean is in the play state.
                    return;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AiBaseAdapterHolder<ChatBean> holder, @SuppressLint("RecyclerView") int position) {
        // The holder binds first and the top margin is set afterwards; RobotHolder.bindData also
        // changes the bottom margin on the same params object.
        holder.bindData(dataList.get(position), position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Both branches assign the margin because holders are recycled: a holder that once showed
        // row 0 would keep its 20dp top margin if only the first branch set it.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dp2px(context, 20f);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(context, 0f);
        }
        // Needed so that margin changes made after binding take effect on the next layout pass.
        holder.itemView.requestLayout();
    }

    @NonNull
    @Override
    public AiBaseAdapterHolder<ChatBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each type inflates its own layout with attachToRoot false, since RecyclerView attaches
        // the item view itself.
        if (viewType == ChatBean.TYPE_ROBOT) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_practice_robot_item, parent, false);
            return new RobotHolder(view);
        } else if (viewType == ChatBean.TYPE_USER) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_practice_user_item, parent, false);
            return new UserHolder(view);
        } else if (viewType == ChatBean.TYPE_DATE) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_practice_date, parent, false);
            return new DateHolder(view);
        } else if (viewType == ChatBean.TYPE_TIPS) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_exam_tips, parent, false);
            return new TipsHolder(view);
        } else if (viewType == ChatBean.TYPE_QUESTION_DESC) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_exam_question_desc, parent, false);
            return new QuestionDescHolder(view);
        } else if (viewType == ChatBean.TYPE_PIC) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_exam_pic, parent, false);
            return new PicHolder(view);
        } else if (viewType == ChatBean.TYPE_MATCH_ANIM) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_exam_item_match_anim, parent, false);
            return new MatchAnimHolder(view);
        } else if (viewType == ChatBean.TYPE_HISTORY) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_study_practice_history, parent, false);
            return new HistoryHolder(view);
        }
        // Unknown types get an empty layout and a holder that binds nothing, so a new type value
        // never crashes the list.
        view = LayoutInflater.from(context).inflate(R.layout.ai_study_practice_default, parent, false);
        return new DefaultHolder(view);
    }

    /**
     * Releases the shared player and stops the match animation; call it when the list is torn
     * down.
     */
    public void release() {
        if (voicePlayer != null) {
            voicePlayer.releaseVideos();
        }
        matchAnimController.stopMatch();
    }

    /**
     * Shared by robot rows (gravityType 0) and user rows (gravityType 1). The label appends a
     * double-quote mark to the duration, so an audioDuration of 12 shows as 12". The click handler
     * toggles between playing and stopped.
     */
    private void bindVoiceItem(ChatBean chatBean, ImageView voiceControl, View voiceClickArea, TextView voiceTime, int gravityType) {
        voiceTime.setText("" + MessageFormat.format("{0}\"", chatBean.mChatData.audioDuration));
        updateVoiceIcon(voiceControl, chatBean, gravityType);
        // When paused, a tap starts playback through playVoice. In any other state it stops the
        // player, resets this bean to paused with progress 0, and refreshes the row.
        voiceClickArea.setOnClickListener(v -> {
            if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
                playVoice(chatBean);
            } else {
                voicePlayer.setUp("", true, "");
                voicePlayer.releaseVideos();
                chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                chatBean.playerProgress = 0;
                presenter.getView().updateMessage(chatBean, false);
            }

            // Updates the icon right away from the new playerStatus instead of waiting for the
            // rebind that updateMessage triggers.
            updateVoiceIcon(voiceControl, chatBean, gravityType);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Public entry point that passes straight to the shared controller, the same call
     * MatchAnimHolder makes while binding.
     */
    public void startMatchAnimation(ChatBean mData) {
        matchAnimController.startMatch(mData);
    }

    // gravityType 0 is the robot side, anything else the user side
    private void updateVoiceIcon(ImageView voiceControl, ChatBean chatBean, int gravityType) {
        // Paused shows a static frame. Any other status shows the animated recording drawable for
        // that side.
        if (chatBean.playerStatus == ChatBean.PLAY_STATUS_PAUSE) {
            voiceControl.setImageResource(gravityType == 0 ? R.drawable.ai_study_chat_record_3 : R.drawable.ai_study_user_chat_record_3);
        } else {
            voiceControl.setImageResource(gravityType == 0 ? R.drawable.ai_study_robot_recording_voice_anim : R.drawable.ai_study_user_recording_voice_anim);
            // The cast depends on the recording resources being frame animations. The start is
            // posted so it runs after the current bind, once the drawable is set on the view.
            AnimationDrawable voiceAnimation = (AnimationDrawable) (voiceControl.getDrawable());
            mainHandler.post(voiceAnimation::start);
        }
    }

    /**
     * Binds nothing; it only gives unrecognised types a view so the list stays consistent.
     */
    public static class DefaultHolder extends AiBaseAdapterHolder<ChatBean> {

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {

        }
    }

    /**
     * Shows the message's creation time and turns the message text into one chip per '#'-separated
     * part.
     */
    private class DateHolder extends AiBaseAdapterHolder<ChatBean> {
        private final TextView mDate;
        private final LinearLayoutCompat mContent;

        public DateHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.ai_exam_item_date);
            mContent = itemView.findViewById(R.id.ai_exam_item_content);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;
            mDate.setText(mData.formattedCreateTime);
            // Old chips are removed before the empty check, so a recycled holder never keeps the
            // previous row's chips even when it hides the container.
            mContent.removeAllViews();
            if (TextUtils.isEmpty(mData.showMessage)) {
                mContent.setVisibility(View.GONE);
                return;
            } else {
                mContent.setVisibility(View.VISIBLE);
            }

            String words = mData.showMessage;
            // "travel#food" gives two chips, "travel" and "food". String.split drops trailing
            // empty parts, so "a#" gives one chip, but a leading '#' produces an empty first chip.
            String[] split = words.split("#");
            for (String word : split) {
                // Inflated against mContent without attaching, so the chip gets LinearLayoutCompat
                // layout params before addView.
                TextView textView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.ai_study_chat_title_item, mContent, false);
                textView.setText(word);
                mContent.addView(textView);
            }
        }
    }

    private class TipsHolder extends AiBaseAdapterHolder<ChatBean> {
        private final TextView mContent;

        public TipsHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.ai_exam_tips_content);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;
            SpannableStringBuilder spannableStringBuilder = HashtagStyler.applyOrangeHashtags(context, mData.showMessage);
            // TextUtils.isEmpty treats a null result the same as an empty one.
            if (!TextUtils.isEmpty(spannableStringBuilder)) {
                ViewVisibility.show(itemView);
                mContent.setText(spannableStringBuilder);
            } else {
                // An empty styled result hides the whole row. The other branch shows it again, so
                // a recycled TipsHolder does not stay hidden.
                ViewVisibility.hide(itemView);
            }
        }
    }

    /**
     * Shows one of two labels. Before the tap, the tappable history label is shown; after the flag
     * is set, the alternative label is shown.
     */
    private class HistoryHolder extends AiBaseAdapterHolder<ChatBean> {
        private final TextView mHistory;

        private final TextView mHistoryAbove;

        public HistoryHolder(View itemView) {
            super(itemView);
            mHistory = itemView.findViewById(R.id.ai_study_history_holder_tv);
            mHistoryAbove = itemView.findViewById(R.id.ai_study_history_holder_above_tv);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            // The flag is only read here, so the label swap happens on the next bind, not at the
            // moment of the tap.
            if (chatBean.isClickHistory) {
                mHistoryAbove.setVisibility(View.VISIBLE);
                mHistory.setVisibility(View.GONE);
            } else {
                mHistory.setVisibility(View.VISIBLE);
                mHistoryAbove.setVisibility(View.GONE);
                // The listener is attached only in this branch. In the other branch mHistory is
                // GONE, so an old listener on a recycled view cannot be reached.
                mHistory.setOnClickListener(v -> {
                    chatBean.isClickHistory = true;
                    presenter.onChatStart();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    /**
     * Shows the user's avatar and name beside the partner's around a Lottie animation; the shared
     * controller drives the animation after binding.
     */
    class MatchAnimHolder extends AiBaseAdapterHolder<ChatBean> {
        final View matchParent;
        final LottieAnimationView animView;
        final TextView aiUsername;
        private final TextView userUsername;
        private final ImageView userPic;
        final ImageView aiPic;
        /**
         * Kept so layoutMatchParent can read and set the scale flags stored on the bean.
         */
        private ChatBean mData;

        public MatchAnimHolder(View itemView) {
            super(itemView);
            matchParent = itemView.findViewById(R.id.ai_exam_match_parent);
            animView = itemView.findViewById(R.id.ai_exam_match_anim);
            aiUsername = itemView.findViewById(R.id.ai_exam_match_ai_username);
            userUsername = itemView.findViewById(R.id.ai_exam_match_user_username);
            userPic = itemView.findViewById(R.id.ai_exam_match_user_pic);
            aiPic = itemView.findViewById(R.id.ai_exam_match_ai_pic);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bindData(ChatBean chatBean, int position) {
            this.mData = chatBean;
            if (chatBean.mChatData == null) return;

            // Stays empty when the presenter has no common bean or basic info, and is passed with
            // the default match photo as the fallback resource.
            String userAvatarLink = "";
            if (presenter.getCurrentCommonBean() != null) {
                ChatCommonBean.BasicInfoDTO basicInfo = presenter.getCurrentCommonBean().basicInfo;
                if (basicInfo != null) {
                    userAvatarLink = basicInfo.userAvatarLink;
                    userUsername.setText(basicInfo.userName);
                    aiUsername.setText("Partner");
                }
            }
            ImageLoader.loadImageIfAlive(context, userAvatarLink, userPic, R.drawable.ai_exam_match_default_photo);
            // The AI side is updated from the bean's isMatchSuccessOver flag before the animation
            // is set up and started.
            matchAnimController.updateAiInfo(mData.isMatchSuccessOver);
            layoutMatchParent();
            Logger.debug(TAG, "mData.lottieProgress" + mData.lottieProgress + "  mParent:" + matchParent);
            animView.setRenderMode(RenderMode.AUTOMATIC);
            animView.setAnimation("ai_exam_match.json");
            // Registering before startMatch points the controller at this holder's views. Each
            // bind registers again, so the most recently bound match row is the one the controller
            // updates.
            matchAnimController.matchHolder = this;
            matchAnimController.startMatch(chatBean);

        }

        private void layoutMatchParent() {
            // The pivot comes from the dimension resources, not from measured size, because on the
            // first bind the view may not have been measured yet.
            final int matchHeight = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_height);
            final int matchWidth = context.getResources().getDimensionPixelOffset(R.dimen.ai_exam_match_width);
            matchParent.setVisibility(View.VISIBLE);
            matchParent.setPivotX(matchWidth / 2f);
            matchParent.setPivotY(matchHeight / 2f);
            // The scale-in plays once per bean: the flag is set before the animation starts, and
            // the animation is skipped entirely once the match has succeeded. Later rebinds from
            // scrolling or updates do not replay it.
            if (!mData.isShowStartScale && !mData.isMatchSuccessOver) {
                mData.isShowStartScale = true;
                ViewAnimations.scaleWithInterpolator(matchParent, 500, 0, new DecelerateInterpolator(), 0, 0.5f, 1.2f, 1f);
            }
        }
    }

    /**
     * Collapsible description row. The expanded state lives in ChatData, so it survives recycling
     * and rebinds.
     */
    private class QuestionDescHolder extends AiBaseAdapterHolder<ChatBean> {

        private final TextView questionContent;
        private final View nameParent;
        private final View descParent;
        private final ImageView arrow;

        public QuestionDescHolder(View itemView) {
            super(itemView);
            this.questionContent = itemView.findViewById(R.id.ai_exam_question_desc_content);
            this.nameParent = itemView.findViewById(R.id.ai_exam_desc_name_parent);
            this.descParent = itemView.findViewById(R.id.ai_exam_desc_parent);
            this.arrow = itemView.findViewById(R.id.ai_exam_desc_name_arrow);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;
            this.questionContent.setText(mData.showMessage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameParent.getLayoutParams();
            // Expanded: the title drops horizontal centring, the arrow points up and the content
            // shows. Collapsed: the title is centred, the arrow points down and the content is
            // GONE. Both branches set everything, so recycled holders stay consistent.
            if (mData.isExpandQuestionDesc) {
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                arrow.setImageResource(R.drawable.ai_study_exam_question_desc_arrow_up);
                questionContent.setVisibility(View.VISIBLE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrow.setImageResource(R.drawable.ai_study_exam_question_desc_arrow_down);
                questionContent.setVisibility(View.GONE);
            }
            descParent.setOnClickListener(v -> {
                PracticeEventTracker.logPartIntroductionClick();
                // The tap only flips the flag and asks the presenter to refresh the row; the
                // visible change comes from the rebind reading the new flag.
                mData.isExpandQuestionDesc = !mData.isExpandQuestionDesc;
                presenter.getView().updateMessage(chatBean, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Sizes the thumbnail to the picture's aspect ratio, loads it in two passes, and opens it into
     * the shared full-screen viewer through a transition built once per holder.
     */
    private class PicHolder extends AiBaseAdapterHolder<ChatBean> {
        /**
         * Both limits are 336dp, so the limit ratio used in layoutPic is 1.
         */
        private final float maxWidth = DensityUtils.dp2px(AppContext.getContext(), 336f);
        private final float maxHeight = DensityUtils.dp2px(AppContext.getContext(), 336f);
        private final ImageView picView;
        private final View expandIcon;
        private final View itemParent;
        private final ViewsTransitionAnimator<Object> picTransition;

        public PicHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.ai_base_item_pic);
            expandIcon = itemView.findViewById(R.id.ai_exam_item_pic_expand);
            itemParent = itemView.findViewById(R.id.ai_chat_item_parent);

            // Created once in the constructor, from this holder's thumbnail into the shared
            // viewer, and reused for every item the holder binds.
            picTransition = GestureTransitions.from(picView)
                    .into(imageView);
            // Mask alpha scales from 0 to 0.8 with progress, so at progress 0.5 the alpha is 0.4.
            // The mask and viewer are hidden only when progress is 0 with the direction flag set;
            // every other update keeps them visible. The thumbnail is always visible.
            picTransition.addPositionUpdateListener((progressFromUp, isTransitionToUp) -> {
                maskView.setAlpha(0.8f * progressFromUp);
                maskView.setVisibility(progressFromUp == 0f && isTransitionToUp ? View.INVISIBLE : View.VISIBLE);
                imageView.setVisibility(progressFromUp == 0f && isTransitionToUp ? View.INVISIBLE : View.VISIBLE);
                picView.setVisibility(View.VISIBLE);
            });

        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;
            // layoutPic runs first to size the view and clear its old image and click handler,
            // then loadPic fills it.
            layoutPic(chatBean);
            loadPic(chatBean, position);
        }

        /**
         * Two passes: while isPicNeedReload is true, the bitmap is downloaded only to learn its
         * size. onBitmapReady stores the size and clears the flag, then refreshes the row, and
         * that rebind takes the early branch with correct dimensions.
         */
        private void loadPic(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (!mData.isPicNeedReload) {
                bindPicRounded(chatBean);
                return;
            }
            // Uses the application context, so the request is tied to the application lifecycle,
            // not to one screen.
            Glide.with(AppContext.getContext())
                    .asBitmap()
                    .load(mData.picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // Every callback compares the position captured at bind time with the
                            // holder's current binding position. If the holder was recycled for
                            // another row, or is unbound (NO_POSITION), the stale result is
                            // dropped.
                            if (position != getBindingAdapterPosition()) return;
                            // Clicks are disabled while a download is in progress, so a tap cannot
                            // open a picture before it is ready.
                            itemParent.setOnClickListener(null);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (position != getBindingAdapterPosition()) return;
                            // Also ignores results once the presenter reports its screen is gone.
                            if (presenter.isActivityGone()) return;
                            super.onLoadFailed(errorDrawable);
                            showLoadError(chatBean);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            if (position != getBindingAdapterPosition()) return;
                            if (presenter.isActivityGone()) return;
                            onBitmapReady(resource, chatBean, position);
                        }

                        // Required by CustomTarget. The bitmap is only measured, never placed in a
                        // view, so nothing needs releasing here.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    }
                    );


        }

        /**
         * Keeps isPicNeedReload set so the next bind tries the download again. A tap also retries
         * right away, using the holder's current binding position.
         */
        private void showLoadError(ChatBean chatBean) {
            chatBean.mChatData.isPicNeedReload = true;
            expandIcon.setVisibility(View.GONE);
            picView.setImageResource(R.drawable.ai_study_pic_holder_default_error);
            itemParent.setOnClickListener(v -> {
                loadPic(chatBean, getBindingAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * A 1200x800 bitmap stores picWidth 1200 and picHeight 800 on the bean, so layoutPic can
         * size the thumbnail before the real image arrives.
         */
        private void onBitmapReady(Bitmap resource, ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            mData.picWidth = resource.getWidth();
            mData.picHeight = resource.getHeight();
            mData.isPicNeedReload = false;
            // Posted, so the refresh runs in a later message and checks the position again at that
            // time, because the holder may have been rebound since the load finished.
            mainHandler.post(() -> refreshIfSamePosition(position, chatBean));
        }

        private void refreshIfSamePosition(int position, ChatBean chatBean) {
            if (position != getBindingAdapterPosition()) return;
            //只有当前position匹配再刷新
            presenter.getView().updateMessage(chatBean, false);
        }

        /**
         * The second pass: centre-cropped with 20dp rounded corners, straight into the thumbnail.
         * DiskCacheStrategy.ALL keeps the downloaded source, so this request for the same URL can
         * be served from the disk cache filled by the first pass.
         */
        private void bindPicRounded(ChatBean chatBean) {
            ChatData mData = chatBean.mChatData;
            expandIcon.setVisibility(View.VISIBLE);
            Glide.with(AppContext.getContext())
                    .load(chatBean.mChatData.picUrl)
                    .centerCrop()
                    .transform(new RoundedCorners(DensityUtils.dp2px(AppContext.getContext(), 20f)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(picView);
            // Opening into the viewer is enabled only here, once a real thumbnail is bound.
            itemParent.setOnClickListener(v -> onPicClick(mData, v));
        }

        @SensorsDataInstrumented
        private void onPicClick(ChatData mData, View view) {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Glide.with(AppContext.getContext()).load(mData.picUrl).into(imageView);
            imageView.getController().resetState();
            picTransition.enterSingle(true);
            transitionState = picTransition;
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Fits the picture's aspect ratio inside the 336dp square. For 1200x800 the ratio is 1.5,
         * which is not below 1, so width is 336dp and height 224dp. For 600x1200 the ratio is 0.5,
         * so height is 336dp and width 168dp.
         */
        private void layoutPic(ChatBean chatBean) {
            ChatData mData = chatBean.mChatData;
            // A height of 0 or less is changed to 1 on the bean itself to avoid dividing by zero.
            // With picWidth 0 the ratio is 0, which gives a zero-width view until the size is
            // known.
            if (mData.picHeight <= 0) {
                mData.picHeight = 1;
            }

            final float currentRatio = mData.picWidth * 1.0f / mData.picHeight;

            float targetWidth = maxWidth;
            float targetHeight = maxHeight;

            if (currentRatio < maxWidth / maxHeight) {
                targetWidth = targetHeight * currentRatio;
            } else {
                targetHeight = targetWidth / currentRatio;
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) picView.getLayoutParams();
            layoutParams.width = (int) targetWidth;
            layoutParams.height = (int) targetHeight;

            // Clears the icon, image and click handler, so a recycled holder shows nothing from
            // its previous row until loadPic binds again.
            expandIcon.setVisibility(View.GONE);
            picView.setImageDrawable(null);
            picView.requestLayout();
            itemParent.setOnClickListener(null);
        }
    }

    /**
     * Robot message row. It shows a loading state, a voice bubble or plain text, plus the avatar,
     * name, function buttons and an optional continue button.
     */
    private class RobotHolder extends AiBaseAdapterHolder<ChatBean> {
        private final View loadingParent;
        private final View robotContentParent;
        private final TextView textContent;
        private final View voiceClickArea;
        private final ImageView voiceControl;
        private final TextView voiceTime;
        private final LottieAnimationView loadingLottie;
        private final StudyPracticeFunctionView funText;
        private final StudyPracticeFunctionView funTranslate;
        private final StudyPracticeFunctionView funSuggestion;
        private final StudyPracticeFunctionView funTips;
        private final ImageView robotPhoto;
        private final TextView robotNameText;
        private final View showText;
        private final View showTranslate;
        private final View showSuggestion;
        private final View showKeyTips;
        private final View goOnParent;
        private final TextView goOnTextBtn;
        private final ViewGroup widthParent;

        public RobotHolder(View itemView) {
            super(itemView);
            this.loadingParent = itemView.findViewById(R.id.ai_chat_loading_parent);
            this.robotContentParent = itemView.findViewById(R.id.ai_chat_robot_content_parent);
            this.textContent = itemView.findViewById(R.id.ai_chat_text_content);
            this.voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            this.voiceControl = itemView.findViewById(R.id.ai_chat_robot_voice_control);
            this.voiceTime = itemView.findViewById(R.id.ai_chat_robot_voice_time);
            this.loadingLottie = itemView.findViewById(R.id.ai_chat_loading_lottie);

            this.funText = itemView.findViewById(R.id.ai_chat_robot_fun_text_parent);
            // Each function view gets the presenter once, here in the constructor; binding only
            // updates its status.
            this.funText.bindPresenter(presenter);

            this.funTranslate = itemView.findViewById(R.id.ai_chat_robot_fun_translate_parent);
            this.funTranslate.bindPresenter(presenter);
            this.funSuggestion = itemView.findViewById(R.id.ai_chat_robot_fun_suggestion_parent);
            this.funSuggestion.bindPresenter(presenter);
            this.funTips = itemView.findViewById(R.id.ai_chat_robot_fun_tips_parent);
            this.funTips.bindPresenter(presenter);

            this.robotPhoto = itemView.findViewById(R.id.ai_chat_robot_photo);
            this.robotNameText = itemView.findViewById(R.id.ai_chat_robot_name);
            this.showText = itemView.findViewById(R.id.ai_chat_robot_show_text);
            this.showTranslate = itemView.findViewById(R.id.ai_chat_robot_show_translate);
            this.showSuggestion = itemView.findViewById(R.id.ai_chat_robot_show_suggestion);
            this.showKeyTips = itemView.findViewById(R.id.ai_chat_robot_show_key_tips);
            this.goOnParent = itemView.findViewById(R.id.ai_chat_item_go_on_parent);
            this.goOnTextBtn = itemView.findViewById(R.id.ai_chat_go_one_text_btn);
            this.widthParent = itemView.findViewById(R.id.ai_study_robot_adapter_width_parent);

        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;

            // The margin looks at the next list item, so it is recalculated on every bind, not
            // fixed per holder.
            adjustBottomMargin(position);
            bindAvatar(chatBean);
            bindContentVisibility(chatBean);
            bindFunctions(chatBean, mData);
        }

        /**
         * All three content states hide goOnParent before this runs, so only the visible case
         * needs handling here.
         */
        private void bindGoOn(ChatBean chatBean) {
            if (chatBean.isGoon) {
                ViewVisibility.show(goOnParent);
                goOnTextBtn.setOnClickListener(v -> onGoOnClick(chatBean, v));
            }
        }

        @SensorsDataInstrumented
        private void onGoOnClick(final ChatBean chatBean, View view) {
            AiEventTracker.logAitalkDiscussionContinueClick();
            chatBean.isGoon = false;
            presenter.getView().updateMessage(chatBean);
            String chInput = goOnTextBtn.getText().toString();
            ChatCommonBean commonBean = presenter.getCurrentCommonBean();
            if (commonBean != null && commonBean.basicInfo != null) {
                if (context.getString(R.string.ai_chat_go_on_ai).equals(chInput)) {
                    chInput = commonBean.continueButtonMsg_en;
                } else {
                    chInput = commonBean.continueButtonMsg_zh;
                }
            }
            presenter.sendTextMessage(chInput);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * The text function is always shown. Translate is hidden only for exam classes. Suggestion
         * and key tips follow the rules below. The width adjustment is called after every
         * visibility here has been set.
         */
        private void bindFunctions(final ChatBean chatBean, final ChatData mData) {
            funText.setShowTextIsTeacher("practice_teacher".equals(mData.messageRole));
            funText.updateStatus(showText, chatBean);
            showText.setVisibility(View.VISIBLE);

            funTranslate.updateStatus(showTranslate, chatBean);
            if (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS) {
                showTranslate.setVisibility(View.GONE);
            } else {
                showTranslate.setVisibility(View.VISIBLE);
            }
            boolean suggestion = false;
            if (presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS) {
                // && binds tighter than ||, so this reads as (role "AI" and quesType 3) or
                // quesType 4. Role "AI" with type 3 is true, any role with type 4 is true, and
                // another role with type 3 is false. Class types other than new and old chat leave
                // it false.
                suggestion = "AI".equals(mData.messageRole) && mData.quesType == 3 || mData.quesType == 4;
            } else if (presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS) {
                suggestion = true;
            }
            funSuggestion.updateStatus(showSuggestion, chatBean);
            if (suggestion) {
                showSuggestion.setVisibility(View.VISIBLE);
            } else {
                showSuggestion.setVisibility(View.GONE);
            }

            // Needs at least one non-empty tip and the practice_teacher role. A teacher message
            // with both tips empty hides the button.
            boolean showKeyTipsVisible = (!TextUtils.isEmpty(mData.keySentenceTip) || !TextUtils.isEmpty(mData.keywordTip)) && "practice_teacher".equals(mData.messageRole);
            funTips.updateStatus(showKeyTips, chatBean);
            if (showKeyTipsVisible) {
                showKeyTips.setVisibility(View.VISIBLE);
            } else {
                showKeyTips.setVisibility(View.GONE);
            }
            ItemWidthUtils.adjustWidth(widthParent, funText, funSuggestion, funTranslate, funTips);
        }

        /**
         * Uses an 8dp bottom margin when the next item's type value is 5, otherwise 24dp. The last
         * row always gets 24dp because there is no next item.
         */
        private void adjustBottomMargin(int position) {
            boolean hasQuotation = false;
            int quotationIndex = position + 1;
            if (quotationIndex < dataList.size()) {
                hasQuotation = 5 == dataList.get(quotationIndex).type;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (hasQuotation) {
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 8f);
            } else {
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 24f);
            }
            itemView.requestLayout();
        }

        private void bindContentVisibility(ChatBean chatBean) {
            // Statuses other than these three change no visibility, so the row keeps whatever the
            // holder showed before.
            switch (chatBean.contentStatus) {
                case ChatBean.CONTENT_STATUS_LOADING:
                    ViewVisibility.hide(textContent, robotContentParent, goOnParent, voiceClickArea);
                    ViewVisibility.show(loadingParent, loadingLottie);
                    LottieAnimations.restartLoadingAnimation(mainHandler, loadingLottie);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoiceOnly(chatBean);
                    bindGoOn(chatBean);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showTextOnly(chatBean);
                    break;
            }
        }

        /**
         * For history rows in new-chat or exam classes, the presenter's getCommonBean is used when
         * present; otherwise the current common bean. Old-chat classes and "AI" roles show the AI
         * avatar and name, and other roles show the teacher's. Without basic info, the defaults
         * are an empty link and "Dodo".
         */
        private void bindAvatar(ChatBean chatBean) {
            ChatData mData = chatBean.mChatData;
            boolean isTeacher = presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS;
            ChatCommonBean chatCommonBean = null;
            if (chatBean.isHistoryData && isTeacher && presenter.getCommonBean() != null) {
                chatCommonBean = presenter.getCommonBean();
            } else {
                chatCommonBean = presenter.getCurrentCommonBean();
            }
            String link = "";
            String nameText = "Dodo";
            if (chatCommonBean != null) {
                if (chatCommonBean.basicInfo != null) {
                    if (presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS || "AI".equals(mData.messageRole)) {
                        link = chatCommonBean.basicInfo.aiAvatarLink;
                        nameText = chatCommonBean.basicInfo.aiName;
                    } else {
                        link = chatCommonBean.basicInfo.teacherAvatarLink;
                        nameText = chatCommonBean.basicInfo.teacherName;
                    }
                }
            }
            ImageLoader.loadImage(context, link, robotPhoto, R.drawable.ai_study_chat_robot_default_icon);
            robotNameText.setText(nameText);
        }

        /**
         * Hides the loading, voice and continue views so only the message text is left.
         */
        private void showTextOnly(ChatBean chatBean) {
            ViewVisibility.hide(loadingParent, loadingLottie, robotContentParent, goOnParent, voiceClickArea);
            ViewVisibility.show(this.textContent);
            this.textContent.setText(chatBean.mChatData.showMessage);
        }

        /**
         * Voice-only display using the robot-side icons (gravityType 0). The continue button is
         * hidden here and shown again by bindGoOn when isGoon is set.
         */
        private void showVoiceOnly(ChatBean chatBean) {
            ViewVisibility.hide(loadingParent, loadingLottie, textContent, goOnParent);
            ViewVisibility.show(robotContentParent, voiceClickArea);
            bindVoiceItem(chatBean, voiceControl, voiceClickArea, voiceTime, 0);
        }
    }

    /**
     * User message row: text or voice content, a retry control for failed sends, the user's avatar
     * and name, and grammar, correction and answer function views.
     */
    private class UserHolder extends AiBaseAdapterHolder<ChatBean> {

        private final View contentParent;
        private final View commonTextParent;
        private final View leftTipsParent;
        private final View voiceClickArea;
        private final ImageView leftTips;
        private final View leftLoading;
        private final View commonTextWarn;
        private final TextView commonText;
        private final TextView userText;
        private final ImageView voiceControl;
        private final TextView voiceTime;
        private final StudyPracticeFunctionView funGrammar;
        private final StudyPracticeFunctionView funCorrectError;
        private final StudyPracticeFunctionView funAnswer;
        private final View showCorrectError;
        private final View showOptimize;
        private final View answerView;
        private final ImageView userPhoto;
        private final TextView userNameText;
        private final ViewGroup widthParent;

        public UserHolder(View itemView) {
            super(itemView);
            this.contentParent = itemView.findViewById(R.id.ai_chat_user_content_parent);
            this.commonTextParent = itemView.findViewById(R.id.ai_chat_user_common_text_parent);
            this.leftTipsParent = itemView.findViewById(R.id.ai_chat_user_left_tips_parent);
            this.voiceClickArea = itemView.findViewById(R.id.ai_voice_click_area);
            this.leftTips = itemView.findViewById(R.id.ai_chat_user_left_tips);
            this.leftLoading = itemView.findViewById(R.id.ai_chat_user_left_loading);
            this.commonTextWarn = itemView.findViewById(R.id.ai_chat_user_common_text_warn);
            this.commonText = itemView.findViewById(R.id.ai_chat_user_common_text);
            this.userText = itemView.findViewById(R.id.ai_chat_user_text);
            this.voiceControl = itemView.findViewById(R.id.ai_chat_user_voice_control);
            this.voiceTime = itemView.findViewById(R.id.ai_chat_user_voice_time);

            this.funGrammar = itemView.findViewById(R.id.ai_chat_user_fun_grammar_parent);
            this.funCorrectError = itemView.findViewById(R.id.ai_chat_user_correct_error_parent);
            this.funAnswer = itemView.findViewById(R.id.ai_chat_user_answer_parent);
            this.funGrammar.bindPresenter(presenter);
            this.funCorrectError.bindPresenter(presenter);
            this.funAnswer.bindPresenter(presenter);

            this.showCorrectError = itemView.findViewById(R.id.ai_chat_user_show_correct_error);
            this.showOptimize = itemView.findViewById(R.id.ai_chat_user_show_optimize);
            this.answerView = itemView.findViewById(R.id.ai_chat_user_answer);

            this.userPhoto = itemView.findViewById(R.id.ai_chat_user_photo);
            this.userNameText = itemView.findViewById(R.id.ai_chat_user_name);
            this.widthParent = itemView.findViewById(R.id.ai_study_adapter_width_parent);
        }

        @Override
        public void bindData(ChatBean chatBean, int position) {
            ChatData mData = chatBean.mChatData;
            if (mData == null) return;

            bindUserInfo();
            bindContentStatus(chatBean, position);

            // Grammar drives showCorrectError and the correction function drives showOptimize;
            // both are always visible, while the answer view depends on the class type.
            funGrammar.updateStatus(showCorrectError, chatBean);
            showCorrectError.setVisibility(View.VISIBLE);

            funCorrectError.updateStatus(showOptimize, chatBean);
            showOptimize.setVisibility(View.VISIBLE);

            funAnswer.updateStatus(answerView, chatBean);
            // The answer view shows only in exam classes with a non-empty exampleAnswer. The
            // boolean below is true when the answer is empty.
            if (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS) {
                boolean higherExampleAnswer = TextUtils.isEmpty(chatBean.mChatData.exampleAnswer);
                if (higherExampleAnswer) {
                    ViewVisibility.hide(answerView);
                } else {
                    ViewVisibility.show(answerView);
                }
            } else {
                answerView.setVisibility(View.GONE);
            }
            ItemWidthUtils.adjustWidth(widthParent, funGrammar, funCorrectError, funAnswer);
        }

        /**
         * Error-refresh rows show voice or text depending on whether the presenter finds audio,
         * then add the retry control. Error-filter rows show text with a warning. showTextContent
         * hides the warning first, so it appears only in the filter case.
         */
        private void bindContentStatus(ChatBean chatBean, int position) {
            switch (chatBean.contentStatus) {
                case ChatBean.CONTENT_STATUS_ERROR_REFRESH:
                    if (presenter.hasAudio(chatBean)) {
                        showVoiceContent(chatBean);
                    } else {
                        showTextContent(chatBean);
                    }
                    bindVoiceControl(chatBean, position);
                    break;
                case ChatBean.CONTENT_STATUS_ERROR_FILTER:
                    showTextContent(chatBean);
                    ViewVisibility.show(commonTextWarn);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_TEXT:
                    showTextContent(chatBean);
                    break;
                case ChatBean.CONTENT_STATUS_COMMON_VOICE:
                    showVoiceContent(chatBean);
                    break;
            }
        }

        /**
         * Falls back to "Me" and an empty avatar link when the presenter has no common info.
         */
        private void bindUserInfo() {
            ChatCommonBean chatCommonBean = presenter.getCurrentCommonBean();
            String nameText = "Me";
            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                nameText = chatCommonBean.basicInfo.userName;
            }
            String userAvatarLink = "";
            if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
                ChatCommonBean.BasicInfoDTO basicInfo = chatCommonBean.basicInfo;
                userAvatarLink = basicInfo.userAvatarLink;
            }
            ImageLoader.loadImage(context, userAvatarLink, userPhoto, R.drawable.ai_study_chat_robot_default_icon);
            userNameText.setText(nameText);
        }

        /**
         * Only the last row that is not grayed out gets an active control: a spinner while
         * retrying, or a tappable icon. With 10 items, position 9 can retry, while position 8
         * shows a disabled icon with no listener.
         */
        private void bindVoiceControl(ChatBean chatBean, int position) {
            ViewVisibility.show(leftTipsParent);
            if (position == dataList.size() - 1 && !chatBean.isGrayOnError) {
                if (chatBean.isLoadingOnError) {
                    ViewVisibility.hide(leftTips);
                    ViewVisibility.show(leftLoading);
                } else {
                    ViewVisibility.hide(leftLoading);
                    ViewVisibility.show(leftTips);
                    leftTips.setEnabled(true);
                    leftTips.setOnClickListener(v -> onUserVoiceClick(chatBean, v));
                }
            } else {
                ViewVisibility.hide(leftLoading);
                ViewVisibility.show(leftTips);
                leftTips.setOnClickListener(null);
                leftTips.setEnabled(false);
            }
        }

        @SensorsDataInstrumented
        private void onUserVoiceClick(ChatBean chatBean, View v) {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!presenter.isInputEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            String audioUrl = chatBean.mChatData.audioUrl;
            if (TextUtils.isEmpty(audioUrl) || !audioUrl.startsWith("http")) {
                presenter.showMessage(chatBean, false);
            } else {
                presenter.bindChatData(chatBean.mChatData, chatBean, null);
            }

            chatBean.isLoadingOnError = true;
            presenter.getView().updateMessage(chatBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Hides the voice bubble, retry control and warning, and shows the plain text bubble.
         */
        private void showTextContent(ChatBean chatBean) {
            ViewVisibility.hide(contentParent, leftTipsParent, commonTextWarn, voiceClickArea);
            ViewVisibility.show(commonTextParent);
            commonText.setText(chatBean.mChatData.showMessage);
        }

        /**
         * When the grammar function is visible and the bean allows error correction, the text is
         * drawn from matchIndexData with its ranges highlighted in the error colour; otherwise the
         * plain message uses the default colour. gravityType 1 selects user-side icons.
         */
        private void showVoiceContent(ChatBean chatBean) {
            ChatData mData = chatBean.mChatData;
            ViewVisibility.hide(leftTipsParent, commonTextWarn, commonTextParent);
            ViewVisibility.show(contentParent, voiceClickArea);
            if (chatBean.getFunVisible(funGrammar.mType) && chatBean.canShowErrorCorrect()) {
                MatchTextUtils.MatchState matchIndexData = chatBean.matchIndexData;
                MatchTextUtils.highlightText(context, matchIndexData.targetText, userText, matchIndexData.targetRanges);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_error_color));
            } else {
                userText.setText(mData.showMessage);
                userText.setTextColor(context.getColor(R.color.ai_chat_conversation_default_color));
            }
            bindVoiceItem(chatBean, voiceControl, voiceClickArea, voiceTime, 1);
        }
    }

    /**
     * Starts playback with no callback.
     */
    public void playVoice(ChatBean chatBean) {
        playVoice(chatBean, null);
    }

    /**
     * Sets the speed from voice settings, adds the callback, starts the URL and marks this bean as
     * playing. The progress listener is bound to this bean. The loop then resets every other bean
     * still marked as playing, comparing by reference, and refreshes those rows.
     */
    public void playVoice(ChatBean chatBean, ChatCallback mChatCallback) {
        ChatData mData = chatBean.mChatData;
        voicePlayer.setSpeed((float) VoiceSettings.getVoiceNumber(context));
        voicePlayer.addVideoAllCallBack(mChatCallback);
        voicePlayer.startPlayWithExo2(mData.audioUrl);
        chatBean.playerStatus = ChatBean.PLAY_STATUS_PLAY;
        voicePlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> onPlayProgress(chatBean, progress, secProgress, currentPosition, duration));
        for (ChatBean chatData : dataList) {
            if (chatData != chatBean && chatData.playerStatus == ChatBean.PLAY_STATUS_PLAY) {
                chatData.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                chatData.playerProgress = 0L;
                presenter.getView().updateMessage(chatData, false);
            }
        }
    }

    /**
     * Scales progress to 0..10000 with integer division: 3000 ms of a 12000 ms clip gives 2500,
     * and 11999 gives 9999. Only an exact 10000, where the position equals the duration, marks the
     * end. A duration of 0 or less is skipped to avoid dividing by zero.
     */
    private void onPlayProgress(ChatBean chatBean, long progress, long secProgress, long currentPosition, long duration) {
        if (duration > 0) {
            chatBean.playerProgress = currentPosition * 10000 / duration;
            if (chatBean.playerProgress == 10000L) {
                //播放完成
                chatBean.playerStatus = ChatBean.PLAY_STATUS_PAUSE;
                presenter.getView().updateMessage(chatBean, false);
            }
        }
    }

}
