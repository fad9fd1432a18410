/*
 * A star-reward widget that shows the current star count (zero to five) as an image and animates
 * each added star in three chained stages. First a Lottie clip plays, with a separate clip for the
 * fifth star. When it ends, a copy of the star flies from the centre of the overlay onto the
 * counter while shrinking, and the counter image is updated. Finally either a glow behind the
 * counter scales in or, for the fifth star, the counter shakes, and then the presenter is told the
 * animation is over. The field countStar is the state shared by all stages, and clearAnimal or
 * detaching from the window cancels the chain.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>description：大星星动画view</p >
 */
public class VKRoomVfStarView extends RelativeLayout implements VKIRoomStarView {
    
    /**
     * Bounds for countStar: refreshStarState draws nothing new outside them, addStar stops at
     * MAX_STAR_COUNT and removeStar stops at MIN_STAR_COUNT.
     */
    private static final int MIN_STAR_COUNT = 0;
    private static final int MAX_STAR_COUNT = 5;
    
    private final Context mContext;
    private VKIRoomStarPresenter roomStarPresenter;
    /**
     * Current number of stars. It is updated before the animations start, so every later stage
     * reads the new value.
     */
    private int countStar;
    //星星高度，宽度
    private int star_height, star_width;
    //按星星数量显示的星星图片
    private ImageView starView;
    //星星的lottie动画
    private LottieAnimationView lottie_star, lottie_star_five;
    //移动时显示的星星
    private RelativeLayout rl_move_anim;
    //星星移动动画
    private ValueAnimator valueAnimator;
    //缩放和闪光的动画组合
    private AnimatorSet animatorSet;
    //上课时间
    private TextView mTvVfTime;
    
    public VKRoomVfStarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    public VKRoomVfStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    public VKRoomVfStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    
    
    /**
     * 隐藏lottie动画，开始星星移动动画
     */
    private void dismissLottieView() {
        // Both Lottie views are hidden before the fly-in starts. The move stage gets the field
        // countStar, not a value captured when the clip began.
        if (lottie_star != null && lottie_star_five != null) {
            lottie_star_five.setVisibility(GONE);
            lottie_star.setVisibility(GONE);
            finishLottieAnimation(countStar);
        }
    }
    
    private void finishLottieAnimation(int countStar) {
        startMoveAndScaleAnimation(countStar);
    }
    
    /**
     * Runs from the last update callback of valueAnimator, so the counter image changes only when
     * the flying star lands.
     */
    private void finishMoveAndScaleAnimation(int countStar) {
        //执行结束星星的状态自己改变
        refreshStarState();
        //移动结束动画移除
        valueAnimator.removeAllListeners();
        // Removing the update listener stops this method from being entered again from the same
        // animator, and removeAllViews discards the flying copy added by
        // startMoveAndScaleAnimation.
        valueAnimator.removeAllUpdateListeners();
        rl_move_anim.removeAllViews();
        rl_move_anim.setVisibility(GONE);
        //开始闪光或者抖动
        startShineOrShockAnimation(countStar);
    }
    
    private void finishShineOrShockAnimation(int countStar) {
        animatorSet.removeAllListeners();
        // The presenter is only notified here, after all three stages have finished, so
        // setPresenter must be called before the first addStar.
        roomStarPresenter.onStarAnimationFinished();
        if (countStar == MAX_STAR_COUNT) {
            //第五颗星星是抖动动画，没有显示背景
            return;
        }
        // The glow shown by the scale-in stage is hidden again. The shake branch never shows it,
        // so it returns early.
        findViewById(R.id.iv_room_star_back).setVisibility(INVISIBLE);
    }
    
