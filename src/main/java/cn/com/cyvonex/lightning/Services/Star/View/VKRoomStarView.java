/*
 * Star bar of five slots that shows a star count and animates each added star. addStar raises the
 * count and plays a Lottie clip, a separate one for the fifth star. When that clip ends or is
 * cancelled, a star image flies along a quadratic Bézier curve from the overlay's centre to the
 * target slot while shrinking from five times its size to normal. At the end the slots are
 * refreshed, and either the new slot's back image scales in or, for the fifth star, all five stars
 * rock. removeStar and setStarCount only refresh which slots are selected, while clearAnimal and
 * onDetachedFromWindow stop or detach the animators.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 星星栏
 * 添加星星时依次执行：Lottie 动画 -> 星星飞行缩放动画 -> 闪光动画（第5颗为所有星星震颤动画）
 * 减少星星时直接刷新星星状态
 */

public class VKRoomStarView extends RelativeLayout implements VKIRoomStarView {
    /**
     * Shine or shock animation for the latest added star; replaced on each run.
     */
    private AnimatorSet animatorSet;
    /**
     * Number of selected slots; addStar and removeStar keep it between 0 and 5, while setStarCount
     * assigns it as given.
     */
    private int count_star;
    private LottieAnimationView lottie_star;
    /**
     * Lottie view played only when the fifth star is added.
     */
    private LottieAnimationView lottie_star_five;
    private final Context mContext;
    private RelativeLayout rl_move_anim;
    private VKIRoomStarPresenter roomStarPresenter;
    /**
     * Measured size of the first slot, re-read on each pre-draw pass and used to size the flying
     * star.
     */
    private int star_height;
    private int star_width;
    /**
     * The five slot views in order, index 0 being the first star.
     */
    private ArrayList<View> starViews;
    /**
     * Flight animation for the moving star; replaced on each run.
     */
    private ValueAnimator valueAnimator;

    public VKRoomStarView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Called from both Lottie views' end and cancel callbacks; it hides both views and starts the
     * flight toward the slot for the current count. It does nothing if either view is missing.
     */
    private void dismissLottieView() {
        if (lottie_star == null || this.lottie_star_five == null) {
            return;
        }
        this.lottie_star_five.setVisibility(GONE);
        this.lottie_star.setVisibility(GONE);
        finishLottieAnimation(this.count_star);
    }

    /**
     * Passes the count through as the target slot number.
     */
    private void finishLottieAnimation(int lottieType) {
        startMoveAndScaleAnimation(lottieType);
    }

    /**
     * Runs from the flight's last update: selects the slots for the current count, detaches the
     * flight listeners, removes the flying image and hides the overlay before the shine or shock
     * starts.
     */
    private void finishMoveAndScaleAnimation(int position) {
        refreshStarState();
        this.valueAnimator.removeAllListeners();
        this.valueAnimator.removeAllUpdateListeners();
        this.rl_move_anim.removeAllViews();
        this.rl_move_anim.setVisibility(GONE);
        startShineOrShockAnimation(position);
    }

    /**
     * Hides the back image of the slot just added; the fifth star shows no back image, so there is
     * nothing to hide.
     */
    private void finishShineOrShockAnimation(int currentCount) {
        this.animatorSet.removeAllListeners();
        if (currentCount != 5) {
            this.starViews.get(currentCount - 1).findViewById(R.id.iv_room_star_back).setVisibility(INVISIBLE);
        }
    }

