/*
 * A vertical video player view for a scrolling list of short lessons, built on IjkTitlePlayer.
 * updateAdapterData binds one record: it sets the cover, the speed and subtitle options and the
 * lock state, and it starts a 10 second timer that, together with more than 10 seconds of real
 * playback, reports one view through the presenter. For locked records in list mode, playback,
 * resume and seeking are all checked against a 30 second preview limit, and an unlock overlay is
 * shown when that limit is passed. The static isScreenVertical, sVerticalType and canRelease
 * fields are shared by every instance. setPresenter must be called before updateAdapterData,
 * because the view report, the unlock request and the first-frame callback all read mPresenter.
 */
package com.cyvonex.zalrera.media.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import cn.com.cyvonex.zalrera.media.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.obvira.bean.VLogItemBean;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.zalrera.gsyvideoplayer.utils.PlayerLogUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.PlayerUtils;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.zalrera.h5media.bean.VlogSpeedBean;
import com.cyvonex.zalrera.h5media.bean.VlogSrtBean;
import com.cyvonex.zalrera.h5media.view.VKSubTitleView;
import com.cyvonex.zalrera.media.bean.VEProgressBean;
import com.cyvonex.zalrera.media.constant.ScaleType;
import app.util3.ClickThrottle;
import com.cyvonex.zalrera.media.utils.PlayerTrackUtils;
import com.cyvonex.zalrera.media.utils.TextShadowUtils;
import com.cyvonex.zalrera.media.view.VlogSeekBar;
import com.cyvonex.zalrera.quaroza.bean.UnlockCourseRequest;
import com.cyvonex.zalrera.quaroza.bean.VlogViewRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import app.quaroza.presenter.QuaroZaPresenter;

import io.reactivex.Observable;

import app.router3.Router;
import app.router3.UriParamParser;

import io.reactivex.schedulers.Schedulers;

import subtitle.SubTitleBean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.ui.ToastHelper;
import app.ui.ViewAnimations;

import video.PlayerManagerHelper;

public class IjkVlogPlayer extends IjkTitlePlayer {
    public static final String TAG = "IjkVlogPlayer";
    public static final String TAG_VLOG_LIST = "TAG_VLOG_LIST";
    public static final String TAG_VLOG_SINGLE = "TAG_VLOG_SINGLE";
    public static final String THUMB_TAG = "THUMB_TAG";
    /**
     * Target size in pixels used both for the Glide cover override and for the retriever's scaled
     * first frame, so both images decode to the same bounds.
     */
    public static final int THUMB_DST_WIDTH = 480;
    public static final int THUMB_DST_HEIGHT = 720;

    /**
     * Values for sVerticalType. getLayoutId only reads them while isScreenVertical is true.
     */
    public static final int LAYOUT_TYPE_VERTICAL_NORMAL = 0;
    public static final int LAYOUT_TYPE_VERTICAL_16_9 = 1;

    private String mCoverUrl;
    private String mVlogTag;
    private TextView mChangeSrt;
    private TextView mSpeedTv;
    public List<SubTitleBean> mSubTitle = new ArrayList<>();
    private VlogSeekBar mVlogProgressBar;
    private final boolean isVideoVertical;//视频是否是竖屏视频
    /**
     * Static, so it is shared by all players. getLayoutId, resetScale, showVEProgress and
     * showProgressDialog read it at call time, so changing it affects every instance from then on.
     */
    public static boolean isScreenVertical = true;//是否竖屏样式显示
    public static int sVerticalType;
    /**
     * While false, release and releaseVideos do nothing for players tagged TAG_VLOG_LIST.
     */
    public static boolean canRelease = true;
    /**
     * Bound to the looper of the constructing thread. It runs the 10 second view timer and the
     * delayed bad-network toast, and both are cancelled through it.
     */
    public final Handler mHandler = new Handler();

    private View mProgressParent;

    @Nullable
    private View mChangeSrtParent;

    private ArrayList<VlogSpeedBean> mSpeedList = new ArrayList<>();

    private View mTopProgress;

    private TextView mProgressCurrentTv;
    private TextView mProgressTotalTv;

    /**
     * True while the cover should stay over the video. setThumbDisable clears it and unmutes;
     * setShowThumbOnLoading sets it and mutes.
     */
    public boolean needShowThumb = true;

    private View mVerticalBottom;
    private VKSubTitleView mSubtitleView;
    /**
     * Subscription for the background first-frame load. It is disposed before each new load and in
     * release.
     */
    private Disposable mThumbRx;

    private RelativeLayout mParent;

    @SuppressLint("InflateParams")
    private View mLockView;

    public IjkVlogPlayer(Context context) {
        this(context, null);
    }

    public IjkVlogPlayer(Context context, AttributeSet attrs) {
        super(
                context,
                attrs);
        this.isVideoVertical = true;
    }

    /**
     * Applies the selected speed. If several beans are flagged, the last one wins; if none is
     * flagged, nothing happens. With setSpeedData's list, this applies 1.0 and shows "1.0X".
     */
    private void changeSpeed() {
        VlogSpeedBean selectedBean = null;
        for (VlogSpeedBean bean : mSpeedList) {
            if (bean.isSelect) {
                selectedBean = bean;
            }
        }
        if (selectedBean == null) {
            return;
        }
        PlayerTrackUtils.trackSpeedToggle(selectedBean.speed);
        float speed = selectedBean.speed;
        setSpeed(speed, true);
        mSpeedTv.setText(String.valueOf(selectedBean.name));
    }

