/*
 * A view with an image and an exit button. Tapping the image calls the listener's adClick and the
 * button calls exitClick. With no listener set, taps are only recorded by the analytics helper.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

public class ExitToOpenclassView extends RelativeLayout {
    /**
     * Optional; each click handler checks it for null before calling.
     */
    private OnAdViewClickListener onAdViewClickListener;
    private ImageView iv_openclass;
    private Button btn_open_exit;
    private Context context;

    public ExitToOpenclassView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExitToOpenclassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExitToOpenclassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates into this view itself, so findViewById finds both children directly.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.m_playback_exit_to_open_layout, this);
        iv_openclass = findViewById(R.id.iv_openclass);
        btn_open_exit = findViewById(R.id.btn_open_exit);


        //图片
        iv_openclass.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onAdViewClickListener != null){
                    onAdViewClickListener.adClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_open_exit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onAdViewClickListener != null){
                    onAdViewClickListener.exitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnAdViewClickListener(OnAdViewClickListener onAdViewClickListener){
        this.onAdViewClickListener = onAdViewClickListener;
    }

    /**
     * Separate from AdView's listener of the same name. Here adClick takes no url, because this
     * view holds no ad data.
     */
    public interface OnAdViewClickListener{
        void exitClick();
        void adClick();
    }
}
