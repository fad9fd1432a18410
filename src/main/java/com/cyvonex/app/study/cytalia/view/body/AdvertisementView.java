/*
 * Shows one full-width ad image with a 16dp inset, sized from the screen width at a fixed 343:100
 * ratio. `setData` loads the image, logs an exposure and, when the ad has a URL, makes the whole
 * view a click target that routes there and logs the click.
 */
package com.cyvonex.app.study.cytalia.view.body;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.BodyItems;

import device.ScreenUtils2;

import com.cyvonex.app.uicomponents.utils.DensityUtils;

import app.nav.RouterManager;

import ixtarix.HomeEventLogger;

public class AdvertisementView extends FrameLayout {

    private ImageView imageView;
    private int width;
    private int height;

    public AdvertisementView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        int padding = DensityUtils.dpToPx(context, 16.0F);
        // The 16dp left and right padding here matches the 32dp that is subtracted from the screen
        // width below.
        setPadding(padding, 0, padding, padding);

        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        int screenWidth = ScreenUtils2.getScreenSize(context)[0];

        // For example, with a 1080px-wide screen at 3x density, 32dp is 96px, so the width is 984.
        // The height is then 984*100/343 = 286 after integer division.
        width = screenWidth - DensityUtils.dpToPx(context, 32.0F);
        height = (width * 100) / 343;

        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        this.addView(imageView, imageParams);

    }

    public void setData(BodyItems.ADInfo info){


        // `override` makes Glide decode at the computed size instead of measuring the view.
        Glide.with(getContext()).load(info.image)
                .placeholder(R.drawable.m_study_icon_default)
                .override(width, height)
                .into(imageView);

        // An exposure is logged on every `setData` call, whether or not the ad has a URL.
        HomeEventLogger.trackHideAdTrigger(info.traceId);

        // A listener is attached only when the URL is non-empty. With an empty URL, any listener
        // set by an earlier `setData` call stays in place.
        if (!TextUtils.isEmpty(info.url)) {
            setOnClickListener(v -> {
                RouterManager.getInstance().buildPostcard(info.url).navigation();
                HomeEventLogger.trackHideAdClick(info.traceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

}
