/*
 * Holds a promotion overlay that stays hidden until setData supplies a PromotionInfo. It then
 * inflates the ad layout into itself, passes the URL, action, ids and inner container to an
 * AdsPresenter, and stores the promotion's version through HomeDefaultPreference. The presenter
 * works against this view through IAdsView and ends the ad by calling finishAds. The close button
 * hides the view and tells the presenter.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.net.model.PromotionInfo;
import com.cyvonex.app.homepage.popup.presenter.AdsPresenter;
import com.cyvonex.app.homepage.popup.iview.IAdsView;
import com.cyvonex.app.homepage.preferences.HomeDefaultPreference;

public class AdsView extends RelativeLayout implements IAdsView {
    private Context mContext;
    private RelativeLayout mContainer;
    private PromotionInfo promotionInfo;
    private AdsPresenter mPresenter;

    private View.OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(GONE);
            if (mPresenter != null) {
                mPresenter.onCloseClick();
            }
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

    public void setData(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
        init();
    }

    /**
     * Called from both constructors with no data, so a view built from XML only hides itself, and
     * setData runs it again with data. It sets GONE first, and init itself never makes the view
     * visible.
     */
    private void init() {
        setVisibility(GONE);
        if(promotionInfo == null){
            return;
        }
        initViews();
        initData();
    }

    private void initViews() {
        // Uses the application context, not the activity context, both for inflation and for the
        // presenter.
        mContext = getContext().getApplicationContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.m_homepage_activity_ads, this);
        mContainer = (RelativeLayout)view.findViewById(R.id.container);
        ImageButton cancelButton = (ImageButton)view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void initData() {
        mPresenter = new AdsPresenter(mContext,promotionInfo.getUrl(),promotionInfo.getAction(),promotionInfo.getId(),
                promotionInfo.getCode(),promotionInfo.getMatchUgId(), mContainer, this);
        mPresenter.init();
        HomeDefaultPreference.setAdsVersion(mContext,promotionInfo.getVersion());
    }


    @Override
    public void finishAds() {
        setVisibility(GONE);
    }
}
