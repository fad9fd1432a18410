/*
 * A card view that inflates the stage layout into itself, shows a StageInfoViewBean's picture,
 * stage text and description, and opens the bean's jump link when tapped. refreshData stores the
 * bean and redraws the card; a null bean is ignored, so the previous content stays. A tap routes
 * through the app router and records a click event tagged with this card's type.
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
import com.cyvonex.app.subclass.aiclass.model.StageInfoViewBean;

import app.nav.RouterManager;
import app.datetime.RoundedCornersTransform;
import tracking.ClickTrackEvent;

public class AiClassStageView extends FrameLayout implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSubTitleView;

    /**
     * Null until the first non-null refreshData call; onClick checks for this.
     */
    private StageInfoViewBean mData;

    public AiClassStageView(@NonNull Context context) {
        this(context, null);
    }

    public AiClassStageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiClassStageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child, and the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_item_stage, this, true);
        mIconView = findViewById(R.id.image);
        mTitleView = findViewById(R.id.title);
        mSubTitleView = findViewById(R.id.subTitle);
        // The whole card, not only its image or text, receives the click.
        setOnClickListener(this);
    }

    private void refreshView() {
        // A null picture URL is passed as an empty string. The same banner drawable serves as both
        // the placeholder and the error image, and corners are rounded through
        // RoundedCornersTransform with 8.
        Glide.with(getContext())
                .load(mData.picUrl == null ? "" : mData.picUrl)
                .placeholder(R.drawable.m_sub_icon_error_banner)
                .error(R.drawable.m_sub_icon_error_banner)
                .transform(new RoundedCornersTransform(getContext(), 8))
                .into(mIconView);
        // Null text fields are set to empty rather than skipped, so no text from a previously
        // bound bean remains.
        mTitleView.setText(mData.stageInfo == null ? "" : mData.stageInfo);
        mSubTitleView.setText(mData.stageDesc == null ? "" : mData.stageDesc);
    }

    public void refreshData(StageInfoViewBean data) {
        if (data == null) {
            return;
        }
        mData = data;
        refreshView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Navigation and the card event happen only when the bound bean has a non-empty link. The
        // auto-track call below runs on every tap.
        if (mData != null && !TextUtils.isEmpty(mData.jumpLink)) {
            RouterManager.getInstance().buildPostcard(mData.jumpLink).navigation(getContext());
            ClickTrackEvent.Builder.create("parent_app_click_class_slgai_todocard")
                    .put("type", "入学卡片")
                    .build()
                    .track(v.getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
