/*
 * Paints a purple linear-gradient background and animates the inflated images over it. Two images
 * spin, two pulse in width, a star blinks, four meteors streak once each, and an optional rocket
 * slides in and then bobs. The constructor reads useRocket and inflates the layout;
 * onFinishInflate finds the images and posts startAnim. startAnim builds the sets held in
 * qipaoSet, rocketSet and meteorList. pauseAnim, resumeAnim and cancelAnim act only on those
 * fields, so they do nothing while the fields are still null before startAnim has run.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：UI规范下的公共游戏背景组件
 */
public class CommonQipaoLayout extends RelativeLayout {

    /**
     * One full turn in rorateAnim takes 60000 ms and repeats forever.
     */
    public final int ANIM_DURATION = 60 * 1000; // 动画时长60s
    /**
     * scaleXAnim uses these as the time for one 1 to 1.2 to 1 pass; both are 40000 ms.
     */
    public final int ANIM_DURATION_SMALL = 40 * 1000; // 动画时长40s
    public final int ANIM_DURATION_BIG = 40 * 1000; // 动画时长40s
    public final int ANIM_DURATION_STAR = 6 * 1000; // 动画时长6s
    /**
     * Reused for every frame; dispatchDraw gives it a fresh gradient shader each time.
     */
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read from the useRocket styleable attribute, default false; startAnim builds rocketSet only
     * when this is true.
     */
    public boolean useRocket; // 是否使用火箭

    public ImageView iv_qp_sy_top;
    public ImageView iv_qp_sy_lbbig;
    public ImageView iv_qp_sy_lbsmall;
    public ImageView iv_qp_sy_rb;
    public ImageView iv_rocket;
    public ImageView iv_qipao_star;

    public ImageView iv_meteor_lt;
    public ImageView iv_meteor_rt;
    public ImageView iv_meteor_lb;
    public ImageView iv_meteor_rb;

    /**
     * Null until startAnim runs; holds every looping animation except the rocket.
     */
    public AnimatorSet qipaoSet; // 动画集合
    public AnimatorSet rocketSet; // 火箭动画集合
    /**
     * Holds only the meteor sets still running, because each set removes itself when it ends.
     */
    public List<AnimatorSet> meteorList;


    /**
     * The two shorter constructors delegate down to the three-argument one with null attrs and
     * style 0.
     */
    public CommonQipaoLayout(Context context) {
        this(context, null);
    }

