/*
 * Shows a launch promotion in a RelativeLayout that starts hidden and stays empty until setData
 * supplies a PromotionInfo. setData reruns init, which inflates the ad layout, wires the close
 * button, hands the container to a LaunchAdPresenter and saves the promotion's version in
 * StudyPreferences. The presenter talks back through IAdsView.finishAds, and the close button both
 * hides the view and tells the presenter.
 */
package com.cyvonex.app.study.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.iview.IAdsView;
import com.cyvonex.app.study.popup.net.model.PromotionInfo;
import com.cyvonex.app.study.popup.preferences.StudyPreferences;

import app.popup2.LaunchAdPresenter;

public class AdsView extends RelativeLayout implements IAdsView {

    private RelativeLayout mContainer;
    private LaunchAdPresenter mPresenter;
    private Context mContext;
    private PromotionInfo promotionInfo;

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Hides before notifying the presenter, and only notifies it when initData has created
            // one.
            setVisibility(GONE);
            if (mPresenter != null) {
                mPresenter.onCloseClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public AdsView(Context context) {
        super(context);
        init();
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVisibility(View.GONE);

        // The constructors reach this with promotionInfo still null, so they only hide the view;
        // the layout is built on setData.
        if (promotionInfo == null) {
            return;
        }

        initViews();
        initData();
    }

    private void initData() {
        // Passes this view as the IAdsView callback, so the presenter can hide it via finishAds.
        mPresenter = new LaunchAdPresenter(mContext, promotionInfo.getUrl(), promotionInfo.getAction(), promotionInfo.getId(), mContainer, promotionInfo.getCode(), promotionInfo.getMatchUgId(), promotionInfo.gettTraceId(), this);
        mPresenter.init();

        // Records the version after the presenter has been created and initialized.
        StudyPreferences.setPromotionVersion(mContext, promotionInfo.getVersion());
    }


    private void initViews() {
        mContext = getContext().getApplicationContext();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.m_sub_activity_ads, this);
        mContainer = (RelativeLayout)rootView.findViewById(R.id.container);
        ImageButton cancelButton = (ImageButton)rootView.findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(cancelClickListener);
    }

    @Override
    public void finishAds() {
        setVisibility(GONE);
    }

    public void setData(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;

        init();
    }

}