    /**
     * Reports at most one view per record. Two conditions must both hold: isViewSuccess, set by
     * the 10 second timer from updateAdapterData, and a position past 10000 ms. The method runs
     * from that timer and from every progress update, so whichever condition is met last triggers
     * the report. isPostView then blocks any repeat.
     */
    private void checkPost() {
        if (mBean != null && !mBean.isPostView) {
            if (mBean.isViewSuccess && getCurrentPositionWhenPlaying() > 10000) {
                VlogViewRequest postViewRequest = new VlogViewRequest();
                postViewRequest.studentId = mPresenter.getUserId();
                postViewRequest.vlogId = mBean.sectionDataId;
                mPresenter.reportView(postViewRequest);
                mBean.isPostView = true;
            }
        }
    }

    /**
     * Preview limit check, used only in list mode. A negative targetTime means the position is
     * taken from the bar's percentage: for example, duration 120000 and progress 30 give 36000,
     * which is past 30000, so the record locks. With touch set, it seeks back to 30000 and moves
     * the bar to 30000*100/120000 = 25. It returns true when the limit is hit, so callers stop
     * their own handling.
     */
    private boolean checkShowLockView(boolean touch, long targetTime) {
        if (!isVlogList()) {
            return false;
        }
        long progress;
        if (targetTime < 0) {
            progress = (long) ((getDuration() * mProgressBar.getProgress()) / 100f);
        } else {
            progress = targetTime;
        }
        if (mIsLock && getDuration() > 0 && progress > 30000) {
            if (touch) {
                seekTo(30000);
                float p = ((30000 * 100) / (float) getDuration());
                mProgressBar.setProgress((int) p);
                log(TAG, "seek to 30000  progress:" + p);
            }
            //锁住
            showLockView();
            return true;
        }
        return false;
    }

