/*
 * Floating ad view that loads an ad image, routes taps on it to the ad's link, and lets the user
 * close the ad while counting closes per user and ad in AppPrefs. Both click handlers do nothing
 * until a FloatViewManager is set, and the close handler reads the ad from that manager rather
 * than from the bean passed to setFloatAds. For alwaysShow ads, retract slides the container to a
 * negative right margin and fades it, and spread schedules a slide back after three seconds, with
 * moveToTarget animating between the two margins.
 */
package com.cyvonex.app.home.view.airemind;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nav.RouterManager;
import app.parent.tracking.CytaLiaTracker;
import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.net.bean.FloatAdsBean;
import com.cyvonex.app.uicomponents.utils.ImageLoader;

import reflect.TypeToken2;

import display.DensityUtils2;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager2;

public class FloatAdLayout extends FrameLayout {
    /**
     * Right padding of the ad container: 2dp when alwaysShow hides the close button, 7dp
     * otherwise.
     */
    private int rightPaddingWithAlwaysShow;
    private int rightPaddingWithUnalwaysShow;
    private ViewGroup rlFloatAds;
    private ImageView ivFloatAdsClose;
    private ImageView ivFloatAds;

    private FloatAdsBean floatAdsBean;

    /**
     * Slide bounds in pixels: minRightMargin is -50dp and is the retracted position, and
     * maxRightMargin 0 is the fully shown position.
     */
    private int minRightMargin;
    private int maxRightMargin = 0;

    private ValueAnimator mAnimator;
    /**
     * Latest requested margin; an animation that is already running finishes and then moves toward
     * this value.
     */
    private int mTarget;
    private Handler mHandler;

    private FloatViewManager floatViewManager;

    /**
     * Posted by spread and removed by both retract and spread, so only the last request takes
     * effect.
     */
    private Runnable mSpreadTask = new Runnable() {
        @Override
        public void run() {
            moveToTarget(maxRightMargin);
        }
    };

