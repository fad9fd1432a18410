/*
 * A RelativeLayout that inflates a loading/error layout into itself and switches between an
 * animated GIF loading panel and an error panel with exit, retry and continue buttons. Every
 * constructor stores the context before calling init, which needs it to inflate the layout, bind
 * the child views, start the GIF and wire each button. Callers register a ButtonOnClickListener
 * and switch states with showLoading or one of the showError overloads. Each button click is
 * forwarded to that listener if one is set, and it is always reported to SensorsData tracking.
 */
package com.cyvonex.sdk.raptor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;

public class JKLoadingView extends RelativeLayout {
    public JKLoadingView(Context context) {
        super(context);
        // The context must be assigned before init because init uses it for inflation and for the
        // Glide request.
        this.context = context;
        init();
    }

    public JKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JKLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Context context;
    private ImageView iv_exit;

    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;

    private ImageView iv_enter_loading;

    private TextView tv_error_msg;
    private TextView tv_retry;
    private TextView tv_exit;
    private TextView tv_mobile_continue;


    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.jk_enter_loading_view, this);

        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        layout_error = (RelativeLayout) findViewById(R.id.layout_error);
        iv_enter_loading = (ImageView) findViewById(R.id.iv_enter_loading);
        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_mobile_continue = (TextView) findViewById(R.id.tv_mobile_continue);

        // Loads the bundled GIF as an animation; DiskCacheStrategy.DATA caches the source data
        // rather than transformed frames.
        Glide.with(context).asGif()
                .load(R.drawable.jk_enter_loading)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(iv_enter_loading);

        tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be set after construction or not at all, so a missing listener
                // just skips the callback while the click is still tracked.
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onRetryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The exit icon and the exit text button both end in onExitClick, so callers handle one
        // exit path.
        iv_exit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_mobile_continue.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onMobileContinue();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Button visibility inside the error panel is left as last set; each showError overload sets
     * it again.
     */
    public void showLoading() {
        layout_loading.setVisibility(VISIBLE);
        layout_error.setVisibility(GONE);
    }

    /**
     * Error state with only the exit button, labelled from the jk_ok string; retry and continue
     * are hidden.
     */
    public void showError(String error) {
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(VISIBLE);
        tv_exit.setText(sureClickText());
        tv_mobile_continue.setVisibility(GONE);
        tv_retry.setVisibility(GONE);
    }

    /**
     * Error state offering exit and continue, both with caller-supplied labels; continue routes to
     * onMobileContinue.
     */
    public void showError(String error, String exitClickText, String continueText) {
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(VISIBLE);
        tv_exit.setText(exitClickText);
        tv_mobile_continue.setVisibility(VISIBLE);
        tv_mobile_continue.setText(continueText);
        tv_retry.setVisibility(GONE);
    }

    /**
     * Error state offering only retry, with a caller-supplied label; the exit text button is
     * hidden, but the exit icon's visibility is not changed here.
     */
    public void showError(String error, String retryClickText) {
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(GONE);
        tv_exit.setText(cancleClickText());
        tv_mobile_continue.setVisibility(GONE);
        tv_retry.setText(retryClickText);
        tv_retry.setVisibility(VISIBLE);
    }

    /**
     * Reads the string on each call, so the text follows the resources' current configuration.
     */
    private CharSequence cancleClickText() {
        return context.getResources().getText(R.string.jk_cancle_play);
    }

    private CharSequence sureClickText(){
        return context.getResources().getText(R.string.jk_ok)
                ;
    }

    /**
     * Callback for the view's buttons; onExitClick is shared by the exit icon and the exit text
     * button.
     */
    public interface ButtonOnClickListener {
        void onExitClick();

        void onRetryClick();

        void onMobileContinue();
    }

    //事件监听
    private ButtonOnClickListener buttonOnClickListener;

    /**
     * Replaces any earlier listener; passing null turns off callbacks while clicks are still
     * tracked.
     */
    public void setButtonOnClickListener(ButtonOnClickListener buttonOnClickListener) {
        this.buttonOnClickListener = buttonOnClickListener;
    }
}
