/*
 * Displays a guide overlay that points at a given vertical position and hides itself when tapped.
 * The four-argument constructor, which every other constructor reaches, inflates the layout,
 * caches its images and wires the root so that a tap hides the overlay and records in
 * SubClassGuidePrefs that the guide should not show again. setViewTop then positions the guide
 * image and chooses the top or bottom know image, depending on which half of the screen the
 * position falls in.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;

import app.cytalia.SubClassGuidePrefs;

import screen.ScreenUtils2;

import uikit.DensityUtils2;

public class GuideLayout extends LinearLayout {

    private Context mContext;
    private ImageView mIvGuide;
    private ImageView mIvBottomKnow;
    private ImageView mIvTopKnow;
    private RelativeLayout mRlRoot;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public GuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.m_sub_layout_guide_layout,this,true);
        mRlRoot = (RelativeLayout) findViewById(R.ResIds.rl_root);
        // The whole root is the tap target, so touching anywhere on the overlay dismisses it and
        // saves the preference.
        mRlRoot.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setVisibility(View.GONE);
                SubClassGuidePrefs.setShowGuide(context,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIvGuide = (ImageView) findViewById(R.ResIds.iv_guide);

        mIvBottomKnow = (ImageView) findViewById(R.ResIds.iv_know_bottom);

        mIvTopKnow = (ImageView) findViewById(R.ResIds.iv_know_top);
    }

    public void setViewTop(float imageY){
        // The threshold is half of the second value from ScreenUtils2.getScreenSize; if that value
        // is 2000, an imageY of 600 takes this branch and 1400 takes the other.
        if (imageY < ScreenUtils2.getScreenSize(mContext)[1]/2){
            mIvTopKnow.setVisibility(GONE);
            mIvBottomKnow.setVisibility(VISIBLE);
            // The guide and top know images must sit directly in a RelativeLayout for this cast to
            // hold.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
            layoutParams.topMargin= (int) imageY;
            mIvGuide.setLayoutParams(layoutParams);
        }else {
            mIvTopKnow.setVisibility(VISIBLE);
            mIvBottomKnow.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
            int t = (int) imageY;
            layoutParams.topMargin = (int) imageY;
            mIvGuide.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams knowParams = (RelativeLayout.LayoutParams) mIvTopKnow.getLayoutParams();
            // The top know image is raised 176dp above the guide image; with imageY 1400 and a
            // dp2px result of 528, its top margin becomes 872.
            knowParams.topMargin = t - DensityUtils2.dp2px(mContext, 176.0F);
            mIvTopKnow.setLayoutParams(knowParams);
        }
    }
}