    /**
     * Leaves the controls alone in the idle, completed and error states. In any other state it
     * hides every widget and the lock-screen button, and hides the navigation keys in fullscreen
     * when those flags ask for it.
     */
    private void dismissControl() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
            return;
        }
        hideAllWidget();
        setViewShowState(mLockScreen, GONE);
        if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) {
            PlayerUtils.hideNavKey(mContext);
        }
    }

    /**
     * Runs from init after the parent has inflated the layout. The cast to VlogSeekBar requires
     * every layout to use that class for the progress bar.
     */
    private void initView() {
        mParent = findViewById(R.id.media_vlog_parent);
        mChangeSrt = findViewById(R.id.change_srt);
        mSpeedTv = findViewById(R.id.change_speed);
        mProgressParent = findViewById(R.id.vlog_progress_parent);
        mVerticalBottom = findViewById(R.id.vlog_bottom_parent);
        mProgressCurrentTv = findViewById(R.id.vlog_progress_current_time);
        mProgressTotalTv = findViewById(R.id.vlog_progress_total_time);
        mChangeSrtParent = findViewById(R.id.change_srt_parent);
        View mSpeedParent = findViewById(R.id.change_speed_parent);
        mSubtitleView = findViewById(R.id.sub_title_view);

        mVlogProgressBar = ((VlogSeekBar) mProgressBar);

        mGoTestParent = findViewById(R.id.vlog_lock_course_parent);
        mLockParent = findViewById(R.id.vlog_unlock_course_parent);
        View goTest = findViewById(R.id.vlog_unlock_course_btn);
        mLockBeanTv = findViewById(R.id.vlog_unlock_course_bean_tv);

        goTest.setOnClickListener(this);
        mGoTestParent.setOnClickListener(this);

        TextShadowUtils.applyTextShadow(mProgressTotalTv);

        if (mChangeSrtParent != null) {
            mChangeSrtParent.setOnClickListener(this);
            // One-shot layout pass. Once the subtitle button's parent has a height, it sets the
            // seek bar's bottom margin to that height minus half the bar's height minus 3 dp. For
            // example, 120 px, a 20 px bar and 9 px for 3 dp give 120 - 10 - 9 = 101 px. The
            // listener removes itself so the requestLayout call does not repeat the adjustment.
            mChangeSrtParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int parentHeight = mChangeSrtParent.getHeight();
                    RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
                    progressLp.bottomMargin = (int) (parentHeight - mProgressBar.getHeight() / 2f - TipsManager.dp2px(mContext, 3));
                    mProgressBar.requestLayout();
                    mChangeSrtParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Layouts without a parent container use the bare text views as click targets instead.
            mChangeSrt.setOnClickListener(this);
        }
        if (mSpeedParent != null) {
            mSpeedParent.setOnClickListener(this);
        } else {
            mSpeedTv.setOnClickListener(this);
        }
        ((VlogSeekBar) mProgressBar).setTouch(mHadPrepared);
        setDismissControlTime(1500);
        // With the listener cleared and clickable set to false, these views no longer consume taps
        // themselves.
        if (mBottomContainer != null) {
            mBottomContainer.setOnClickListener(null);
            mBottomContainer.setClickable(false);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(null);
            mThumbImageViewLayout.setClickable(false);
        }
        if (mThumbImageView != null) {
            mThumbImageView.setOnClickListener(null);
            mThumbImageView.setClickable(false);
        }
    }

    /**
     * The overlay counts as showing only while it is attached to a parent. An inflated but removed
     * overlay does not count.
     */
    private boolean isShowLockView() {
        return mLockView != null && mLockView.getParent() != null;
    }

    /**
     * Moves the selection to the next speed in list order, wrapping to the first after the last.
     * With setSpeedData's order the cycle is 1.0X to 1.5X, to 0.75X, and back to 1.0X. It does
     * nothing if no speed is selected.
     */
    private void onSpeedVerticalClick() {
        VlogSpeedBean now = null;
        VlogSpeedBean next = null;
        for (int i = 0; i < mSpeedList.size(); i++) {
            VlogSpeedBean bean = mSpeedList.get(i);
            if (bean.isSelect) {
                now = bean;
                if (i + 1 < mSpeedList.size()) {
                    next = mSpeedList.get(i + 1);
                }
            }
        }
        if (now == null) {
            return;
        }
        if (next == null) {
            changeSpeedSelect(mSpeedList.get(0));
        } else {
            changeSpeedSelect(next);
        }
        changeSpeed();
    }

    /**
     * Cycles through the subtitle options and then an off state. With no selection it picks the
     * first option. After the last option, next stays null, so changeSrtSelect(null) clears every
     * selection. For setSubTitleWithSrt's list the cycle is bilingual, then English, then off,
     * then bilingual. An empty list stays off.
     */
    private void onSrtVerticalClick() {
        SubTitleBean now = null;
        SubTitleBean next = null;
        for (int i = 0; i < mSubTitle.size(); i++) {
            SubTitleBean bean = mSubTitle.get(i);
            if (bean.selected) {
                now = bean;
                if (i + 1 < mSubTitle.size()) {
                    next = mSubTitle.get(i + 1);
                }
            }
        }
        if (now == null) {
            if (mSubTitle.size() > 0) {
                changeSrtSelect(mSubTitle.get(0));
            }
        } else {
            changeSrtSelect(next);
        }
        setLanguageVertical();
    }

    /**
     * Builds the unlock request from the bound record and the presenter's user id, with unlock
     * type fixed at 4, and passes this player's list position along. mBean must already be bound.
     */
    private void requestUnlock() {
        PlayerTrackUtils.trackUnlockClick(mBean.courseId);
        UnlockCourseRequest request = new UnlockCourseRequest();
        request.courseId = mBean.courseId;
        request.unlockType = 4;
        request.classId = mBean.classId;
        request.outlineId = mBean.outlineId;
        request.studentId = mPresenter.getUserId();
        mPresenter.unlockCourse(request, getPlayPosition());
    }

    private void setLanguage() {
        setLanguageVertical();
    }

    /**
     * Applies the first selected subtitle. When none is selected or the list is null, it passes
     * null, which turns subtitles off.
     */
    private void setLanguageVertical() {
        SubTitleBean bean = null;
        if (mSubTitle != null) {
            for (SubTitleBean tBean : mSubTitle) {
                if (tBean.selected) {
                    bean = tBean;
                    break;
                }
            }
        }
        changeSrt(bean, true);
    }

    /**
     * ProgressBar ignores a setProgress call with its current value. Stepping through 99 makes the
     * move to 100 a real change, so listeners fire even if the bar was already at 100.
     */
    private void setProgressOver() {
        mInnerHandler.post(() -> {
            mProgressBar.setProgress(99);
            mProgressBar.setProgress(100);
        });
    }

    /**
     * Converts a bar percentage to milliseconds for the time labels. Because duration is a long,
     * the product is computed in long: 25 percent of 200000 gives 50000.
     */
    private void setProgressView(int progress1) {
        long duration = getDuration();
        long progress = progress1 * duration / 100;
        mProgressCurrentTv.setText(PlayerUtils.stringForTime(progress));
        mProgressTotalTv.setText(PlayerUtils.stringForTime(duration));
    }

    private OnBackPressedCallback mOnBackPressedCallback;

    private TextView mLockBeanTv;

    private QuaroZaPresenter mPresenter;

    private View mGoTestParent;

    private View mLockParent;

    private boolean mIsLock;

    private VLogItemBean.RecordsBean mBean;

    /**
     * Pauses playback and hides the back button on every call, even when the overlay is already
     * attached and the method returns early. The overlay's root gets a click listener, so taps on
     * it are consumed instead of reaching the player below. On a ComponentActivity, a back-press
     * callback is registered that closes the overlay; dismissLockView removes that callback.
     */
    @SuppressLint("InflateParams")
    private void showLockView() {
        mPresenter.setBackVisible(false);
        onVideoPause();
        if (mLockView != null && mLockView.getParent() != null) {
            return;
        }
        mLockView = LayoutInflater.from(mContext).inflate(R.layout.media_vlog_list_lock_dialog, mParent, false);
        mParent.addView(mLockView);
        ((TextView) mLockView.findViewById(R.id.vlog_unlock_dialog_tv)).setText(String.format("%s解锁学习", mBean.unlockQuantity));
        mLockView.findViewById(R.id.vlog_unlock_dialog_course_btn).setOnClickListener((View v) -> {

            requestUnlock();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLockView.setOnClickListener((View v) -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        if (mContext instanceof ComponentActivity) {
            mOnBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissLockView();
                }
            };
            ComponentActivity activity = (ComponentActivity) mContext;
            activity.getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
        }
    }

    /**
     * Sends 1 or 0 over EventBus to show or hide an outside progress view. In landscape nothing is
     * sent.
     */
    private void showVEProgress(boolean show) {
        if (isScreenVertical) {
            VEProgressBean bean = new VEProgressBean();
            bean.showProgress = show ? 1 : 0;
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Compares by reference. A bean that is not in the list leaves every entry unselected, and
     * changeSpeed then returns without changing anything.
     */
    public void changeSpeedSelect(VlogSpeedBean bean) {
        for (VlogSpeedBean bean1 : mSpeedList) {
            bean1.isSelect = bean == bean1;
        }
    }

    /**
     * A null bean turns subtitles off through changeSrt(0). The label then depends on whether any
     * options exist, and the button is dimmed to 0.4 when there are none. For a non-null bean,
     * change set to false only updates the label and keeps the current track.
     */
    public void changeSrt(SubTitleBean bean, boolean change) {
        if (bean == null) {
            changeSrt(0);
            if (mSubTitle.size() > 0) {
                mChangeSrt.setText("关闭字幕");
                if (mChangeSrtParent != null) {
                    mChangeSrtParent.setAlpha(1);
                }
            } else {
                if (mChangeSrtParent != null) {
                    mChangeSrtParent.setAlpha(0.4f);
                }
                mChangeSrt.setText("无字幕");
            }
        } else {
            if (change) {
                changeSrt(bean.type);
            }
            mChangeSrt.setText(bean.label);
        }
    }

    /**
     * Compares by reference and sends the tracker a code for the new choice: null sends "2", a
     * type 2 option sends "1", and a type 1 option sends "0".
     */
    public void changeSrtSelect(SubTitleBean selectedBean) {
        if (selectedBean == null) {
            PlayerTrackUtils.trackSubtitleToggle(String.valueOf(2));
        }
        for (SubTitleBean subTitleBean : mSubTitle) {
            boolean select = selectedBean == subTitleBean;
            if (select) {
                if (2 == subTitleBean.type) {
                    PlayerTrackUtils.trackSubtitleToggle(String.valueOf(1));
                } else if (1 == subTitleBean.type) {
                    PlayerTrackUtils.trackSubtitleToggle(String.valueOf(0));
                }
            }
            subTitleBean.selected = select;
        }
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
    }

    /**
     * On completion the cover is hidden, the start button is kept in the layout but invisible, and
     * the outside progress view is told to hide.
     */
    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, INVISIBLE);
        showVEProgress(false);
    }

    /**
     * In the shown completed state the start button is visible for replay, and the cover stays
     * hidden.
     */
    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        showVEProgress(true);
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        showVEProgress(false);
        cancelDismissControlViewTimer();
        log(TAG, "changeUiToPauseClear");
    }

    @Override
    public void changeUiToPauseShow() {
        // The cover returns only while needShowThumb is still set, and the seek thumb is shrunk
        // back to its small state.
        super.changeUiToPauseShow();
        showVEProgress(true);
        cancelDismissControlViewTimer();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_SMALL, false);
        log(TAG, "changeUiToPauseShow");
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        // While the cover is up, the loading spinner is swapped for the start button, so buffering
        // looks like a paused cover.
        super.changeUiToPlayingBufferingClear();
        if (needShowThumb) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            // 缓冲时也显示播放按钮
            setViewShowState(mStartButton, VISIBLE);
        }
        log(TAG, "changeUiToPlayingBufferingClear:" + needShowThumb);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            if (isVlogSingle()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        showVEProgress(false);
        log(TAG, "changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPlayingShow() {
        log(TAG, "changeUiToPlayingShow needShowThumb after " + needShowThumb + "  getCurrentPositionWhenPlaying():" + getCurrentPositionWhenPlaying());
        super.changeUiToPlayingShow();
        dismissControl();
        // A position past 10 ms means frames have been played, so the cover is dropped and sound
        // is turned back on. Before that, the cover stays if it is still wanted.
        if (getCurrentPositionWhenPlaying() > 10) {
            setThumbDisable();
        } else if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        mVlogProgressBar.setDefaultState();
        log(TAG, "changeUiToPlayingShow needShowThumb" + needShowThumb);
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            if (isVlogSingle()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }
        }
        log(TAG, "changeUiToPreparingShow");
    }

    @Override
    public void clickStartIcon() {
        // A locked list record that is past 30 seconds shows the overlay instead of toggling
        // playback. If the player is still preparing after the parent's toggle, it is resumed.
        if (checkShowLockView(false, -1)) {
            return;
        }
        log(TAG, "clickStartIcon state " + mCurrentState);
        super.clickStartIcon();
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            onVideoResume();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // If the custom seek overlay is open, closing it runs the same path as releasing the seek
        // bar, and that path performs the seek.
        log(TAG, "dismissProgressDialog:" + (mProgressParent.getVisibility() == VISIBLE));
        if (mProgressParent.getVisibility() == VISIBLE) {
            onStopTrackingTouch(mProgressBar);
        }
    }

    /**
     * Works when no overlay exists: back visibility is restored and any back callback is removed.
     * The view is removed only if it is attached.
     */
    public void dismissLockView() {
        log(TAG, "dismissLockView：" + (mLockView == null ? "null" : mLockView.getParent()));
        mPresenter.setBackVisible(true);
        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.remove();
        }
        if (mLockView != null && mLockView.getParent() != null) {
            mParent.removeView(mLockView);
        }
    }

    @Override
    public TextView getCNSubtitleView() {
        // The Chinese line is the subtitle view's second title; the English line is its first.
        return mSubtitleView.getSecondTitle();
    }

    @Override
    public TextView getENSubtitleView() {
        return mSubtitleView.getFirstTitle();
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.vlog_change_orientation;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each call makes sure the manager for this player's key exists and holds the application
        // context, then looks it up again by the same key.
        PlayerManagerHelper.getOrCreateManager(getKey(), false, true).initContext(getContext().getApplicationContext());
        return PlayerManagerHelper.getManager(getKey(), false);
    }

    @Override
    public String getKey() {
        // An unset position (-22) or an empty tag is only logged. The key is still built as vlog
        // tag + play tag + "vlog_list".
        if (this.mPlayPosition == -22) {
            String name = getClass().getSimpleName();
            PlayerLogUtils.e(name + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(this.mPlayTag)) {
            String name = getClass().getSimpleName();
            PlayerLogUtils.e(name + " used getKey() ******* PlayTag never set. ********");
        }
        return this.mVlogTag + this.mPlayTag + "vlog_list";
    }

    @Override
    public int getLayoutId() {
        // Uses the landscape layout by default. In vertical mode, an sVerticalType other than the
        // two constants also keeps the landscape layout.
        int layout = R.layout.dk_media_media_video_layout_subtitle_land;
        if (isScreenVertical) {
            if (sVerticalType == LAYOUT_TYPE_VERTICAL_NORMAL) {
                layout = R.layout.dk_media_media_video_layout_subtitle_vertical;
            } else if (sVerticalType == LAYOUT_TYPE_VERTICAL_16_9) {
                layout = R.layout.dk_media_media_video_layout_subtitle_vertical_16_9;
            }
        }

        return layout;
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        showVEProgress(false);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        initView();
    }

    public boolean isVlogList() {
        // List mode and single mode are told apart only by the play tag, compared against the two
        // constants.
        return TAG_VLOG_LIST.equals(getPlayTag());
    }

    public boolean isVlogSingle() {
        return TAG_VLOG_SINGLE.equals(getPlayTag());
    }

    @Override
    public boolean isVerticalVideo() {
        return true;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        log(TAG, "onAutoCompletion mProgressBar");
        ((VlogSeekBar) mProgressBar).setTouch(false);
        setProgressOver();//同步进度条
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            // Pressing start drops the cover and unmutes before the parent toggles playback.
            setThumbDisable();
        }
        super.onClick(v);
        if (i == R.id.change_speed_parent) {
            // The haptic click ignores the system setting, so it is felt even when haptics are
            // turned off globally.
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            onSpeedVerticalClick();
        } else if (i == R.id.change_srt_parent) {
            onSrtVerticalClick();
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else if (i == R.id.vlog_unlock_course_btn) {
            requestUnlock();
        } else if (i == R.id.vlog_lock_course_parent) {
            // Opens the course detail page only when the record has a link; otherwise the tap does
            // nothing.
            if (!TextUtils.isEmpty(mBean.courseDetailUrl)) {
                Router.navigateWithContext(mBean.courseDetailUrl, mContext);
                PlayerTrackUtils.trackGoToLesson(mBean.courseId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClickUiToggle(MotionEvent motionEvent) {
        // 显示封面且底栏可见时忽略点击
        if (!needShowThumb || mBottomContainer.getVisibility() != VISIBLE) {
            if (!mHadPlay) {
                return;
            }
            clickStartIcon();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // After the parent has handled the error, the underlying media player is reset.
        reset();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Runs once the stream is ready: it applies the subtitle choice, enables seeking, and
        // gives the seek bar the real duration.
        setLanguage();
        mVlogProgressBar.setTouch(true);
        mVlogProgressBar.setDuration(getDuration());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mProgressParent == null) {
            return;
        }
        // Only drags by the user refresh the overlay's time labels; progress set by code leaves
        // them as they are.
        if (fromUser) {
            setProgressView(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Starting a drag drops the cover before any early return. A throttled repeat returns
        // before the overlay is shown. Otherwise the thumb grows, the time overlay fades in over
        // 200 ms, and the start button, top progress and bottom bar fade out.
        setThumbDisable();
        if (mProgressParent == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            log(TAG, "FastClickUtil.isFastClick()");
            return;
        }
        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_BIG);
        mProgressBar.requestLayout();
        mProgressParent.setVisibility(View.VISIBLE);
        mProgressParent.setAlpha(0);
        ViewAnimations.createAlpha(mProgressParent, 200, 0, 0f, 1f);
        ViewAnimations.createAlpha(mStartButton, 200, 0, 1f, 0f);
        ViewAnimations.createAlpha(mTopProgress, 200, 0, 1f, 0f);
        if (mVerticalBottom != null) {
            ViewAnimations.createAlpha(mVerticalBottom, 200, 0, 1f, 0f);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        log(TAG, "onStopTrackingTouch");
        if (mProgressParent == null) {
            return;
        }
        ClickThrottle.isFastClick();
        // The thumb shrinks back, and the second argument is true unless the player is paused. The
        // fades reverse the ones from onStartTrackingTouch.
        mVlogProgressBar.setProgressUI(VlogSeekBar.STATE_SELECT_SMALL, mCurrentState != CURRENT_STATE_PAUSE);

        ViewAnimations.fadeOutAndHide(mProgressParent, 200, 0, 1f, 0f);
        ViewAnimations.createAlpha(mStartButton, 200, 0, 0f, 1f);
        ViewAnimations.createAlpha(mTopProgress, 200, 0, 0f, 1f);
        if (mVerticalBottom != null) {
            ViewAnimations.createAlpha(mVerticalBottom, 200, 0, 0f, 1f);
        }
        // The target is computed from the bar's percentage: duration 60000 and progress 80 give
        // 48000. That is past 30000, so a locked record seeks back to 30 s and shows the overlay,
        // and the parent's seek is skipped, with mHadSeekTouch cleared.
        long seekTime = (long) ((getDuration() * mProgressBar.getProgress()) / 100f);
        boolean showLockView = checkShowLockView(true, seekTime);
        if (showLockView) {
            mHadSeekTouch = false;
        } else {
            super.onStopTrackingTouch(seekBar);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            // Android sends ACTION_CANCEL when a parent takes over the gesture. Treating it as a
            // finger-up lets the surface gesture finish instead of staying half-tracked.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchSurfaceUp();
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onVideoPause() {
        log(TAG, "onVideoPause " + getPlayPosition() + "  onVideoPause:inbuffer:" + inBuffer);
        // During buffering, the manager is paused directly, the position is saved, and PAUSE is
        // stored as the backed-up buffering state. A pause during preparation also sets
        // mPauseBeforePrepared. Exceptions are printed and swallowed.
        if (inBuffer) {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                mPauseBeforePrepared = true;
            }
            try {
                if (getGSYVideoManager() != null) {
                    log(TAG, "adapterpos" + getPlayPosition() + "getGSYVideoManager().pause();");
                    mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                    if (getGSYVideoManager() != null) {
                        getGSYVideoManager().pause();
                    }
                    mBackUpPlayingBufferState = CURRENT_STATE_PAUSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoPause();
        }
    }

    @Override
    public void onVideoResume(boolean seek) {
        // In list mode, resume is refused while the overlay is attached or when the preview limit
        // is already passed.
        if (isVlogList()) {
            if (isShowLockView()) {
                return;
            }
            if (checkShowLockView(false, -1)) {
                return;
            }
        }
        // During buffering, it clears the pause-before-prepared flag and restarts the manager,
        // seeking to the saved position first when seek is true. It requests transient audio focus
        // unless the player releases on focus loss, then resets the saved position to 0. Nothing
        // starts if the saved position is negative.
        if (inBuffer) {
            mPauseBeforePrepared = false;
            try {
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition);
                    }
                    log("VlogPlayerActivity", "onVideoResume  " + getPlayPosition() + "  getGSYVideoManager().start();");
                    getGSYVideoManager().start();
                    mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                    if (mAudioManager != null && !mReleaseWhenLossAudio) {
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoResume(seek);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(false);
    }

    @Override
    public void release() {
        // With canRelease false, list players keep their player. Otherwise, after the parent
        // releases, the pending view timer is removed and any first-frame load is disposed.
        if (!canRelease && TAG_VLOG_LIST.equals(getPlayTag())) {
            return;
        }
        super.release();
        mHandler.removeCallbacks(mViewHandler);
        if (mThumbRx != null) {
            mThumbRx.dispose();
        }
    }

    @Override
    public void releaseVideos() {
        if (!canRelease && TAG_VLOG_LIST.equals(getPlayTag())) {
            return;
        }
        super.releaseVideos();
    }

    public void reset() {
        // Reaches through the manager to the IMediaPlayer and resets it when both layers exist.
        IPlayerManager player = getGSYVideoManager().getPlayer();
        if (player != null) {
            IMediaPlayer p = player.getMediaPlayer();
            if (p != null) {
                p.reset();
            }
        }
    }

    public void resetScale() {
        // Vertical mode fills the view; landscape uses the default scale.
        if (isScreenVertical) {
            setType(ScaleType.TYPE_FULL);
        } else {
            setType(ScaleType.TYPE_DEFAULT);
        }
    }

    @Override
    public void resolveUIState(int state) {
        // Every state is mapped to its shown UI variant; the clear variants are never chosen here.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    @Override
    public void setCurrentTime(long time) {
        super.setCurrentTime(time);
        // While playing, every time update checks the preview limit without seeking back, so
        // passing 30 s pauses and shows the overlay. In list mode, any time past 10 ms also drops
        // the cover.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            checkShowLockView(false, time);
            if (time > 10 && TAG_VLOG_LIST.equals(getPlayTag())) {
                setThumbDisable();
                setViewShowState(mThumbImageViewLayout, GONE);
            }
        }
    }

    @Override
    public void setSecondaryProgress(long progress) {
    }

    /**
     * The lock branch reads mBean for the unlock quantity, so the record must be bound first.
     * Unlocking shows the go-to-course view and passes -1 as the seek bar's duration.
     */
    public void setLockData(boolean lock) {
        mIsLock = lock;
        mVlogProgressBar.setShowPoint(lock);
        if (lock) {
            mLockParent.setVisibility(VISIBLE);
            mGoTestParent.setVisibility(GONE);
            mLockBeanTv.setText(String.format("%s解锁学习", mBean.unlockQuantity));
        } else {
            mLockParent.setVisibility(GONE);
            mGoTestParent.setVisibility(VISIBLE);
            mVlogProgressBar.setDuration(-1);
        }
    }


    public void setPresenter(QuaroZaPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Every progress update retries the one-time view report.
        checkPost();
    }

    public void setShowThumbOnLoading() {
        needShowThumb = true;
        setMute(true);
    }

    /**
     * List order sets the cycle order used by onSpeedVerticalClick, and 1.0X starts selected.
     */
    public void setSpeedData() {
        ArrayList<VlogSpeedBean> list = new ArrayList<>();
        list.add(new VlogSpeedBean("1.5X", 1.5f, false));
        list.add(new VlogSpeedBean("0.75X", 0.75f, false));
        list.add(new VlogSpeedBean("1.0X", 1.0f, true));
        setSpeedList(list);
    }

    /**
     * Replaces the options and applies the selected one at once, so the speed and its label update
     * immediately.
     */
    public void setSpeedList(ArrayList<VlogSpeedBean> list) {
        mSpeedList = list;
        changeSpeed();
    }

    @Override
    public void setStateAndUi(int state) {
        log(TAG, "setStateAndUi pre  " + getPlayPosition() + "  state:" + state);
        super.setStateAndUi(state);
        log(TAG, "setStateAndUi after  " + getPlayPosition() + "  state:" + state);
        // On error, a bound record shows a toast only if it is meant to play. Without a record, a
        // dialog is shown instead, and its retry, which calls clickStartIcon, is wired to
        // cancelListener.
        if (state == CURRENT_STATE_ERROR) {
            if (mBean != null) {
                if (mBean.needPlay) {
                    ToastHelper.showToast(mContext, "视频加载失败，请重试～");
                }
            } else {
                DialogConfig config = new DialogConfig();
                config.title = "提示";
                config.message = "视频加载失败，请重试～";
                config.confirmText = "取消";
                config.cancelText = "确认";
                config.cancelListener = (View v) -> {
                    clickStartIcon();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                };
                CommonDialogUtils.showSimpleDialog(getActivityContext(), config);
            }
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // Schedules a bad-network toast 10 s after buffering starts, at most once per record.
            if (mBean != null && !mBean.hasShowBadToast && mBean.needPlay) {
                mHandler.postDelayed(mBadNetRunnable, 10 * 1000);
            }
        }
        // Every state except buffering-start cancels the pending toast, so it only appears when
        // buffering lasts a full 10 s.
        if (state != CURRENT_STATE_PLAYING_BUFFERING_START) {
            mHandler.removeCallbacks(mBadNetRunnable);
        }
    }

    public void setSubTitle(List<SubTitleBean> subTitle) {
        // Replaces the options and applies the selected one at once.
        mSubTitle = subTitle;
        setLanguage();
    }

    /**
     * If the JSON does not parse, nothing changes. Otherwise the bilingual source becomes the
     * subtitle URL, an English option is added when en is non-empty, and a bilingual option when
     * zh_en is non-empty. The flag picks which option starts selected: true selects English.
     */
    public void setSubTitleWithJson(String content, boolean en) {
        List<SubTitleBean> subTitle = new ArrayList<>();
        VlogSrtBean srtBean = UriParamParser.parseJson(VlogSrtBean.class, content);
        if (srtBean != null) {
            setSrtUrl(srtBean.zh_en);
            if (!TextUtils.isEmpty(srtBean.en)) {
                subTitle.add(new SubTitleBean(1, "英文字幕", en));
            }
            if (!TextUtils.isEmpty(srtBean.zh_en)) {
                subTitle.add(new SubTitleBean(2, "双语字幕", !en));
            }
            setSubTitle(subTitle);
        }
    }

    /**
     * Always offers two options with bilingual first. en set to false, as updateAdapterData
     * passes, starts on bilingual.
     */
    public void setSubTitleWithSrt(String srt, boolean en) {
        setSrtUrl(srt);
        List<SubTitleBean> subTitle = new ArrayList<>();
        subTitle.add(new SubTitleBean(2, "双语字幕", !en));
        subTitle.add(new SubTitleBean(1, "英文字幕", en));
        setSubTitle(subTitle);
    }

    public void setThumbDisable() {
        needShowThumb = false;
        setMute(false);
    }

    public void setThumbImage(String url, boolean clip) {
        // Uses the player's current video URL as the source for the first frame.
        setThumbImage(url, mUrl, clip);
    }

    public void setThumbImage(String cover,
                              String url, boolean clip) {
        // The same cover twice in a row is skipped, and that includes the first-frame load.
        if (mCoverUrl != null && mCoverUrl.equals(cover)) {
            return;
        }
        mCoverUrl = cover;
        ImageView mImageView;
        // An attached ImageView is reused after clearing its image. Otherwise a new one is created
        // and installed as the thumbnail.
        if (mThumbImageView == null || mThumbImageView.getParent() == null || !(mThumbImageView instanceof ImageView)) {
            mImageView = new ImageView(mContext);
            setThumbImageView(mImageView);
        } else {
            mImageView = (ImageView) mThumbImageView;
            mImageView.setImageResource(0);
        }

        if (clip) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Glide.with(mContext).load(cover).centerCrop().format(DecodeFormat.PREFER_RGB_565).override(THUMB_DST_WIDTH, THUMB_DST_HEIGHT).into(mImageView);
        // Only list mode on API 27 and above extracts a first frame, on the io scheduler with a 20
        // s timeout. RGB_565 is requested only on API 30 and above. A null frame, or an exception
        // from setDataSource, reaches the error callback through Observable.create; the onComplete
        // after onError is ignored.
        if (isVlogList()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                if (mThumbRx != null) {
                    mThumbRx.dispose();
                }
                //Android8.1以上才能加载第一帧
                mThumbRx = Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                    Logger.log(THUMB_TAG, "开始加载第一帧:" + getPlayPosition());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(url);
                    Bitmap bitmap;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        MediaMetadataRetriever.BitmapParams param = new MediaMetadataRetriever.BitmapParams();
                        param.setPreferredConfig(Bitmap.Config.RGB_565);
                        bitmap = retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, THUMB_DST_WIDTH, THUMB_DST_HEIGHT, param);
                    } else {
                        bitmap = retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, THUMB_DST_WIDTH, THUMB_DST_HEIGHT);
                    }
                    retriever.release();
                    if (bitmap == null) {
                        emitter.onError(new RuntimeException("null error"));
                    } else {
                        emitter.onNext(bitmap);
                    }
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribe((bitmap) -> {
                            // The frame is applied only when the pager's current item differs from
                            // this position. The page on screen keeps the Glide cover; pages off
                            // screen show the frame.
                            int offset = Math.abs(mPresenter.getPager2().getCurrentItem() - getPlayPosition());
                            if (offset >= 1) {
                                Logger.log(THUMB_TAG, "设置第一帧:" + getPlayPosition());
                                mImageView.setImageBitmap(bitmap);
                            }
                        }, (Throwable t) -> {
                            // Failures and timeouts are only logged; the Glide cover stays.
                            if (t != null) {
                                String msg = t.getMessage();
                                Logger.log(THUMB_TAG, "加载第一帧Error:" + getPlayPosition() + "  msg:" + msg);
                            }

                        });

            }
        }
    }

    public void setTopProgress(View topProgress) {
        // This outside view is faded out and back in by the seek-tracking handlers.
        mTopProgress = topProgress;
    }

    public void setVlogTag(String key) {
        // Used as the prefix of getKey, so players with different tags use separate managers.
        mVlogTag = key;
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        // A gesture seek maps its position onto the bar: 45000 of 180000 gives 25. The first
        // update opens the overlay through onStartTrackingTouch; later ones only move it. In
        // landscape the bottom controls are forced to stay visible.
        mCurrentPosition = seekTimePosition;
        int progress = (int) (mCurrentPosition * 1.0f / totalTimeDuration * 100);
        log(TAG, "showProgressDialog:" + progress);
        setProgressView(progress);
        mProgressBar.setProgress(progress);

        if (mProgressParent.getVisibility() != VISIBLE) {
            onStartTrackingTouch(mProgressBar);
        }
        if (!isScreenVertical) {//不是竖屏模式
            mBottomContainer.setVisibility(View.VISIBLE);
            cancelDismissControlViewTimer();
        }
    }

    /**
     * Holds the current record's 10 s view timer, so rebinding or releasing can remove it.
     */
    private Runnable mViewHandler;

    /**
     * Skips the toast if the record was unbound or has already shown it, and marks the record so
     * the toast appears at most once.
     */
    private final Runnable mBadNetRunnable = () -> {
        if (mBean == null) {
            return;
        }
        if (!mBean.hasShowBadToast && mBean.needPlay) {
            ToastHelper.showTopToast(mContext, "网络状况较差");
            mBean.hasShowBadToast = true;
        }
    };

    @Override
    public void touchDoubleUp(MotionEvent e) {
        // A double tap behaves like a single tap and toggles playback.
        this.onClickUiToggle(null);
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // A horizontal move past 50 px becomes a seek gesture only when the bar accepts touch.
        // Parents are then told not to intercept, so the list does not scroll. Volume and
        // brightness gestures are always turned off, and the start position is recorded.
        if (absDeltaX > 50) {
            mChangePosition = mProgressBar != null && ((VlogSeekBar) mProgressBar).isTouch();
        } else {
            mChangePosition = false;
        }
        if (mChangePosition) {
            requestDisallowInterceptTouchEvent(true);
        }
        mDownPosition = getCurrentPositionWhenPlaying();
        mChangeVolume = false;
        mBrightness = false;
        log(TAG, "mDownPosition:" + mDownPosition);
    }


    public void updateAdapterData(VLogItemBean.RecordsBean bean) {
        // mBean is set first because setThumbImage, setLockData and later calls read it.
        // dismissLockView clears any overlay left from the previously bound record, and the
        // bad-network state is reset for the new record.
        mBean = bean;
        setThumbImage(mBean.picUrl, mBean.videoUrl, true);
        setSpeedData();
        setSubTitleWithSrt(bean.bilingualSubtitle, false);
        resetScale();
        setLockData(!bean.isUnlock);
        dismissLockView();
        mHandler.removeCallbacks(mBadNetRunnable);
        mBean.hasShowBadToast = false;
        // Starts a fresh 10 s view timer for records that will play and have not reported yet. The
        // lambda marks the bean it captured, and any earlier timer is removed first. Records that
        // do not need it only have their timer removed.
        if (mBean.needPlay && !mBean.isPostView) {
            mHandler.removeCallbacks(mViewHandler);
            mBean.isViewSuccess = false;
            mViewHandler = () -> {
                bean.isViewSuccess = true;
                checkPost();
            };
            mHandler.postDelayed(mViewHandler, 10 * 1000);
        } else {
            mHandler.removeCallbacks(mViewHandler);
        }

        setStartSubtitle(mBean.needPlay);
    }

    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Pause icon while playing, error icon after an error, play icon otherwise.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.vlog_player_pause_icon);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.vlog_player_play_icon);
            }
        }
    }

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    @Override
    public void cancelDismissControlViewTimer() {
    }

    @Override
    public boolean isShowFullAnimation() {
        return false;
    }

    @Override
    public void startDismissControlViewTimer() {
    }

    /**
     * Empty, so every log call in this class is a no-op, though its message strings are still
     * built.
     */
    public void log(String tag, String msg) {
    }
}
