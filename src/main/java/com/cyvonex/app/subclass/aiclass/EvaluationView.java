/*
 * Shows one evaluation card by inflating its layout into itself and filling the child views from
 * an EvaluationInfoViewBean passed to refreshData. The constructors chain to one that sets 16dp
 * padding, the background and the child references. The view is its own click listener. A tap
 * opens the bean's jumpLink through the router and logs a click event, but only once data with a
 * non-empty link has been set.
 */
package com.cyvonex.app.subclass.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.nav.RouterManager;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.EvaluationInfoViewBean;
import app.datetime.RoundedCornersTransform;
import app.common2.DisplayUtils2;
import tracking2.ViptrackEvent;

public class EvaluationView extends FrameLayout implements View.OnClickListener {


    /**
     * 卡片标题
     */
    private TextView mTitleView;
    /**
     * 卡片图片
     */
    private ImageView mIconView;
    /**
     * 卡片副标题
     */
    private TextView mSubTitleView;

    private TextView mTopTitleView;

    private TextView mStatusView;

    private EvaluationInfoViewBean mData;

    public EvaluationView(Context context) {
        this(context, null);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All three shorter constructors chain here, so initView runs once per instance whichever
     * constructor is used.
     */
    public EvaluationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        int padding = DisplayUtils2.dp2px(getContext(), 16);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.m_sub_bg_learninfo);
        // Attaching to this view makes the layout's children children of this FrameLayout, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_item_evaluation, this, true);
        mIconView = findViewById(R.id.image);
        mTitleView = findViewById(R.id.title);
        mSubTitleView = findViewById(R.id.subTitle);
        mTopTitleView = findViewById(R.id.topTitle);
        mStatusView = findViewById(R.id.status);
        // The whole card is the tap target, not any single child view.
        setOnClickListener(this);
    }

    /**
     * This reads mData without a null check, so it relies on refreshData having stored a non-null
     * bean first. Null strings become "" so a reused card never keeps text from its previous bean.
     */
    private void refreshView() {
        // The same drawable serves as placeholder while loading and as the image on failure.
        Glide.with(getContext())
                .load(this.mData.picUrl == null ? "" : this.mData.picUrl)
                .placeholder(R.drawable.m_sub_icon_error_banner)
                .error(R.drawable.m_sub_icon_error_banner)
                .transform(new RoundedCornersTransform(getContext(), 8))
                .into(mIconView);
        mTitleView.setText(this.mData.title == null ? "" : this.mData.title);
        mSubTitleView.setText(this.mData.desc == null ? "" : this.mData.desc);
        mTopTitleView.setText(this.mData.topTitle == null ? "" : this.mData.topTitle);
        mStatusView.setText(this.mData.statusText == null ? "" : this.mData.statusText);
        // The finished flag picks the first color and an unfinished item gets the second.
        mStatusView.setTextColor(Color.parseColor(mData.isFinished ? "#D0D0D0" : "#FF6422"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without data or with an empty link, nothing is opened and no evaluation-card event is
        // logged.
        if (mData != null && !TextUtils.isEmpty(mData.jumpLink)) {
            RouterManager.getInstance()
                    .buildPostcard(mData.jumpLink)
                    .navigation(getContext());

            ViptrackEvent.Builder.create("parent_app_click_class_slgai_todocard")
                    .put("type", "测评卡片")
                    .build()
                    .track(v.getContext());
        }
        // This auto-track call runs for every tap, even when the branch above was skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshData(EvaluationInfoViewBean data) {
        // A null bean is ignored, so the card keeps showing its previous content.
        if (data == null) return;
        this.mData = data;
        refreshView();
    }
}
