/*
 * Pull-to-refresh header. A state machine in setStatus controls its visibility and a pair of scale
 * animations. onFinishInflate looks up the two images and loads their animations, so the view must
 * be inflated from a layout with img_red and img_green before setStatus runs. The header is
 * visible while dragging, releasing or refreshing and invisible in both normal states. The
 * animations start on entering release-to-refresh and stop on going back to drag-to-refresh.
 */
package com.cyvonex.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonex.app.R;

public class RefreshView extends RelativeLayout {

    public enum RefreshStatus {
        /**
         * 普通状态
         */
        NORMAL,
        /** 下拉刷新 */
        DRAG_TO_REFRESH,
        /** 放开刷新 */
        RELEASE_TO_REFRESH,
        /** 正在刷新 */
        REFRESHING,
        /** 刷新完成后的普通状态 */
        NORMAL_AFTER_REFRESH
    }

    /**
     * Null until the first setStatus, so the first call with any status counts as a change.
     */
    private RefreshStatus status;

    private ImageView iconView;
    private float dragProgress = 0f;

    private ImageView redImage;
    private ImageView greenImage;

    /**
     * Keeps the animations from being restarted while they are already running.
     */
    private boolean animating = false;
    private Animation redAnimation;
    private Animation greenAnimation;

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        redImage = (ImageView) findViewById(R.id.img_red);
        greenImage = (ImageView) findViewById(R.id.img_green);

        redAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_scale_anim_red);
        greenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_scale_anim_green);
    }

    public RefreshStatus getStatus() {
        return status;
    }

    public void setStatus(RefreshStatus newStatus) {
        // While refreshing, only NORMAL_AFTER_REFRESH is accepted; for example, DRAG_TO_REFRESH
        // during REFRESHING is ignored. Setting the current status again does nothing.
        if ((newStatus == RefreshStatus.NORMAL_AFTER_REFRESH) || status != RefreshStatus.REFRESHING) {

            // 拖动过程中不切换到刷新完成状态
            if (newStatus != this.status
                    && (newStatus != RefreshStatus.NORMAL_AFTER_REFRESH
                    || (status != RefreshStatus.DRAG_TO_REFRESH && status != RefreshStatus.RELEASE_TO_REFRESH))) {

                // refreshing
                setRefreshing(newStatus == RefreshStatus.REFRESHING);

                // visibility
                boolean visible = newStatus == RefreshStatus.NORMAL ||
                        newStatus == RefreshStatus.NORMAL_AFTER_REFRESH;
                // visible is true for the two normal states, so the header shows when it is false.
                // REFRESHING gives VISIBLE and NORMAL gives INVISIBLE, which keeps the header's
                // space in the layout.
                setVisibility(!visible ? VISIBLE : INVISIBLE);

                if (newStatus != RefreshStatus.REFRESHING) {
                    if (newStatus == RefreshStatus.RELEASE_TO_REFRESH) {
                        // The animations are cleared only on a change to DRAG_TO_REFRESH. Going
                        // from release to REFRESHING or to a normal state leaves them running.
                        if (!animating) {
                            animating = true;

                            redImage.startAnimation(redAnimation);
                            greenImage.startAnimation(greenAnimation);
                        }

                    } else if (newStatus == RefreshStatus.DRAG_TO_REFRESH && animating) {

                        redImage.clearAnimation();
                        greenImage.clearAnimation();
                        animating = false;

                    }
                }

                // Updated only when a change is accepted, so rejected calls leave the previous
                // state in place.
                status = newStatus;
            }
        }
    }

    private void setRefreshing(boolean flag) {
    }

    public void setDragProgress(float progress) {
        // Redraws only when the progress value actually changes.
        if (progress != dragProgress) {
            dragProgress = progress;

            invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setIconAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iconView.setAlpha(alpha);
        }
    }
}
