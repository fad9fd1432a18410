/*
 * Provides a white, vertical picker panel with a header bar (left button, title, right button)
 * above three side-by-side wheel views. The adapter, data and selection for each wheel are stored
 * in fields so they can be replayed: while the panel is visible, the setters also apply them at
 * once, and on every switch to VISIBLE the wheels are discarded and rebuilt from those fields.
 * Header button clicks read the live position and item of all three wheels and pass them to the
 * matching listener. After each rebuild, the init listener is called.
 */
package com.cyvonex.ui.wheelview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.ui.wheelview.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class HeaderBarMultiWheelLayout<T> extends LinearLayout {
    /**
     * Passed to setWheelSize on every wheel created here.
     */
    private static final int WHEEL_SIZE = 5;

    private Context mAppContext;
    private LinearLayout mContainer;
    private TextView mHeaderLeftView;
    private TextView mHeaderTitleView;
    private TextView mHeaderRightView;
    private WheelView<T> mWheelView;
    private WheelView<T> mSecondWheelView;
    private WheelView<T> mThirdWheelView;
    private BaseWheelAdapter<T> mAdapter;
    private BaseWheelAdapter<T> mSecondAdapter;
    private BaseWheelAdapter<T> mThirdAdapter;
    private List<T> mDataList;
    private List<T> mSecondDataList;
    private List<T> mThirdDataList;
    /**
     * -1 means nothing stored; setVisibility replays only values >= 0, while setSelection stores
     * any index it is given.
     */
    private int mSelection = -1;
    private int mSecondSelection = -1;
    private int mThirdSelection = -1;
    private OnHeaderButtonClickListener<T> mHeaderLeftButtonClickListener;
    private OnHeaderButtonClickListener<T> mHeaderRightButtonClickListener;
    private OnWheelViewInitListener<T> mOnWheelViewInitListener;
    /**
     * Screen density, used below to turn dp sizes into pixels.
     */
    private float mScale;
    private int mExtraTextSize;
    private int mExtraYearMargin;
    private int mExtraMonthMargin;

    public HeaderBarMultiWheelLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderBarMultiWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderBarMultiWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * One LayoutParams object with weight 1 is shared by all three wheels, so they divide the
     * container's spare space evenly; the add order fixes their on-screen order as first, second,
     * third.
     */
    private void addWheelView(WheelView<T> view, WheelView<T> secondView, WheelView<T> thirdView) {
        mWheelView = view;
        mSecondWheelView = secondView;
        mThirdWheelView = thirdView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mContainer.addView(mWheelView, params);
        mContainer.addView(mSecondWheelView, params);
        mContainer.addView(mThirdWheelView, params);
    }

    /**
     * Every wheel gets the same Holo skin and colour style, so rebuilt wheels look identical to
     * the ones they replace.
     */
    private WheelView<T> createWheelView(Context context) {
        WheelView<T> wheelView = new WheelView<>(context);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(WHEEL_SIZE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = 0xFF888888;
        style.selectedTextColor = Color.BLACK;
        style.holoBorderColor = Color.parseColor("#dddddd");
        wheelView.setStyle(style);
        return wheelView;
    }

    /**
     * mContainer must be looked up before initWheelViewIfNeed runs, because addWheelView adds the
     * new wheels to it.
     */
    private void init(Context context) {
        mAppContext = context.getApplicationContext();
        DisplayMetrics displayMetrics = mAppContext.getResources().getDisplayMetrics();
        mScale = displayMetrics.density;
        // Each dp value is rounded to the nearest pixel; at density 2.0 the text is 16*2+0.5=32.5
        // → 32 px, the year margin is 56 px and the month margin is 36 px.
        mExtraTextSize = (int) (16 * mScale + 0.5f);
        mExtraYearMargin = (int) (28 * mScale + 0.5f);
        mExtraMonthMargin = (int) (18 * mScale + 0.5f);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.lib_wheelview_ui_multiwheelview_header_bar_layout, this);
        mContainer = findViewById(R.id.ui_wheelview_header_bar_container);
        // If the panel is not VISIBLE at this point, the wheel fields stay null until the first
        // setVisibility(VISIBLE).
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(context);
        }
        mHeaderLeftView = findViewById(R.id.ui_wheelview_header_bar_left_button);
        mHeaderLeftView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A wheel that does not exist is reported as position -1 and a null item, so the
                // listener always gets all six values.
                if (mHeaderLeftButtonClickListener != null) {
                    T selectionItem = null;
                    int position = -1;
                    T secondSelectionItem = null;
                    int secondPosition = -1;
                    T thirdSelectionItem = null;
                    int thirdPosition = -1;
                    if (mWheelView != null) {
                        selectionItem = mWheelView.getSelectionItem();
                        position = mWheelView.getCurrentPosition();
                    }
                    if (mSecondWheelView != null) {
                        secondSelectionItem = mSecondWheelView.getSelectionItem();
                        secondPosition = mSecondWheelView.getCurrentPosition();
                    }
                    if (mThirdWheelView != null) {
                        thirdSelectionItem = mThirdWheelView.getSelectionItem();
                        thirdPosition = mThirdWheelView.getCurrentPosition();
                    }
                    mHeaderLeftButtonClickListener.onClick(view, position, selectionItem, secondPosition, secondSelectionItem, thirdPosition, thirdSelectionItem);
                }
                // The click is reported to the analytics auto-track helper whether or not a
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mHeaderRightView = findViewById(R.id.ui_wheelview_header_bar_right_button);
        mHeaderRightView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mHeaderRightButtonClickListener != null) {
                    T selectionItem = null;
                    int position = -1;
                    T secondSelectionItem = null;
                    int secondPosition = -1;
                    T thirdSelectionItem = null;
                    int thirdPosition = -1;
                    if (mWheelView != null) {
                        selectionItem = mWheelView.getSelectionItem();
                        position = mWheelView.getCurrentPosition();
                    }
                    if (mSecondWheelView != null) {
                        secondSelectionItem = mSecondWheelView.getSelectionItem();
                        secondPosition = mSecondWheelView.getCurrentPosition();
                    }
                    if (mThirdWheelView != null) {
                        thirdSelectionItem = mThirdWheelView.getSelectionItem();
                        thirdPosition = mThirdWheelView.getCurrentPosition();
                    }
                    mHeaderRightButtonClickListener.onClick(view, position, selectionItem, secondPosition, secondSelectionItem, thirdPosition, thirdSelectionItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mHeaderTitleView = findViewById(R.id.ui_wheelview_header_bar_title);
    }

    private void initWheelViewIfNeed(Context context) {
        // If any one wheel is missing, all three are recreated and added together, so the three
        // fields are always replaced as a set.
        if (mWheelView == null || mSecondWheelView == null || mThirdWheelView == null) {
            mWheelView = createWheelView(context);
            mSecondWheelView = createWheelView(context);
            mThirdWheelView = createWheelView(context);
            addWheelView(mWheelView, mSecondWheelView, mThirdWheelView);
        }
    }

    /**
     * Nulling each field after removing it is what makes the following initWheelViewIfNeed build
     * fresh wheels.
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
        if (mThirdWheelView != null) {
            mContainer.removeView(mThirdWheelView);
            mThirdWheelView = null;
        }
    }

    /**
     * Indexes are 1-based: 1, 2 and 3 give the first, second and third wheel; any other value
     * returns null. A returned wheel is replaced on the next switch to VISIBLE, so callers should
     * fetch it again after that.
     */
    public WheelView<T> getWheelView(int index) {
        switch (index) {
            case 1:
                return mWheelView;
            case 2:
                return mSecondWheelView;
            case 3:
                return mThirdWheelView;
        }
        return null;
    }

    public void setOnHeaderLeftButtonClickListener(OnHeaderButtonClickListener<T> onHeaderButtonClickListener) {
        mHeaderLeftButtonClickListener = onHeaderButtonClickListener;
    }

    public void setOnHeaderRightButtonClickListener(OnHeaderButtonClickListener<T> onHeaderButtonClickListener) {
        mHeaderRightButtonClickListener = onHeaderButtonClickListener;
    }

    public void setOnWheelViewInitListener(OnWheelViewInitListener<T> onWheelViewInitListener) {
        mOnWheelViewInitListener = onWheelViewInitListener;
    }

    /**
     * The indexes are always stored. They are applied right away only while the panel is visible,
     * where initWheelViewIfNeed ensures the wheels are non-null.
     */
    public void setSelection(int index, int secondIndex, int thirdIndex) {
        mSelection = index;
        mSecondSelection = secondIndex;
        mThirdSelection = thirdIndex;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setSelection(index);
            mSecondWheelView.setSelection(secondIndex);
            mThirdWheelView.setSelection(thirdIndex);
        }
    }

    public void setTitle(CharSequence text) {
        mHeaderTitleView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        // The wheels are rebuilt from the stored adapters, data and selections whenever the layout becomes visible
        if (getVisibility() != VISIBLE && visibility == VISIBLE) {
            // Only a change from a non-visible state to VISIBLE rebuilds; VISIBLE to VISIBLE or
            // GONE to INVISIBLE does nothing here. The check reads the old visibility, so
            // super.setVisibility must come after it.
            removeWheelView();
            initWheelViewIfNeed(mAppContext);
            if (mAdapter != null) {
                mWheelView.setWheelAdapter(mAdapter);
                mWheelView.setExtraText("\u5e74", Color.BLACK, mExtraTextSize, mExtraYearMargin);
            }
            if (mSecondAdapter != null) {
                mSecondWheelView.setWheelAdapter(mSecondAdapter);
                mSecondWheelView.setExtraText("\u6708", Color.BLACK, mExtraTextSize, mExtraMonthMargin);
            }
            if (mThirdAdapter != null) {
                mThirdWheelView.setWheelAdapter(mThirdAdapter);
                mThirdWheelView.setExtraText("\u65e5", Color.BLACK, mExtraTextSize, mExtraMonthMargin);
            }
            if (mDataList != null) mWheelView.setWheelData(mDataList);
            if (mSecondDataList != null) mSecondWheelView.setWheelData(mSecondDataList);
            if (mThirdDataList != null) mThirdWheelView.setWheelData(mThirdDataList);
            // Selections are applied after the data so they index into the lists just set.
            // Scrolling by the user does not update these fields, so a re-shown panel goes back to
            // the last index passed to setSelection.
            if (mSelection >= 0) mWheelView.setSelection(mSelection);
            if (mSecondSelection >= 0) mSecondWheelView.setSelection(mSecondSelection);
            if (mThirdSelection >= 0) mThirdWheelView.setSelection(mThirdSelection);
            // The callback fires only after the new wheels have their adapter, data and selection,
            // giving callers a point to re-attach anything they set on the old wheel instances.
            if (mOnWheelViewInitListener != null) {
                mOnWheelViewInitListener.onInit();
            }
        }
        // Visibility is applied after the rebuild, so the new wheels are already in place when the
        // panel is shown.
        super.setVisibility(visibility);
    }

    /**
     * While visible, the suffix texts are set on all three wheels even when an adapter is null; on
     * a rebuild in setVisibility, a wheel gets its suffix only if its adapter is non-null.
     */
    public void setWheelAdapter(BaseWheelAdapter<T> adapter, BaseWheelAdapter<T> secondAdapter, BaseWheelAdapter<T> thirdAdapter) {
        mAdapter = adapter;
        mSecondAdapter = secondAdapter;
        mThirdAdapter = thirdAdapter;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelAdapter(adapter);
            mSecondWheelView.setWheelAdapter(secondAdapter);
            mThirdWheelView.setWheelAdapter(thirdAdapter);
            mWheelView.setExtraText("\u5e74", Color.BLACK, mExtraTextSize, mExtraYearMargin);
            mSecondWheelView.setExtraText("\u6708", Color.BLACK, mExtraTextSize, mExtraMonthMargin);
            mThirdWheelView.setExtraText("\u65e5", Color.BLACK, mExtraTextSize, mExtraMonthMargin);
        }
    }

    /**
     * Null lists are passed straight to the wheels while visible; on a rebuild, null lists are
     * skipped.
     */
    public void setWheelData(List<T> dataList, List<T> secondDataList, List<T> thirdDataList) {
        mDataList = dataList;
        mSecondDataList = secondDataList;
        mThirdDataList = thirdDataList;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelData(dataList);
            mSecondWheelView.setWheelData(secondDataList);
            mThirdWheelView.setWheelData(thirdDataList);
        }
    }

    public void setTitle(int resid) {
        mHeaderTitleView.setText(resid);
    }

    /**
     * Receives, for each wheel, its current position and selected item, or -1 and null when that
     * wheel does not exist.
     */
    public interface OnHeaderButtonClickListener<T> {
        void onClick(View view, int position, T selectionItem, int secondPosition, T secondSelectionItem, int thirdPosition, T thirdSelectionItem);
    }

    /**
     * Called at the end of each rebuild in setVisibility, never from the constructors.
     */
    public interface OnWheelViewInitListener<T> {
        void onInit();
    }
}
