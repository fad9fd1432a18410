/*
 * Shows the enter-classroom loading screen with three Lottie animations. initialize restarts the
 * progress animation and sets a 10-second slow-network tip; once the progress composition has
 * loaded it starts the looping dino animation, and the dino in turn loads the hidden failure
 * animation. onEnterProgress stores the latest state. The progress animation pauses when it
 * reaches that state's progress value and resumes when a new state arrives. When the progress
 * animation ends, showSucc runs and hides the view after 500 ms. ENTER_FAILED shows the failure
 * screen on the dino's next loop.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.View;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.utils.FlagUtils;
import cn.com.cyvonex.room.utils.L;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 进教室动画模块
 */
public class VKPreEnterLoadView extends RelativeLayout implements IVKPreEnterLoadView {

    /**
     * Delay before the slow-network tip replaces the status text: 10 * 1000 = 10000 ms, passed to
     * postDelayed.
     */
    private static final int LOAD_TIME_OUT_TIP = 10 * 1000;
    private LottieAnimationView lottie_progress;
    private LottieAnimationView lottie_dino;
    private LottieAnimationView lottie_dino_fail;
    private IVKPreStatePresenter presenter;
    private TextView tv_load_progress;
    private TextView tv_load_state;
    private Button btn_reset;
    private Button btn_exit;
    /**
     * runnable is the pending slow-network tip and runnableGone the pending hide after success;
     * both are posted on this view, so removeCallbacks on this view cancels them.
     */
    private Runnable runnable;
    private Runnable runnableGone;
    /**
     * Click target for the 退出教室 link in the slow-network tip; it is set to null on detach.
     */
    private ClickableSpan mClickableSpan;
    private Context context;
    private LinearLayout layout_fail;
    /**
     * Latest state from onEnterProgress, or REQ_START after initialize; its progress field is the
     * fraction at which the progress animation pauses.
     */
    private VKEnterState currentEnterState = VKEnterState.IDLE;
    private ImageView iv_load_state;

    public VKPreEnterLoadView(Context context) {
        super(context);
        this.context =context;
        init();
    }