    public FloatAdLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rightPaddingWithAlwaysShow = DensityUtils2.dp2px(context, 2.0F);
        rightPaddingWithUnalwaysShow = DensityUtils2.dp2px(context, 7.0F);
        minRightMargin = -1 * DensityUtils2.dp2px(context, 50.0F);
        mHandler = new Handler(Looper.getMainLooper());
        // Starts hidden, and nothing in this class sets it visible again.
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.m_home_layout_float_ad, this, true);
        rlFloatAds = findViewById(R.id.rl_float_ads);
        ivFloatAdsClose = findViewById(R.id.iv_float_ads_close);
        ivFloatAds = findViewById(R.id.iv_float_ads);

        ivFloatAdsClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatViewManager == null) {
                    return;
                }

                // Closes are counted only for ads with a positive closeCount; findFloatAds stops
                // offering such an ad once its count reaches closeCount.
                if (floatViewManager.getFloatAdsBean().closeCount > 0) {
                    Gson gson = new Gson();
                    Map<String, Integer> haveClickAd = gson.fromJson(AppPrefs.getFloatAdsClickCount(getContext()),
                            new TypeToken2<Map<String, Integer>>() {
                            }.getType());

                    if (null == haveClickAd) {
                        haveClickAd = new HashMap<>();
                    }

                    // The key joins user id and ad id, so each account keeps its own count for the
                    // same ad; for example, user id 42 and ad id 7 give "42_7".
                    String adsCountRecordId =
                            AccountManager2.getInstance(getContext()).getUserId() + "_" + floatViewManager.getFloatAdsBean().id;
                    Integer count = haveClickAd.get(adsCountRecordId);
                    // A missing or zero count becomes 1; otherwise it grows by one, for example
                    // from 2 to 3.
                    if (null == count || 0 == count) {
                        haveClickAd.put(adsCountRecordId, 1);
                    } else {
                        haveClickAd.put(adsCountRecordId, count + 1);
                    }

                    String haveClickStr = gson.toJson(haveClickAd);
                    AppPrefs.setFloatAdsClickCount(getContext(), haveClickStr);
                }
                rlFloatAds.setVisibility(View.GONE);

                // Clearing the manager's flag runs its refreshView, which in state "0" on page 0
                // asks the listener to hide the ad view.
                floatViewManager.setFloatAdsShown(false);
                CytaLiaTracker.trackNoticeClick(getContext(), floatViewManager.getFloatAdsBean().id,
                        floatViewManager.getFloatAdsBean().jumpLink);
            }
        });

        ivFloatAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (floatViewManager == null) {
                    return;
                }

                // Taps on an ad without a link are ignored and not tracked; the tracking call
                // passes 1 for alwaysShow ads and 0 otherwise.
                if (!TextUtils.isEmpty(floatViewManager.getFloatAdsBean().jumpLink)) {
                    RouterManager.getInstance().buildPostcard(floatViewManager.getFloatAdsBean().jumpLink).navigation();
                    CytaLiaTracker.trackNoticeClickWithType(getContext(), floatViewManager.getFloatAdsBean().id,
                            floatViewManager.getFloatAdsBean().jumpLink, floatViewManager.getFloatAdsBean().alwaysShow ? 1 : 0);
                }
            }
        });
    }

    /**
     * Records the target first, so a call made during an animation or while the view is detached
     * is not lost: the end handler of the running animation calls back with the latest target. It
     * returns when the target already equals the current margin, which ends that chain.
     */
    private void moveToTarget(int target) {
        mTarget = target;

        if (!isAttachedToWindow()) {
            return;
        }

        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }

        // The margin is animated only when the container uses MarginLayoutParams; otherwise
        // nothing moves.
        if (rlFloatAds.getLayoutParams() instanceof MarginLayoutParams) {
            int begin = ((MarginLayoutParams) rlFloatAds.getLayoutParams()).rightMargin;
            if (begin == target) {
                return;
            }

            mAnimator = ValueAnimator.ofInt(begin, target);
            mAnimator.setDuration(100);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Updates stop if the view is detached during the 100 ms animation.
                    if (!isAttachedToWindow()) {
                        return;
                    }

                    int current = (int) animation.getAnimatedValue();
                    MarginLayoutParams layoutParams = (MarginLayoutParams) rlFloatAds.getLayoutParams();
                    layoutParams.rightMargin = current;
                    rlFloatAds.setLayoutParams(layoutParams);

                    // Alpha falls linearly from 1 at maxRightMargin to 0.5 at minRightMargin; with
                    // min at -100 px, a margin of -50 px gives 1 - 0.5 * 0.5 = 0.75.
                    float alpha = 1 - Math.abs((maxRightMargin - current) * 1.0f / (maxRightMargin - minRightMargin)) * 0.5f;
                    rlFloatAds.setAlpha(alpha);
                }
            });

            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field before calling again lets moveToTarget start a new
                    // animation if mTarget changed during this one.
                    mAnimator = null;
                    moveToTarget(mTarget);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();
        }
    }

    /**
     * Applies only to alwaysShow ads; it cancels a pending spread so that a scheduled slide back
     * into full view does not undo the retract.
     */
    public void retract() {
        if (floatAdsBean == null || !floatAdsBean.alwaysShow) {
            return;
        }

        mHandler.removeCallbacks(mSpreadTask);
        moveToTarget(minRightMargin);
    }

    /**
     * floatAdsBean must be non-null; its image loads with the default icon drawable passed for
     * both drawable arguments.
     */
    public void setFloatAds(FloatAdsBean floatAdsBean) {
        this.floatAdsBean = floatAdsBean;

        ImageLoader.loadImage(
                getContext(),
                floatAdsBean.image,
                ivFloatAds,
                R.drawable.m_home_bg_icon_default,
                R.drawable.m_home_bg_icon_default
        );

        if (floatAdsBean.alwaysShow) {
            rlFloatAds.setPadding(0, 0, rightPaddingWithAlwaysShow, 0);
            ivFloatAdsClose.setVisibility(View.GONE);
        } else {
            rlFloatAds.setPadding(0, 0, rightPaddingWithUnalwaysShow, 0);
            ivFloatAdsClose.setVisibility(View.VISIBLE);
        }
    }

    public void setFloatViewManager(FloatViewManager floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    /**
     * Applies only to alwaysShow ads; each call restarts the 3000 ms delay before the container
     * slides back to maxRightMargin.
     */
    public void spread() {

        if (floatAdsBean == null || !floatAdsBean.alwaysShow) {
            return;
        }

        mHandler.removeCallbacks(mSpreadTask);
        mHandler.postDelayed(mSpreadTask, 3000);
    }
}
