/*
 * Title bar view that inflates a fixed layout with a back view, a centre title, a right text
 * button and extra centre and right containers. Each of the three clickable views calls an outside
 * listener when one is set, then reports the click to the analytics helper. While the bar is
 * attached, a global layout listener gives the title equal left and right margins, equal to the
 * wider of the left and right containers but capped at half the bar's width, so the title stays
 * centred whatever the side widths are. The remaining methods forward visibility, text and colour
 * to the views looked up in initView, or replace what the centre and right containers hold.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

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
import com.cyvonex.app.lib_photo_select.R;

public class BaseNavBar extends FrameLayout {
    /**
     * Resource ids of views inside the inflated layout, looked up once in initView.
     */
    private static final int BACK_BUTTON_ID = R.id.ll_back;
    private static final int RIGHT_BUTTON_ID = R.id.mEditText;
    private static final int BAR_RELAYOUT_ID = R.id.login_title_bar_layout;

    /**
     * All view fields are set in initView, which every constructor calls, so the setters can use
     * them without null checks.
     */
    private View mBackView;
    private TextView mTitleView;
    private TextView mRightTextView;
    private RelativeLayout mCenterContainer;
    private RelativeLayout mBarContainer;
    /**
     * Outside click listeners; each may stay null, and the inner wrappers then only record the
     * click.
     */
    private View.OnClickListener mOnRightTextClickListener;
    private View.OnClickListener mOnBackClickListener;
    private View.OnClickListener mTitleClickListener;
    private RelativeLayout mRightExtraContainer;
    private View mLeftContainer;
    private View mRightContainer;

    /**
     * The back view always gets this wrapper, not the outside listener, so a listener set later
     * with setOnBackClickListener still takes effect without re-registering.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Public, unlike the other two wrappers, and attached to the title view in initView.
     */
    public View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mTitleClickListener != null) {
                mTitleClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener rightTextClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnRightTextClickListener != null) {
                mOnRightTextClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Kept in a field so the same instance can be removed on detach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            changeTitleLocationRreal();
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
     * Worked example: left container 120 px, right 80 px, bar 400 px gives max 120, then min(120,
     * 200) = 120 for both margins. With a 300 px left side the cap gives 200.
     */
    private void changeTitleLocationRreal() {
        //设置标题剧中对齐 ---------- begin
        int newWidth = Math.max(mLeftContainer.getWidth(), mRightContainer.getWidth());
        newWidth = Math.min(newWidth, getWidth() / 2);
        MarginLayoutParams lp = (MarginLayoutParams) mTitleView.getLayoutParams();
        // Only the left margin is compared, because both are always written together. Skipping an
        // unchanged value matters because this runs on every layout pass, and an unconditional
        // requestLayout would trigger a fresh pass each time.
        if (lp.leftMargin == newWidth) {
            return;
        } else {
            lp.leftMargin = newWidth;
            lp.rightMargin = newWidth;
            mTitleView.requestLayout();
        }
        //设置标题剧中对齐 ---------- end
    }

    private void initView(Context context) {
        // Inflating into this view must come before the findViewById calls that follow.
        LayoutInflater.from(context).inflate(com.cyvonex.app.lib_photo_select.R.layout.lib_photo_select_layout_title_bar, this);
        mBarContainer = findViewById(BAR_RELAYOUT_ID);
        mBackView = findViewById(BACK_BUTTON_ID);
        mBackView.setOnClickListener(backClickListener);
        mTitleView = findViewById(R.id.mTitleText);
        mTitleView.setOnClickListener(titleClickListener);
        mCenterContainer = findViewById(R.id.title_bar_center_container);
        mRightTextView = findViewById(RIGHT_BUTTON_ID);
        mRightExtraContainer = findViewById(R.id.title_bar_right_container);
        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
        mRightTextView.setOnClickListener(rightTextClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after every layout pass while attached, so the title recentres whenever either side changes width.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the superclass detaches, so it stops firing once the view
        // leaves the window.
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
        // Fixed opaque light grey, parsed on each call.
        mBarContainer.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
    }

    public void setCenterContainerVisibility(int visibility) {
        mCenterContainer.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        mOnRightTextClickListener = listener;
    }

    public void setRightContainerVisibility(int visibility) {
        mRightExtraContainer.setVisibility(visibility);
    }

    public void setRightText(int resid) {
        mRightTextView.setText(resid);
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextView.setVisibility(visibility);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleOnClickListener(View.OnClickListener listener) {
        this.mTitleClickListener = listener;
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setViewToCenterContainer(View view) {
        // Any earlier content is dropped, so the container holds at most the view added here,
        // sized to wrap its content.
        mCenterContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCenterContainer.addView(view, lp);

    }

    public void setViewToRightContainer(View view, RelativeLayout.LayoutParams lp) {
        mRightExtraContainer.removeAllViews();
        // A null lp falls back to wrap_content in both directions.
        RelativeLayout.LayoutParams newLp = lp == null ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : lp;
        mRightExtraContainer.addView(view, newLp);
    }


    public void setRightText(String text) {
        mRightTextView.setText(text);
    }

    public void setTitle(String s) {
        mTitleView.setText(s);
    }


}
