/*
 * An abstract chat-screen activity that keeps the message list the RecyclerView shows and answers
 * the presenter's view callbacks (IAiBaseViewInter). Through these callbacks it adds, updates and
 * removes messages, switches the bottom-button layouts and follows the energy state. initView
 * binds every view, and initData then builds the layout manager, adapter, touch and scroll
 * listeners and scrollers on top of those views, so initView has to run first. A chat turn is
 * bracketed by disableViewOnChatStart and enableViewOnChatOver, which set the chatInProgress and
 * userScrolling flags that the scroll and energy logic read. Subclasses supply startChatRequest
 * and shouldInterceptBack.
 */
package com.cyvonex.aichat.zalrera.chatlist;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melderio.cyvonex.engine.utils.DisplayUtils;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AiScroller;
import com.cyvonex.aichat.base.utils.SoftKeyBoardHelper;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.aichat.zalrera.chatlist.adapter.DKChatBaseAdapter;
import com.cyvonex.aichat.zalrera.chatlist.view.AiBaseFunctionView;
import com.cyvonex.aichat.zalrera.chatlist.view.AiSettingView;
import com.cyvonex.aichat.zalrera.chatlist.view.DKTipsView;
import com.cyvonex.aichat.zalrera.chatlist.view.DkJumpPopHelper;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.util.BaseViewDialog;
import com.cyvonex.zalrera.commonui.view.CommonTitleView;
import com.cyvonex.zalrera.commonui.view.FullScreenView;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;

import player.ChatCallback;

import app.core.ChannelUtils;

import app.aichat.util.ChatImageUtils;

import app.context.AppContext;
import app.util3.Logger;
import app.util3.PrefsHelper;

import app.aichat.constants.ChatConstants;
import app.aichat.constants.CourseTypeUtils;

import aichat.popup.ExamTitleGuideDialog;

import app.util4.ImageLoader;
import app.util4.RuntimeFlag;
import helper.ViewVisibility;
import app.util4.VoiceSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import network.NetworkUtils;

import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatPresenter2;

import app.router3.Router;

import theme.ThemeUtils;

import app.practice.dialog.AiPracticeRecordDialog;

import app.track.speaking.SpeakingAiTracker;
import app.track.speaking.SpeakingPracticeTracker;

import app.ui.ToastHelper;
import app.ui.ViewAnimations;

import app.variant.VariantHelper;

/**
 * Generic over the presenter so that subclasses get a typed presenter; the activity is also the
 * click listener for several views registered in initView and in showSayState.
 */
public abstract class DKChatBaseActivity<P extends ChatPresenter2> extends DKBaseThemeActivity<IAiBaseViewInter, P> implements IAiBaseViewInter, View.OnClickListener {
    public static final String TAG = "DKChatBaseActivity";
    public static final String AI_TIPS_DATA = "ai_tips_data";

    /**
     * Main-thread handler used to defer scrolls, padding changes and guides until after the
     * current layout pass.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RecyclerView chatRecyclerView;
    public DKChatBaseAdapter chatAdapter;
    public final LoadingDialogHelper loadingHelper = new LoadingDialogHelper();
    public CommonTitleView titleView;
    /**
     * The same list instance is handed to the adapter in initData, so every change here must be
     * followed by a matching notify call on chatAdapter.
     */
    public final List<ChatBean> messageList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Picks which bottom-button state updateBottomButtons shows; it is changed through
     * resetBtnFun.
     */
    public int btnFunType = ChatConstants.CHAT_BTN_FUN_RECORD;
    /**
     * Becomes true in enableViewOnChatOver; applyFreeInputLayout reads it to decide whether the
     * new-chat entry is enabled.
     */
    public boolean chatOver;
    public CharSequence btnDescText;
    /**
     * Mirrors onResume/onPause, and both playVoice overloads check it so audio never starts in the
     * background.
     */
    public boolean isResumed;
    public AiPracticeRecordDialog timerTask;
    /**
     * Created in initData; scrollToLatest uses it for animated jumps to the last item.
     */
    public AiScroller bottomScroller;
    /**
     * Created in initData; scrollToFunctionView uses it with an extra offset to line up a view
     * inside an item.
     */
    public AiScroller topScroller;
    /**
     * Holds the last queued runnable so that a newer request removes an older one that has not run
     * yet.
     */
    public Runnable pendingItemRunnable;
    /**
     * Same rule as pendingItemRunnable, for scroll-to-bottom requests.
     */
    public Runnable pendingBottomRunnable;
    /**
     * Set by the gesture detector when the user drags during a turn; while it is true,
     * scheduleScrollToBottom does nothing. It is cleared at the start and at the end of each turn.
     */
    public boolean userScrolling;
    public boolean freeInputMode;
    public View freeTitleParent;
    public View newChatParent;
    public AiSettingView settingView;
    public FullScreenView fullScreenView;
    public DKTipsView tipsView;
    public View bottomFunParent;
    public View splitLineView;
    public View scrollArrowView;
    public View sendView;
    public EditText inputEdit;
    public ImageView recordIcon;
    public TextView recordText;
    public View moreThemeView;
    public View goEnergyParent;
    public ImageView topPicImage;
    public View topPicParent;
    /**
     * The message whose picture is pinned at the top while its row is scrolled out of view; null
     * hides the pin.
     */
    public ChatBean tracePicBean;
    public GestureImageView fullImageView;
    public View imageBackView;
    /**
     * Zoom transition from topPicImage to fullImageView, built in initView.
     */
    public ViewsTransitionAnimator<Object> transitionController;
    public View mainButton;
    public View rightButtonIcon;
    public TextView rightButtonText;
    public TextView returnButtonText;
    public ImageView stopButtonIcon;
    public View noEnergyView;
    public View energyLowParent;
    public View moreTopicView;
    public View mainBtnParent;
    public View freeBtnParent;
    public View listParentView;
    public View rightTitleView;
    public CountDownTimer reportCountDownTimer;
    public CommonErrorView errorView;
    /**
     * True between disableViewOnChatStart and enableViewOnChatOver; while set, energy updates are
     * stored but not applied.
     */
    public boolean chatInProgress;
    public DkJumpPopHelper jumpPopHelper;
    public View titleLeftIcon;
    public TextView titleLeftNameText;
    /**
     * Last energy status received. During a turn it is only stored, and enableViewOnChatOver
     * replays it afterwards.
     */
    public String energyState;

