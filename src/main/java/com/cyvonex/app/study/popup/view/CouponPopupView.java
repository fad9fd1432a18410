/*
 * Builds a coupon popup from a CouponPopupInfo: setData stores the info and reruns init, which
 * hides the view and, only when the coupon list is non-empty, rebuilds the layout, adds up to two
 * CouponItemViews, collects their coupon numbers and reports a popup trigger. The action button
 * either claims the collected coupons through PopupRepository and then goes to toBridge, or goes
 * there at once, and toBridge always ends by clicking the close button, which records a close and
 * hides the view. Nothing in this class sets the view VISIBLE.
 */
package com.cyvonex.app.study.popup.view;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.net.PopupRepository;
import com.cyvonex.app.study.popup.net.model.CouponPopupInfo;

import app.tracking3.ParentTracking;

import ui.ToastUtils;

import java.util.ArrayList;

import app.nav.RouterManager;

import account.AccountManager2;

public class CouponPopupView extends RelativeLayout{
    private TextView bigTitleTextView;
    private ViewGroup couponListContainer;
    private TextView descTextView;
    private TextView subDescTextView;
    private TextView actionBtn;
    private ImageButton cancelButton;
    private Context mContext;
    /**
     * Filled while coupons are listed and sent when claiming; a second setData starts it again.
     */
    private ArrayList<String> couponNos = new ArrayList<>();

    private CouponPopupInfo couponPopupInfo;

    /**
     * Also fired by toBridge through performClick, so a claim records a close click too.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ParentTracking.trackHomePopupButtonClick(v.getContext(),"关闭");
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

    private boolean checkData() {
        // True only for non-null info with a non-null, non-empty coupon list.
        if (couponPopupInfo != null && couponPopupInfo.couponInfoList != null && couponPopupInfo.couponInfoList.size() != 0 ) {
            return true;
        }
        return false;
    }

    private void init() {
        // Hidden first on every call, so invalid data leaves the previous content in place but
        // hidden.
        setVisibility(View.GONE);
        if (!checkData()) {
            return;
        }
        initViews();
        setContent();
        // Reported only for data that passed checkData.
        ParentTracking.trackHomePopupTrigger(getContext());
    }


    private void initViews() {
        mContext = getContext().getApplicationContext();
        // A second setData builds the popup afresh instead of stacking a new copy over the old one.
        removeAllViews();
        couponNos.clear();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.m_sub_coupon_popup, this);
        bigTitleTextView = rootView.findViewById(R.id.bigTitleTextView);
        couponListContainer = rootView.findViewById(R.id.couponListContainer);
        descTextView = rootView.findViewById(R.id.descTextView);
        subDescTextView = rootView.findViewById(R.id.subDescTextView);
        actionBtn = rootView.findViewById(R.id.actionBtn);
        cancelButton = rootView.findViewById(R.id.cancelButton);
    }

    private void provideVoucher() {
        AccountManager2 manager = AccountManager2.getInstance(mContext);
        // Sends the coupon numbers collected in setContent; it runs only from the action button,
        // after setContent has filled couponNos.
        PopupRepository.provideVoucher(manager.getUserId(), couponNos, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String data) {
                // Navigation happens only after a successful claim; on failure the popup stays and
                // shows a retry toast.
                toBridge();
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                ToastUtils.show(mContext, "领取失败，请重试");
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                ToastUtils.show(mContext, "领取失败，请重试");
                return false;
            }
        });
    }

    private void setContent() {
        bigTitleTextView.setText(couponPopupInfo.bigTitle);

        // Shows at most two coupons and replaces the field with a subList view of the first two;
        // with five coupons only the first two are shown and only their numbers are claimed.
        if (couponPopupInfo.couponInfoList.size() > 2) {
            couponPopupInfo.couponInfoList = couponPopupInfo.couponInfoList.subList(0, 2);
        }
        for (CouponPopupInfo.CouponInfo couponInfo : couponPopupInfo.couponInfoList) {
            CouponItemView couponItemView = new CouponItemView(mContext);
            couponListContainer.addView(couponItemView);
            couponItemView.setData(couponInfo);
            // Numbers are collected in display order, one per shown coupon, null numbers included.
            couponNos.add(couponInfo.couponNo);
        }

        // a single coupon gets an invisible placeholder so the layout keeps two slots
        if (couponPopupInfo.couponInfoList.size() == 1) {
            CouponItemView couponItemView = new CouponItemView(mContext);
            couponListContainer.addView(couponItemView);
            couponItemView.setVisibility(INVISIBLE);
        }

        descTextView.setText(couponPopupInfo.mainDesc);
        subDescTextView.setText(couponPopupInfo.subDesc);

        actionBtn.setText(couponPopupInfo.buttonContent);
        actionBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only the exact value "INTERFACE" claims over the network first; any other or
                // empty actionType goes straight to toBridge.
                if (!TextUtils.isEmpty(couponPopupInfo.actionType) && couponPopupInfo.actionType.equals("INTERFACE")) {
                    provideVoucher();
                } else {
                    toBridge();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void toBridge() {
        // With no buttonUrl there is no navigation or button tracking, only the close.
        if (!TextUtils.isEmpty(couponPopupInfo.buttonUrl)) {
            ParentTracking.trackHomePopupButtonClick(mContext,"立即领取");
            RouterManager.getInstance().buildPostcard(couponPopupInfo.buttonUrl).navigation(mContext, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    setVisibility(GONE);
                }
            });
        }
        // Runs the close listener right away, without waiting for navigation, so the view is
        // hidden and a close click tracked in every case.
        cancelButton.performClick();
    }

    /**
     * Each call reruns init, which replaces the shown coupons with the new ones.
     */
    public void setData(CouponPopupInfo couponPopupInfo) {
        this.couponPopupInfo = couponPopupInfo;

        init();
    }

}
