/*
 * Drives a login button through a fixed animation sequence tracked in state. pre() shrinks the
 * login layout from STATE_NORMAL; when that ends, the scale is fixed at 0.66, start() spins the
 * ring image, and 600 ms later the posted runnable moves to STATE_LOADING and calls onPreFinish.
 * end() from STATE_LOADING stops the spin, then shrinks, slides left and fades the layout,
 * reaching STATE_ENDED and calling onEndFinish. reset() returns to STATE_NORMAL from any state and
 * cancels the pending runnable.
 */
package com.cyvonex.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.user.R;

public class LoginButton extends FrameLayout {

    /**
     * Image rotated during loading. start() makes it visible, end() makes it INVISIBLE and reset()
     * makes it GONE.
     */
    private ImageView mQuanQuanView;

    private ImageView mArrowView;

    private Animation mLoadingAnimaiton;

    private AnimationSet mEndAnimation;

    private Animation mPreAnimation;

    private View mLoginLayout;

    private OnAnimateChangedListener mOnAnimateChangedListener;

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the view.
     */
    private Handler mHandler;

    private Runnable preDelayedRunnable = new Runnable() {
        @Override
        public void run() {
            // With no listener set, state stays STATE_PREPARED, so end() does nothing afterwards.
            if (mOnAnimateChangedListener != null) {
                state = STATE_LOADING;
                mOnAnimateChangedListener.onPreFinish();
            }
        }
    };


    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ENDING = 4;
    public static final int STATE_ENDED = 5;

    /**
     * pre(), start() and end() each check this before acting, so calls made out of order are
     * ignored.
     */
    private int state = STATE_NORMAL;


    public LoginButton(@NonNull Context context) {
        super(context);
        init();
    }

    public LoginButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated layout its child, so the lookups by id below
        // find it.
        LayoutInflater.from(getContext()).inflate(R.layout.m_user_layout_login_button, this, true);
        setClipChildren(true);
        mArrowView = findViewById(R.id.img_arrow);
        mQuanQuanView = findViewById(R.id.img_quanquan);
        mLoginLayout = findViewById(R.id.layout_login);
        mHandler = new Handler();
    }

    private void initEndAnimation() {
        // Built once and then reused. The slide distance comes from the layout's position at the
        // first end() call and stays until detachAllViewsFromParent clears it.
        if (mEndAnimation == null) {
            mEndAnimation = new AnimationSet(false);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.34f, 1.0f, 0.34f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            mEndAnimation.addAnimation(scaleAnimation);

            // Slides left by the layout's x plus 0.34 of its width, so x 40 and width 300 give
            // -142 px over 300 ms.
            Animation translateAnimation = new TranslateAnimation(0, -(mLoginLayout.getX() + (mLoginLayout.getWidth() * 0.34f)), 0, 0);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            mEndAnimation.addAnimation(translateAnimation);

            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(300);
            mEndAnimation.addAnimation(alphaAnimation);
            // Keeps the faded, shrunk frame after the set ends, until reset() clears the
            // animation.
            mEndAnimation.setFillAfter(true);
            mEndAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    state = STATE_ENDING;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    state = STATE_ENDED;
                    if (mOnAnimateChangedListener != null) {
                        mOnAnimateChangedListener.onEndFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void detachAllViewsFromParent() {
        // Dropping the animations here makes the init methods rebuild them on next use.
        super.detachAllViewsFromParent();
        if (mPreAnimation != null) {
            mPreAnimation.reset();
            mPreAnimation = null;
        }
        if (mLoadingAnimaiton != null) {
            mLoadingAnimaiton.reset();
            mLoadingAnimaiton = null;
        }
        if (mEndAnimation != null) {
            mEndAnimation.reset();
            mEndAnimation = null;
        }
    }

    private void initLoadingAnimation() {
        if (mLoadingAnimaiton == null) {
            // One turn every 300 ms around the image centre, repeated until end() resets it.
            mLoadingAnimaiton = new RotateAnimation(0,359f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            mLoadingAnimaiton.setRepeatMode(Animation.RESTART);
            mLoadingAnimaiton.setRepeatCount(Animation.INFINITE);
            mLoadingAnimaiton.setDuration(300);
            mLoadingAnimaiton.setInterpolator(new LinearInterpolator());
        }
    }

    private void initPreAnimation() {
        if (mPreAnimation == null) {
            mPreAnimation = new ScaleAnimation(1.0f, 0.66f, 1.0f, 0.66f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            mPreAnimation.setDuration(150);
            mPreAnimation.setFillAfter(true);
            mPreAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    state = STATE_PREPARING;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    state = STATE_PREPARED;
                    // Clearing the fill-after animation and setting the scale directly holds the
                    // 0.66 size as view properties, which reset() later puts back to 1.0.
                    mLoginLayout.clearAnimation();
                    mLoginLayout.setScaleX(0.66f);
                    mLoginLayout.setScaleY(0.66f);
                    // State was just set to STATE_PREPARED, which start() requires.
                    start();
                    mHandler.postDelayed(preDelayedRunnable, 600);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void pre() {
        if (state != STATE_NORMAL) return;
        mArrowView.setVisibility(View.GONE);
        initPreAnimation();
        mLoginLayout.startAnimation(mPreAnimation);
        // Removes a runnable left from an earlier round, so onPreFinish is not reported early.
        mHandler.removeCallbacks(preDelayedRunnable);
    }

    public void start() {
        if (state != STATE_PREPARED) return;
        mQuanQuanView.setVisibility(VISIBLE);
        initLoadingAnimation();
        mQuanQuanView.startAnimation(mLoadingAnimaiton);
    }

    public void end() {
        if (state != STATE_LOADING) return;
        // Also set here, so a second end() before the animation starts is ignored.
        state = STATE_ENDING;
        mLoadingAnimaiton.reset();
        mQuanQuanView.clearAnimation();
        mQuanQuanView.setVisibility(INVISIBLE);
        mLoginLayout.clearAnimation();
        initEndAnimation();
        // The layout keeps its 0.66 scale, so the 0.34 scale animation brings it to about 0.22 of
        // full size.
        mLoginLayout.startAnimation(mEndAnimation);
        mHandler.removeCallbacks(preDelayedRunnable);
    }

    /**
     * Has no state check, and cancels the pending runnable so a late onPreFinish cannot follow.
     */
    public void reset() {
        state = STATE_NORMAL;
        mQuanQuanView.clearAnimation();
        mQuanQuanView.setVisibility(GONE);
        mArrowView.setVisibility(VISIBLE);
        mLoginLayout.clearAnimation();
        mLoginLayout.setScaleX(1.0f);
        mLoginLayout.setScaleY(1.0f);
        mHandler.removeCallbacks(preDelayedRunnable);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled flag to the layout and the arrow so their state drawables follow it.
        super.setEnabled(enabled);
        mLoginLayout.setEnabled(enabled);
        mArrowView.setEnabled(enabled);
    }

    public void setOnAnimateChangedListener(OnAnimateChangedListener listener) {
        mOnAnimateChangedListener = listener;
    }

    public interface OnAnimateChangedListener {
        void onPreFinish();

        void onEndFinish();
    }

}