    private void initAnimation() {
        lottie_star.setImageAssetsFolder("star_lottie_loader");
        lottie_star.setAnimation("star_lottie_animation.json");
        // The fifth-star clip is set up only after the normal clip's composition has loaded, which
        // orders the two loads one after the other.
        lottie_star.addLottieOnCompositionLoadedListener(composition -> {
            lottie_star_five.setImageAssetsFolder("star_lottie_loader_five");
            lottie_star_five.setAnimation("star_lottie_animation_five.json");
        });
        // One listener serves both Lottie views. Either clip ending or being cancelled moves the
        // chain on to the fly-in stage.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
            
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissLottieView();
            }
            
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                dismissLottieView();
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                dismissLottieView();
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        };
        lottie_star.addAnimatorListener(animatorListener);
        lottie_star_five.addAnimatorListener(animatorListener);
    }
    
    private void initParams() {
        // The listener stays registered and re-reads the measured size before every draw,
        // returning true so drawing goes on. Until the first pre-draw pass, both sizes stay zero.
        starView.getViewTreeObserver().addOnPreDrawListener(() -> {
            star_height = starView.getMeasuredHeight();
            star_width = starView.getMeasuredWidth();
            return true;
        });
    }
    
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.vk_vf_star_layout, this, true);
        rl_move_anim = findViewById(R.id.rl_move_anim);
        lottie_star = findViewById(R.id.lottieview_star);
        lottie_star_five = findViewById(R.id.lottieview_star_five);
        starView = findViewById(R.id.iv_room_star);
        mTvVfTime = findViewById(R.id.tv_vf_time);
        initAnimation();
        initParams();
    }
    
    private void refreshStarState() {
        // A count set outside 0..5 through setStarCount leaves the current image unchanged.
        if (countStar < MIN_STAR_COUNT || countStar > MAX_STAR_COUNT) {
            return;
        }
        switch (countStar) {
            case 1:
                starView.setImageResource(R.mipmap.vk_icon_star_one);
                break;
            case 2:
                starView.setImageResource(R.mipmap.vk_icon_star_two);
                break;
            case 3:
                starView.setImageResource(R.mipmap.vk_icon_star_three);
                break;
            case 4:
                starView.setImageResource(R.mipmap.vk_icon_star_four);
                break;
            case 5:
                starView.setImageResource(R.mipmap.vk_icon_star_five);
                break;
            // Reached only for a count of 0, which shows the empty-star image.
            default:
                starView.setImageResource(R.mipmap.vk_icon_star_empty);
                break;
        }
    }
    
    /**
     * 星星移动和缩放的动画
     */
    private void startMoveAndScaleAnimation(int countStar) {
        // With no stars there is nothing to fly, and the chain stops here without notifying the
        // presenter.
        if (countStar <= 0 || countStar > MAX_STAR_COUNT) {
            return;
        }
        ImageView imageView = new ImageView(mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = star_width;
        layoutParams.height = star_height;
        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vk_star_move_icon));
        // Centres the flying star in the overlay. For example, an overlay 300 px wide and a star
        // 60 px wide give (300 - 60) >> 1 = 120.
        int widthStar = (rl_move_anim.getWidth() - star_width) >> 1;
        int heightStar = (rl_move_anim.getHeight() - star_height) >> 1;
        final PointF startF = new PointF(widthStar, heightStar);
        int[] locations = new int[2];
        starView.getLocationInWindow(locations);
        // Window coordinates of the final star, made local to rl_move_anim where the star flies.
        int[] origin = new int[2];
        rl_move_anim.getLocationInWindow(origin);
        // The counter's window position minus the overlay's window position gives the counter's
        // position inside rl_move_anim. setX and setY need coordinates relative to that parent.
        final PointF endF = new PointF(locations[0] - origin[0], locations[1] - origin[1]);
        // Because the control point equals the end point, the Bezier path is a straight line from
        // start to end. Progress along it is 1 - (1 - t)^2, so the star eases out while the
        // AccelerateInterpolator speeds it up.
        PointF controlPoint = new PointF(endF.x, endF.y);
        valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(startF, endF);
        valueAnimator.setEvaluator(new StarMoveEvaluator(controlPoint));
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            PointF pointF = (PointF) animation.getAnimatedValue();
            imageView.setX(pointF.x);
            imageView.setY(pointF.y);
            // Scale runs from 5 at fraction 0 down to 1 at fraction 1, so the star lands at the
            // counter's own size. At fraction 0.5 it is (0.5 * 4) + 1 = 3.
            imageView.setScaleX((1 - animation.getAnimatedFraction()) * 4 + 1);
            imageView.setScaleY((1 - animation.getAnimatedFraction()) * 4 + 1);
            // There is no end listener, so reaching a fraction of exactly 1 is what hands control
            // to the next stage.
            if (animation.getAnimatedFraction() == 1) {
                finishMoveAndScaleAnimation(countStar);
            }
        });
        rl_move_anim.addView(imageView, layoutParams);
        valueAnimator.start();
        rl_move_anim.setVisibility(VISIBLE);
    }
    
    
    /**
     * 星星移动结束后的闪光或抖动动画
     */
    private void startShineOrShockAnimation(int countStar) {
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {           
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                finishShineOrShockAnimation(countStar);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
        });
        if (countStar == MAX_STAR_COUNT) {
            List<Animator> animatorList = new ArrayList<>();
            // The fifth star swings 30 degrees one way, then 30 the other, and comes back to rest,
            // all within the set's 500 ms.
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(starView, "rotation", 0.0f, 30.0f, -30.0f, 0.0f);
            animatorList.add(shakeAnimator);
            animatorSet.playTogether(animatorList);
        } else {
            ImageView imageView = findViewById(R.id.iv_room_star_back);
            imageView.setVisibility(VISIBLE);
            // The glow behind the counter grows from nothing to full size on both axes at once.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        }
        animatorSet.start();
    }
    
    /**
     * 播放星星的lottie动画
     */
    private void startStarLottieAnimation(int countStar) {
        // A fifth star uses its own clip. Either way, the clip's end or cancel event drives the
        // rest of the chain through the shared listener.
        if (countStar == MAX_STAR_COUNT) {
            lottie_star_five.setVisibility(VISIBLE);
            lottie_star_five.playAnimation();
        } else {
            lottie_star.setVisibility(VISIBLE);
            lottie_star.playAnimation();
        }
    }
    
    /**
     * +1
     */
    @Override
    public void addStar() {
        // At five stars nothing changes and no animation starts.
        if (countStar == MAX_STAR_COUNT) {
            return;
        }
        // The count is raised before the clip plays, but the counter image is only refreshed once
        // the fly-in lands.
        countStar++;
        startStarLottieAnimation(countStar);
    }
    
    @Override
    public void clearAnimal() {
        if (lottie_star_five != null) {
            lottie_star_five.setVisibility(GONE);
        }
        if (lottie_star != null) {
            lottie_star.setVisibility(GONE);
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel, so cancelling neither starts the next stage nor
            // notifies the presenter.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }
        if (rl_move_anim != null) {
            rl_move_anim.removeAllViews();
            rl_move_anim.setVisibility(GONE);
        }
        // Without the landing step, the counter jumps straight to the image for the current count.
        refreshStarState();
    }
    
    /**
     * View销毁了把动画都移除
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lottie_star != null) {
            lottie_star.cancelAnimation();
            lottie_star.clearAnimation();
            lottie_star.removeAllAnimatorListeners();
            lottie_star.removeAllUpdateListeners();
            lottie_star.removeAllLottieOnCompositionLoadedListener();
        }
        if (lottie_star_five != null) {
            lottie_star_five.cancelAnimation();
            lottie_star_five.clearAnimation();
            lottie_star_five.removeAllUpdateListeners();
            lottie_star_five.removeAllAnimatorListeners();
            lottie_star_five.removeAllLottieOnCompositionLoadedListener();
        }
        // The animators are not cancelled here. Removing their listeners keeps a running one from
        // calling back into this detached view.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
        }
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
        }
    }
    
    /**
     * -1
     */
    @Override
    public void removeStar() {
        // At zero nothing changes. Otherwise the image updates at once, with no animation.
        if (countStar == MIN_STAR_COUNT) {
            return;
        }
        countStar--;
        refreshStarState();
    }
    
    public void setCountDownTime(int countdownSeconds) {
        // When the countdown reaches zero the label is hidden. If it is zero but the label is
        // already hidden, control falls through to the else branch: no show happens and only the
        // hidden text is rewritten.
        if (countdownSeconds <= 0 && mTvVfTime.getVisibility() == View.VISIBLE) {
            mTvVfTime.setVisibility(View.GONE);
        } else {
            if (countdownSeconds > 0 && mTvVfTime.getVisibility() != View.VISIBLE) {
                mTvVfTime.setVisibility(View.VISIBLE);
            }
            // The seconds are turned into display text by VKScheduleTimeUtils, and the result is
            // placed in the fixed label format.
            String timeStr = VKScheduleTimeUtils.cumputeCountdown(countdownSeconds);
            mTvVfTime.setText(String.format("距上课  %s", timeStr));
        }
    }
    
    @Override
    public void setPresenter(VKIRoomStarPresenter presenter) {
        roomStarPresenter = presenter;
    }
    
    @Override
    public void setStarCount(int countStar) {
        // The value is stored without range checks or animation. Only values in 0..5 change the
        // image.
        this.countStar = countStar;
        refreshStarState();
    }
    
    /**
     * 星星移动的估值器，按二阶贝塞尔曲线计算移动位置
     */
    public static class StarMoveEvaluator implements TypeEvaluator<PointF> {
        
        /**
         * Shared for every frame of one move. startMoveAndScaleAnimation sets it equal to the end
         * point.
         */
        private final PointF controlPoint;
        
        private StarMoveEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }
        
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            // Quadratic Bezier, cut to whole pixels. With start (100, 200), control = end = (20,
            // 30) and t = 0.5: x = 25 + 10 + 5 = 40 and y = 50 + 15 + 7.5 = 72.5, which becomes
            // 72.
            int x = (int) ((1 - t) * (1 - t) * (startValue.x) + 2 * t * (1 - t) * (controlPoint.x) + t * t * (endValue.x));
            int y = (int) ((1 - t) * (1 - t) * (startValue.y) + 2 * t * (1 - t) * (controlPoint.y) + t * t * (endValue.y));
            return new PointF(x, y);
        }
    }
}
