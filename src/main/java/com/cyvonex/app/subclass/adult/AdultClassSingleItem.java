/*
 * Shows one highlighted course card: titles, an optional action button and a background icon
 * loaded with Glide. setData stores the CardInfo and refreshes the views. The button opens action
 * and the rest of the content opens detailUrl through RouterManager, and both record the same
 * tracking event.
 */
package com.cyvonex.app.subclass.adult;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;

import app.nav.RouterManager;

import tracking2.TrackEvent;

public class AdultClassSingleItem extends FrameLayout {

    private TextView titleView;
    private TextView enTitleView;
    private TextView button;
    private View contentView;
    private ImageView bgIcon;
    /**
     * Never null after the first resetContent, because a null card is replaced by an empty one.
     */
    private AdultClassesInfo.CardInfo mCardInfo;


    public AdultClassSingleItem(Context context) {
        this(context, null);
    }

    public AdultClassSingleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdultClassSingleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdultClassSingleItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_adult_class_single_item, this, true);
        titleView = findViewById(R.ResIds.titleView);
        enTitleView = findViewById(R.ResIds.enTitleView);
        button = findViewById(R.ResIds.button);
        contentView = findViewById(R.ResIds.contentView);
        bgIcon = findViewById(R.ResIds.bgIcon);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking and routing happen only when action is non-empty.
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.action)) {
                    //路由跳转CardInfo
                    trackClick();
                    RouterManager.getInstance()
                            .buildPostcard(mCardInfo.action)
                            .navigation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracked before the detailUrl check, so the tap counts even when nothing opens.
                trackClick();
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.detailUrl)) {
                    //路由跳转CardInfo
                    RouterManager.getInstance()
                            .buildPostcard(mCardInfo.detailUrl)
                            .navigation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs with an empty CardInfo at construction, leaving blank titles and a hidden button
        // until setData.
        resetContent();
    }


    private void resetContent() {
        // Replacing null with an empty card lets every field below fall back to blank or hidden
        // without separate null checks; setData(null) has the same effect.
        if(mCardInfo == null){
            mCardInfo = new AdultClassesInfo.CardInfo();
        }
        titleView.setText(TextUtils.isEmpty(mCardInfo.cardName) ? "" : mCardInfo.cardName);
        titleView.requestLayout();
        enTitleView.setText(TextUtils.isEmpty(mCardInfo.enName) ? "" : mCardInfo.enName);
        // The button appears only when actionName has text.
        if (TextUtils.isEmpty(mCardInfo.actionName)) {
            button.setVisibility(GONE);
        } else {
            button.setVisibility(VISIBLE);
            button.setText(mCardInfo.actionName);
        }

        // Loads icon into bgIcon, passing the m_sub_bg_adult_classes_1 drawable to both o and n0;
        // an empty card passes a null icon.
        Glide.with(getContext())
                .load(mCardInfo.icon)
                .o(R.drawable.m_sub_bg_adult_classes_1)
                .n0(R.drawable.m_sub_bg_adult_classes_1)
                .c()
                .into(bgIcon);
    }

    private void trackClick() {
        TrackEvent trackEvent = TrackEvent.Builder.create("parent_speaking_ course_ for_adults_click").build();
        trackEvent.track(getContext());
    }


    /**
     * Accepts null, which resetContent turns into an empty card.
     */
    public void setData(AdultClassesInfo.CardInfo cardInfo) {
        mCardInfo = cardInfo;
        resetContent();
    }
}
