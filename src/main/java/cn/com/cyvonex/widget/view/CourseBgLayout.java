/*
 * Paints a purple linear-gradient background under its inflated images and animates them. Two
 * images spin at a constant speed, two pulse in width, a rocket bobs, a star blinks, and four
 * meteors streak once each. The constructor only inflates; onFinishInflate finds the images and
 * posts startAnim. Every looping animation shares qipaoSet, and meteors are tracked in meteorList,
 * which are the only things pauseAnim, resumeAnim and cancelAnim touch. startAnim starts nothing
 * at all when f_2.a() returns true.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import g.a.a.h.e.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：UI规范下的公共游戏背景组件
 */
public class CourseBgLayout extends RelativeLayout {

    /**
     * One turn of the top image takes 80000 ms.
     */
    public final int RORATE_TOP = 80*1000;
    /**
     * One turn of the right image takes 100000 ms.
     */
    public final int RORATE_RIGHT = 100*1000;
    public final int ANIM_DURATION_SMALL = 50 * 1000; // 动画时长
    /**
     * The big image pulses with a 30000 ms pass, faster than the small one at 50000 ms.
     */
    public final int ANIM_DURATION_BIG = 30 * 1000; // 动画时长
    public final int ANIM_DURATION_STAR = 6 * 1000; // 动画时长
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageView iv_course_qp_top;
    public ImageView iv_course_qp_big;
    public ImageView iv_course_qp_small;
    public ImageView iv_course_qp_right;
    public ImageView iv_course_rocket;
    public ImageView iv_course_star;

    public ImageView iv_meteor_lt;
    public ImageView iv_meteor_rt;
    public ImageView iv_meteor_lb;
    public ImageView iv_meteor_rb;

    public AnimatorSet qipaoSet; // 动画集合
    /**
     * Created at the top of startAnim, before its early return.
     */
    public List<AnimatorSet> meteorList;


    public CourseBgLayout(Context context) {
        this(context, null);
    }

