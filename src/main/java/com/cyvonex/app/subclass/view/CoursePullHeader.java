/*
 * Supplies the pull-to-refresh header for a SmartRefresh layout: a centered image whose drawable
 * is swapped as the refresh state changes. Every constructor chains into initView, which inflates
 * the header layout into this view and caches its icon for the state callbacks. onStateChanged
 * does the visible work: a closed-eye image while pulling, an open-eye image once letting go would
 * refresh, and an animated GIF while refreshing. The drag and sizing callbacks are left empty.
 */
package com.cyvonex.app.subclass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.cyvonex.app.subclass.R;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * use {@link com.cyvonex.app.framework.R.drawable#lib_framework_icon_refresh_dino} and
 * {@link com.cyvonex.app.framework.R.drawable#lib_framework_icon_refresh_dino_close_eye}
 * as the res ids specialized for {@link CoursePullHeader}
 */
@SuppressLint("RestrictedApi")
public class CoursePullHeader extends LinearLayout implements RefreshHeader {

    private ImageView imageView;

    public CoursePullHeader(Context context) {
        this(context, null);
    }

    public CoursePullHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursePullHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        // Inflating with attachToRoot true puts the layout's views directly inside this
        // LinearLayout, so findViewById on the next line can resolve the icon from this view.
        LayoutInflater.from(getContext())
                .inflate(
                        R.layout.lib_framework_layout_costom_header_refreshing_view_for_dino,
                        this, true
                );
        imageView = findViewById(R.id.iv_icon);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The returned value is the delay in milliseconds the refresh layout waits after finishing
        // before it retracts the header, so the last image stays on screen for half a second.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false keeps the layout from forwarding horizontal drags, which matches the
        // empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                imageView.setImageDrawable(null);
            case PullDownToRefresh:
                imageView.setImageResource(com.cyvonex.app.framework.R.drawable.lib_framework_icon_refresh_dino_close_eye);
                break;
            case Refreshing:
                try {
                    // A new GifDrawable is decoded from the resource on each entry into
                    // Refreshing, so the animation restarts every time; GifDrawable plays the
                    // frames, which setImageResource would not.
                    GifDrawable drawable = new GifDrawable(getResources(),
                            com.cyvonex.app.framework.R.drawable.lib_framework_icon_refresh_dino);
                    imageView.setImageDrawable(drawable);
                } catch (IOException e) {
                }
                break;
            case ReleaseToRefresh:
                imageView.setImageResource(com.cyvonex.app.framework.R.drawable.lib_framework_icon_refresh_dino_open_eye);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        // The refresh layout adds whatever view this returns, so it must be this LinearLayout that
        // holds the inflated icon.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }
}
