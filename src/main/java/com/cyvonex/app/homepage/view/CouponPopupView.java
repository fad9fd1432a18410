/*
 * Coupon popup that stays hidden until setData gives it at least one coupon. It then rebuilds its
 * layout, shows up to two CouponItemView cards with a title, two descriptions and an action
 * button, and reports a show to TrackingHelper. Each setData call runs init again, which hides the
 * view and, when the data passes checkData, inflates and fills it from scratch. The action button
 * routes to buttonUrl through the Router and hides the popup when navigation arrives; the cancel
 * button records a click and hides the popup.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.TrackingHelper;
import com.cyvonex.app.homepage.net.model.CouponPopupInfo;

public class CouponPopupView extends RelativeLayout {
    private Context mContext;
    private TextView bigTitleTextView;
    private ViewGroup couponListContainer;
    private TextView descTextView;
    private TextView subDescTextView;
    private TextView actionBtn;
    private ImageButton cancelButton;
    private CouponPopupInfo couponPopupInfo;

    /**
     * Shared close handler, attached to the cancel button each time setContent runs.
     */
    private View.OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackClick(v.getContext(),"");
            setVisibility(GONE);
        }
    };

    public CouponPopupView(Context context) {
        super(context);
        init();
    }

    public CouponPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setData(CouponPopupInfo couponPopupInfo) {
        this.couponPopupInfo = couponPopupInfo;
        init();
    }

    /**
     * Like the constructors, this always hides the view first, and nothing in this class sets it
     * VISIBLE.
     */
    private void init() {
        setVisibility(GONE);
        if(!checkData()){
            return;
        }
        initViews();
        setContent();
        TrackingHelper.trackShow(getContext());
    }

    private void initViews() {
        mContext = getContext().getApplicationContext();
        // A second setData builds the popup afresh instead of stacking a new copy over the old one.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.m_homepage_coupon_popup, this);
        bigTitleTextView = (TextView)view.findViewById(R.id.bigTitleTextView);
        couponListContainer = (ViewGroup)view.findViewById(R.id.couponListContainer);
        descTextView = (TextView)view.findViewById(R.id.descTextView);
        subDescTextView = (TextView)view.findViewById(R.id.subDescTextView);
        actionBtn = (TextView)view.findViewById(R.id.actionBtn);
        cancelButton = (ImageButton)view.findViewById(R.id.cancelButton);
    }

    private void setContent() {
        bigTitleTextView.setText(couponPopupInfo.bigTitle);
        // Cuts the list to its first two entries and writes the shorter list back into the
        // CouponPopupInfo, so the caller's object changes too; for example, three coupons become
        // two cards.
        if(couponPopupInfo.couponInfoList.size() > 2){
            couponPopupInfo.couponInfoList = couponPopupInfo.couponInfoList.subList(0,2);
        }
        for (CouponPopupInfo.CouponInfo couponInfo : couponPopupInfo.couponInfoList) {
            CouponItemView couponItemView = new CouponItemView(mContext);
            couponListContainer.addView(couponItemView);
            couponItemView.setData(couponInfo);
        }
        // a single coupon gets an invisible placeholder beside it
        if(couponPopupInfo.couponInfoList.size() == 1){
            // INVISIBLE keeps the blank card's space in the layout, which GONE would not.
            CouponItemView view = new CouponItemView(mContext);
            couponListContainer.addView(view);
            view.setVisibility(INVISIBLE);
        }
        descTextView.setText(couponPopupInfo.mainDesc);
        subDescTextView.setText(couponPopupInfo.subDesc);
        actionBtn.setText(couponPopupInfo.buttonContent);
        actionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null buttonUrl makes the button do nothing, and no click is tracked.
                if(!TextUtils.isEmpty(couponPopupInfo.buttonUrl)){
                    TrackingHelper.trackClick(v.getContext(),"");
                    // onArrival hides the popup only once the route is reached; if navigation
                    // never arrives, the popup stays up.
                    Router.getInstance().build(couponPopupInfo.buttonUrl).navigation(v.getContext(), new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            setVisibility(GONE);
                        }
                    });
                }
            }
        });
        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * A null info object, a null list or an empty list all keep the popup hidden and skip
     * inflation and show tracking.
     */
    private boolean checkData() {
        return couponPopupInfo != null && couponPopupInfo.couponInfoList != null &&couponPopupInfo.couponInfoList.size() != 0 ;
    }
}
