/*
 * Hosts a chat-style practice screen whose messages live in dataList, a list shared with
 * AiStudyPracticeAdapter, so every view-interface call from the presenter (addMessage,
 * updateMessage, removeMessage) edits that list and then notifies the adapter. Scrolls are posted
 * through mainHandler so they run after the adapter has laid out the change. The bottom button bar
 * is rebuilt from two stored values, btnFunState and energyState, through updateEnergyView and
 * refreshEnergyState. A picture message (tracePicBean) is mirrored in a pinned header that appears
 * once its list item scrolls away, and tapping the header animates it into a zoomable full-screen
 * view. initView must run before initData, because initData wires the adapter and listeners to the
 * views that initView looks up.
 */
package com.cyvonex.aichat.cytalia.chatlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AiScroller;
import com.cyvonex.aichat.cytalia.base.StudyChatSizeBaseActivity;
import com.cyvonex.aichat.cytalia.chatlist.adapter.AiStudyPracticeAdapter;
import com.cyvonex.aichat.cytalia.chatlist.view.StudyPracticeFunctionView;
import com.cyvonex.aichat.cytalia.chatlist.view.StudyRecordView;
import com.cyvonex.aichat.cytalia.utils.StudyCommonDialogData;
import com.cyvonex.aichat.cytalia.utils.StudyDialogUtils;
import com.cyvonex.aichat.cytalia.view.StudyEmptyView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.player.SoundUtils;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;

import app.track.ai.AiEventTracker;
import app.track.ai.PracticeEventTracker;

import app.aichat.constants.ChatConstants;
import app.aichat.constants.CourseTypeUtils;
import app.chat.presenter.ChatPresenter2;

import app.context.AppContext;
import app.util3.Logger;

import app.util4.ImageLoader;
import app.util3.ClickThrottle;
import app.util4.RuntimeFlag;
import helper.ViewVisibilityUtils;

import app.ui.ToastHelper;
import app.ui.ViewAnimations;

import network.NetworkUtils;

import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.melderio.cyvonex.engine.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import player.ChatCallback;

/**
 * Generic over the presenter type and registered as its own view interface, so presenter P drives
 * this activity through IAiBaseViewInter; subclasses must supply interceptBackPress and
 * onRecordFallback, and may override onKpScoreClick.
 */
public abstract class StudyChatBaseActivity<P extends ChatPresenter2> extends StudyChatSizeBaseActivity<IAiBaseViewInter, P> implements IAiBaseViewInter, View.OnClickListener {
    public static final String TAG = "StudyChatBaseActivity";
    public RecyclerView recyclerView;
    public View listParent;

    public GestureImageView fullImageView;
    public View imageBackView;

    public View topPicParent;
    public ImageView topPicImage;

    public View bottomLoading;
    public TextView returnButton;

    public View listButton;
    public TextView rightButton;
    public View rightButtonIcon;

    public View kpScoreIcon;
    /** The question picture at the top of the page (same view as topPicImage). */
    public ImageView picView;
    /** Dimming layer over the list (the exam page shows it half transparent). */
    public View overlayView;
    /** Drag handle under the record popup (the practice page hides it). */
    public View sliderView;

    public View matchGuideTips;
    public StudyRecordView recordView;
    public View recordParent;
    public View recordIcon;
    public TextView titleCh;
    public TextView titleEn;

    public View topMatchParent;
    public StudyEmptyView emptyView;
    public SoundUtils soundUtils;

    public View noEnergyView;

    public View energyLowParent;

    public View energyLowImage;

    public View examButtonTips;
    public TextView examTipsCountContent;
    /**
     * Text of the exam button tips; refreshBtnDesc hides the tips when it is empty or null.
     */
    public CharSequence btnDescCount;

    /**
     * Message whose picture is mirrored in the pinned header; null keeps the header hidden and
     * makes showTopPic and showFullImage do nothing.
     */
    public ChatBean tracePicBean;


    public ViewsTransitionAnimator<Object> transitionController;

    public AiStudyPracticeAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData, so any change here must be
     * followed by a matching notify call, and lookups by indexOf depend on ChatBean equality.
     */
    public final List<ChatBean> dataList = new ArrayList<>();
    /**
     * Main-thread handler for posted scrolls and for delayed work: match-animation voice after 1
     * s, hiding the guide tips after 3 s, and releasing sounds 2 s after destroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LinearLayoutManager layoutManager;
    /**
     * Used to bring a tip view into place with an extra offset (scrollToTipItem); bottomScroller
     * is used for smooth scrolls to the last item (scrollToLastItem).
     */
    public AiScroller topScroller;
    public AiScroller bottomScroller;
    /**
     * Set by the gesture detector when the user drags during a chat; while true, scheduleScroll
     * stops following new messages, until disableViewOnChatStart or enableViewOnChatOver clears
     * it.
     */
    public boolean userScrolled;
    /**
     * Only the latest posted scroll of each kind is kept; a new request removes the earlier one
     * from mainHandler.
     */
    public Runnable pendingScroll;
    public Runnable pendingTopScroll;