    public CommonQipaoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonQipaoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.FILL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonQipaoLayout);
        if (ta!=null){
            useRocket = ta.getBoolean(R.styleable.CommonQipaoLayout_useRocket,false);
        }
        // Recycled before inflating; the TypedArray must not be read after this.
        ta.recycle();
        // Attaches the layout's children to this view; looking them up waits for onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.widget_common_qipao,this,true);
    }

    /**
     * 设置流星动画
     * @param target
     * @param x
     * @param y
     * @param duration
     * @param delay
     */
    private void doMeteorAnim(final View target, int x, int y, int duration, int delay){
        final AnimatorSet set = new AnimatorSet();

        // Meteors travel left and down because x is negated. For example, x=180 and y=126 at
        // density 2 move the view -360 px across and 252 px down.
        int trl_meteor_x = dip2px(x)*-1;
        int trl_meteor_y = dip2px(y);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(target, "translationX", 0, trl_meteor_x);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(target, "translationY", 0, trl_meteor_y);
        // Alpha runs 0, 0.5, 1, 0.5, 0 across the whole run, so the meteor fades in, fades out and
        // ends invisible.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha",
                0, 0.5f, 1f, 0.5f, 0);
        // The set's duration overrides each child's, so all three tracks last the same time.
        set.setDuration(duration);
        set.playTogether(xAnim, yAnim,alphaAnim);
        // A delay is set only when positive; 0 starts the meteor at once.
        if (delay>0){
            set.setStartDelay(delay);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Drops a finished meteor so later pause and resume calls skip it.
                meteorList.remove(set);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
        // startAnim creates the list before starting any meteor, so the set is tracked from the
        // start.
        if (meteorList!=null){
            meteorList.add(set);
        }
    }

    /**
     * 星星闪烁动画
     * @return
     */
    private ObjectAnimator doStarAplahAnim(){
        // 闪烁动画
        ObjectAnimator starAlphaAnim = ObjectAnimator.ofFloat(iv_qipao_star, "alpha", 0.2f, 0.8f,0.2f);
        // With REVERSE and INFINITE, each 6000 ms pass plays 0.2 to 0.8 to 0.2, then the same path
        // backwards.
        starAlphaAnim.setDuration(ANIM_DURATION_STAR);
        starAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        starAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
        return starAlphaAnim;
    }

    /**
     * Runs only after the children exist, because it finds them by id. A missing id leaves a null
     * field, and the pivot calls below would then throw.
     */
    private void initView() {
        iv_qp_sy_top = (ImageView) findViewById(R.id.iv_qp_sy_top);
        iv_qp_sy_lbbig = (ImageView) findViewById(R.id.iv_qp_sy_lbbig);
        iv_qp_sy_lbsmall = (ImageView) findViewById(R.id.iv_qp_sy_lbsmall);
        iv_qp_sy_rb = (ImageView) findViewById(R.id.iv_qp_sy_rb);
        iv_rocket = (ImageView) findViewById(R.id.iv_rocket);
        iv_qipao_star = (ImageView) findViewById(R.id.iv_qipao_star);

        // The pivot sits at the left edge, so the width pulse grows to the right while the left
        // edge stays put.
        iv_qp_sy_lbbig.setPivotX(0);
        iv_qp_sy_lbsmall.setPivotX(0);

        // 四颗流星
        iv_meteor_lt = (ImageView) findViewById(R.id.iv_meteor_lt);
        iv_meteor_rt = (ImageView) findViewById(R.id.iv_meteor_rt);
        iv_meteor_lb = (ImageView) findViewById(R.id.iv_meteor_lb);
        iv_meteor_rb = (ImageView) findViewById(R.id.iv_meteor_rb);

        // Posting runs startAnim from the message queue after onFinishInflate returns, not in the
        // middle of inflation.
        this.post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });

    }

    /**
     * 动画效果 从左向右出现再上下漂移
     */
    private void combineRocketAnim(){
        // 需要移动的宽度
        int trl_x = dip2px(394) * -1;
        // A new set on each call; pause, resume and cancel use whatever this field holds.
        rocketSet = new AnimatorSet();

        // Slides the rocket in from 394 dp left of its laid-out spot to 0 in 800 ms, easing in and
        // out.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(iv_rocket,
                "translationX", trl_x, 0);
        xAnim.setInterpolator(new AccelerateDecelerateInterpolator());// 设置动画变化率
        xAnim.setDuration(800);
        // 垂直方向移动位移
        int trl_y = dip2px(5);
        // Then it bobs 0, up 5 dp, 0, down 5 dp over 6000 ms, repeating forever and reversing each
        // time.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv_rocket,
                "translationY", 0, trl_y * -1, 0, trl_y);
        yAnim.setDuration(6 * 1000);
        yAnim.setRepeatCount(ObjectAnimator.INFINITE);
        yAnim.setRepeatMode(ObjectAnimator.REVERSE);
        // Sequential order: the bob starts only after the slide-in ends.
        rocketSet.playSequentially(xAnim, yAnim);

        rocketSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Replays the slide-in whenever the set ends. Because the bob never ends by
                // itself, an end comes from cancel or end, which is why cancelAnim removes this
                // listener first.
                rocketSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rocketSet.start();

    }

    /**
     * Rounds by adding 0.5 before the int cast. For example, 5 dp at density 2.75 gives 14.
     * Negative input truncates toward zero, so -166 at density 2 gives -331.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 旋转动画
     * @param target
     * @return
     */
    private ObjectAnimator rorateAnim(View target){
        // No interpolator is set, so each turn uses the default ease in and out.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotation", 0, 360);
        objectAnimator.setDuration(ANIM_DURATION);// 旋转一圈时长是一分钟
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);// 无限循环
        return objectAnimator;
    }

    /**
     * 横向缩放动画
     * @param target
     * @param time
     * @return
     */
    private ObjectAnimator scaleXAnim(View target, int time) {
        // Runs 1 to 1.2 to 1 over the given time; the reversed replay traces the same path.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.2f,1f);
        objectAnimator.setDuration(time);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return objectAnimator;
    }

    /**
     * 开始动画
     */
    public final void startAnim(){
        // Rebuilt on every start, so it tracks only the meteors this call starts.
        meteorList = new ArrayList<>();
        // 四颗流星不同时间起，且运动轨迹不同
        doMeteorAnim(iv_meteor_rb, 180, 126, 3000, 0);
        doMeteorAnim(iv_meteor_rt, 150, 105, 3000, 1000);
        doMeteorAnim(iv_meteor_lb, 170, 119, 3000, 2000);
        doMeteorAnim(iv_meteor_lt, 156, 109, 3000, 4000);


        // 开始旋转动画
        qipaoSet = new AnimatorSet();
        // None of these five ends by itself, so qipaoSet plays until it is paused or cancelled.
        qipaoSet.playTogether(rorateAnim(iv_qp_sy_top),
                rorateAnim(iv_qp_sy_rb),
                scaleXAnim(iv_qp_sy_lbbig,ANIM_DURATION_BIG),
                scaleXAnim(iv_qp_sy_lbsmall,ANIM_DURATION_SMALL),
                doStarAplahAnim()
        );
        qipaoSet.start();

        if (useRocket){
            combineRocketAnim();
        }
    }

    /**
     * 改变小火箭位置
     * @param displayLeft 是关闭还是开启
     */
    public void setDisPlay(boolean displayLeft){
        // Does nothing until initView has found the rocket.
        if (iv_rocket!=null){
            // The cast needs the rocket's layout params to be margin params.
            ViewGroup.MarginLayoutParams rocketLp = (ViewGroup.MarginLayoutParams) iv_rocket.getLayoutParams();
            if (displayLeft){
                // Converted like any dp value: -166 dp at density 2 gives -331 px.
                rocketLp.leftMargin = dip2px(-166); // 开启时，距离左侧距离为-166
                rocketLp.bottomMargin = dip2px(-160); // 距离底部的距离
            }else {
                rocketLp.leftMargin = dip2px(-76); // 关闭时，距离左侧距离为-76
                rocketLp.bottomMargin = dip2px(-140); // 距离底部的距离
            }
            // Without a new layout pass the changed margins would not show.
            iv_rocket.requestLayout();
        }
    }


    /**
     * 销毁动画
     */
    public void cancelAnim(){
        if (qipaoSet != null) {
            qipaoSet.cancel();
        }
        if (rocketSet!=null){
            // The listener is removed first; otherwise the end callback that cancel fires would
            // restart the rocket.
            rocketSet.removeAllListeners();
            rocketSet.cancel();
        }
        if (meteorList != null) {
            for (AnimatorSet set : meteorList) {
                // Listeners are removed first so no set can remove itself from meteorList during
                // this loop, which would throw ConcurrentModificationException.
                set.removeAllListeners();
                set.cancel();
            }
            meteorList.clear();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 动画集合暂停
     */
    public void pauseAnim(){
        if (qipaoSet != null) {
            qipaoSet.pause();
        }
        if (rocketSet!=null){
            rocketSet.pause();
        }
        if (meteorList!=null){
            for (AnimatorSet set:meteorList){
                set.pause();
            }
        }
    }

    /**
     * 动画集合恢复
     */
    public void resumeAnim(){
        // The isPaused checks resume only sets that were paused; meteor sets are resumed directly,
        // and resume does nothing on a set that is not paused.
        if (qipaoSet != null && qipaoSet.isPaused()) {
            qipaoSet.resume();
        }
        if (rocketSet!=null && rocketSet.isPaused()){
            rocketSet.resume();
        }
        if (meteorList!=null){
            for (AnimatorSet set:meteorList){
                set.resume();
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        //线性着色
        LinearGradient shader = new LinearGradient(getMeasuredWidth() * 0.6875f, 0, getMeasuredWidth() * 0.46875f, getMeasuredHeight(), new int[]
                {Color.parseColor("#FF9158C5"), Color.parseColor("#FF362691")}, null, Shader.TileMode.CLAMP);

        mPaint.setShader(shader);
        canvas.drawRect(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), mPaint);

        super.dispatchDraw(canvas);
    }
}