    public VKPreEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        init();
    }

    public VKPreEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        init();
    }

    //初始化控件
    private void init() {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the lookups below find those children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.vk_pre_load_layout, this);
        iv_load_state = rootView.findViewById(R.id.iv_load_state);
        tv_load_state  = rootView.findViewById(R.id.tv_load_state);
        tv_load_progress  = rootView.findViewById(R.id.tv_load_progress);
        lottie_progress  = rootView.findViewById(R.id.lottie_progress);
        lottie_dino = rootView.findViewById(R.id.lottie_dino);
        lottie_dino_fail = rootView.findViewById(R.id.lottie_dino_fail);
        layout_fail = rootView.findViewById(R.id.layout_fail);

        btn_exit = rootView.findViewById(R.id.btn_exit);
        // Both buttons share one listener class, and onClick tells them apart by view id.
        btn_exit.setOnClickListener(new TestListenre());

        btn_reset = rootView.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new TestListenre());


        // Becomes the link span in the timeout tip: it records the quit click and asks the
        // presenter to exit and finish. Click tracking runs on both the early return and the
        // normal path.
        mClickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                if (presenter==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                DataStatisHelper.trackQuitClick();
                presenter.exitAndFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
    }

    public class TestListenre implements OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Exit asks the presenter to confirm with the dialog flag, then stops the dino and
            // removes its listeners, so its repeat callback can no longer show the failure screen.
            if (v.getId() == R.id.btn_exit ){
                if (presenter==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.verifyExit(FlagUtils.FLAG_DIALOG_EXIT,"");

                lottie_dino.cancelAnimation();
                lottie_dino.clearAnimation();
                lottie_dino.removeAllAnimatorListeners();
                lottie_dino.removeAllUpdateListeners();
                lottie_dino.removeAllLottieOnCompositionLoadedListener();
            } else  if (v.getId() == R.id.btn_reset ){
                if (presenter==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Retry is handed to the presenter; this view changes nothing until initialize or
                // showEnterLoading runs again.
                presenter.reset();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void initialize() {
        this.setVisibility(VISIBLE);
        // REQ_START is set before the animation restarts, so the update listener pauses at that
        // state's progress and not at a stale later one.
        currentEnterState = VKEnterState.REQ_START;
        iv_load_state.setImageResource(R.mipmap.vk_enter_load_normal);
        // Restarts the progress animation, whose composition-loaded callback then sets up the dino
        // animations.
        initProgressAnim();
        // Sets the 10-second tip again and replaces any tip that is still pending.
        initTimeOutTip();
        layout_fail.setVisibility(GONE);
        tv_load_state.setText("");
        if (lottie_dino_fail != null ) {
            lottie_dino_fail.setVisibility(View.GONE);
            lottie_dino_fail.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears text, stops all three animations, strips their listeners and cancels the posted
        // runnables, so no animation callback or delayed task keeps changing this view after it
        // leaves the window.
        if (tv_load_state != null){
            tv_load_state.setText("");
        }

        if(lottie_dino != null) {
            lottie_dino.cancelAnimation();
            lottie_dino.clearAnimation();
            lottie_dino.removeAllAnimatorListeners();
            lottie_dino.removeAllUpdateListeners();
            lottie_dino.removeAllLottieOnCompositionLoadedListener();
        }

        if(lottie_progress != null) {
            lottie_progress.cancelAnimation();
            lottie_progress.clearAnimation();
            lottie_progress.removeAllAnimatorListeners();
            lottie_progress.removeAllUpdateListeners();
            lottie_progress.removeAllLottieOnCompositionLoadedListener();
        }

        if(lottie_dino_fail != null) {
            lottie_dino_fail.cancelAnimation();
            lottie_dino_fail.clearAnimation();
            lottie_dino_fail.removeAllAnimatorListeners();
            lottie_dino_fail.removeAllUpdateListeners();
            lottie_dino_fail.removeAllLottieOnCompositionLoadedListener();
        }
        if (runnable !=null){
            removeCallbacks(runnable);
            removeCallbacks(runnableGone);
        }
        mClickableSpan = null;
    }


    @Override
    public void showEnterLoading() {
        // Same effect as initialize: shows the view and restarts the whole loading flow.
        initialize();
    }

    @Override
    public void onEnterProgress(VKEnterState enterState) {
        // Stored before the switch, so the update listener's pause threshold moves to this state's
        // progress straight away.
        currentEnterState = enterState;

        // Logs the animation's current fraction next to the target fraction of the new state.
        L.d("onEnterProgress",lottie_progress.getProgress()+"---"+enterState.progress);
        switch (enterState) {
            case REQ_START:
                tv_load_state.setText("正在加入教室");
                break;
            case SIGNAL_START://开始信令
                // The animation may be paused at the previous state's threshold; resuming lets it
                // run on toward the new one, where the update listener pauses it again.
                if(!lottie_progress.isAnimating()) {
                    lottie_progress.resumeAnimation();
                }
                tv_load_state.setText("正在请求信令服务");
                break;
            case SIGNAL_SUCC://信令连接成功
                if(!lottie_progress.isAnimating()) {
                    lottie_progress.resumeAnimation();
                }
                tv_load_state.setText("信令连接成功");
                break;
            case JOIN_SUCC://加入教室成功
                if(!lottie_progress.isAnimating()) {
                    lottie_progress.resumeAnimation();
                }
                tv_load_state.setText("加入教室成功");
                break;
            // No text change for ENTER_SUCC; the animation only resumes, and reaching its end
            // calls showSucc through the animator listener.
            case ENTER_SUCC:
                if(!lottie_progress.isAnimating()) {
                    lottie_progress.resumeAnimation();
                }
                break;
            case ENTER_FAILED:
                // Failure freezes progress and cancels the tip; the failure screen itself waits
                // for the dino's next repeat.
                lottie_progress.pauseAnimation();
                removeCallbacks(runnable);
                break;
        }
    }

    private void initProgressAnim() {
        if (lottie_progress == null) return;
        // Stops any earlier run before the new composition and listeners are attached.
        lottie_progress.cancelAnimation();
        lottie_progress.setImageAssetsFolder("enter_progress_lottie_loader");
        lottie_progress.setAnimation("enter_progress_animation.json");
        // Chains setup so the dino is configured only after the progress composition has loaded,
        // and the failure animation only after the dino's.
        lottie_progress.addLottieOnCompositionLoadedListener(composition -> initDionAnim());
        lottie_progress.playAnimation();

        // 事件监听
        lottie_progress.addAnimatorUpdateListener(animator -> {
            // 获得当前进度
            float progress = lottie_progress.getProgress();
            // 达到当前状态的进度时暂停
            if (progress != 0 && progress >= currentEnterState.progress) {
                // Example: with a state progress of 0.4 the animation pauses on the first frame at
                // or past 0.4; the non-zero check stops it pausing on frame zero when a threshold
                // is 0.
                lottie_progress.pauseAnimation();
            }
            // Shows the fraction as a whole percentage: progress 0.456 rounds to 46 and shows
            // 加载中…46%.
            tv_load_progress.setText("加载中…" + Math.round(progress * 100) + "%");
        });
        lottie_progress.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the progress animation is the success signal that leads to the
                // delayed hide.
                showSucc();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Loops the dino forever; each repeat is the point where a failed state is checked.
     */
    private void initDionAnim(){
        lottie_dino.setImageAssetsFolder("enter_dino_lottie_loader");
        lottie_dino.setAnimation("enter_dion_animation.json");
        lottie_dino.addLottieOnCompositionLoadedListener(composition -> initDionFailAnim());
        lottie_dino.setRepeatCount(ValueAnimator.INFINITE);
        lottie_dino.setVisibility(View.VISIBLE);
        lottie_dino.playAnimation();

        // 每次循环时检查是否加载失败
        lottie_dino.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Because the check runs on each repeat, the failure screen appears at the end of
                // the current loop rather than at the moment ENTER_FAILED arrives.
                if (currentEnterState == VKEnterState.ENTER_FAILED){
                    showFail("诶呦…加载失败了，检查一下网络吧");
                }
            }
        });
    }

    private void initDionFailAnim(){
        lottie_dino_fail.setImageAssetsFolder("enter_dino_fail_lottie_loader");
        lottie_dino_fail.setAnimation("enter_dion_fail_animation.json");
        // Only loaded and kept hidden here; showFail makes it visible and plays it.
        lottie_dino_fail.setVisibility(View.GONE);

    }

    private void initTimeOutTip() {
        // Removing the earlier runnable first keeps at most one tip pending.
        if (runnable != null)removeCallbacks(runnable);
        postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                if (currentEnterState == VKEnterState.ENTER_FAILED) {

                } else if (tv_load_state.getVisibility() == VISIBLE) {

                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("当前网速较慢，请您耐心等待哦~或点击");
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append("退出教室");
                // Index 19 is where 退出教室 starts: the first segment is 18 characters plus one
                // space, so the underline, link and colour spans cover only the last four
                // characters, up to length 23.
                spannableStringBuilder.setSpan(new UnderlineSpan(), 19, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(mClickableSpan, 19, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vk_color_ffff6600)), 19, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_load_state.setText(spannableStringBuilder);
                // LinkMovementMethod lets the ClickableSpan react to taps, and the transparent
                // highlight hides the tap highlight on the link.
                tv_load_state.setMovementMethod(LinkMovementMethod.getInstance());
                tv_load_state.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        }, LOAD_TIME_OUT_TIP);
    }


    private void showFail(String s) {
        // Swaps the looping dino for the failure animation, changes the status icon, shows the
        // fail layout and puts the message and 加载失败! in the two text views.
        lottie_dino.pauseAnimation();
        lottie_dino.setVisibility(View.GONE);

        lottie_dino_fail.setVisibility(View.VISIBLE);
        lottie_dino_fail.playAnimation();

        iv_load_state.setImageResource(R.mipmap.vk_enter_load_fail);

        layout_fail.setVisibility(VISIBLE);
        tv_load_state.setText(s);
        tv_load_progress.setText("加载失败!");
    }

    private void showSucc(){
        tv_load_progress.setText("成功!");
        // Cancels the slow-network tip and hides the status text so that only the success
        // percentage line stays visible.
        removeCallbacks(runnable);
        tv_load_state.setVisibility(GONE);
        if (runnableGone != null)removeCallbacks(runnableGone);
        // After 500 ms the presenter's onWelcome is called and this view hides itself; a hide that
        // is still pending from an earlier success is replaced.
        postDelayed(runnableGone=()->{
            presenter.onWelcome();
            this.setVisibility(GONE);
        },500);

    }

    @Override
    public void showEnterFail(String message) {
        // Unlike ENTER_FAILED through onEnterProgress, this shows the failure screen at once with
        // the given message instead of waiting for the dino's next loop.
        lottie_progress.pauseAnimation();
        removeCallbacks(runnable);
        showFail(message);
    }

    @Override
    public void setPresenter(IVKPreStatePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showEnterState(String message) {

    }
}