    /**
     * Shows or hides the tips view above the button and pads the list bottom to match. When there
     * is text and the list has no padding yet, the view is measured once after layout, and the
     * padding becomes its height plus its bottom margin, for example 40 + 8 = 48 px, so the last
     * message is not hidden behind it. The listener removes itself after the first callback. If
     * padding is already set, it is not measured again.
     */
    private void updateBtnDescVisibility() {
        if (TextUtils.isEmpty(btnDescText)) {
            tipsView.setVisibility(View.GONE);
            if (chatRecyclerView.getPaddingBottom() != 0) {
                // Posted rather than run now, so the reset happens after the visibility change has
                // been laid out.
                mainHandler.post(this::resetListPadding);
            }
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setData(btnDescText);
            if (chatRecyclerView.getPaddingBottom() == 0) {
                tipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int bottom = ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).bottomMargin;
                        int height = tipsView.getHeight() + bottom;
                        chatRecyclerView.setPadding(0, 0, 0, height);
                        tipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Depth-first search of the view tree. A direct child is tested for a matching mType before
     * the search descends into it, and the first match found is returned. A view that is not a
     * ViewGroup, or a tree with no match, gives null.
     */
    public static AiBaseFunctionView findFunctionView(View view, String type) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof AiBaseFunctionView) {
                AiBaseFunctionView aiBaseView = (AiBaseFunctionView) child;
                if (aiBaseView.mType.equals(type)) {
                    return aiBaseView;
                }
            }

            if (child instanceof ViewGroup) {
                AiBaseFunctionView result = findFunctionView(child, type);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Smooth-scrolls to position 0; addFrontMessage posts this after prepending older messages.
     */
    private void scrollToTop() {
        chatRecyclerView.smoothScrollToPosition(0);
    }

    private void scrollToBottom() {
        chatRecyclerView.scrollToPosition(messageList.size() - 1);
    }

    private void resetListPadding() {
        chatRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * The detector only observes the touch events. Returning false lets the RecyclerView go on to
     * scroll normally.
     */
    public static boolean dispatchGestureTouch(GestureDetector detector, View v, MotionEvent e) {
        detector.onTouchEvent(e);
        return false;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onFreeBackClicked(View view) {
        onBackPressed();
    }

    private void onScrollArrowClicked(View view) {
        chatRecyclerView.scrollToPosition(messageList.size() - 1);
    }

    private void onFreeNewChatClicked(View view) {
        openReport();
    }

    private void onFullImageClicked(View view) {
        dismissOverlay();
    }

    /**
     * Bound as the main-button handler in the next-question state; it asks the presenter to show
     * its loading state with the error-tips text.
     */
    private void onChatErrorRetryClicked(View view) {
        if (CourseTypeUtils.isExamMockOrRegularOrClass(presenter.getChatType())) {
            SpeakingPracticeTracker.logNextPracticeClick();
        }
        presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
    }

    private void onReturnClicked(View view) {
        onBackPressed();
    }

    private void onExchangeEnergyClicked(View view) {
        openReport();
    }

    /**
     * Return button in the again state: logs by course type and then closes the screen.
     */
    private void onFinishChatClicked(View view) {
        if (CourseTypeUtils.isExamMockOrRegularOrClass(presenter.getChatType())) {
            SpeakingPracticeTracker.logKpPracticeBackClick();
        } else if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            SpeakingAiTracker.logPostClassBackClick();
        }
        finish();
    }

    /**
     * Turning auto-scroll back on also re-arms showStopTalkGuide, which only runs while that flag
     * is true.
     */
    private void onContinueChatClicked(View view) {
        if (CourseTypeUtils.isExamMockOrRegularOrClass(presenter.getChatType())) {
            SpeakingPracticeTracker.logKpPracticeAgainClick();
        } else if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            SpeakingAiTracker.logPostClassRedoClick();
        }
        presenter.setAutoScroll(true);
        presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
    }

    /**
     * The guide appears only when the preference flag is unset and the presenter's auto-scroll
     * flag is true. It then clears the auto-scroll flag, so later calls skip it until the flag is
     * set again.
     */
    private void showStopTalkGuide() {
        if (!PrefsHelper.getBoolean(currentContext, "ai_chat_stop_talk_guide", false) && presenter.isAutoScroll()) {
            jumpPopHelper.showAboveView(stopButtonIcon, fullScreenView);
            presenter.setAutoScroll(false);
        }
    }

    /**
     * Stop icon in the go-on state: closes any guide pop and moves on to the end-discussion
     * confirmation.
     */
    private void onContinueTalkClicked(View view) {
        jumpPopHelper.removePopView();
        confirmEndDiscussion();
    }

    private void onGoOnClicked(View view) {
        jumpPopHelper.removePopView();
        onChatButtonClicked();
    }

    /**
     * Animated mode aims the bottom scroller at the last index; otherwise the list jumps there at
     * once.
     */
    private void scrollToLatest(boolean animate) {
        if (animate) {
            bottomScroller.setTargetPosition(messageList.size() - 1);
            layoutManager.startSmoothScroll(bottomScroller);
        } else {
            chatRecyclerView.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * Brings the function view with the given tag inside item `position` into view. If the row has
     * no holder, meaning it is not laid out, or the view is missing or not visible, nothing
     * happens. For the last item, the view's top is always aligned. For other items, it scrolls
     * only when the view's top lies below the list height minus 30dp.
     */
    private void scrollToFunctionView(int position, String typeTag) {
        RecyclerView.ViewHolder chatHolder = chatRecyclerView.findViewHolderForAdapterPosition(position);
        if (chatHolder == null) {
            return;
        }
        AiBaseFunctionView functionView = findFunctionView(chatHolder.itemView, typeTag);
        if (functionView == null || functionView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (position == messageList.size() - 1) {
            // getTop is relative to the function view's own parent and is used as the extra offset
            // for the top scroller.
            int offsetTop = functionView.getTop();
            topScroller.setExtraOffset(offsetTop);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
            return;
        }

        int holderTop = chatHolder.itemView.getTop();

        // Worked example: list height 1600, 30dp = 90 px at density 3, holderTop 1200 and
        // functionView top 450 give 1650 > 1510, so a scroll is needed.
        int mayEnd = holderTop + functionView.getTop();
        boolean needScroll = mayEnd > chatRecyclerView.getHeight() - DisplayUtils.dpToPx(currentContext, 30.0F);
        if (!needScroll) {
            return;
        }
        // 如果view的高度直接超过列表高度，定位到顶部； 否则定位到底部，向上留空

        if (functionView.getHeight() > chatRecyclerView.getHeight()) {
            int offsetTop = functionView.getTop();
            topScroller.setExtraOffset(offsetTop);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
        } else {
            // The negated gap between the list height and the function view's bottom is passed as
            // the offset, for example 1600 − 500 gives −1100.
            int offsetBottom = chatRecyclerView.getHeight() - functionView.getBottom();
            topScroller.setExtraOffset(offsetBottom * -1);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
        }
    }

    /**
     * Retry on the error view: marks the list as loaded, hides the error view and asks the
     * presenter to redraw.
     */
    private void onErrorRetryClicked(View view) {
        presenter.setListLoaded(true);
        ViewVisibility.hide(errorView);
        presenter.refreshView();
    }

    private void onConfirmEndClicked(View view) {
        if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            SpeakingAiTracker.logPostClassContinueDiscussionClick();
        }
    }

    /**
     * Confirming the end of the discussion clears isGoon on the last message and redraws it
     * without scrolling, then tells the presenter to end the discussion.
     */
    private void onDiscussEndClicked(View view) {
        if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            SpeakingAiTracker.logPostClassEndDiscussionClick();
        }
        ChatBean bean = messageList.get(messageList.size() - 1);
        if (bean.isGoon) {
            bean.isGoon = false;
            updateMessage(bean, false);
        }
        presenter.endDiscussion();
    }

    /**
     * Saving the flag under the per-chat-type key stops showOppoWarning from showing this dialog
     * again.
     */
    private void onTipsConfirmClicked(String prefsKey, View view) {
        PrefsHelper.putBoolean(currentContext, prefsKey, true);
    }

    private void notifyBeanRefresh(ChatBean action) {
        chatAdapter.refreshItem(action);
    }

    /**
     * Bottom layout for free mode with enough energy. freeInputMode swaps the record text and the
     * edit box, and the new-chat entry is enabled only once a chat is over.
     */
    public final void applyFreeInputLayout() {
        energyLowParent.setVisibility(View.GONE);
        noEnergyView.setVisibility(View.GONE);
        recordText.setVisibility(freeInputMode ? View.VISIBLE : View.GONE);
        inputEdit.setVisibility(freeInputMode ? View.GONE : View.VISIBLE);
        enableViews(recordText, inputEdit, recordIcon, moreThemeView);
        if (chatOver) {
            enableViews(newChatParent);
        }
        ViewVisibility.show(freeBtnParent);
        ViewVisibility.hide(goEnergyParent);
    }

    /**
     * Lack-of-energy state in non-free mode. The main button becomes a route to the energy
     * exchange page, and the topic button is dimmed.
     */
    public void showExchangeEnergyState() {
        energyLowParent.setVisibility(View.GONE);
        noEnergyView.setVisibility(View.VISIBLE);
        disableViews(moreTopicView);
        enableViews(mainButton);
        rightButtonText.setText(R.string.ai_chat_exchange_energy);
        setBtnBackground(false);
        mainButton.setOnClickListener(DKChatBaseActivity.this::onExchangeEnergyClicked);
        ViewVisibility.hide(returnButtonText, stopButtonIcon, rightButtonIcon);
        updateBtnDescVisibility();
    }

    /**
     * End-of-practice state: the left text closes the screen and the main button starts the
     * practice again.
     */
    public void showReturnState() {
        ViewVisibility.show(returnButtonText, mainButton);
        ViewVisibility.hide(stopButtonIcon);
        enableViews(returnButtonText);
        returnButtonText.setText(R.string.ai_chat_list_click_say_return);
        returnButtonText.setOnClickListener(DKChatBaseActivity.this::onFinishChatClicked);
        rightButtonText.setText(R.string.ai_chat_list_click_again);
        setBtnBackground(false);
        rightButtonIcon.setVisibility(View.GONE);
        enableViews(mainButton);
        mainButton.setOnClickListener(DKChatBaseActivity.this::onContinueChatClicked);
    }

    /**
     * Discussion-continue state with the stop icon. The pop helper is created lazily here because
     * this is the first state that needs it.
     */
    public void showStudyGoOnState() {
        if (jumpPopHelper == null) {
            jumpPopHelper = new DkJumpPopHelper(DKChatBaseActivity.this);
        }
        // Posted so the guide runs after this method has made stopButtonIcon visible, since the
        // guide is placed above that icon.
        mainHandler.post(DKChatBaseActivity.this::showStopTalkGuide);
        ViewVisibility.show(stopButtonIcon, mainButton);
        ViewVisibility.hide(returnButtonText);
        enableViews(stopButtonIcon);
        stopButtonIcon.setOnClickListener(DKChatBaseActivity.this::onContinueTalkClicked);
        enableViews(mainButton);
        rightButtonText.setText(R.string.ai_study_chat_list_go_on);
        setBtnBackground(true);
        rightButtonIcon.setVisibility(View.VISIBLE);
        mainButton.setOnClickListener(DKChatBaseActivity.this::onGoOnClicked);
    }

    /**
     * Default speak state. The click goes to onClick and then onChatButtonClicked, and the button
     * is enabled only when the presenter has a chat id greater than 0.
     */
    public void showSayState() {
        ViewVisibility.hide(returnButtonText, stopButtonIcon);
        ViewVisibility.show(mainButton);
        updateBtnDescVisibility();
        rightButtonText.setText(R.string.ai_chat_list_click_say);
        setBtnBackground(true);
        rightButtonIcon.setVisibility(View.VISIBLE);
        mainButton.setOnClickListener(DKChatBaseActivity.this);
        if (presenter.getChatId() > 0) {
            enableViews(mainButton);
        } else {
            disableViews(mainButton);
        }
    }

    /**
     * Free-mode layout when energy is lacking: hides the keyboard, forces the record text,
     * disables the input controls and shows the entry for getting energy.
     */
    public final void showFreeRecordState() {
        SoftKeyBoardHelper.hideSoftKeyboard(currentContext, inputEdit);
        noEnergyView.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.GONE);
        recordText.setVisibility(View.VISIBLE);
        disableViews(recordIcon, moreThemeView, newChatParent);
        moreThemeView.setAlpha(0.5f);
        ViewVisibility.show(goEnergyParent);
        ViewVisibility.hide(freeBtnParent);
    }

    /**
     * Resolves the button background from a theme attribute, with a drawable fallback for each
     * style. Padding is reset afterwards because setting a background applies the drawable's own
     * padding.
     */
    public final void setBtnBackground(boolean isPracticeOrClass) {
        int src = isPracticeOrClass ? R.attr.ai_attrs_list_btn_bg : R.attr.ai_attr_dialog_topic_btn_confirm_bg;
        int defaultResId = isPracticeOrClass ? R.drawable.ai_chat_bottom_btn_right : R.drawable.ai_chat_common_ui_text_send_bg;
        int bgResId = ThemeUtils.resolveDrawable(currentContext, src, defaultResId);
        mainButton.setBackgroundResource(bgResId);
        mainButton.setPadding(0, 0, 0, 0);
    }

    /**
     * Requests are dropped while the user is dragging. Only the latest queued request survives, so
     * a burst of updates leads to a single scroll.
     */
    public void scheduleScrollToBottom(boolean isAnim) {
        if (userScrolling) {
            return;
        }
        if (pendingBottomRunnable != null) {
            mainHandler.removeCallbacks(pendingBottomRunnable);
        }
        pendingBottomRunnable = () -> scrollToLatest(isAnim);
        mainHandler.post(pendingBottomRunnable);
    }

    /**
     * Unlike scheduleScrollToBottom, this is not stopped by userScrolling.
     */
    public void scheduleScrollToItem(String typeTag, int position) {
        if (pendingItemRunnable != null) {
            mainHandler.removeCallbacks(pendingItemRunnable);
        }
        pendingItemRunnable = () -> scrollToFunctionView(position, typeTag);
        mainHandler.post(pendingItemRunnable);
    }


    /**
     * Disabled views are also dimmed to half alpha; enableViews undoes both.
     */
    public void disableViews(View... views) {
        for (View view : views) {
            view.setEnabled(false);
            view.setAlpha(0.5F);
        }
    }

    public void enableViews(View... views) {
        for (View view : views) {
            view.setEnabled(true);
            view.setAlpha(1F);
        }
    }

    /**
     * Does nothing when there is no pinned message or its picture still needs reloading. Otherwise
     * the image view is sized for the message first, then loaded with 8dp rounded corners and full
     * disk caching.
     */
    public void loadTracePic() {
        if (tracePicBean == null || tracePicBean.mChatData.isPicNeedReload) {
            return;
        }
        Logger.d(TAG, "调用设置顶部图片");
        ChatImageUtils.layoutChatImage(topPicImage, tracePicBean);
        Glide.with(AppContext.getContext()).load(tracePicBean.mChatData.picUrl).centerCrop().transform(new RoundedCorners(DisplayUtils.dpToPx(AppContext.getContext(), 8.0F))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).dontAnimate().into(topPicImage);
    }

    /**
     * Free chat only. It uses the AI name from the current common bean, passed through the
     * variant's name replacement, and falls back to a fixed default when that is missing. The
     * new-chat entry is shown only when input is enabled.
     */
    public final void showAiNameTitle() {
        if (!CourseTypeUtils.isFreeChat(presenter.getChatType())) {
            return;
        }
        String name = "Dodo";
        if (presenter.getCurrentCommonBean() != null && presenter.getCurrentCommonBean().basicInfo != null && !TextUtils.isEmpty(presenter.getCurrentCommonBean().basicInfo.aiName)) {
            name = presenter.getCurrentCommonBean().basicInfo.aiName;
            name = VariantHelper.replaceRobotName(name);
        }
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleLeftNameText.setVisibility(View.VISIBLE);
        if (presenter.isInputEnabled()) {
            newChatParent.setVisibility(View.VISIBLE);
        }
        titleLeftNameText.setText(name);
    }

    /**
     * Acts only when the presenter allows manual ending. It shows a confirm dialog when no turn is
     * running, and a toast asking the user to wait when one is.
     */
    public void confirmEndDiscussion() {
        if (!chatInProgress && presenter.isManualEndDialogue()) {
            DialogConfig config = new DialogConfig();
            config.message = "确定立即结束讨论吗？";
            config.confirmText = "讨论完啦";
            config.cancelText = "继续讨论";
            config.cancelListener = this::onConfirmEndClicked;
            config.confirmListener = this::onDiscussEndClicked;
            CommonDialogUtils.showSimpleDialog(currentContext, config);
        } else if (presenter.isManualEndDialogue()) {
            ToastHelper.showToast(currentContext, "同伴回复中，请稍后再试");
        }
    }

    /**
     * Limited to two chat types. The notice dialog appears when the install channel name contains
     * a fixed substring and the per-chat-type preference is not set yet. Confirming the dialog
     * sets that preference.
     */
    public final void showOppoWarning() {
        if (!(presenter.getChatType() == CourseTypeUtils.TYPE_OLD_PARTNER || presenter.getChatType() == CourseTypeUtils.TYPE_CHAT_FREE)) {
            return;
        }
        boolean contains = ChannelUtils.Companion.getInstance().getChannelName().contains("oppo");
        String key = AI_TIPS_DATA + presenter.getChatType();
        if (contains && !PrefsHelper.getBoolean(currentContext, key, false)) {
            DialogConfig config = new DialogConfig();
            config.title = "温馨提示";
            config.message = "禁止利用AI相关功能从事违法活动";
            config.cancelText = "确认";
            config.cancelListener = v -> onTipsConfirmClicked(key, v);
            CommonDialogUtils.showSimpleDialog(currentContext, config);
        }
    }

    /**
     * The backdrop fades with progress, reaching alpha 0.4 at progress 0.5. The backdrop and the
     * full image are hidden only when an exit reaches progress 0. The top thumbnail is kept
     * visible throughout.
     */
    public void onTransitionProgress(float progress, boolean isLeaving) {
        imageBackView.setAlpha(0.8f * progress);
        imageBackView.setVisibility(progress == 0 && isLeaving ? View.GONE : View.VISIBLE);

        fullImageView.setVisibility(progress == 0 && isLeaving ? View.GONE : View.VISIBLE);
        topPicImage.setVisibility(View.VISIBLE);
    }

    /**
     * Closes an open full-screen image and returns true so that back is consumed. The adapter's
     * controller, for images opened from a list row, is checked before the top picture's
     * controller, and a controller already leaving is skipped.
     */
    public boolean dismissOverlay() {
        if (chatAdapter != null && chatAdapter.getTransitionController() != null && !chatAdapter.getTransitionController().isLeaving()) {
            chatAdapter.getTransitionController().exit(true);
            return true;
        } else if (transitionController != null && !transitionController.isLeaving()) {
            transitionController.exit(true);
            return true;
        }
        return false;
    }

    /**
     * Runs on every scroll. If the pinned message's row is off screen above the first visible
     * item, the pin fades in; if it is off screen below, the pin is hidden. When the row is on
     * screen, a visible pin is hidden once the row's top moves below the list top. A hidden pin
     * appears once the row's bottom is at most half its height, for example bottom 150 ≤ 200 for a
     * 400 px row. An unknown message leaves the pin as it is.
     */
    public void updateTopPicVisibility() {
        if (tracePicBean == null || tracePicBean.mChatData.isPicNeedReload) {
            topPicParent.setVisibility(View.GONE);
        } else {
            int index = messageList.indexOf(tracePicBean);
            if (index < 0) {
                return;
            }
            RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForLayoutPosition(index);
            if (holder == null) {
                // 所在位置不在显示区域
                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                if (firstIndex > index) {
                    if (topPicParent.getVisibility() != View.VISIBLE) {
                        loadTracePic();
                        topPicParent.setVisibility(View.VISIBLE);
                        ViewAnimations.createAlpha(topPicParent, 150, 0, 0.0F, 1.0F);
                    }
                } else {
                    topPicParent.setVisibility(View.GONE);
                }
            } else if (topPicParent.getVisibility() == View.VISIBLE) {
                // holder在显示区域，图片显示可能移动
                if (holder.itemView.getTop() > 0) {
                    topPicParent.setVisibility(View.GONE);
                }
            } else if (holder.itemView.getBottom() <= holder.itemView.getHeight() / 2) {
                // holder在显示区域,图片之前隐藏的
                loadTracePic();
                topPicParent.setVisibility(View.VISIBLE);
                ViewAnimations.createAlpha(topPicParent, 150, 0, 0.0F, 1.0F);
            }
        }
    }

    /**
     * Adds up the stored itemHeight of every message after the last visible one and shows the jump
     * arrow when that exceeds two screen heights. For example, with a 2400 px screen the arrow
     * appears above 4800 px of unseen content.
     */
    public final void updateScrollArrow() {
        int screenHeight = DisplayUtils.getScreenHeight(this);
        int startIndex = layoutManager.findLastVisibleItemPosition();
        int height = 0;
        for (int i = startIndex + 1; i < messageList.size(); i++) {
            height += messageList.get(i).itemHeight;
        }
        if (height > screenHeight * 2) {
            scrollArrowView.setVisibility(View.VISIBLE);
        } else {
            scrollArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the pinned picture into the zoom view, resets any earlier pan or zoom, and then
     * animates in from topPicImage.
     */
    public void showFullScreenImage() {
        if (tracePicBean == null) {
            return;
        }
        Glide.with(AppContext.getContext()).load(tracePicBean.mChatData.picUrl).into(fullImageView);
        fullImageView.getController().resetState();
        transitionController.enterSingle(true);
    }

    /**
     * Logs the redeem click with the value 3 and routes to the page resolved from the presenter's
     * energy-exchange URL.
     */
    public final void openReport() {
        SpeakingAiTracker.logEnergyRedeemClick(3);
        Router.navigate(VariantHelper.resolveChatRoute(presenter.getEnergyExchangeUrl()));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addFrontMessage(List<ChatBean> addList) {
        // Older messages are prepended. The inserted range covers the new rows at the front.
        messageList.addAll(0, addList);
        chatAdapter.notifyItemRangeInserted(0, addList.size());
        // Posted so the smooth scroll starts after the inserted rows are laid out.
        mainHandler.post(this::scrollToTop);

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addMessage(List<ChatBean> addList) {
        // The new items are appended here, and then the list is jumped to the end. Both a
        // direct scroll and a posted one are issued, because the posted one runs after the full
        // rebind finishes its layout.
        messageList.addAll(addList);
        chatAdapter.notifyDataSetChanged();
        chatRecyclerView.scrollToPosition(messageList.size() - 1);
        mainHandler.post(this::scrollToBottom);
    }

    @Override
    public void disableViewOnChatStart() {
        disableViewOnChatStart(false);
    }

    @Override
    public void dismissLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ai_base_list;
    }

    /**
     * Re-enables every control that disableViewOnChatStart turned off and clears the turn flags.
     * It then replays energyState, which was only stored during the turn.
     */
    @Override
    public void enableViewOnChatOver() {
        enableViews(mainButton, returnButtonText, stopButtonIcon);
        enableViews(recordIcon, moreThemeView, moreTopicView, inputEdit, recordText, newChatParent);
        chatOver = true;
        chatInProgress = false;
        userScrolling = false;

        showOppoWarning();
        updateEnergyView(energyState);
    }

    /**
     * Null until initData has created the adapter.
     */
    @Override
    public VoicePlayer getVoicePlayer() {
        if (chatAdapter != null) {
            return chatAdapter.getVoicePlayer();
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // initData depends on views from initView: chatRecyclerView, fullImageView and
        // imageBackView are passed on here.
        layoutManager = new LinearLayoutManager(currentContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatAdapter = new DKChatBaseAdapter(this, messageList, presenter, fullImageView, imageBackView);
        // With change animations turned off, notifyItemChanged on a message being updated rebinds
        // the row in place instead of cross-fading it.
        if (chatRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) chatRecyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
        chatRecyclerView.setAdapter(chatAdapter);
        // onScroll marks a user drag only while a turn is running, and returns false so it never
        // takes over the gesture.
        GestureDetector scrollDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                // 对话进行中用户滑动后，不再主动把目标定位到列表最底部
                if (chatInProgress) {
                    userScrolling = true;
                }
                return false;
            }
        });
        chatRecyclerView.setOnTouchListener((v, event) -> dispatchGestureTouch(scrollDetector, v, event));
        // Each scroll step re-checks the pinned picture and the jump arrow.
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTopPicVisibility();
                updateScrollArrow();
            }
        });
        topScroller = new AiScroller(this, -1);
        bottomScroller = new AiScroller(this, 1);
    }

    @Override
    public void initView() {
        int listRootId;
        // Without input, the history list is its own parent. With input, the list sits inside a
        // separate parent, and that parent is what showListView and showErrorView toggle.
        if (!presenter.isInputEnabled()) {
            listRootId = R.id.ai_chat_history;
            listParentView = chatRecyclerView = findViewById(listRootId);
        } else {
            listRootId = R.id.ai_chat_ai_list_view;
            chatRecyclerView = findViewById(listRootId);
            listParentView = findViewById(R.id.ai_chat_ai_parent);
        }

        titleView = findViewById(R.id.ai_chat_list_title);
        titleView.getBackView().setOnClickListener(this::onBackClicked);
        rightTitleView = titleView.setRightView(R.layout.ai_chat_base_list_title_right);
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(this);

        freeTitleParent = findViewById(R.id.ai_chat_free_title_parent);
        newChatParent = findViewById(R.id.ai_chat_free_new_chat_parent);
        findViewById(R.id.ai_chat_free_common_ui_back).setOnClickListener(this::onFreeBackClicked);

        newChatParent.setOnClickListener(this);

        tipsView = findViewById(R.id.ai_exam_button_tips);
        settingView = findViewById(R.id.ai_chat_ai_setting);
        bottomFunParent = findViewById(R.id.ai_chat_ai_bottom_fun_parent);
        splitLineView = findViewById(R.id.ai_chat_split_line);
        sendView = findViewById(R.id.ai_chat_free_send);
        inputEdit = findViewById(R.id.ai_chat_free_edit);
        recordText = findViewById(R.id.ai_chat_free_record_tv);
        recordIcon = findViewById(R.id.ai_chat_free_record_icon);
        moreThemeView = findViewById(R.id.ai_chat_free_more_theme);
        goEnergyParent = findViewById(R.id.ai_chat_free_go_energy_parent);
        scrollArrowView = findViewById(R.id.ai_chat_free_scroll_arrow);
        titleLeftIcon = findViewById(R.id.ai_chat_free_title_left_icon);
        titleLeftNameText = findViewById(R.id.ai_chat_free_title_left_name);

        scrollArrowView.setOnClickListener(this::onScrollArrowClicked);

        // Stays disabled until enableViewOnChatOver runs.
        disableViews(newChatParent);

        goEnergyParent.setOnClickListener(this::onFreeNewChatClicked);
        moreThemeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        recordText.setOnClickListener(this);
        topPicParent = findViewById(R.id.ai_exam_top_pic_parent);
        topPicImage = findViewById(R.id.ai_exam_top_pic_img);
        topPicParent.setOnClickListener(this);
        fullImageView = findViewById(R.id.single_image_full);
        imageBackView = findViewById(R.id.single_image_back);
        // Pan, zoom up to 3x and double-tap are allowed, rotation is not, and the image fits
        // inside the viewport with 200 ms animations.
        fullImageView.getController()
                .getSettings()
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(currentContext, 0.0F, 0.0F)
                .setOverzoomFactor(2f)
                .setFillViewport(true)
                .setFitMethod(Settings.Fit.INSIDE)
                .setBoundsType(Settings.Bounds.NORMAL)
                .setGravity(Gravity.CENTER)
                .setMaxZoom(3f)
                .setDoubleTapZoom(1f)
                .setAnimationsDuration(200L);
        fullImageView.setOnClickListener(this::onFullImageClicked);
        // The transition needs topPicImage and fullImageView to be bound first; its progress
        // drives onTransitionProgress.
        transitionController = GestureTransitions.from(topPicImage).into(fullImageView);
        transitionController.addPositionUpdateListener(this::onTransitionProgress);

        mainButton = findViewById(R.id.ai_chat_ai_list_btn);
        rightButtonIcon = findViewById(R.id.ai_chat_right_btn_icon);
        rightButtonText = findViewById(R.id.ai_chat_base_right_btn);
        returnButtonText = findViewById(R.id.ai_chat_ai_list_btn_return);
        stopButtonIcon = findViewById(R.id.ai_chat_ai_list_btn_stop);
        noEnergyView = findViewById(R.id.ai_chat_ai_no_energy);
        energyLowParent = findViewById(R.id.ai_chat_list_energy_low_parent);
        moreTopicView = findViewById(R.id.ai_chat_ai_more_topic);
        freeBtnParent = findViewById(R.id.ai_chat_free_btn_parent);
        mainBtnParent = findViewById(R.id.ai_chat_ai_list_btn_parent);
        fullScreenView = findViewById(R.id.ai_chat_parent);
        mainButton.setOnClickListener(this);

        moreTopicView.setOnClickListener(this);
        errorView = findViewById(R.id.ai_chat_error_view);
        // Both stay hidden until the presenter calls showListView or showErrorView.
        ViewVisibility.hide(listParentView, errorView);
    }

    /**
     * Back first closes an open full image, then gives the subclass a chance to consume it, and
     * only after that falls through to the default.
     */
    @Override
    public void onBackPressed() {
        // 查看大图
        if (dismissOverlay()) {
            return;
        }

        if (shouldInterceptBack()) {
            return;
        }

        super.onBackPressed();
    }

    public abstract boolean shouldInterceptBack();

    /**
     * Shared click handler dispatching on view id. Ids not listed here, such as the send and
     * record views, fall through with no action in this method.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ai_chat_ai_list_btn) {
            onChatButtonClicked();
        } else if (id == R.id.ai_exam_top_pic_parent) {
            showFullScreenImage();
        } else if (id == R.id.common_ui_title_right_parent) {
            onTitleRightClicked();
        }
    }

    public void onTitleRightClicked() {
    }


    /**
     * Releases the adapter and stops both the practice-record dialog's timer and the report
     * countdown, so no callback touches views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatAdapter.release();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask.dismiss();
        }
        if (reportCountDownTimer != null) {
            reportCountDownTimer.cancel();
        }
    }

    /**
     * Stops any playing voice and clears isResumed, so later playVoice calls are ignored until
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatAdapter != null) {
            chatAdapter.stopPlayingVoice();
        }
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }


    /**
     * The presenter redraws on every start, including a return from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.refreshView();
    }

    /**
     * When the screen is not resumed the request is dropped silently.
     */
    @Override
    public void playVoice(@NonNull ChatBean bean) {
        if (isResumed) {
            chatAdapter.playVoice(bean);
        }
    }

    /**
     * Null or unknown messages are ignored. Rows after the removed one are rebound because their
     * positions have shifted.
     */
    @Override
    public void removeMessage(ChatBean action) {
        if (action == null) {
            return;
        }
        int index = messageList.indexOf(action);
        if (index >= 0) {
            messageList.remove(action);
            chatAdapter.notifyItemRemoved(index);
            chatAdapter.notifyItemRangeChanged(index, messageList.size() - index);
        }
    }

    /**
     * Re-runs updateEnergyView with the stored status so that the new button type takes effect.
     * That call returns early during a turn or when no status is stored.
     */
    @Override
    public void resetBtnFun(int type) {
        this.btnFunType = type;
        updateEnergyView(energyState);
    }

    /**
     * An empty title keeps the current one; the AI name header is refreshed either way.
     */
    @Override
    public void setTitle(@Nullable ChatCommonBean.BasicInfoDTO bean) {
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            titleView.setTitle(bean.title);
        }
        showAiNameTitle();
    }

