/*
 * Title bar view with a back button, a title text and slots for extra center and right content.
 * init inflates the shared title layout into this view, applies the title and bgColor attributes,
 * colors the title by client name, and wires the back button to finish the hosting activity.
 * Callers then reach the inner views through the getters or add a right-side layout with
 * setRightView.
 */
package com.cyvonex.zalrera.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.zalrera.commonui.R;

import app.client.ClientHolder;

/**
 * 公共的TitleView（返回按钮、标题、右按钮）
 */
public class CommonTitleView extends RelativeLayout {

    private TextView mTitle;
    private ViewGroup mCenterParent;
    private View mBackView;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        // Constructors chain down to the three-argument one, so init runs exactly once.
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_ui_title, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        CharSequence title = array.getString(R.styleable.CommonTitleView_title);
        // Without the attribute the background is transparent.
        int bgColor = array.getColor(R.styleable.CommonTitleView_bgColor, Color.TRANSPARENT);
        array.recycle();


        mTitle = findViewById(R.id.common_ui_title);
        mCenterParent = findViewById(R.id.common_ui_title_center_parent);
        setBackgroundColor(bgColor);

        // An empty or missing title attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if ("fastApp".equals(ClientHolder.clientName)) {
            mTitle.setTextColor(context.getResources().getColor(R.color.color_1e2));
        } else {
            mTitle.setTextColor(context.getResources().getColor(R.color.text_theme_color));
        }

        mBackView = findViewById(R.id.common_ui_back);
        mBackView.setOnClickListener((view -> {
            // If the context is not itself an Activity, such as a wrapper, the back button only
            // records the click.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));

    }

    public View setRightView(@LayoutRes int layoutId) {
        ViewGroup mRightParent = findViewById(R.id.common_ui_title_right_parent);
        // With attachToRoot true, LayoutInflater returns the right parent, not the inflated
        // layout. Each call adds another child to that parent.
        return LayoutInflater.from(getContext()).inflate(layoutId, mRightParent, true);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ViewGroup getCenterParentView() {
        return mCenterParent;
    }

    public View getBackView() {
        return mBackView;
    }

    public TextView getTitleView() {
        return mTitle;
    }
}
