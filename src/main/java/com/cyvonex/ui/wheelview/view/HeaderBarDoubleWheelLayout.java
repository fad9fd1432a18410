/*
 * Builds a vertical header bar, with a title, left and right buttons and a container, from an
 * inflated layout, and adds two wheel pickers side by side below it. Adapters, data lists and
 * selections are always stored in fields, but they are pushed into the wheels only while this view
 * is visible. When the view turns visible, setVisibility drops any existing wheels, creates a
 * fresh pair and replays the stored adapters, data and non-negative selections. A button click
 * reads the current item and position from both wheels, passes them to that button's listener,
 * then reports the click to the Sensors Data tracker.
 */
package com.cyvonex.ui.wheelview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.ui.wheelview.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * Header bar with a title, left and right buttons and two wheel views side by side.
 */
public class HeaderBarDoubleWheelLayout<T> extends LinearLayout {
    /**
     * Number of rows passed to setWheelSize on every wheel this class creates.
     */
    private static final int WHEEL_SIZE = 5;

    private WheelView<T> mWheelView;
    private WheelView<T> mSecondWheelView;
    private TextView mHeaderLeftView;
    private TextView mHeaderRightView;
    private TextView mHeaderTitleView;

    /**
     * Stored so setVisibility can replay them into newly created wheels.
     */
    private List<T> mDataList;
    private List<T> mSecondDataList;
    private BaseWheelAdapter<T> mAdapter;
    private BaseWheelAdapter<T> mSecondAdapter;

    private LinearLayout mContainer;

    /**
     * -1 means no stored selection; setVisibility replays only values of 0 or more.
     */
    private int mSelection = -1;
    private int mSecondSelection = -1;

    private OnHeaderButtonClickListener<T> mHeaderLeftButtonClickListener;
    private OnHeaderButtonClickListener<T> mHeaderRightButtonClickListener;

    /**
     * Used to create wheels after construction, in the setters and in setVisibility.
     */
    private Context mAppContext;

    public HeaderBarDoubleWheelLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderBarDoubleWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderBarDoubleWheelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both wheels share one LayoutParams (MATCH_PARENT width, weight 1), so they get equal weight
     * in the container.
     */
    private void addWheelView(WheelView<T> firstWheelView, WheelView<T> secondWheelView) {
        mWheelView = firstWheelView;
        mSecondWheelView = secondWheelView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        mContainer.addView(mWheelView, layoutParams);
        mContainer.addView(mSecondWheelView, layoutParams);
    }