    /**
     * A null message hides the pin at once; otherwise the picture is loaded and
     * updateTopPicVisibility decides when to show it.
     */
    @Override
    public void setTracePicData(ChatBean tracePicChat) {
        tracePicBean = tracePicChat;
        if (tracePicChat == null) {
            topPicParent.setVisibility(View.GONE);
        } else {
            loadTracePic();
        }
    }

    /**
     * Chooses the error view's type from network connectivity, wires retry, and swaps the list out
     * for the error view.
     */
    @Override
    public void showErrorView() {
        if (NetworkUtils.isNetworkConnected(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        errorView.setRightClickListener(this::onErrorRetryClicked);
        errorView.build();
        ViewVisibility.hide(listParentView);
        ViewVisibility.show(errorView);
    }

    @Override
    public void showListView() {
        ViewVisibility.show(listParentView);
        ViewVisibility.hide(errorView);
    }

    @Override
    public void showLoading() {
        loadingHelper.show(this);
    }

    /**
     * The right title view is always shown. The guide dialog, offset below the status bar by 2dp,
     * appears only the first time, since the preference is set immediately after.
     */
    @Override
    public void showScoreGuideView() {
        rightTitleView.setVisibility(View.VISIBLE);
        if (!PrefsHelper.getBoolean(currentContext, "exam_right_is_show", false)) {
            BaseViewDialog<ExamTitleGuideDialog.GuideParams> dialog = new ExamTitleGuideDialog();
            ExamTitleGuideDialog.GuideParams params = new ExamTitleGuideDialog.GuideParams();
            params.topMargin = DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dpToPx(currentContext, 2f);
            dialog.show(this, params, null);
            PrefsHelper.putBoolean(currentContext, "exam_right_is_show", true);
        }
    }

    @Override
    public void updateBtnDescCount(CharSequence count) {
        btnDescText = count;
        updateBtnDescVisibility();
    }

    /**
     * Selects the bottom layout from the energy status and the chat mode. Calls with input
     * disabled or an empty status are ignored, and during a turn the status is only stored. The
     * strings "low" and "lack" pick special layouts, and anything else uses the normal one.
     */
    @Override
    public void updateEnergyView(String energyStatus) {
        if (!presenter.isInputEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(energyStatus)) {
            return;
        }
        if (chatInProgress) {
            energyState = energyStatus;
            return;
        }
        // Must be computed before energyState is overwritten. Because && binds tighter than ||,
        // the random-voice setting applies only to the partner type. For example, a chat-class
        // screen with no chat id that goes from "lack" to "low" gets true, and updateBottomButtons
        // then asks the presenter to show its loading state in the default state.
        boolean isEnergyLackPop = (presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_OLD_PARTNER && VoiceSettings.isRandomEnabled(this)) && "lack".equals(energyState) && !"lack".equals(energyStatus) && presenter.getChatId() <= 0;
        energyState = energyStatus;
        if ("low".equals(energyStatus)) {
            if ("free".equals(presenter.getChatMode())) {
                applyFreeInputLayout();
            } else {
                updateBottomButtons(isEnergyLackPop);
                energyLowParent.setVisibility(View.VISIBLE);
            }
        } else if ("lack".equals(energyStatus) && presenter.isInputEnabled()) {
            if ("free".equals(presenter.getChatMode())) {
                showFreeRecordState();
            } else {
                showExchangeEnergyState();
            }
        } else {
            if ("free".equals(presenter.getChatMode())) {
                applyFreeInputLayout();
            } else {
                updateBottomButtons(isEnergyLackPop);
            }
        }

        // A guide pop anchored to the stop icon is removed once that icon is no longer visible.
        if (stopButtonIcon.getVisibility() != View.VISIBLE && jumpPopHelper != null) {
            jumpPopHelper.removePopView();
        }
    }

    /**
     * When matching, the match header is inflated into the title's center slot only once, while it
     * is empty. inflate with a root returns the root, so later calls find the same views again.
     * Avatars load only when basic info exists. When not matching, the slot is cleared and the
     * plain title fades back.
     */
    @Override
    public void updateMatchTitle(boolean isMatching, boolean animateTitle) {
        if (isMatching) {
            ViewGroup centerParentView = titleView.getCenterParentView();
            View contentView = centerParentView;
            if (centerParentView.getChildCount() == 0) {
                contentView = LayoutInflater.from(this).inflate(R.layout.ai_chat_exam_title_match, centerParentView);
                ViewAnimations.crossFade(contentView, titleView.getTitleView());
            }

            ImageView leftIcon = contentView.findViewById(R.id.ai_exam_title_match_left_img);
            ImageView rightIcon = contentView.findViewById(R.id.ai_exam_title_match_right_img);
            ImageView contactIcon = contentView.findViewById(R.id.ai_exam_title_match_center_img);
            View parentView = contentView.findViewById(R.id.ai_exam_title_match_parent);
            ChatCommonBean commonBean = presenter.getCurrentCommonBean();

            if (commonBean != null && commonBean.basicInfo != null) {
                ImageLoader.loadImageIfAlive(this, commonBean.basicInfo.aiAvatarLink, leftIcon, R.drawable.ai_chat_robot_default_icon);
                ImageLoader.loadImageIfAlive(this, commonBean.basicInfo.userAvatarLink, rightIcon, R.drawable.ai_chat_robot_default_icon);
            }
            parentView.setBackgroundResource(R.drawable.ai_exam_match_title_bg);
            contactIcon.setImageResource(R.drawable.ai_exam_title_contact);
        } else {
            titleView.getCenterParentView().removeAllViews();
            ViewAnimations.crossFade(titleView.getTitleView(), titleView.getCenterParentView());
        }

    }

    @Override
    public void updateMessage(ChatBean action) {
        updateMessage(action, "", true);
    }

    /**
     * Closes any guide pop first. When the runtime flag is on, it skips the request and passes
     * error code 15 with a fixed prompt text to the presenter's error handler; the loop adds that
     * text once. Otherwise it calls the subclass's startChatRequest.
     */
    public void onChatButtonClicked() {
        if (jumpPopHelper != null) {
            jumpPopHelper.removePopView();
        }
        if (RuntimeFlag.getEnabled()) {
            StringBuilder test = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                test.append("tell me a story about 1000 words");
            }
            presenter.onChatError(15, test.toString(), "");
        } else {
            startChatRequest();
        }
    }

    /**
     * Resets the shared bottom views and then applies the state chosen by btnFunType. The final
     * branch covers the record type and any unlisted value.
     */
    public void updateBottomButtons(boolean isEnergyLack) {
        ViewVisibility.hide(energyLowParent, noEnergyView, tipsView);
        enableViews(moreTopicView);
        if (ChatConstants.CHAT_BTN_FUN_SHOW_AGAIN == btnFunType) {
            showReturnState();
        } else if (ChatConstants.CHAT_BTN_FUN_SHOW_STOP_TALK == btnFunType) {
            showStudyGoOnState();
        } else if (ChatConstants.CHAT_BTN_FUN_NEXT_QUESTION == btnFunType) {
            ViewVisibility.hide(returnButtonText, rightButtonIcon, stopButtonIcon);
            ViewVisibility.show(mainButton);
            rightButtonText.setText(R.string.ai_chat_list_click_next);
            setBtnBackground(false);
            enableViews(mainButton);
            mainButton.setOnClickListener(this::onChatErrorRetryClicked);
        } else if (ChatConstants.CHAT_BTN_FUN_SHOW_RETURN == btnFunType) {
            ViewVisibility.hide(returnButtonText, rightButtonIcon, stopButtonIcon);
            ViewVisibility.show(mainButton);
            rightButtonText.setText(R.string.ai_chat_list_click_return);
            setBtnBackground(false);
            enableViews(mainButton);
            mainButton.setOnClickListener(this::onReturnClicked);
        } else if (ChatConstants.CHAT_BTN_FUN_RECORD_DISABLE == btnFunType) {
            // Uses the speak layout but always disables the button, whatever the chat id.
            showSayState();

            disableViews(mainButton);
        } else if (ChatConstants.CHAT_BTN_FUN_SHOW_REPORT == btnFunType) {
            disableViews(mainButton);
            ViewVisibility.hide(rightButtonIcon, returnButtonText, stopButtonIcon);
            int timeRenderMs = 60;
            if (reportCountDownTimer != null) {
                reportCountDownTimer.cancel();
            }
            setBtnBackground(false);
            // Each tick raises count by one, so the first label shows 59s. onFinish enables the
            // button and binds the report route, which casts the presenter to ChatPresenter to
            // read the exam id.
            reportCountDownTimer = new CountDownTimer(timeRenderMs * 1000L, 1000) {
                public int count;

                private void onReportClicked(View view) {
                    SpeakingPracticeTracker.logViewPartReportClick();
                    Router.getRouter().buildPostcard("/app/report")
                            .withLong("examId", ((ChatPresenter) presenter).getExamId())
                            .withString("chat_from", presenter.getPageSource())
                            .navigation();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    count++;
                    rightButtonText.setText(String.format(Locale.getDefault(), "模考报告生成中... %ds", timeRenderMs - count));
                }

                @Override
                public void onFinish() {
                    rightButtonText.setText(R.string.ai_chat_list_click_report);
                    enableViews(mainButton);
                    mainButton.setOnClickListener(this::onReportClicked);
                }
            };
            reportCountDownTimer.start();
        } else {
            // Default speak state. The energy-lack flag from updateEnergyView also triggers the
            // presenter's loading state.
            showSayState();
            if (isEnergyLack) {
                presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
            }
        }
    }

    /**
     * Disables every input control for the turn. userScrolling is cleared so that auto-scroll to
     * the newest message works again until the user drags.
     */
    @Override
    public void disableViewOnChatStart(boolean chating) {
        disableViews(mainButton, returnButtonText, stopButtonIcon);
        disableViews(recordIcon, moreThemeView, moreTopicView, inputEdit, recordText, newChatParent);
        userScrolling = false;
        chatInProgress = true;
    }

    @Override
    public void updateMessage(ChatBean action, boolean animate) {
        updateMessage(action, "", animate);
    }

    /**
     * When not resumed, the callback is told right away that playback of the audio URL completed,
     * so the caller's sequence does not stall.
     */
    @Override
    public void playVoice(@NonNull ChatBean bean, ChatCallback listener) {
        if (isResumed) {
            chatAdapter.playVoiceWithCallback(bean, listener);
        } else {
            if (listener != null) {
                listener.onAutoComplete(bean.mChatData.audioUrl);
            }
        }
    }

    @Override
    public void updateMessage(ChatBean action, String tag, boolean animate) {
        updateMessage(action, tag, animate, false);
    }

    /**
     * For an existing message, forceReplace moves it to the end and rebinds from its old index
     * onward; otherwise only its row is rebound. Then, if animate is set, a non-empty tag scrolls
     * to that function view and an empty tag scrolls to the bottom. A new message goes at the end,
     * with the adjustments below depending on the current last message.
     */
    @Override
    public void updateMessage(ChatBean action, String tag, boolean animate, boolean forceReplace) {
        int index = messageList.indexOf(action);
        boolean isExist = index >= 0;
        if (isExist) {
            if (forceReplace) {
                if (messageList.remove(action)) {
                    messageList.add(action);
                }
                chatAdapter.notifyItemRangeChanged(index, messageList.size() - index);
            } else {
                chatAdapter.notifyItemChanged(index);
            }

            if (animate) {
                if (!TextUtils.isEmpty(tag)) {
                    scheduleScrollToItem(tag, index);
                } else {
                    scheduleScrollToBottom(true);
                }
            }
        } else {
            int adapterIndex = messageList.size();
            int replaceCount = 1;
            boolean removeEndTask = false;
            if (!messageList.isEmpty()) {
                ChatBean last = messageList.get(messageList.size() - 1);
                // A robot message waiting to continue loses that flag and is rebound along with
                // the new row; a user error-refresh message or a picture is rebound the same way.
                // A replaceCount of 2 starts the range one row before the insert.
                if (last.type == ChatBean.TYPE_ROBOT && last.isGoon) {
                    last.isGoon = false;
                    replaceCount = 2;
                } else if ((last.type == ChatBean.TYPE_USER && last.contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH) || last.type == ChatBean.TYPE_PIC) {
                    replaceCount = 2;
                } else if (last.type == ChatBean.TYPE_LOADING) {
                    adapterIndex = messageList.size() - 1;
                    removeEndTask = true;
                }
            }
            messageList.add(adapterIndex, action);
            chatAdapter.notifyItemInserted(adapterIndex);
            chatAdapter.notifyItemRangeChanged(adapterIndex + 1 - replaceCount, replaceCount);
            if (removeEndTask) {
                removeMessage(messageList.get(messageList.size() - 1));
            }

            if (animate) {
                // The scroll is animated only when the list is fewer than 10 items from its end.
                // With 30 items and the last fully visible at 25 it animates; at 10 it jumps.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                scheduleScrollToBottom(messageList.size() - lastPosition < 10);
            }
        }

        // Match-animation messages are refreshed once more after 1 second.
        if (action.type == ChatBean.TYPE_MATCH_ANIM) {
            mainHandler.postDelayed(() -> notifyBeanRefresh(action), 1000);
        }
    }

    @Override
    public void setViewOnChatRequestOver() {

    }

    /**
     * Subclasses send the actual chat request; the main button reaches it through
     * onChatButtonClicked.
     */
    public abstract void startChatRequest();

    @Override
    public void showScorePopup(@NonNull ArrayList<PracticeStatusResponseBean> bean) {

    }
}
