/*
 * Title bar that inflates its layout into itself and offers setters for the back button, close
 * button, title, right-side text and two slots for custom views. Back and right-text clicks go
 * through internal listeners that forward to the callback set by the caller, if any, and then
 * report the click to the Sensors Data tracker. While attached to a window it listens for global
 * layouts and gives the title equal left and right margins, so the title stays centred in the bar
 * whatever the widths of the left and right containers.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

/**
 * TitleBar
 */
public class BaseNavBar extends FrameLayout {

    private static final int BACK_BUTTON_ID = R.id.ll_back;
    private static final int RIGHT_BUTTON_ID = R.id.mEditText;
    private static final int BAR_RELAYOUT_ID = R.id.login_title_bar_layout;
    private View mBackView;
    private View mCloseBtn;
    private View mLeftContainer;
    private View mRightContainer;
    private RelativeLayout mCenterContainer;
    private RelativeLayout mRightExtraContainer;
    private TextView mTitleView;
    private TextView mRightTextView;
    private RelativeLayout mBarContainer;
    private View.OnClickListener mOnBackClickListener;
    private View.OnClickListener mOnRightTextClickListener;
    /**
     * Stays fixed on the back view, so the caller's callback can be swapped or cleared later
     * without touching the view; with no callback the click is still tracked.
     */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private OnClickListener rightTextClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnRightTextClickListener != null) {
                mOnRightTextClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public BaseNavBar(Context context) {
        super(context);
        initView(context);

    }

    public BaseNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Registered while the bar is attached to a window; it runs on every layout pass of the tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            changeTitleLocationRreal();
        }
    };

    private void changeTitleLocationRreal() {
        // Takes the wider of the two side containers, capped at half the bar width. Example: left
        // 120 px, right 80 px and a 1000 px bar give margins of 120 px, while a 600 px left
        // container would be capped at 500 px.
        int minWidth = Math.min(Math.max(mLeftContainer.getWidth(), mRightContainer.getWidth()), getWidth() / 2);
        MarginLayoutParams leftIconLp = (MarginLayoutParams) mTitleView.getLayoutParams();
        // Stops when the margin already matches; requestLayout starts another layout pass and so
        // another callback, and this check ends that chain once the margins settle.
        if (leftIconLp.leftMargin == minWidth) {
            return;
        }
        leftIconLp.leftMargin = minWidth;
        // Both margins get the same value so the free space on each side of the title is equal,
        // which centres the text.
        leftIconLp.rightMargin = minWidth;
        mTitleView.requestLayout();
    }

    private void initView(Context context) {

        // Inflated with this bar as root, so the layout's views become its children and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_title_bar, this);
        mBarContainer = (RelativeLayout) findViewById(BAR_RELAYOUT_ID);
        mBackView = findViewById(BACK_BUTTON_ID);
        mBackView.setOnClickListener(backClickListener);

        mTitleView = (TextView) findViewById(R.id.mTitleText);
        mCenterContainer = (RelativeLayout) findViewById(R.id.title_bar_center_container);

        mRightTextView = (TextView) findViewById(RIGHT_BUTTON_ID);
        mRightTextView.setOnClickListener(rightTextClickListener);

        mRightExtraContainer = (RelativeLayout) findViewById(R.id.title_bar_right_container);

        mCloseBtn = findViewById(R.id.btn_close);
        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the tree observer only calls into the bar
        // while it is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    public void setBackVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    public void setBarContainerColor(int color) {
        mBarContainer.setBackgroundColor(color);
    }

    public void setBarContainerGray() {
        mBarContainer.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
    }

    public void setCenterContainerVisibility(int visibility) {
        mCenterContainer.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility) {
        mCloseBtn.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    /**
     * Unlike back and right text, the close click is set straight on the view and is not tracked
     * by this class.
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(View.OnClickListener mOnRightTextClickListener) {
        this.mOnRightTextClickListener = mOnRightTextClickListener;
    }

    public void setRightContainerVisibility(int visibility) {
        mRightExtraContainer.setVisibility(visibility);
    }

    public void setRightText(int right_text) {
        mRightTextView.setText(right_text);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextView.setVisibility(visibility);
    }

    public void setTitle(int titile_text) {
        mTitleView.setText(titile_text);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    /**
     * Replaces any earlier custom view; the new one is added at wrap_content size inside the
     * centre container.
     */
    public void setViewToCenterContainer(View view) {
        mCenterContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCenterContainer.addView(view, params);

    }

    public void setViewToRightContainer(View view, RelativeLayout.LayoutParams params) {
        mRightExtraContainer.removeAllViews();
        // Without params the view is added at wrap_content size, as in the centre container.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        mRightExtraContainer.addView(view, params);
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);

    }

    public void setTitle(String content){
        mTitleView.setText(content);
    }

}
