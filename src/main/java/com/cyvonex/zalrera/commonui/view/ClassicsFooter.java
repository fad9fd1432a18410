/*
 * Load-more footer for the SmartRefresh layout that shows a spinner and an optional text line.
 * initView inflates the footer layout into this view. It picks the text color and spinner drawable
 * by whether ClientHolder.clientName is "fastApp". After that the layout drives the footer only
 * through onStateChanged, which shows the spinner while pulling up to load and hides it when
 * loading finishes. Drag, release and color callbacks are ignored.
 */
package com.cyvonex.zalrera.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.cyvonex.zalrera.commonui.R;

import app.client.ClientHolder;

/**
 * 自定义LoadingFooter，加载更多时显示的加载图
 */
@SuppressLint("RestrictedApi")
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private ProgressBar mProgressBar;
    /**
     * Controls the text line. Only the two-argument constructor sets it, so the other constructors
     * leave the text hidden.
     */
    private boolean isShow;

    public ClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * isShow is assigned before initView because initView reads it to set the text visibility.
     */
    public ClassicsFooter(Context context, boolean isShow) {
        super(context);
        this.isShow = isShow;
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        View root = View.inflate(context, R.layout.common_ui_refresh_footer, this);
        TextView textView = root.findViewById(R.id.footer_textview);
        mProgressBar = root.findViewById(R.id.footer_loading);
        // Any other client name, including null, takes the else branch.
        if ("fastApp".equals(ClientHolder.clientName)) {
            textView.setTextColor(context.getResources().getColor(R.color.text_sub_theme_color));
            mProgressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.common_ui_parent_loading_anim));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_a2b1c3));
            mProgressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.common_ui_loading_anim));
        }
        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    /**
     * Colors pushed by the layout are ignored, keeping the colors chosen in initView.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is neither stored nor shown, and false is returned for any input.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false keeps the footer out of horizontal drag handling, which is why
        // onHorizontalDrag is empty.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States other than these two leave the spinner as it was, so it stays visible from the
        // pull-up until the load finishes.
        switch (newState) {
            case PullUpToLoad:
                mProgressBar.setVisibility((VISIBLE));//显示动画
                break;
            case LoadFinish:
                mProgressBar.setVisibility(GONE);//隐藏动画
                break;
        }
    }
}