    /**
     * Each wheel gets the Holo skin with a white background, gray text, black selected text and a
     * light gray Holo border.
     */
    private WheelView<T> createWheelView(Context context) {
        WheelView<T> wheelView = new WheelView<>(context);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(WHEEL_SIZE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.GRAY;
        style.selectedTextColor = Color.BLACK;
        style.holoBorderColor = Color.parseColor("#dddddd");
        wheelView.setStyle(style);
        return wheelView;
    }

    private void init(Context context) {
        mAppContext = context.getApplicationContext();
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below on this can find them.
        LayoutInflater.from(context).inflate(R.layout.lib_wheelview_ui_wheelview_header_bar_layout, this);
        mContainer = this.findViewById(R.id.ui_wheelview_header_bar_container);
        // A layout constructed hidden gets no wheels here; they are created later when
        // setVisibility makes it visible.
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(context);
        }


        mHeaderLeftView = this.findViewById(R.id.ui_wheelview_header_bar_left_button);
        mHeaderLeftView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The tracking call below runs even when no listener is set. A missing wheel is
                // reported as position -1 and item null.
                if (mHeaderLeftButtonClickListener != null) {
                    T firstData = mWheelView != null ? mWheelView.getSelectionItem() : null;
                    int firstPosition = mWheelView != null ? mWheelView.getCurrentPosition() : -1;
                    T secondData = mSecondWheelView != null ? mSecondWheelView.getSelectionItem() : null;
                    int secondPosition = mSecondWheelView != null ? mSecondWheelView.getCurrentPosition() : -1;
                    mHeaderLeftButtonClickListener.onClick(view, firstPosition, firstData, secondPosition, secondData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mHeaderRightView = this.findViewById(R.id.ui_wheelview_header_bar_right_button);
        mHeaderRightView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mHeaderRightButtonClickListener != null) {
                    T firstData = mWheelView != null ? mWheelView.getSelectionItem() : null;
                    int firstPosition = mWheelView != null ? mWheelView.getCurrentPosition() : -1;
                    T secondData = mSecondWheelView != null ? mSecondWheelView.getSelectionItem() : null;
                    int secondPosition = mSecondWheelView != null ? mSecondWheelView.getCurrentPosition() : -1;
                    mHeaderRightButtonClickListener.onClick(view, firstPosition, firstData, secondPosition, secondData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mHeaderTitleView = this.findViewById(R.id.ui_wheelview_header_bar_title);
    }

    private void initWheelViewIfNeed(Context context) {
        // Both wheels are created together as a pair, so existing wheels are not rebuilt while
        // both fields are set.
        if (mWheelView == null || mSecondWheelView == null) {
            WheelView<T> firstWheelView = createWheelView(context);
            WheelView<T> secondWheelView = createWheelView(context);
            addWheelView(firstWheelView, secondWheelView);
        }
    }

    /**
     * Nulling the fields after removal lets initWheelViewIfNeed build replacements.
     */
    private void removeWheelView() {
        if (mWheelView != null) {
            mContainer.removeView(mWheelView);
            mWheelView = null;
        }
        if (mSecondWheelView != null) {
            mContainer.removeView(mSecondWheelView);
            mSecondWheelView = null;
        }
    }

    public void setOnHeaderLeftButtonClickListener(OnHeaderButtonClickListener<T> clickListener) {
        mHeaderLeftButtonClickListener = clickListener;
    }

    public void setOnHeaderRightButtonClickListener(OnHeaderButtonClickListener<T> clickListener) {
        mHeaderRightButtonClickListener = clickListener;
    }

    /**
     * While hidden, the positions are only stored. Example: setSelection(2, -1) while hidden, then
     * setVisibility(VISIBLE), moves the first wheel to 2 and leaves the second wheel unset,
     * because -1 fails the >= 0 check.
     */
    public void setSelection(int firstPosition, int secondPosition) {
        mSelection = firstPosition;
        mSecondSelection = secondPosition;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setSelection(mSelection);
            mSecondWheelView.setSelection(mSecondSelection);
        }
    }

    /**
     * Shows the text of a string resource id.
     */
    public void setTitle(int resId) {
        mHeaderTitleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mHeaderTitleView.setText(title);
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a change from hidden to visible, so repeated VISIBLE calls keep the current
        // wheels. The adapters are set first, then the data, then the selection, so the positions
        // apply to the data that was just set.
        if (getVisibility() != VISIBLE && visibility == VISIBLE) {
            removeWheelView();
            initWheelViewIfNeed(mAppContext);
            if (mAdapter != null) {
                mWheelView. setWheelAdapter(mAdapter);
            }
            if (mSecondAdapter != null) {
                mSecondWheelView.setWheelAdapter(mSecondAdapter);
            }
            if (mDataList != null) {
                mWheelView.setWheelData(mDataList);
            }
            if (mSecondDataList != null) {
                mSecondWheelView.setWheelData(mSecondDataList);
            }
            if (mSelection >= 0) {
                mWheelView.setSelection(mSelection);
            }
            if (mSecondSelection >= 0) {
                mSecondWheelView.setSelection(mSecondSelection);
            }
        }
        // Called last, so getVisibility above still returns the old state during the check.
        super.setVisibility(visibility);
    }

    /**
     * initWheelViewIfNeed runs before the wheels are used, so the fields are not null when they
     * are accessed.
     */
    public void setWheelAdapter(BaseWheelAdapter<T> firstAdapter, BaseWheelAdapter<T> secondAdapter) {
        mAdapter = firstAdapter;
        mSecondAdapter = secondAdapter;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelAdapter(mAdapter);
            mSecondWheelView.setWheelAdapter(mSecondAdapter);
        }
    }

    /**
     * While hidden, the lists are only stored; they are handed to the wheels when setVisibility
     * next makes the view visible.
     */
    public void setWheelData(List<T> firstDataList, List<T> secondDataList) {
        mDataList = firstDataList;
        mSecondDataList = secondDataList;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelData(mDataList);
            mSecondWheelView.setWheelData(mSecondDataList);
        }
    }

    /**
     * Receives the clicked button and the current position and item of each wheel, or -1 and null
     * when that wheel does not exist.
     */
    public interface OnHeaderButtonClickListener<T> {
        public void onClick(View button, int firstPosition, T firstItem, int secondPosition, T secondItem);
    }
}
