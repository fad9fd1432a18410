/*
 * Full-screen overlay that shows progress while entering a room, driven by the presenter through
 * onEnterProgress. A request-start state animates the disabled seek bar and the label from 0 to 30
 * percent, and enter success animates from 30 to 100. Reaching 100 refreshes the star presenter
 * once and hides the view 100 ms later. initialize starts a 10-second timer that, unless success
 * or failure cancels it first, replaces the label with a slow-network tip and shows only the exit
 * button. showEnterFail pauses the animation and shows exit and retry buttons, which call back
 * into the presenter; the animator and both delayed runnables are cleared on detach.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

public class VKRoomEnterLoadView extends RelativeLayout implements VKIRoomEnterLoadView, View.OnClickListener {

    /**
     * Current progress animator; each initAnim call replaces it, and exit or detach sets it to
     * null.
     */
    private ValueAnimator mAnim;
    private TextView mTvLoadState;
    private SeekBar mSeekBar;
    private LinearLayout mLayoutFail;
    private Button mExit;
    private Button mReset;
    private VKIRoomStatePresenter presenter;
    /**
     * Last state passed to onEnterProgress, or REQ_START after initialize.
     */
    private VKEnterState currentEnterState = VKEnterState.IDLE;
    private Context context;
    /**
     * The label is always stateString followed by progressString, so each half can change on its
     * own: animator frames rewrite the percentage and state changes rewrite the prefix.
     */
    private String progressString;
    private String stateString;
    /**
     * Makes the star presenter refresh run only on the first animation that reaches 100; nothing
     * shown sets it back to true.
     */
    private boolean isFirstAnimEnd = true;
    private RelativeLayout mRelaProgress;
    /**
     * Pending slow-network tip and pending hide, kept so that a new post or a teardown can remove
     * exactly the earlier one.
     */
    private Runnable runnable;
    private Runnable runnableGone;
    private ClickableSpan mClickableSpan;

    /**
     * Delay before the slow-network tip: 1000 * 10 = 10000 ms.
     */
    private static final int LOAD_TIME_OUT_TIP = 1000 * 10;

    public VKRoomEnterLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.vk_load_layout, this);
        initView();

    }

    private void initAnim(final int startProgress, final int endProgress, int time) {

        // Tear down the previous animator so that two animations never write the label and the
        // seek bar at the same time.
        if(mAnim != null){
            mAnim.cancel();
            mAnim.removeAllUpdateListeners();
            mAnim = null;
        }
        mAnim = ValueAnimator.ofInt(startProgress, endProgress);
        // Deceleration moves the bar quickly at the start of each stage and slowly near its end.
        mAnim.setInterpolator(new DecelerateInterpolator());
        mAnim.setDuration(time);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值，整型，0-100之间
                int progress = (int) animation.getAnimatedValue();
                progressString = progress + "%";
                mTvLoadState.setText(stateString + progressString);
                mSeekBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        mAnim.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the final stage, for example 30 to 100 after ENTER_SUCC, counts as success;
                // when the 0-to-30 stage ends, the bar simply waits at 30.
                if (endProgress == 100) {
                    if(isFirstAnimEnd) {
                        presenter.getRoomPresenter().getStarPresenter().getStarNum();
                        presenter.getRoomPresenter().getStarPresenter().resetEventList();
                        isFirstAnimEnd = false;
                    }
                    showSuccess();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(currentEnterState == VKEnterState.ENTER_FAILED){
                    showFail("诶呦…加载失败了，检查一下网络吧");
                }

            }
        });
        mAnim.start();
    }


    private void initTimeOutTip() {

        if (runnable != null) {
            VKRoomEnterLoadView.this.removeCallbacks(runnable);
        }
        // Assigning the lambda to runnable lets showSuccess, failures and later calls remove
        // exactly this post.
        postDelayed(runnable = () -> {
            mTvLoadState.setText("当前网速较慢，请您耐心等待哦~或点击退出教室");
            mExit.setVisibility(VISIBLE);
            mReset.setVisibility(GONE);
            mLayoutFail.setVisibility(VISIBLE);
        }, LOAD_TIME_OUT_TIP);
    }

    private void showFail(String msg) {

        // Pausing rather than cancelling keeps the bar at its current value next to the error
        // thumb.
        if (mAnim != null) {
            mAnim.pause();
        }
        mSeekBar.setThumb(context.getDrawable(R.mipmap.load_error_thumb_bg));
        mSeekBar.setThumbOffset(0);
        mExit.setVisibility(VISIBLE);
        mReset.setVisibility(VISIBLE);
        mLayoutFail.setVisibility(VISIBLE);
        mTvLoadState.setText(msg);
    }

    private void showSuccess() {
        stateString = "加载成功！";
        // Reuses the last percentage the animator wrote, which is 100 when this is reached from
        // the end of the final stage.
        mTvLoadState.setText(stateString + progressString);
        // Cancels the slow-network tip so it cannot appear after success.
        VKRoomEnterLoadView.this.removeCallbacks(runnable);
        if (runnableGone != null) {
            VKRoomEnterLoadView.this.removeCallbacks(runnableGone);
        }
        // Hide after 100 ms; any earlier pending hide was removed above, so only one is ever
        // queued.
        postDelayed(runnableGone = () -> {
            VKRoomEnterLoadView.this.setVisibility(GONE);
        }, 100);
    }

    private void initView() {

        mTvLoadState = findViewById(R.id.tv_load_state);

        mLayoutFail = findViewById(R.id.layout_fail);
        mRelaProgress = findViewById(R.id.progress_rela);
        mSeekBar = findViewById(R.id.load_seekbar);
        //不可点击滑动
        mSeekBar.setEnabled(false);

        mExit = findViewById(R.id.btn_exit);
        mReset = findViewById(R.id.btn_reset);
        mRelaProgress.setVisibility(View.VISIBLE);
        mExit.setOnClickListener(this);
        mReset.setOnClickListener(this);

        //点击事件
        mClickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NotNull View view) {
                // Without a presenter, the click is only recorded for analytics.
                if(presenter == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                DataStatisHelper.trackQuitClick();
                presenter.exit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    @Override
    public void setPresenter(VKIRoomStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initialize() {
        // Does not start the animator; the 0% text stays until onEnterProgress(REQ_START) begins
        // the first stage.
        setVisibility(View.VISIBLE);
        currentEnterState = VKEnterState.REQ_START;
        initTimeOutTip();
        mLayoutFail.setVisibility(View.GONE);
        mTvLoadState.setText("正在获取教室信息...0%");
    }

    @Override
    public void showEnterLoading() {
        // Enter loading uses the same reset of text, state and timeout tip as initialize.
        initialize();
    }

    @Override
    public void showResetLoading() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

            if (v.getId() == R.id.btn_exit) {
                // Exit goes through the presenter's verification; the animator is then stopped and
                // dropped so it no longer updates the label.
                presenter.verifyExit(206,"");
                if(mAnim != null){
                    mAnim.cancel();
                    mAnim.removeAllUpdateListeners();
                    mAnim = null;
                }
            } else if (v.getId() == R.id.btn_reset) {
                presenter.reset();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stop the animation and any pending posts so nothing touches the views after detach.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim.removeAllUpdateListeners();
            mAnim = null;
        }
        if (runnable != null) {
            removeCallbacks(runnable);
            removeCallbacks(runnableGone);
        }
        if(mTvLoadState != null){
            mTvLoadState.setText("");
        }
        super.onDetachedFromWindow();

    }

    //房间状态变化监听
    @Override
    public void onEnterProgress(VKEnterState state) {

        currentEnterState = state;
        // States not listed here are only recorded in currentEnterState and change nothing on
        // screen.
        switch (state) {

            case REQ_START:
                mLayoutFail.setVisibility(GONE);
                stateString = "正在获取教室信息...";
                mTvLoadState.setText(stateString  + progressString);
                // Stage one runs from 0 to 30 percent over 2000 ms; because of deceleration, most
                // of that distance is covered early.
                initAnim(0, 30, 2000);
                break;

            case ENTER_SUCC:
                mLayoutFail.setVisibility(GONE);
                stateString = "加载成功...";
                mTvLoadState.setText(stateString + progressString);
                // Stage two always starts at 30, wherever stage one had reached; arriving at 100
                // after 1000 ms triggers the success path in onAnimationEnd.
                initAnim(30, 100, 1000);
                break;

            case ENTER_FAILED:
                // Failure here only freezes progress and cancels the slow-network tip; the error
                // UI comes from showEnterFail.
                mLayoutFail.setVisibility(GONE);
                if (mAnim != null) {
                    mAnim.pause();
                }
                removeCallbacks(runnable);
                break;
        }
    }

    @Override
    public void showEnterFail(String reason) {
        // Cancel the slow-network tip so it cannot overwrite the failure message ten seconds
        // later.
        removeCallbacks(runnable);
        showFail(reason);
    }

    @Override
    public void showResetLoadingForSwitch() {

    }
}
