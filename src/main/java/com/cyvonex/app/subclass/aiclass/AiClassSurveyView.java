/*
 * A card view like the stage card, built from the survey layout, that shows a SurveyInfoViewBean's
 * picture, title, description and top title. refreshData stores a non-null bean and redraws, and a
 * null bean leaves the current content in place. A tap opens the bean's jump link through the app
 * router and records a click event with the same event name as the stage card but a survey type
 * value.
 */
package com.cyvonex.app.subclass.aiclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.SurveyInfoViewBean;

import app.nav.RouterManager;
import app.datetime.RoundedCornersTransform;
import tracking.ClickTrackEvent;

public class AiClassSurveyView extends FrameLayout implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mTopTitleView;

    /**
     * Null until refreshData first receives a non-null bean; onClick guards against that.
     */
    private SurveyInfoViewBean mData;

    public AiClassSurveyView(@NonNull Context context) {
        this(context, null);
    }

    public AiClassSurveyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiClassSurveyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is attached to this view, and the four child lookups below depend on its ids
        // image, title, subTitle and topTitle.
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_item_survey, this, true);
        mIconView = findViewById(R.id.image);
        mTitleView = findViewById(R.id.title);
        mSubTitleView = findViewById(R.id.subTitle);
        mTopTitleView = findViewById(R.id.topTitle);
        // The whole card handles taps, not only its child views.
        setOnClickListener(this);
    }

    private void refreshView() {
        // A null URL is passed as an empty string, and the banner drawable covers both the loading
        // and the failed case.
        Glide.with(getContext())
                .load(mData.picUrl == null ? "" : mData.picUrl)
                .placeholder(R.drawable.m_sub_icon_error_banner)
                .error(R.drawable.m_sub_icon_error_banner)
                .transform(new RoundedCornersTransform(getContext(), 8))
                .into(mIconView);
        // Each text field falls back to empty so that rebinding with a sparser bean clears the old
        // text instead of leaving it.
        mTitleView.setText(mData.title == null ? "" : mData.title);
        mSubTitleView.setText(mData.desc == null ? "" : mData.desc);
        mTopTitleView.setText(mData.topTitle == null ? "" : mData.topTitle);
    }

    public void refreshData(SurveyInfoViewBean data) {
        if (data == null) {
            return;
        }
        mData = data;
        refreshView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a bound bean or a non-empty link the tap neither navigates nor sends the card
        // event. The auto-track call still runs after this block.
        if (mData != null && !TextUtils.isEmpty(mData.jumpLink)) {
            RouterManager.getInstance().buildPostcard(mData.jumpLink).navigation(getContext());
            ClickTrackEvent.Builder.create("parent_app_click_class_slgai_todocard")
                    .put("type", "调研卡片")
                    .build()
                    .track(v.getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
