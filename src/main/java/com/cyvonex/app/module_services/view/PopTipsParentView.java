/*
 * A dismissible tip that inflates tips_view, which holds a PopLayout bubble, a message text and a
 * close icon. bindData fills the message and wires the close icon so that a tap hides this whole
 * view and then notifies the callback. getPopLayout hands out the bubble so callers can move its
 * arrow, for example with setTriangleOffset.
 */
package com.cyvonex.app.module_services.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.utils.PopLayout;

public class PopTipsParentView extends FrameLayout {

    private Context mContext;
    private PopLayout popLayout;

    private TextView tipsTV;
    private ImageView close;
    public interface CloseTipsCallBack {
         void close();
    }
    /**
     * Must be set through setCloseTipsCallBack before the close icon can be tapped, because the
     * click handler calls it without a null check.
     */
    private CloseTipsCallBack closeTipsCallBack;
    public PopTipsParentView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PopTipsParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PopTipsParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.tips_view,this);
        popLayout = findViewById(R.id.pop_layout);
        tipsTV = findViewById(R.id.pop_message);
        close = findViewById(R.id.close_pop);
    }

    public void bindData(String tips){
        tipsTV.setText(tips);
        close.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the view first, so it is already gone when the callback runs; GONE also
                // frees its layout space.
                PopTipsParentView.this.setVisibility(GONE);
                closeTipsCallBack.close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public PopLayout getPopLayout(){
        return this.popLayout;
    }

    public void setCloseTipsCallBack(CloseTipsCallBack closeTipsCallBack) {
        this.closeTipsCallBack = closeTipsCallBack;
    }
}
