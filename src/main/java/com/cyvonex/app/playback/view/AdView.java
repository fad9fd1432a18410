/*
 * Shows one ad as either an image or a text banner and reports the user's choices to a listener. A
 * caller first passes the ad to setAdData, which stores it, picks the image or text layout by
 * resource type and keeps the view hidden. It then calls showAdData, which tracks the impression
 * and reveals the view. Both layouts share the stored ad and one don't-show-again flag that either
 * checkbox can set. The go and cancel controls route through gotoAd and cancelAd, which first
 * persist that flag per token and resource and then notify the listener.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics2.SensorsTracker;

import app.config5.AppConfig;
import app.playback3.PlaybackPrefs;
import imageload.ImageTransitions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.net.moudle.AdModel;

public class AdView extends RelativeLayout {
    private OnAdViewClickListener onAdViewClickListener;
    private RelativeLayout layout_image;
    private ImageView iv_ad;
    private CheckBox cb_tip_image;
    private Button btn_goto;
    private ImageView iv_ad_cancel;

    private RelativeLayout layout_txt;
    private TextView tv_ad;
    private CheckBox cb_tip_txt;
    private TextView tv_ad_cancel;
    private TextView tv_ad_goto;
    private AdModel.DataBean data;
    private Context context;
    private String resourceType;
    /**
     * Set by whichever checkbox changed last, and read only when the user leaves the ad through go
     * or cancel.
     */
    private boolean notTip = false;

    public AdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Records the opt-out before notifying, so the preference is written even when no listener is
     * set; the cancel event is tracked only when a listener receives exitClick. Needs data from
     * setAdData, since the key uses its resource id.
     */
    private void cancelAd() {
        if (notTip){
            // The key joins the user token and the resource id, so the opt-out is per user and per
            // ad; token abc with resource 42 gives abc-42.
            signResouseIdNotTip(AppConfig.getToken() + "-" + data.getResourceId());
            SensorsTracker.trackPageClick("comments_no_notice");
        }
        if (onAdViewClickListener != null){
            onAdViewClickListener.exitClick();
            SensorsTracker.trackPageClick("comments_cancel");
        }
    }

    /**
     * Follows the same flow as cancelAd, but passes the ad's action url to adClick.
     */
    private void gotoAd(String url) {
        if (notTip){
            signResouseIdNotTip(AppConfig.getToken() + "-" + data.getResourceId());
            SensorsTracker.trackPageClick("comments_no_notice");
        }
        if (onAdViewClickListener != null){
            onAdViewClickListener.adClick(url);
            SensorsTracker.trackPageClick("comments_jump");
        }
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.m_playback_ad_layout, this);
        layout_image = findViewById(R.id.layout_image);
        iv_ad = findViewById(R.id.iv_ad);
        cb_tip_image = findViewById(R.id.cb_tip_image);
        btn_goto = findViewById(R.id.btn_goto);
        iv_ad_cancel = findViewById(R.id.iv_ad_cancel);

        layout_txt = findViewById(R.id.layout_txt);
        tv_ad = findViewById(R.id.tv_ad);
        cb_tip_txt = findViewById(R.id.cb_tip_txt);
        tv_ad_cancel = findViewById(R.id.tv_ad_cancel);
        tv_ad_goto = findViewById(R.id.tv_ad_goto);

        // Both checkboxes write the same flag, so the box in the visible layout decides its value.
        cb_tip_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notTip = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb_tip_txt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notTip = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //图片
        iv_ad.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The image itself and the go button both open the ad's action url.
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_goto.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_ad_cancel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cancelAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //文字
        tv_ad_goto.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_ad_cancel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cancelAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示图片广告
     */
    private void showImageAd(){
        layout_image.setVisibility(View.VISIBLE);
        layout_txt.setVisibility(View.GONE);
        String url = data.getResourceData();
        // thumbnail(0.1f) first shows a copy loaded at a tenth of the target size, and the
        // placeholder stays until a bitmap arrives.
        RequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.m_playback_ad_error_default)
                .transition(ImageTransitions.defaultTransition())
                .thumbnail(0.1f);
        requestBuilder.into(iv_ad);
    }

    /**
     * 显示文字广告
     */
    private void showTxtAd(){
        layout_image.setVisibility(View.GONE);
        layout_txt.setVisibility(View.VISIBLE);
        tv_ad.setText(data.getResourceData());
    }

    /**
     * 设置某个广告不再提示
     */
    private void signResouseIdNotTip(String token){
        PlaybackPrefs.putBoolean(token, Boolean.TRUE);
    }

    /**
     * Stores the ad and chooses its layout, but the view always ends hidden until showAdData makes
     * it visible. jpg, png and gif use the image layout and txt uses the text layout. Any other
     * type leaves both layouts as they were, and a null argument keeps the previous ad.
     */
    public void setAdData(AdModel.DataBean dataBean){
        if (dataBean != null){
            data = dataBean;
            resourceType = data.getResourceType();
            // equals is called on the type, so the ad must carry a non-null resource type.
            if (resourceType.equals("jpg") || resourceType.equals("png") || resourceType.equals("gif")){
                showImageAd();
            }else if (resourceType.equals("txt")){
                showTxtAd();
            }

        }
        setVisibility(GONE);
    }

    public void setOnAdViewClickListener(OnAdViewClickListener onAdViewClickListener){
        this.onAdViewClickListener = onAdViewClickListener;
    }

    public interface OnAdViewClickListener{
        void exitClick();
        void adClick(String url);
    }

    /**
     * Only reveals the view and tracks the impression. The argument is checked for null but its
     * content is not read, so the ad on screen is the one given to setAdData.
     */
    public void showAdData(AdModel.DataBean dataBean){
        if (dataBean == null) return;
        SensorsTracker.trackPageClick("comments_show");
        setVisibility(VISIBLE);
    }
}