    /**
     * The fifth-star clip is loaded only after the regular clip's composition has loaded. One
     * listener instance serves both Lottie views, so either ending or being cancelled leads on to
     * the flight animation.
     */
    private void initAnimation() {
        this.lottie_star.setImageAssetsFolder("star_lottie_loader");
        this.lottie_star.setAnimation("star_lottie_animation.json");
        this.lottie_star.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            public void onCompositionLoaded(LottieComposition composition) {
                VKRoomStarView.this.lottie_star_five.setImageAssetsFolder("star_lottie_loader_five");
                VKRoomStarView.this.lottie_star_five.setAnimation("star_lottie_animation_five.json");
            }
        });
        AnimatorListener animatorListener = new AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
                VKRoomStarView.this.dismissLottieView();
            }

            public void onAnimationEnd(Animator animation) {
                VKRoomStarView.this.dismissLottieView();
            }

            // Overridden separately so the variant that also receives the reverse flag leads to
            // dismissLottieView too.
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                VKRoomStarView.this.dismissLottieView();
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        };
        this.lottie_star.addAnimatorListener(animatorListener);
        this.lottie_star_five.addAnimatorListener(animatorListener);
    }

    /**
     * The pre-draw listener stays registered and returns true so drawing proceeds; the size is
     * read before every frame, so it holds real values once the first layout has happened.
     */
    private void initParams() {
        this.starViews.get(0).getViewTreeObserver().addOnPreDrawListener(() -> {
            VKRoomStarView.this.star_height = VKRoomStarView.this.starViews.get(0).getMeasuredHeight();
            VKRoomStarView.this.star_width = VKRoomStarView.this.starViews.get(0).getMeasuredWidth();
            return true;
        });
    }

    /**
     * Inflates the layout into this view and collects the five slots in order; initParams reads
     * the first slot, so the slots are gathered before it runs.
     */
    private void initView() {
        LayoutInflater.from(this.mContext).inflate(R.layout.vk_star_layout, this, true);
        this.rl_move_anim = (RelativeLayout) findViewById(R.id.rl_move_anim);
        this.lottie_star = (LottieAnimationView) findViewById(R.id.lottieview_star);
        this.lottie_star_five = (LottieAnimationView) findViewById(R.id.lottieview_star_five);
        this.starViews = new ArrayList();
        this.starViews.add(findViewById(R.id.title_star1));
        this.starViews.add(findViewById(R.id.title_star2));
        this.starViews.add(findViewById(R.id.title_star3));
        this.starViews.add(findViewById(R.id.title_star4));
        this.starViews.add(findViewById(R.id.title_star5));
        initAnimation();
        initParams();
    }

    /**
     * Clears every slot and then selects the first count_star, so afterwards exactly those slots
     * are selected. Example: a count of 3 selects slots 0 to 2.
     */
    private void refreshStarState() {
        int i;
        for (i = 0; i < this.starViews.size(); i++) {
            this.starViews.get(i).findViewById(R.id.iv_room_star).setSelected(false);
        }
        if (this.count_star > 0) {
            for (i = 0; i < this.count_star; i++) {
                this.starViews.get(i).findViewById(R.id.iv_room_star).setSelected(true);
            }
        }
    }

    /**
     * Counts outside 1 to 5 do nothing, so none of the later stages run.
     */
    private void startMoveAndScaleAnimation(int fiveCount) {

        if (fiveCount > 0 && fiveCount <= 5) {
            final ImageView iv_move_star = new ImageView(this.mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = this.star_width;
            params.height = this.star_height;
            iv_move_star.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.vk_star_move_icon, null));
            // The start point centres a star-sized box in the overlay; the shift halves the spare
            // width and height.
            final PointF pStart = new PointF((this.rl_move_anim.getWidth() - this.star_width) >> 1, (this.rl_move_anim.getHeight() - this.star_height) >> 1);
            int[] location = new int[2];
            this.starViews.get(fiveCount - 1).getLocationInWindow(location);
            int[] origin = new int[2];
            this.rl_move_anim.getLocationInWindow(origin);
            // The end point is the target slot's window position minus the overlay's, which puts
            // it in overlay coordinates.
            PointF pEnd = new PointF(location[0] - origin[0], location[1] - origin[1]);
            // For the third slot the control point equals the end point. Otherwise x overshoots to
            // three times the horizontal offset and y is taken two-thirds of the way down. For
            // example, pStart=(100,100) and pEnd=(20,10) give a control point of (-140,40).
            PointF pMiddle = fiveCount == 3 ? new PointF(pEnd.x, pEnd.y) : new PointF(((pEnd.x - pStart.x) * 3.0f) + pStart.x, pStart.y + (((pEnd.y - pStart.y) / 3.0f) * 2.0f));
            this.valueAnimator = new ValueAnimator();
            // The animator interpolates PointF objects through the custom evaluator, which bends
            // the path toward pMiddle.
            this.valueAnimator.setObjectValues(new Object[]{pStart, pEnd});
            this.valueAnimator.setEvaluator(new StarMoveEvaluator(pMiddle));
            this.valueAnimator.setInterpolator(new AccelerateInterpolator());
            this.valueAnimator.setDuration(500);
            this.valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    iv_move_star.setX(pointF.x);
                    iv_move_star.setY(pointF.y);
                    // Scale falls linearly with the animated fraction, from 5 at the start to 1 at
                    // the end; at fraction 0.5 it is 3.
                    iv_move_star.setScaleX((4.0f * (1.0f - animation.getAnimatedFraction())) + 1.0f);
                    iv_move_star.setScaleY((4.0f * (1.0f - animation.getAnimatedFraction())) + 1.0f);
                    // The next stage is triggered from inside the update listener by the update
                    // whose fraction is exactly 1; there is no end listener, so cancelling before
                    // the end stops the chain.
                    if (animation.getAnimatedFraction() == 1.0f) {
                        VKRoomStarView.this.finishMoveAndScaleAnimation(fiveCount);
                    }
                }
            });
            // The image is added before the start so the first update can position it; the overlay
            // becomes visible right after starting.
            this.rl_move_anim.addView(iv_move_star, params);
            this.valueAnimator.start();
            this.rl_move_anim.setVisibility(VISIBLE);
        }
    }

    /**
     * Both branches run for 500 ms and end in finishShineOrShockAnimation with the same count.
     */
    private void startShineOrShockAnimation(int currentCount) {
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(500);
        this.animatorSet.addListener(new AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                VKRoomStarView.this.finishShineOrShockAnimation(currentCount);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        // Fifth star: each slot's star rotates through 0, 30, -30 and 0 degrees, all together.
        if (currentCount == 5) {
            List<Animator> animators = new ArrayList();
            for (int i = 0; i < this.starViews.size(); i++) {
                animators.add(ObjectAnimator.ofFloat(this.starViews.get(i).findViewById(R.id.iv_room_star), "rotation", new float[]{0.0f, 30.0f, -30.0f, 0.0f}));
            }
            this.animatorSet.playTogether(animators);
        } else {
            // Other counts: the new slot's back image is shown and scales from 0 to 1 on both
            // axes.
            ImageView iv_room_star_back = (ImageView) this.starViews.get(currentCount - 1).findViewById(R.id.iv_room_star_back);
            iv_room_star_back.setVisibility(VISIBLE);
            this.animatorSet.play(ObjectAnimator.ofFloat(iv_room_star_back, "scaleX", new float[]{0.0f, 1.0f})).with(ObjectAnimator.ofFloat(iv_room_star_back, "scaleY", new float[]{0.0f, 1.0f}));
        }
        this.animatorSet.start();
    }

    /**
     * Counts 1 to 4 use the regular clip and 5 uses the fifth-star clip; both views share one end
     * listener.
     */
    private void startStarLottieAnimation(int count) {
        if (count != 5) {
            this.lottie_star.setVisibility(VISIBLE);
            this.lottie_star.playAnimation();
        } else {
            this.lottie_star_five.setVisibility(VISIBLE);
            this.lottie_star_five.playAnimation();
        }
    }

    /**
     * At 5 the call is ignored and no animation plays, yet the presenter still treats the event as
     * finished.
     */
    public void addStar() {
        if (this.count_star != 5) {
            this.count_star++;
            startStarLottieAnimation(this.count_star);
        }
    }

    /**
     * Listeners are removed before cancelling so the cancel does not start later stages; the
     * selection is then redrawn from the current count.
     */
    public void clearAnimal() {
        if (this.lottie_star_five != null) {
            this.lottie_star_five.setVisibility(GONE);
        }
        if (this.lottie_star != null) {
            this.lottie_star.setVisibility(GONE);
        }
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
        if (this.valueAnimator != null) {
            this.valueAnimator.removeAllListeners();
            this.valueAnimator.removeAllUpdateListeners();
            this.valueAnimator.cancel();
        }
        if (this.rl_move_anim != null) {
            this.rl_move_anim.removeAllViews();
            this.rl_move_anim.setVisibility(GONE);
        }
        refreshStarState();
    }

    /**
     * Cancels Lottie playback and detaches the listeners, so pending animations do not call back
     * into this view after it leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.lottie_star != null) {
            this.lottie_star.cancelAnimation();
            this.lottie_star.clearAnimation();
            this.lottie_star.removeAllAnimatorListeners();
            this.lottie_star.removeAllUpdateListeners();
            this.lottie_star.removeAllLottieOnCompositionLoadedListener();
        }
        if (this.lottie_star_five != null) {
            this.lottie_star_five.cancelAnimation();
            this.lottie_star_five.clearAnimation();
            this.lottie_star_five.removeAllUpdateListeners();
            this.lottie_star_five.removeAllAnimatorListeners();
            this.lottie_star_five.removeAllLottieOnCompositionLoadedListener();
        }
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
        }
        if (this.valueAnimator != null) {
            this.valueAnimator.removeAllListeners();
            this.valueAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * No animation plays; at 0 the call is ignored.
     */
    public void removeStar() {
        if (this.count_star != 0) {
            this.count_star--;
            refreshStarState();
        }
    }

    public void setPresenter(VKIRoomStarPresenter roomStarPresenter) {
        this.roomStarPresenter = roomStarPresenter;
    }

    /**
     * Used for the fetched count; the value is taken as given and the selection is redrawn.
     */
    public void setStarCount(int currentStarCount) {
        this.count_star = currentStarCount;
        refreshStarState();
    }

    /**
     * 二阶贝塞尔曲线求值器，controlPoint 为控制点，结果取整
     */
    public static class StarMoveEvaluator implements TypeEvaluator<PointF> {
        /**
         * Fixed control point for one flight.
         */
        private final PointF controlPoint;

        public StarMoveEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            float remain = 1.0f - fraction;
            float startWeight = remain * remain;
            float controlWeight = 2.0f * fraction * remain;
            float endWeight = fraction * fraction;
            // The int cast truncates toward zero, so negative values move up: -40.6 becomes -40.
            int x = (int) (startValue.x * startWeight + this.controlPoint.x * controlWeight + endValue.x * endWeight);
            int y = (int) (startWeight * startValue.y + controlWeight * this.controlPoint.y + endWeight * endValue.y);
            return new PointF(x, y);
        }
    }
}