    public final LoadingDialogHelper loadingHelper = new LoadingDialogHelper();

    /**
     * True from disableViewOnChatStart until enableViewOnChatOver; while set, updateEnergyView
     * only stores the new state, and showEndDiscussionDialog shows a toast instead of the dialog.
     */
    public boolean chatStarted;

    /**
     * Keeps the match guide tips to one showing; onSayAgainClick clears it so the tips can appear
     * again.
     */
    public boolean tipShown;
    /**
     * Compared against "low" and "lack"; any other non-empty value gives the normal button layout.
     */
    public String energyState;
    /**
     * 103: return and again buttons
     * 100: next button
     * 1000: normal buttons with the record button disabled
     * 11: stop and go-on buttons
     * others: normal buttons
     */
    public int btnFunState = ChatConstants.CHAT_BTN_FUN_RECORD;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {

        // The status bar is made translucent here, as a side effect of asking for the layout id.
        ScreenUtils.setStatusBarTranslucent(getWindow());
        return R.layout.ai_study_chat_ai_practice_list;
    }

    @Override
    public void initView() {
        // updateRecordButton, called further down, reads recordParent, bottomLoading, recordIcon
        // and energyLowParent, so those lookups must stay above that call.
        recyclerView = findViewById(R.id.ai_chat_ai_list_view);
        listParent = findViewById(R.id.ai_chat_ai_parent);
        topPicParent = findViewById(R.id.ai_exam_top_pic_parent);
        topPicImage = findViewById(R.id.ai_exam_top_pic_img);
        topPicParent.setOnClickListener(this);
        fullImageView = findViewById(R.id.single_image_full);
        imageBackView = findViewById(R.id.single_image_back);
        // Full-screen picture allows pan, zoom up to 3x and double tap, with rotation off; it fits
        // inside the view, allows a 2x overzoom and animates in 200 ms.
        fullImageView.getController().getSettings().setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setRotationEnabled(false).setRestrictRotation(false)
                .setOverscrollDistance(currentContext, 0.0F, 0.0F).setOverzoomFactor(2.0F).setFillViewport(true)
                .setFitMethod(Settings.Fit.INSIDE).setBoundsType(Settings.Bounds.NORMAL).setGravity(Gravity.CENTER).setMaxZoom(3.0F).setDoubleTapZoom(1.0F).setAnimationsDuration(200L);
        fullImageView.setOnClickListener(this::onFullImageClick);
        // The transition grows from the header thumbnail into the full view; each position update
        // goes to updateFullImageAlpha to fade the backdrop.
        transitionController = com.alexvasilkov.gestures.transition.GestureTransitions.<Object>from(topPicImage).into(fullImageView);
        transitionController.addPositionUpdateListener(this::updateFullImageAlpha);
        listButton = findViewById(R.id.ai_chat_ai_list_btn);
        rightButton = findViewById(R.id.ai_chat_ai_right_btn);
        rightButtonIcon = findViewById(R.id.ai_chat_ai_right_btn_icon);
        returnButton = findViewById(R.id.ai_chat_ai_list_btn_return);
        bottomLoading = findViewById(R.id.ai_exam_bottom_loading);
        recordIcon = findViewById(R.id.ai_study_chat_record_icon);
        noEnergyView = findViewById(R.id.ai_chat_ai_no_energy);
        energyLowParent = findViewById(R.id.ai_chat_list_energy_low_parent);
        energyLowImage = findViewById(R.id.ai_chat_list_energy_low_img2);
        recordView = findViewById(R.id.ai_study_record_view);
        recordParent = findViewById(R.id.ai_study_chat_record_parent);
        recordParent.setOnClickListener(this);
        // The record button starts shown but disabled (0.6 alpha), not in loading state.
        updateRecordButton(false, false);
        emptyView = findViewById(R.id.ai_study_empty_view);
        ViewVisibilityUtils.hide(emptyView);
        matchGuideTips = findViewById(R.id.ai_study_match_guide_tips);
        findViewById(R.id.ai_study_chat_bg_img).setOnClickListener(this::onBackgroundClick);
        titleCh = findViewById(R.id.ai_chat_study_title_ch);
        titleEn = findViewById(R.id.ai_chat_study_title_en);
        topMatchParent = findViewById(R.id.ai_study_top_match_parent);
        kpScoreIcon = findViewById(R.id.ai_study_kp_score_icon);
        picView = topPicImage;
        overlayView = findViewById(R.id.ai_study_chat_overlay);
        sliderView = findViewById(R.id.ai_study_chat_slider);
        kpScoreIcon.setOnClickListener(this);
        examButtonTips = findViewById(R.id.ai_study_exam_button_tips);
        examTipsCountContent = findViewById(R.id.ai_study_exam_tips_count_content);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        // Depends on views found in initView; the adapter also receives the full image view and
        // its backdrop for pictures inside list items.
        soundUtils = new SoundUtils(this);
        layoutManager = new LinearLayoutManager(currentContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AiStudyPracticeAdapter(this, dataList, presenter, fullImageView, imageBackView);
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading it.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);

        // The detector only records that the user dragged during a chat; onScroll returns false,
        // so the gesture is not claimed.
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (chatStarted) {
                    userScrolled = true;
                }
                return false;
            }
        });

        // The listener returns false, so the RecyclerView still receives every touch and scrolls
        // normally.
        recyclerView.setOnTouchListener((view, motionEvent) -> onTouchDetect(detector, view, motionEvent));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned header is left alone while the record view is showing.
                if (recordView.getVisibility() != View.VISIBLE) {
                    updateTopPicVisibility();
                }
            }
        });
        topScroller = new AiScroller(StudyChatBaseActivity.this, -1);
        bottomScroller = new AiScroller(StudyChatBaseActivity.this, 1);
    }

    /**
     * Feeds the event to the detector and returns false so the touch is never consumed.
     */
    public static boolean onTouchDetect(GestureDetector detector, View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        return false;
    }

    private void scrollToTop() {
        // Smooth scroll, unlike scrollToBottom, which jumps.
        recyclerView.smoothScrollToPosition(0);
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(dataList.size() - 1);
    }

    /**
     * The backdrop reaches at most 0.8 alpha, e.g. position 0.5 gives 0.4; the full view and
     * backdrop go GONE only when the position is 0 and stillMk is true, and the header thumbnail
     * is kept visible throughout.
     */
    public void updateFullImageAlpha(float alpha, boolean stillMk) {
        this.imageBackView.setAlpha(alpha * 0.8F);
        imageBackView.setVisibility((alpha == 0) && stillMk ? View.GONE : View.VISIBLE);
        fullImageView.setVisibility((alpha == 0) && stillMk ? View.GONE : View.VISIBLE);
        topPicImage.setVisibility(View.VISIBLE);
    }

    /**
     * A burst of updates collapses into one scroll: the earlier pending runnable is removed and
     * the new one runs on the next pass of the main loop, after the adapter has laid out the
     * inserted rows.
     */
    public void scheduleScroll(boolean smooth) {
        if (userScrolled) {
            return;
        }
        if (pendingScroll != null) {
            mainHandler.removeCallbacks(pendingScroll);
        }
        pendingScroll = () -> scrollToLastItem(smooth);
        mainHandler.post(pendingScroll);
    }

    /**
     * Smooth mode aims bottomScroller at the last index; otherwise the list jumps there.
     */
    private void scrollToLastItem(boolean smooth) {
        if (smooth) {
            bottomScroller.setTargetPosition(dataList.size() - 1);
            layoutManager.startSmoothScroll(bottomScroller);
        } else {
            recyclerView.scrollToPosition(dataList.size() - 1);
        }
    }

    /**
     * Unlike scheduleScroll, this runs even after the user has scrolled manually.
     */
    public void scheduleTipScroll(String tipText, int position) {
        if (pendingTopScroll != null) {
            mainHandler.removeCallbacks(pendingTopScroll);
        }
        pendingTopScroll = () -> scrollToTipItem(position, tipText);
        mainHandler.post(pendingTopScroll);
    }

    // brings the tip view of the given item into sight
    private void scrollToTipItem(int position, String tipText) {
        // Returns with no scroll when the row is not laid out (no holder) or when no visible
        // function view matches the tip text.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        ViewGroup tipView = findPracticeFunctionView(holder.itemView, tipText);
        if (tipView == null || tipView.getVisibility() != View.VISIBLE) {
            return;
        }
        // For the last row, the scroller targets it with the tip's top inside the row as extra
        // offset.
        if (position == dataList.size() - 1) {
            int top = tipView.getTop();
            topScroller.setExtraOffset(top);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
            return;
        }
        int viewTop = holder.itemView.getTop();
        int coverTop = tipView.getTop();
        // No scroll if the tip starts at least 30 dp above the list bottom, e.g. list height 1000
        // px with 30 dp = 90 px, row top 700 plus tip top 150 = 850 ≤ 910.
        if (viewTop + coverTop <= recyclerView.getHeight() - DensityUtils.dpToPx(currentContext, 30.0F)) {
            return;
        }
        // A tip taller than the list is aligned by its top; otherwise the offset is (list height −
        // tip bottom) × −1, e.g. height 1000 and tip bottom 1200 give 200.
        if (tipView.getHeight() > recyclerView.getHeight()) {
            int top = tipView.getTop();
            topScroller.setExtraOffset(top);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
        } else {
            int bottom = tipView.getBottom();
            topScroller.setExtraOffset((recyclerView.getHeight() - bottom) * -1);
            topScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(topScroller);
        }
    }

    /**
     * Depth-first search of the row's view tree for a StudyPracticeFunctionView whose mType equals
     * tipText; a function view that does not match is still searched inside, and null is returned
     * when nothing matches.
     */
    public static StudyPracticeFunctionView findPracticeFunctionView(View itemView, String tipText) {
        if (itemView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) itemView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof StudyPracticeFunctionView) {
                    StudyPracticeFunctionView functionView = (StudyPracticeFunctionView) child;
                    if (functionView.mType.equals(tipText)) {
                        return functionView;
                    }
                }
                if (child instanceof ViewGroup) {
                    StudyPracticeFunctionView functionView = findPracticeFunctionView(child, tipText);
                    if (functionView != null) {
                        return functionView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pinned-header logic, with three outcomes depending on where the picture row is.
     */
    public void updateTopPicVisibility() {
        if (tracePicBean == null) {
            return;
        }
        int picPosition = dataList.indexOf(tracePicBean);
        if (picPosition < 0) {
            return;
        }
        // the picture item is laid out
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(picPosition);
        // Row laid out: a visible header is hidden once the row's top is below 0; a hidden header
        // fades in once the row's bottom is at or above half its height, e.g. height 400 and
        // bottom 180.
        if (viewHolder != null) {
            if (topPicParent.getVisibility() == View.VISIBLE) {
                if (viewHolder.itemView.getTop() > 0) {
                    topPicParent.setVisibility(View.GONE);
                }
            } else if (viewHolder.itemView.getBottom() <= viewHolder.itemView.getHeight() / 2) {
                showTopPic();
                topPicParent.setVisibility(View.VISIBLE);
                // Fades the header in over 150 ms from alpha 0 to 1.
                ViewAnimations.createAlpha(topPicParent, 150, 0, 0.0f, 1.0f);
            }
            return;
        }

        // the picture item has scrolled off above
        if (layoutManager.findFirstVisibleItemPosition() > picPosition) {
            if (topPicParent.getVisibility() != View.VISIBLE) {
                showTopPic();
                topPicParent.setVisibility(View.VISIBLE);
                ViewAnimations.createAlpha(topPicParent, 150, 0, 0.0f, 1.0f);
            }
        } else {
            topPicParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes on every resume; resumed gates playVoice until onPause clears
        // it.
        presenter.refreshView();
        resumed = true;

    }

    @Override
    public void onBackPressed() {
        // Back closes an open full-screen picture first, then gives the subclass a chance, and
        // only then finishes.
        if (dismissFullImage()) {
            return;
        }
        if (interceptBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    public abstract boolean interceptBackPress();

    /**
     * A picture opened from a list row (the adapter's transition) is closed before the header
     * picture; true means an exit animation was started.
     */
    public boolean dismissFullImage() {
        // 处理图片显示
        if (adapter != null && adapter.getTransitionState() != null && !adapter.getTransitionState().isLeaving()) {
            adapter.getTransitionState().exit(true);
            return true;
        }
        if (transitionController != null && !transitionController.isLeaving()) {
            transitionController.exit(true);
            return true;
        }
        return false;
    }

    public void showFullImage() {
        // Loads the picture, resets any previous zoom and pan, then animates from the header
        // thumbnail.
        if (tracePicBean != null) {
            Glide.with(AppContext.getContext())
                    .load(tracePicBean.mChatData.picUrl)
                    .into(fullImageView);
            fullImageView.getController().resetState();
            transitionController.enterSingle(true);
        }
    }

    public final void refreshBtnDesc() {
        if (TextUtils.isEmpty(btnDescCount)) {
            examButtonTips.setVisibility(View.GONE);
        } else {
            examButtonTips.setVisibility(View.VISIBLE);
            examTipsCountContent.setText(btnDescCount);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void addFrontMessage(List<ChatBean> list) {
        // New items are inserted at the front, and the adapter is told of the inserted range so
        // every existing position shifts.
        dataList.addAll(0, list);
        adapter.notifyItemRangeInserted(0, list.size());
        // Posted so the smooth scroll runs after the inserted rows are laid out.
        mainHandler.post(this::scrollToTop);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addMessage(List<ChatBean> list) {
        // These items are added at the end, so the jump to the bottom is done once now and again
        // after layout.
        dataList.addAll(list);
        // Rebinds every row, not only the appended range.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(dataList.size() - 1);
        mainHandler.post(this::scrollToBottom);
    }

    public void startRecording() {
        // When the runtime flag is on, the press goes into the presenter's error path with a built
        // text instead of recording; otherwise the subclass's onRecordFallback handles it.
        if (RuntimeFlag.getEnabled()) {
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < 1; i++) {
                builder.append("tell me a story about 1000 words");
            }
            presenter.onChatError(57, builder.toString(), "");
        } else {
            onRecordFallback();
        }
    }

    @Override
    public void disableViewOnChatStart() {
        disableViewOnChatStart(false);
    }

    @Override
    public void enableViewOnChatOver() {
        // Clears the chat flags before reapplying the stored energy state, because
        // updateEnergyView only stored that state while chatStarted was true.
        chatStarted = false;
        userScrolled = false;
        updateEnergyView(energyState);
    }


    public abstract void onRecordFallback();

    @Override
    public void removeMessage(ChatBean chatBean) {
        if (chatBean == null) {
            return;
        }
        // Null or absent beans are ignored; after removal the rows from index to the end rebind
        // with their new positions, e.g. 10 rows, remove index 3, rebind 3..8 (6 rows).
        int index = dataList.indexOf(chatBean);
        if (index >= 0) {
            dataList.remove(chatBean);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(index, dataList.size() - index);
        }
    }

    @Override
    public void dismissLoading() {
        loadingHelper.dismiss();
    }

    public void refreshEnergyState(boolean newUpdate) {
        // hide energy hints and button tips
        ViewVisibilityUtils.hide(energyLowParent, noEnergyView, energyLowImage, examButtonTips);

        if (ChatConstants.CHAT_BTN_FUN_SHOW_AGAIN == btnFunState) {
            showSayReturnButtons();
        } else if (ChatConstants.CHAT_BTN_FUN_NEXT_QUESTION == btnFunState) {
            // Next-question layout: record and return buttons hidden, and the list button,
            // labelled "next", goes through onErrorRetryClick.
            ViewVisibilityUtils.hide(returnButton, rightButtonIcon, recordParent);
            ViewVisibilityUtils.show(listButton);
            rightButton.setText(R.string.ai_chat_list_click_next);
            rightButton.setEnabled(true);
            rightButton.setOnClickListener(this::onErrorRetryClick);
        } else if (ChatConstants.CHAT_BTN_FUN_RECORD_DISABLE == btnFunState) {
            // showNormalButtons may enable the record button, so it is disabled again right after.
            showNormalButtons();
            updateRecordButton(false, false);
        } else if (ChatConstants.CHAT_BTN_FUN_SHOW_STOP_TALK == btnFunState) {
            showStopButtons();
        } else {
            showNormalButtons();
            // Only the default layout uses newUpdate, asking the presenter to showLoadingState.
            if (newUpdate) {
                presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
            }
        }
    }

    @Override
    public VoicePlayer getVoicePlayer() {
        // Null until initData has created the adapter.
        if (adapter != null) {
            return adapter.getVoicePlayer();
        }
        return null;
    }

    @Override
    public void disableViewOnChatStart(boolean recording) {
        ViewVisibilityUtils.hide(listButton, returnButton, energyLowImage);
        // Record button shows the loading spinner unless recording; in both cases it is disabled.
        updateRecordButton(false, !recording);
        userScrolled = false;
        chatStarted = true;
    }

    @Override
    public void setViewOnChatRequestOver() {
        updateRecordButton(false, false);
    }

    public void showLackEnergyState() {
        // At this point energyState is already "lack", so updateRecordButton also keeps the
        // low-energy hint hidden.
        ViewVisibilityUtils.hide(returnButton, listButton, energyLowParent, energyLowImage);
        // disable the record button
        updateRecordButton(false, false);
        noEnergyView.setVisibility(View.VISIBLE);
        refreshBtnDesc();
    }


    public void showSayReturnButtons() {

        ViewVisibilityUtils.show(returnButton, listButton);

        ViewVisibilityUtils.hide(recordParent);

        returnButton.setEnabled(true);
        returnButton.setText(R.string.ai_chat_list_click_say_return);
        returnButton.setOnClickListener(this::onExitClick);

        rightButton.setText(R.string.ai_chat_list_click_again);
        rightButtonIcon.setVisibility(View.GONE);
        listButton.setEnabled(true);
        listButton.setOnClickListener(this::onSayAgainClick);

    }

    public void showStopButtons() {
        // Return button opens the end-discussion check, and the list button resumes through
        // startRecording.
        ViewVisibilityUtils.show(returnButton, listButton);

        ViewVisibilityUtils.hide(recordParent);

        returnButton.setEnabled(true);
        returnButton.setText(R.string.ai_study_chat_list_jump_stop);
        returnButton.setOnClickListener(this::onStopClick);

        listButton.setEnabled(true);
        rightButton.setText(R.string.ai_study_chat_list_go_on);
        rightButtonIcon.setVisibility(View.VISIBLE);
        listButton.setOnClickListener(this::onGoOnClick);
    }

    public void showNormalButtons() {
        ViewVisibilityUtils.hide(returnButton, listButton);
        refreshBtnDesc();

        updateRecordButton(true, false);
        recordParent.setOnClickListener(this);
        // The record button stays disabled while the presenter has no chat id (≤ 0).
        if (presenter.getChatId() <= 0) {
            updateRecordButton(false, false);
        }

    }

    public void updateRecordButton(boolean clickable, boolean loadingState) {
        // Always shows the record button: in loading state it is fully opaque, disabled and shows
        // the spinner; otherwise it is 0.6 alpha when disabled. The low-energy hint is synced to
        // energyState each time.
        recordParent.setVisibility(View.VISIBLE);
        if (loadingState) {
            recordParent.setAlpha(1.0f);
            bottomLoading.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
            recordParent.setEnabled(false);
        } else {
            bottomLoading.setVisibility(View.GONE);
            recordIcon.setVisibility(View.VISIBLE);
            recordParent.setAlpha(clickable ? 1.0f : 0.6f);
            recordParent.setEnabled(clickable);
        }
        if ("low".equals(energyState)) {
            energyLowParent.setVisibility(View.VISIBLE);
        } else {
            energyLowParent.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onResume and cleared in onPause; playVoice skips playback while false.
     */
    public boolean resumed;

    @Override
    public void playVoice(@NonNull ChatBean chatBean) {
        if (resumed) {
            adapter.playVoice(chatBean);
        }
    }

    @Override
    public void playVoice(@NonNull ChatBean chatBean, ChatCallback callback) {
        // When paused, the callback is told playback completed with the audio url, so a waiting
        // flow continues without sound.
        if (resumed) {
            adapter.playVoice(chatBean, callback);
        } else if (callback != null) {
            callback.onAutoComplete(chatBean.mChatData.audioUrl);
        }
    }

    public void adjustTopPicSize(ChatBean chatBean) {
        // Fits the picture's aspect ratio into a 228×240 dp box, e.g. 800×400 (ratio 2) gives
        // 228×114 dp and 300×600 (ratio 0.5) gives 120×240 dp.
        float boxWidth = DensityUtils.dpToPx(AppContext.getContext(), 228.0F);
        float boxHeight = DensityUtils.dpToPx(AppContext.getContext(), 240.0F);
        ChatData chatData = chatBean.mChatData;
        // A non-positive height is written back as 1 on the bean so the ratio has no division by
        // zero.
        if (chatData.picHeight <= 0) {
            chatData.picHeight = 1;
        }
        float imageRatio = chatData.picWidth * 1.0f / chatData.picHeight;
        float boxRatio = boxWidth / boxHeight;
        if (imageRatio < boxRatio) {
            boxWidth = boxHeight * imageRatio;
        } else {
            boxHeight = boxWidth / imageRatio;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topPicImage.getLayoutParams();
        layoutParams.width = (int) boxWidth;
        layoutParams.height = (int) boxHeight;
        topPicParent.requestLayout();
    }

    public void showTopPic() {
        // Sizes the thumbnail before loading the picture into it.
        if (tracePicBean != null) {
            Logger.LogD(TAG, "调用设置顶部图片");
            adjustTopPicSize(tracePicBean);

            Glide.with(AppContext.getContext())
                    .load(tracePicBean.mChatData.picUrl)
                    .into(topPicImage);
        }
    }

    @Override
    public void updateMessage(ChatBean chatBean) {
        // An empty tip text means a plain scroll to the bottom.
        updateMessage(chatBean, "", true);
    }

    @Override
    public void updateMessage(ChatBean chatBean, boolean scroll) {
        updateMessage(chatBean, "", scroll);
    }

    @Override
    public void updateMessage(ChatBean chatBean, String tipText, boolean scroll) {
        updateMessage(chatBean, tipText, scroll, false);
    }

    @Override
    public void updateMessage(ChatBean chatBean, String tipText, boolean scroll, boolean gaze) {
        // Existing bean: with gaze set it is moved to the end and rows from its old index onward
        // rebind, e.g. size 8 and index 5 rebind 5..7; otherwise only its row rebinds.
        int index = dataList.indexOf(chatBean);
        if (index >= 0) {
            if (gaze) {
                if (dataList.remove(chatBean)) {
                    dataList.add(chatBean);
                }
                adapter.notifyItemRangeChanged(index, dataList.size() - index);
            } else {
                adapter.notifyItemChanged(index);
            }

            if (scroll) {
                if (!TextUtils.isEmpty(tipText)) {
                    scheduleTipScroll(tipText, index);
                } else {
                    scheduleScroll(true);
                }
            }
        } else {
            // the previous last item is refreshed too when its state depends on the next one
            int notifyCount;
            // The previous last row is rebound too when it is flagged isGoon (flag cleared), in
            // the error-refresh state, or a picture, so notifyCount 2 covers it and the new row.
            if (!dataList.isEmpty() && dataList.get(dataList.size() - 1).isGoon) {
                notifyCount = 2;
                dataList.get(dataList.size() - 1).isGoon = false;
            } else if (!dataList.isEmpty() && (dataList.get(dataList.size() - 1).contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH || dataList.get(dataList.size() - 1).type == ChatBean.TYPE_PIC)) {
                notifyCount = 2;
            } else {
                notifyCount = 1;
            }
            dataList.add(chatBean);
            adapter.notifyItemInserted(dataList.size() - 1);
            adapter.notifyItemRangeChanged(dataList.size() - notifyCount, notifyCount);
            if (scroll) {
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Smooth only when fewer than 10 rows separate the last fully visible row from the
                // end, e.g. size 30: last visible 25 gives 5 (smooth), 12 gives 18 (jump).
                boolean smooth = (dataList.size() - lastPosition) < 10;
                scheduleScroll(smooth);
            }
        }

        if (chatBean.type == ChatBean.TYPE_MATCH_ANIM) {
            // Match-animation voice starts 1 s later and calls the adapter directly, without the
            // resumed check.
            mainHandler.postDelayed(() -> playBeanVoice(chatBean), 1000);
        }
    }

    private void playBeanVoice(ChatBean chatBean) {
        adapter.playVoice(chatBean);
    }

    @Override
    public void updateEnergyView(String energyState) {
        // Ignored when the presenter has input disabled or the state is empty.
        if (!presenter.isInputEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(energyState)) {
            return;
        }
        // chat not over ,can't refresh
        if (chatStarted) {
            this.energyState = energyState;
            return;
        }
        // no energy -> has energy
        boolean needUpdate = ((presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS) || (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS)) &&
                "lack".equals(this.energyState) && !"lack".equals(energyState) && presenter.getChatId() <= 0;

        this.energyState = energyState;

        if ("low".equals(energyState)) {
            refreshEnergyState(needUpdate);
            // With "low", the hint goes by the record button if it is visible, else by the list
            // button.
            if (recordParent.getVisibility() == View.VISIBLE) {
                energyLowParent.setVisibility(View.VISIBLE);
            } else if (listButton.getVisibility() == View.VISIBLE) {
                energyLowImage.setVisibility(View.VISIBLE);
            }
        } else if ("lack".equals(energyState)) {
            showLackEnergyState();
        } else {
            refreshEnergyState(needUpdate);
        }
    }

    @Override
    public void resetBtnFun(int state) {
        // Applied through updateEnergyView, so during a chat the state only takes effect on chat
        // over.
        btnFunState = state;
        updateEnergyView(energyState);
    }

    @Override
    public void setTracePicData(ChatBean chatBean) {
        this.tracePicBean = chatBean;
        // A null bean hides the header; otherwise the header image is refreshed even if the header
        // is still hidden.
        if (chatBean == null) {
            topPicParent.setVisibility(View.GONE);
        } else {
            showTopPic();
        }
    }

    @Override
    public void showErrorView() {
        ViewVisibilityUtils.show(emptyView);
        View.OnClickListener listener = this::onEmptyRetryClick;
        // The error page picks the network or data variant from current connectivity; both retry
        // through onEmptyRetryClick.
        if (!NetworkUtils.isConnected(this)) {
            emptyView.showNetError(listener);
        } else {
            emptyView.showDataError(listener);
        }
    }

    @Override
    public void showListView() {
        ViewVisibilityUtils.show(listParent);
        ViewVisibilityUtils.hide(emptyView);
    }

    @Override
    public void showLoading() {
        loadingHelper.show(this);
    }

    @Override
    public void setTitle(@Nullable ChatCommonBean.BasicInfoDTO basicInfoDTO) {
        if (basicInfoDTO != null) {
            titleCh.setText(basicInfoDTO.title);
            titleEn.setText(basicInfoDTO.secTitle);
        }
    }

    private void onErrorRetryClick(View v) {
        // Handler of the next-question button.
        if (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS) {
            PracticeEventTracker.logNextPracticeClick();
        }
        presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatching by view id.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ai_study_chat_record_parent) {
            startRecording();
        } else if (i == R.id.ai_exam_top_pic_parent) {
            showFullImage();
        } else if (i == R.id.ai_study_kp_score_icon) {
            onKpScoreClick();
        }
    }

    public void onKpScoreClick() {
    }

    /**
     * A recording ended (sent, failed or cancelled): the record button works again.
     */
    public void onRecordEnd() {
        setViewOnChatRequestOver();
    }

    //
    // Click event section begin
    //

    private void onFullImageClick(View v) {
        dismissFullImage();
    }

    private void onStopClick(View v) {
        showEndDiscussionDialog();
    }

    private void onGoOnClick(View v) {
        startRecording();
    }

    private void onExitClick(View v) {
        if (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS) {
            PracticeEventTracker.logKpPracticeBackClick();
        } else if (presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS) {
            AiEventTracker.logPostClassBackClick();
        }
        finish();
    }

    private void onSayAgainClick(View v) {
        // Clearing tipShown lets the match guide tips appear again on the next round.
        tipShown = false;
        if (presenter.getChatType() == CourseTypeUtils.TYPE_EXAM_CLASS) {
            PracticeEventTracker.logKpPracticeAgainClick();
        } else if (presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS) {
            AiEventTracker.logPostClassRedoClick();
        }
        presenter.showLoadingState(false, getString(R.string.ai_exam_chat_error_tips));
    }

    /**
     * bg pressed
     */
    private void onBackgroundClick(View v) {
        // Loads the key sound and then acts as a back press, including closing an open picture.
        soundUtils.loadSound(R.raw.ai_study_base_keydown);
        onBackPressed();
    }

    //
    // Click event section end
    //

    private void onEmptyRetryClick(View v) {
        // Marks the list as loaded, hides the error page and asks the presenter to refresh.
        presenter.setListLoaded(true);
        ViewVisibilityUtils.hide(emptyView);
        presenter.refreshView();
    }

    @Override
    public void updateBtnDescCount(CharSequence btnDescCount1) {
        btnDescCount = btnDescCount1;
        refreshBtnDesc();
    }

    @Override
    public void showScoreGuideView() {
        kpScoreIcon.setVisibility(View.VISIBLE);
        kpScoreIcon.setAlpha(1.0f);
    }


    @Override
    public void showScorePopup(@NonNull ArrayList<PracticeStatusResponseBean> proMatchs) {
    }

    public void showEndDiscussionDialog() {

        // Nothing happens while the record view is showing.
        boolean recording = recordView.getVisibility() == View.VISIBLE;
        if (recording) {
            return;
        }
        // The dialog needs manual ending allowed and no chat in progress; with a chat running a
        // toast is shown instead. The dialog cannot be dismissed by cancel.
        if (!chatStarted && presenter.isManualEndDialogue()) {
            StudyCommonDialogData dialogData = new StudyCommonDialogData();
            dialogData.desc = "确定立即结束当前讨论吗？";
            dialogData.dialogType = StudyCommonDialogData.DialogType.SHOW_IMG;
            dialogData.leftBtnText = "讨论完啦";
            dialogData.rightBtnText = "继续讨论";
            dialogData.cancelable = false;

            dialogData.rightListener = this::onContinueDiscussionClick;
            dialogData.leftListener = this::onEndDiscussionClick;
            StudyDialogUtils.showDialog(currentContext, dialogData);
            return;
        }
        if (presenter.isManualEndDialogue()) {
            ToastHelper.showToast(currentContext, "同伴回复中，请稍后再试");
        }
    }

    private void onContinueDiscussionClick(View v) {
        if (presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS) {
            AiEventTracker.logPostClassContinueDiscussionClick();
        }
    }

    private void onEndDiscussionClick(View v) {
        if (presenter.getChatType() == CourseTypeUtils.TYPE_NEW_CHAT_CLASS || presenter.getChatType() == CourseTypeUtils.TYPE_OLD_CHAT_CLASS) {
            AiEventTracker.logPostClassEndDiscussionClick();
        }
        // 刷新当前的数据项
        ChatBean bean = dataList.get(dataList.size() - 1);
        if (bean.isGoon) {
            bean.isGoon = false;
            updateMessage(bean, false);
        }
        matchGuideTips.setVisibility(View.GONE);
        presenter.onExtraInit();
    }

    private void hideMatchGuideTips() {
        matchGuideTips.setVisibility(View.GONE);
    }

    @Override
    public void updateMatchTitle(boolean show, boolean showTips) {
        if (show) {
            // Fades in only on the first show; avatars are reloaded on each call when basic info
            // exists.
            if (topMatchParent.getVisibility() != View.VISIBLE) {
                ViewAnimations.createAlpha(topMatchParent, 200, 0, 0.0f, 1.0f);
                topMatchParent.setVisibility(View.VISIBLE);
            }
            ImageView leftImage = topMatchParent.findViewById(R.id.ai_exam_title_match_left_img);
            ImageView rightImage = topMatchParent.findViewById(R.id.ai_exam_title_match_right_img);
            ImageView centerImage = topMatchParent.findViewById(R.id.ai_exam_title_match_center_img);
            ChatCommonBean commonBean = presenter.getCurrentCommonBean();
            if (commonBean != null && commonBean.basicInfo != null) {
                ImageLoader.loadImageIfAlive(this,
                        commonBean.basicInfo.aiAvatarLink,
                        leftImage,
                        R.drawable.ai_study_chat_robot_default_icon);
                ImageLoader.loadImageIfAlive(this,
                        commonBean.basicInfo.userAvatarLink,
                        rightImage,
                        R.drawable.ai_study_chat_robot_default_icon);
            }
            // The guide tips show once per tipShown reset and hide after 3 s; showTips also
            // selects the light background and centre icon.
            if (showTips && !tipShown) {
                tipShown = true;
                matchGuideTips.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(this::hideMatchGuideTips, 3000);
            }
            topMatchParent.setBackgroundResource(showTips ? R.drawable.ai_study_exam_match_title_light_bg : R.drawable.ai_study_exam_match_title_bg);
            centerImage.setImageResource(showTips ? R.drawable.ai_exam_title_contact_light : R.drawable.ai_exam_title_contact);
            topMatchParent.setOnClickListener(this::onMatchTitleClick);
        } else {
            topMatchParent.setVisibility(View.GONE);
        }
    }

    private void onMatchTitleClick(View v) {
        showEndDiscussionDialog();
    }

    private void releaseSound() {
        if (soundUtils != null) {
            soundUtils.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapter playback is released and any recording cancelled with its file cleared; sounds
        // are released 2 s later, and the posted runnable holds the activity until then.
        adapter.release();
        recordView.cancel();
        recordView.clearRecordFile();
        mainHandler.postDelayed(this::releaseSound, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops voice playback and clears resumed so later playVoice calls skip playback.
            adapter.stopPlayingVoice();
        }
        resumed = false;
    }
}
