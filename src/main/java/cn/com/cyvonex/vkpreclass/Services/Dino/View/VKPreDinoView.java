/*
 * Shows an animated Lottie character in two alternative containers, a normal one and a full-window
 * one, each with a speech bubble, and turns presenter events into animations and bubble messages.
 * The isFullWindows flag, set by the window-mode methods, decides which container onClassComing
 * and onTeacherEnter animate. Every bubble is shown through showBubble, which hands a delay and
 * this view to a shared RxTimerUtil. Every bubble is hidden through doNext, whether it is reached
 * as the timer callback, from hideBubble or from a bubble button. Clicks on the normal character
 * and on either bubble button go to the presenter.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 预习视图
 */
public class VKPreDinoView extends RelativeLayout implements IVKPreDinoView, View.OnClickListener, RxTimerUtil.IRxNext {

    private LottieAnimationView mLottieNormal;
    private LottieAnimationView mLottieFull;
    private IVKPreDinoPresenter presenter;

    private Context context;
    /**
     * True after onFullWindowMode and false after onNormalWindowMode; event methods use it to
     * choose which Lottie container to animate.
     */
    private boolean isFullWindows = false;
    private RelativeLayout rl_dino_full;
    private RelativeLayout rl_dino_normal;
    private TextView tv_dino_bubble_normal;
    private Button btn_dino_bubble_normal;
    private LinearLayout ll_dino_bubble_normal;
    private TextView tv_dino_bubble_full;
    private Button btn_dino_bubble_full;
    private LinearLayout ll_dino_bubble_full;
    /**
     * Created lazily by showBubble and dropped in onDetachedFromWindow; one timer serves both
     * bubbles.
     */
    private RxTimerUtil rxTimerUtil;

    public VKPreDinoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreDinoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreDinoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void clearDino(){
        // Clears the drawn frame of both characters, then hides the bubbles and cancels any
        // pending timer.
        mLottieFull.setImageBitmap(null);
        mLottieNormal.setImageBitmap(null);
        hideBubble();
    }

    private void hideBubble(){
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
        // Hides both bubbles immediately instead of waiting for the timer callback.
        doNext();
    }

    private void init(){
        // Attaches the inflated layout to this view, so the lookups below must match IDs in
        // vk_pre_dino_layout. Every constructor runs init, so these fields are set before any
        // other method runs.
        LayoutInflater.from(context).inflate(R.layout.vk_pre_dino_layout, this);
        mLottieNormal = findViewById(R.id.iv_dino_normal_lottie);
        rl_dino_normal = findViewById(R.id.rl_dino_normal);
        tv_dino_bubble_normal = findViewById(R.id.tv_dino_bubble_normal);
        btn_dino_bubble_normal = findViewById(R.id.btn_dino_bubble_normal);
        ll_dino_bubble_normal = findViewById(R.id.ll_dino_bubble_normal);
        mLottieFull = findViewById(R.id.iv_dino_full_lottie);
        rl_dino_full = findViewById(R.id.rl_dino_full);
        tv_dino_bubble_full = findViewById(R.id.tv_dino_bubble_full);
        btn_dino_bubble_full = findViewById(R.id.btn_dino_bubble_full);
        ll_dino_bubble_full = findViewById(R.id.ll_dino_bubble_full);
        // Only the normal character is clickable; the full-window character gets no listener.
        mLottieNormal.setOnClickListener(this);
        btn_dino_bubble_full.setOnClickListener(this);
        btn_dino_bubble_normal.setOnClickListener(this);
        initLottieSource();
    }

    private void initLottieSource() {
        // Both views load the same asset folder and animation. Only the normal view is made
        // visible here; the full view keeps its layout visibility until a full-window event shows
        // its container.
        mLottieNormal.setImageAssetsFolder("vk_pre_dino_preview");
        mLottieNormal.setAnimation("vk_pre_dino_preview.json");
        mLottieNormal.setRepeatMode(ValueAnimator.RESTART);
        mLottieNormal.setVisibility(View.VISIBLE);

        mLottieFull.setImageAssetsFolder("vk_pre_dino_preview");
        mLottieFull.setAnimation("vk_pre_dino_preview.json");
        mLottieFull.setRepeatMode(ValueAnimator.RESTART);
    }

    private void showBubble(long timeDelay){
        // One timer is reused, so a new bubble cancels the earlier countdown and the newest delay
        // wins. For example, a character click (3000) during the welcome bubble (5000) replaces
        // the 5000 countdown.
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        } else {
            // The context must be an RxAppCompatActivity, or this cast throws ClassCastException.
            rxTimerUtil = new RxTimerUtil((RxAppCompatActivity) context);
        }
        rxTimerUtil.timer(timeDelay, this);
        // Both bubble layouts become visible; which one the user sees depends on which container
        // is showing.
        ll_dino_bubble_full.setVisibility(View.VISIBLE);
        ll_dino_bubble_normal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabChange() {
    }

