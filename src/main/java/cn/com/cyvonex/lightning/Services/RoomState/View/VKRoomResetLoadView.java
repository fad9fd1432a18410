/*
 * Translucent overlay shown while a room is reset or switched, with a GIF, a progress bar and a
 * percentage label. A single 8000 ms animator runs from 0 to 100 but pauses whenever it passes the
 * threshold of the latest enter state. onEnterProgress resumes it as later states arrive, so the
 * bar advances only as far as the enter flow has got. At 100 it refreshes the star presenter and
 * hides itself. A timer started by initialize calls doNext to show a tip if the overlay is still
 * visible, and showEnterFail replaces that tip with a failure message.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.lightning.utils.ThemeUtils;

import com.bumptech.glide.Glide;
import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.text.MessageFormat;

/**
 * Implements IRxNext so that RxTimerUtil can call doNext when the tip timer fires.
 */
public class VKRoomResetLoadView extends RelativeLayout implements VKIRoomEnterLoadView, RxTimerUtil
    .IRxNext {
    private ImageView mIvDino;
    private ProgressBar mProgressBar;
    private VKIRoomStatePresenter statePresenter;
    private Context mContext;
    private ValueAnimator anim;
    private TextView mTvProgress;
    private VKEnterState currentEnterState;
    /**
     * Serves as both the bar maximum and the animator's end value, so a percentage maps directly
     * to a bar position.
     */
    private static final int PROGRESS_MAX_VALUE = 100;
    private TextView mTvTips;
    private LinearLayout mLlResetTips;
    private RxTimerUtil rxTimerUtil;
    /**
     * Label prefix set by showResetLoading or showResetLoadingForSwitch; it stays empty until one
     * of them runs.
     */
    private String resetTip = "";

    public VKRoomResetLoadView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VKRoomResetLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initListener() {
        // Setting a click listener makes the overlay clickable, so taps on it are consumed here
        // instead of reaching views behind it; the listener only records the click.
        setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        findViewById(R.id.tv_reset_exitroom).setOnClickListener(v -> {
            DataStatisHelper.trackQuitClick();
            statePresenter.exit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Every animation frame goes through updateProgress, which also applies the pause
        // threshold.
        anim.addUpdateListener(animation -> {
            updateProgress((int) animation.getAnimatedValue());
        });
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.vk_reset_load_layout, this);
        setBackgroundColor(getResources().getColor(R.color.vk_color_b3000000, null));
        mLlResetTips = findViewById(R.id.ll_tv_reset_tips);
        mTvTips = findViewById(R.id.tv_reset_tips);
        mIvDino = findViewById(R.id.iv_reset_dino);
        mProgressBar = findViewById(R.id.pg_reset);
        mTvProgress = findViewById(R.id.tv_reset_progress);
        mProgressBar.setMax(PROGRESS_MAX_VALUE);
        anim = ValueAnimator.ofInt(0, PROGRESS_MAX_VALUE);
        // 8000 ms is the time for the full run from 0 to 100 when no pause occurs.
        anim.setDuration(8000);
        initListener();
    }


    private void timerShowTips(long time) {
        // The context must be an RxAppCompatActivity, or this cast throws.
        rxTimerUtil = new RxTimerUtil((RxAppCompatActivity) mContext);
        rxTimerUtil.timer(time, this);
    }

    private void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(MessageFormat.format("{0}{1}%", resetTip, progress));
        // Pause once the value reaches the current state's share of 100; for example, a state
        // progress of 0.3 stops the bar at 30 until onEnterProgress resumes it. initialize sets a
        // non-null state before starting.
        if (progress >= (currentEnterState.progress * 100.0)) {
            anim.pause();
        }
        // On completion, refresh the star presenter, stop the animator, release the GIF and hide
        // the overlay.
        if (progress == PROGRESS_MAX_VALUE) {
            statePresenter.getRoomPresenter().getStarPresenter().getStarNum();
            statePresenter.getRoomPresenter().getStarPresenter().resetEventList();
            anim.cancel();
            Glide.with(mContext).clear(mIvDino);
            setVisibility(GONE);
        }
    }

    @Override
    public void setPresenter(VKIRoomStatePresenter presenter) {
        statePresenter = presenter;
    }

    @Override
    public void initialize() {
        // Does nothing when the context is not an Activity, when the Activity is destroyed, or
        // once detach has set anim to null.
        if (mContext instanceof Activity && !DisplayUtils.isDestroyedActivity((Activity) mContext)) {
            if (anim != null) {
                anim.cancel();
                // Resetting to IDLE makes the threshold check start again from the idle state's
                // progress value.
                currentEnterState = VKEnterState.IDLE;
                setVisibility(VISIBLE);
                mLlResetTips.setVisibility(GONE);
                Glide.with(mContext).asGif().load(ThemeUtils.getResetLoadingRes()).into(mIvDino);
                // Schedules doNext, which shows the tip if loading is still on screen when the
                // timer fires.
                timerShowTips(10000);
                anim.start();
            }
        }
    }

    @Override
    public void showEnterLoading() {

    }

    @Override
    public void showResetLoading() {
        initialize();
        // updateProgress reads resetTip on every frame, so the new prefix labels the percentage
        // from the next update on.
        this.resetTip = "重置教室中...";
    }


    @Override
    public void onEnterProgress(VKEnterState state) {
        currentEnterState = state;
        // Any progress state resumes a paused animator so it can climb to the new state's
        // threshold, where updateProgress pauses it again.
        switch (state) {
            case REQ_START:
            case SIGNAL_START:
            case SIGNAL_SUCC:
            case JOIN_SUCC:
            case ENTER_SUCC:
                if (anim.isPaused()) {
                    anim.resume();
                }
                break;
            case ENTER_FAILED:
                mTvProgress.setText("诶呦…加载失败了，检查一下网络吧");
                // On failure, the animator is left as it is and the presenter is asked for a
                // notice dialog.
                statePresenter.showNoticeDialog(208);
                break;
        }
    }

    @Override
    public void showEnterFail(String reason) {
        // Freeze the bar and cancel the tip timer so doNext cannot replace the failure text.
        anim.pause();
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
        mTvTips.setText(mContext.getString(R.string.vk_loading_fail_tel));
        mLlResetTips.setVisibility(VISIBLE);
    }

    @Override
    public void showResetLoadingForSwitch() {
        initialize();
        resetTip = "正在切换至更流畅的教室中...";
    }


    @Override
    public void doNext() {
        // The timer can fire after completion has hidden the overlay; this check keeps the tip
        // from showing then.
        if (getVisibility() == VISIBLE) {
            mTvTips.setText(mContext.getString(R.string.vk_reset_tips));
            mLlResetTips.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Cancel the timer and drop the animator; with anim null, later initialize calls do
        // nothing.
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
        if (anim != null) {
            anim.cancel();
            anim.removeAllUpdateListeners();
            anim = null;
        }

        super.onDetachedFromWindow();
    }
}