    public CourseBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.FILL);

        // Adds the children to this view; finding them waits for onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.widget_course_bg,this,true);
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

        // For example, x=150 and y=105 at density 3 move the meteor -450 px across and 315 px
        // down.
        int trl_meteor_x = dip2px(x)*-1;
        int trl_meteor_y = dip2px(y);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(target, "translationX", 0, trl_meteor_x);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(target, "translationY", 0, trl_meteor_y);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha",
                0, 0.5f, 1f, 0.5f, 0);
        set.setDuration(duration);
        set.playTogether(xAnim, yAnim,alphaAnim);
        if (delay>0){
            set.setStartDelay(delay);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removes a finished meteor so pause and resume skip it later.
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
        // No null check here; this relies on startAnim creating the list before any meteor starts.
        meteorList.add(set);
    }

    /**
     * Adds 0.5 before truncating; for example, 5 dp at density 1.5 gives 8.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 小火箭，只动画Y轴移动
     * @return
     */
    private ObjectAnimator rocketAnim(){
        // 垂直方向移动位移
        int trl_y = dip2px(5);
        // The rocket here only bobs by 5 dp each way, with no slide-in. It runs inside qipaoSet,
        // so pausing or cancelling that set covers it too.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv_course_rocket,
                "translationY", 0, trl_y * -1, 0, trl_y);
        yAnim.setDuration(6 * 1000);
        yAnim.setRepeatCount(ObjectAnimator.INFINITE);
        yAnim.setRepeatMode(ObjectAnimator.REVERSE);
        return yAnim;

    }

    /**
     * 星星闪烁动画
     * @return
     */
    private ObjectAnimator doStarAplahAnim(){
        // 闪烁动画
        ObjectAnimator starAlphaAnim = ObjectAnimator.ofFloat(iv_course_star, "alpha", 0.2f, 0.8f,0.2f);
        // Each 6000 ms pass runs 0.2 to 0.8 to 0.2, replayed backwards on every repeat.
        starAlphaAnim.setDuration(ANIM_DURATION_STAR);
        starAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        starAlphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
        return starAlphaAnim;
    }

    /**
     * Relies on the inflated children, since each is found by id; a null result would make the
     * pivot calls throw.
     */
    private void initView() {
        iv_course_qp_top = (ImageView) findViewById(R.id.iv_course_qp_top);
        iv_course_qp_big = (ImageView) findViewById(R.id.iv_course_qp_big);
        iv_course_qp_small = (ImageView) findViewById(R.id.iv_course_qp_small);
        iv_course_qp_right = (ImageView) findViewById(R.id.iv_course_qp_right);
        iv_course_rocket = (ImageView) findViewById(R.id.iv_course_rocket);
        iv_course_star = (ImageView) findViewById(R.id.iv_course_star);

        // The pivot is on the left edge, so the width pulse stretches only to the right.
        iv_course_qp_big.setPivotX(0);
        iv_course_qp_small.setPivotX(0);

        // 四颗流星
        iv_meteor_lt = (ImageView) findViewById(R.id.iv_meteor_lt);
        iv_meteor_rt = (ImageView) findViewById(R.id.iv_meteor_rt);
        iv_meteor_lb = (ImageView) findViewById(R.id.iv_meteor_lb);
        iv_meteor_rb = (ImageView) findViewById(R.id.iv_meteor_rb);

        // Deferring the call lets inflation finish before any animator starts.
        this.post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });

    }

    /**
     * 旋转动画
     * @param target
     * @return
     */
    private ObjectAnimator rorateAnim(View target, long duration){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotation", 0, 360);
        // A linear speed keeps each repeat from 360 back to 0 free of a slowdown at the seam.
        objectAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);// 设置循环
        return objectAnimator;
    }

    /**
     * 横向缩放动画
     * @param target
     * @param time
     * @return
     */
    private ObjectAnimator scaleXAnim(View target, int time) {
        // Runs 1 to 1.1 to 1, a gentler pulse than 1.2.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f,1f);
        objectAnimator.setDuration(time);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return objectAnimator;
    }

    /**
     * 开始动画
     */
    public final void startAnim(){
        // Created before the check below, so after an early return pause, resume and cancel find
        // an empty list, not null.
        meteorList = new ArrayList<>();

        // When this returns true, no animator starts and qipaoSet keeps whatever it held before.
        if (f_2.a()){
            return;
        }

        // 四颗流星不同时间起，且运动轨迹不同
        doMeteorAnim(iv_meteor_rb, 180, 126, 3000, 0);
        doMeteorAnim(iv_meteor_rt, 150, 105, 3000, 1000);
        doMeteorAnim(iv_meteor_lb, 170, 119, 3000, 2000);
        doMeteorAnim(iv_meteor_lt, 156, 109, 3000, 4000);


        // 开始旋转动画
        qipaoSet = new AnimatorSet();
        // The rocket bob runs in this set alongside the spins, pulses and star.
        qipaoSet.playTogether(rorateAnim(iv_course_qp_top,80*1000),
                rorateAnim(iv_course_qp_right,100*1000),
                rocketAnim(),
                scaleXAnim(iv_course_qp_big, ANIM_DURATION_BIG),
                scaleXAnim(iv_course_qp_small, ANIM_DURATION_SMALL),
                doStarAplahAnim()
        );
        qipaoSet.start();
    }


    /**
     * 销毁动画
     */
    public void cancelAnim(){
        // qipaoSet has no listeners, so it can be cancelled straight away.
        if (qipaoSet != null) {
            qipaoSet.cancel();
        }
        if (meteorList != null) {
            for (AnimatorSet set : meteorList) {
                // Listeners come off first so no set removes itself from meteorList mid-loop,
                // which would throw ConcurrentModificationException.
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
        // Only a paused qipaoSet is resumed; resuming a meteor set that is not paused does
        // nothing.
        if (qipaoSet != null && qipaoSet.isPaused()) {
            qipaoSet.resume();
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