    @Override
    public void onClassComing() {
        // In full mode the full container is shown first, because onFullWindowMode only hides the
        // normal container and never shows the full one.
        if (!isFullWindows) {
            if (mLottieNormal != null) {
                // The animation is cancelled only when it is not running, and playAnimation is
                // called in both cases.
                if (!mLottieNormal.isAnimating()) {
                    mLottieNormal.cancelAnimation();
                }
                mLottieNormal.playAnimation();
            }
        }else{
            rl_dino_full.setVisibility(VISIBLE);
            if (mLottieFull != null) {
                if (!mLottieFull.isAnimating()) {
                    mLottieFull.cancelAnimation();
                }
                mLottieFull.playAnimation();
            }
        }
        // The bubble is shown before its content is set. Both bubbles get the large background and
        // an OK button, whose click goes through onClick.
        showBubble(5000);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("即将上课啦，进入教室等待老师的到来吧");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(View.VISIBLE);
        ll_dino_bubble_full.setBackgroundResource(R.drawable.vk_pre_bubble_full);
        tv_dino_bubble_full.setText("即将上课啦，进入教室等待老师的到来吧");
        btn_dino_bubble_full.setText("OK");
    }

    @Override
    public void doNext() {
        // Acts as the timer callback and as the shared hide path, hiding both bubbles whatever the
        // mode.
        ll_dino_bubble_normal.setVisibility(GONE);
        ll_dino_bubble_full.setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // presenter is used without a null check, so setPresent must have been called before any
        // click.
        if (v.getId() == R.id.iv_dino_normal_lottie) {
            presenter.onClickDino();
        }else if (v.getId() == R.id.btn_dino_bubble_full || v.getId() == R.id.btn_dino_bubble_normal){
            // A bubble button closes the bubble and cancels its timer before notifying the
            // presenter.
            hideBubble();
            presenter.onButton();
        }
        // Reports every click to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clearDino has already cancelled the timer; setting it to null afterwards makes the next
        // showBubble build a fresh timer from the context.
        clearDino();
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
            rxTimerUtil = null;
        }
        // Stops both animations and removes all of their listeners once the view leaves the
        // window.
        if (mLottieFull != null) {
            mLottieFull.cancelAnimation();
            mLottieFull.clearAnimation();
            mLottieFull.removeAllAnimatorListeners();
            mLottieFull.removeAllUpdateListeners();
            mLottieFull.removeAllLottieOnCompositionLoadedListener();
        }
        if (mLottieNormal != null) {
            mLottieNormal.cancelAnimation();
            mLottieNormal.clearAnimation();
            mLottieNormal.removeAllAnimatorListeners();
            mLottieNormal.removeAllUpdateListeners();
            mLottieNormal.removeAllLottieOnCompositionLoadedListener();
        }
    }

    @Override
    public void onDinoClick(int position) {
        // Short bubble with no button and the small background, given a 3000 delay instead of the
        // 5000 used for event messages.
        showBubble(3000);
        btn_dino_bubble_normal.setVisibility(GONE);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_small);
        // Only values 1 to 4 pick a message; any other value leaves the previous text of the
        // normal bubble in place.
        switch (position){
            case 1:
                tv_dino_bubble_normal.setText("Dino一直在哦～");
                break;
            case 2:
                tv_dino_bubble_normal.setText("告诉你个小秘密，点击视频和课件全屏按钮可以全屏哦～");
                break;
            case 3:
                tv_dino_bubble_normal.setText("老师来了我会提醒你的、可以安心预习呀～");
                break;
            case 4:
                tv_dino_bubble_normal.setText("下面的单词是这节课要学的哦～");
                break;
        }
        // Plays the normal character even when full-window mode is active.
        if (mLottieNormal != null) {
            if (!mLottieNormal.isAnimating()) {
                mLottieNormal.cancelAnimation();
            }
            mLottieNormal.playAnimation();
        }
    }

    @Override
    public void onFullWindowMode() {
        // Bubbles are hidden on every mode switch. The full container stays hidden here until
        // onClassComing or onTeacherEnter shows it.
        hideBubble();
        isFullWindows = true;
        rl_dino_normal.setVisibility(GONE);
    }

    @Override
    public void onNormalWindowMode() {
        hideBubble();
        isFullWindows = false;
        // Normal mode shows its own container directly, unlike full mode.
        rl_dino_full.setVisibility(GONE);
        rl_dino_normal.setVisibility(VISIBLE);
    }

    @Override
    public void onPause() {
        // Pausing only hides the bubbles; the animations keep whatever state they are in.
        hideBubble();
    }

    @Override
    public void onTeacherEnter() {
        // Same flow as onClassComing, with a different message.
        if (!isFullWindows) {
            if (mLottieNormal != null) {
                if (!mLottieNormal.isAnimating()) {
                    mLottieNormal.cancelAnimation();
                }
                mLottieNormal.playAnimation();
            }
        }else{
            rl_dino_full.setVisibility(VISIBLE);
            if (mLottieFull != null) {
                if (!mLottieFull.isAnimating()) {
                    mLottieFull.cancelAnimation();
                }
                mLottieFull.playAnimation();
            }
        }
        showBubble(5000);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("老师已经进入教室，快去上课吧");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(View.VISIBLE);
        ll_dino_bubble_full.setBackgroundResource(R.drawable.vk_pre_bubble_full);
        tv_dino_bubble_full.setText("老师已经进入教室，快去上课吧");
        btn_dino_bubble_full.setText("OK");
    }

    @Override
    public void onWelcome() {
        // Sets only the normal bubble's content and plays only the normal character. It has no
        // null check on mLottieNormal, which init always assigns.
        showBubble(5000);
        mLottieNormal.playAnimation();
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("Let's have a preview before class.");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresent(IVKPreDinoPresenter presenter) {
        this.presenter = presenter;
        // Passing null tears the view down: frames are cleared, bubbles are hidden and all child
        // views are removed, while the fields still reference those children.
        if (presenter == null) {
            clearDino();
            removeAllViews();
        }
    }
}
