/*
 * Provides a white, vertical picker panel with a header bar (left button, title, right button)
 * above a single wheel view. The adapter, data and selection are kept in fields: while the panel
 * is visible, the setters also push them into the wheel, and on each switch to VISIBLE the wheel
 * is removed and a new one is built from them. Header button clicks send the wheel's current
 * position and item to the matching listener.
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

public class HeaderBarWheelLayout<T> extends LinearLayout {
    private static final int WHEEL_SIZE = 5;

    private Context mAppContext;
    private LinearLayout mContainer;
    private TextView mHeaderLeftView;
    private TextView mHeaderTitleView;
    private TextView mHeaderRightView;
    private WheelView<T> mWheelView;
    private BaseWheelAdapter<T> mAdapter;
    private List<T> mDataList;
    private int mSelection = -1;
    private OnHeaderButtonClickListener<T> mHeaderLeftButtonClickListener;
    private OnHeaderButtonClickListener<T> mHeaderRightButtonClickListener;
    /**
     * Screen density; setVisibility uses it to turn the 16 dp suffix text size into pixels.
     */
    private float mScale;

    public HeaderBarWheelLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderBarWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderBarWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The wheel fills the container's width and wraps its height; the field is set here so later
     * calls find the new instance.
     */
    private void addWheelView(WheelView<T> view) {
        mWheelView = view;
        mContainer.addView(mWheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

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
     * The container is looked up before the wheel is created, because addWheelView adds the wheel
     * to it.
     */
    private void init(Context context) {
        mAppContext = context.getApplicationContext();
        DisplayMetrics displayMetrics = mAppContext.getResources().getDisplayMetrics();
        mScale = displayMetrics.density;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.lib_wheelview_ui_wheelview_header_bar_layout, this);
        mContainer = findViewById(R.id.ui_wheelview_header_bar_container);
        // A panel that is not VISIBLE here keeps a null wheel until it is first made visible.
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(context);
        }
        mHeaderLeftView = findViewById(R.id.ui_wheelview_header_bar_left_button);
        mHeaderLeftView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a wheel, the listener gets position -1 and a null item. The analytics
                // auto-track call below runs on every click.
                if (mHeaderLeftButtonClickListener != null) {
                    T selectionItem = null;
                    int position = -1;
                    if (mWheelView != null) {
                        selectionItem = mWheelView.getSelectionItem();
                        position = mWheelView.getCurrentPosition();
                    }
                    mHeaderLeftButtonClickListener.onClick(view, position, selectionItem);
                }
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
                    if (mWheelView != null) {
                        selectionItem = mWheelView.getSelectionItem();
                        position = mWheelView.getCurrentPosition();
                    }
                    mHeaderRightButtonClickListener.onClick(view, position, selectionItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mHeaderTitleView = findViewById(R.id.ui_wheelview_header_bar_title);
    }

    private void initWheelViewIfNeed(Context context) {
        // A wheel is built only when none exists, so repeated setter calls reuse the same
        // instance.
        if (mWheelView == null) {
            addWheelView(createWheelView(context));
        }
    }

    /**
     * Clearing the field forces initWheelViewIfNeed to create a new wheel.
     */
    private void removeWheelView() {
        if (mWheelView != null) {
            mContainer.removeView(mWheelView);
            mWheelView = null;
        }
    }

    public void setOnHeaderLeftButtonClickListener(OnHeaderButtonClickListener<T> onHeaderButtonClickListener) {
        mHeaderLeftButtonClickListener = onHeaderButtonClickListener;
    }

    public void setOnHeaderRightButtonClickListener(OnHeaderButtonClickListener<T> onHeaderButtonClickListener) {
        mHeaderRightButtonClickListener = onHeaderButtonClickListener;
    }

    /**
     * The index is stored even while hidden. setVisibility replays it only if it is >= 0.
     */
    public void setSelection(int index) {
        mSelection = index;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setSelection(index);
        }
    }

    public void setTitle(CharSequence text) {
        mHeaderTitleView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        // The wheel is rebuilt from the stored adapter, data and selection whenever the layout becomes visible
        if (getVisibility() != VISIBLE && visibility == VISIBLE) {
            // Only a change from non-visible to VISIBLE rebuilds. The test reads the old state, so
            // super.setVisibility must run last. Adapter, data and selection are applied in that
            // order so the selection indexes into the new data.
            removeWheelView();
            initWheelViewIfNeed(mAppContext);
            if (mAdapter != null) {
                mWheelView.setWheelAdapter(mAdapter);
                // The suffix is empty, with a 16 dp size rounded to pixels (density 3.0 gives
                // 16*3+0.5=48.5 → 48) and margin 0.
                mWheelView.setExtraText("", Color.BLACK, (int) (16 * mScale + 0.5f), 0);
            }
            if (mDataList != null) mWheelView.setWheelData(mDataList);
            if (mSelection >= 0) mWheelView.setSelection(mSelection);
        }
        super.setVisibility(visibility);
    }

    /**
     * Unlike the rebuild path, this does not set the suffix text on the wheel.
     */
    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelAdapter(adapter);
        }
    }

    /**
     * The list is stored for replay and, while visible, given to the wheel at once.
     */
    public void setWheelData(List<T> dataList) {
        mDataList = dataList;
        if (getVisibility() == VISIBLE) {
            initWheelViewIfNeed(mAppContext);
            mWheelView.setWheelData(dataList);
        }
    }

    public void setTitle(int resid) {
        mHeaderTitleView.setText(resid);
    }

    /**
     * position is -1 and item is null when no wheel exists at click time.
     */
    public interface OnHeaderButtonClickListener<T> {
        void onClick(View view, int position, T item);
    }
}
