/*
 * Shows an image loaded with Glide from a stored URL, with a loading panel and an error panel over
 * it. The state string records which of the three layouts is on screen, and only the show methods
 * change it. Call setPDUrl first, then showPD. showPD switches to loading, and the Glide listener
 * then switches to the error or image layout. The retry button in the error panel calls showPD
 * again with the same URL.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;

public class PDView extends RelativeLayout implements View.OnClickListener {
    
    /**
     * isError and isLoading test these strings with equals, so state must always hold one of them.
     */
    private static String STATE_LOADING = "state_loading";
    private static String STATE_ERROR = "state_error";
    private static String STATE_IDLE = "state_idle";
    
    private Context context;
    private String state = STATE_IDLE;
    private String pdUrl;
    
    private ImageView iv_pd;
    
    private LinearLayout pd_loading;
    
    private LinearLayout pd_error;
    private TextView pd_error_msg;
    private TextView pd_load_again;
    
    public PDView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public PDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public PDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    
    /**
     * Runs from init after inflation so the lookups find the inflated children. It wires the retry
     * button to onClick and starts in the idle layout with both panels hidden.
     */
    private void initView() {
        iv_pd = findViewById(R.id.iv_pd);
        pd_loading = findViewById(R.id.pd_loading);
        pd_error = findViewById(R.id.pd_error);
        pd_error_msg = findViewById(R.id.pd_error_msg);
        pd_load_again = findViewById(R.id.pd_load_again);
        pd_load_again.setOnClickListener(this);
        showImage();
    }
    
    private void showError() {
        state = STATE_ERROR;
        // INVISIBLE rather than GONE keeps the image's space in the layout while the error panel
        // shows.
        iv_pd.setVisibility(INVISIBLE);
        pd_loading.setVisibility(GONE);
        pd_error.setVisibility(VISIBLE);
    }
    
    private void showImage() {
        state = STATE_IDLE;
        iv_pd.setVisibility(VISIBLE);
        pd_loading.setVisibility(GONE);
        pd_error.setVisibility(GONE);
    }
    
    private void showLoading() {
        state = STATE_LOADING;
        // The image stays visible under the loading panel, so a previous picture remains behind it
        // until the request reports back.
        iv_pd.setVisibility(VISIBLE);
        pd_loading.setVisibility(VISIBLE);
        pd_error.setVisibility(GONE);
    }
    
    
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.jk_pd_view_layout, this);
        initView();
    }
    
    public boolean isError() {
        return state.equals(STATE_ERROR);
    }
    
    public boolean isLoading() {
        return state.equals(STATE_LOADING);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The retry button is the only view this class registers with the listener. Tracking runs
        // for every click, after any reload.
        int id = v.getId();
        if (id == R.id.pd_load_again) {
            showPD();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    public void setErrorMag(String msg) {
        pd_error_msg.setText(msg);
    }
    
    public void setPDUrl(String url) {
        this.pdUrl = url;
    }
    
    /**
     * pdUrl is read at call time. Both listener callbacks return false, so Glide still delivers
     * the drawable, or the failure, to iv_pd after the layout is switched.
     */
    public void showPD() {
        showLoading();
        Glide.with(context).load(pdUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showError();
                        return false;
                    }
                    
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showImage();
                        return false;
                    }
                })
                .into(iv_pd);
    }
}
