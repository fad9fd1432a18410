/*
 * Hosts the top bar of an H5 page: a close button, an optional right icon and the
 * H5ProgressBarView, all inflated from one layout. show() configures them from a VEProgressBean
 * and wires the buttons to call JavaScript methods under "veProgress" on the given HyperWebView.
 * The close button calls it either directly or only after a confirmation dialog built by
 * showCloseDialog().
 */
package com.cyvonex.zalrera.quaroza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.zalrera.media.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.media.bean.VEProgressBean;

public class H5ProgressView extends RelativeLayout {
    private View mBackParent;
    private View mFeedBackParent;
    private ImageView mBack;
    private H5ProgressBarView mProgressBarView;

    public H5ProgressView(Context context) {
        this(context, null);
    }

    public H5ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hyper_progress_view, this);
        mBack = findViewById(R.id.progress_back);
        mBackParent = findViewById(R.id.progress_back_parent);
        mFeedBackParent = findViewById(R.id.progress_right_btn_parent);
        mProgressBarView = findViewById(R.id.top_progress_bar);
    }

    public View getProgressBar() {
        return mProgressBarView;
    }

    /**
     * 显示进度条
     * @param progressData 进度条配置
     * @param vlogWebView webView
     */
    public void show(VEProgressBean progressData, HyperWebView vlogWebView) {
        // A backType of 0 selects the black close icon; any other value selects the default one.
        if (progressData.backType == 0) {
            mBack.setImageResource(R.drawable.hyper_progress_close_black);
        } else {
            mBack.setImageResource(R.drawable.hyper_progress_close);
        }
        // Each show() replaces the listener, so clicks use the bean and web view from the latest
        // call.
        mBackParent.setOnClickListener(v -> {
            // With showCloseAlert set to 1 the page is closed only after the dialog is confirmed;
            // otherwise "close" is sent to the page at once.
            if (progressData.showCloseAlert == 1) {
                showCloseDialog(progressData, vlogWebView);
            } else {
                vlogWebView.invokeJsMethod("veProgress", "close", null, null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (progressData.showRightIcon == 1) {
            mFeedBackParent.setVisibility(View.VISIBLE);
        } else {
            mFeedBackParent.setVisibility(View.GONE);
        }
        // The listener is set even when the icon is GONE, so it works as soon as a later show
        // makes the icon visible.
        mFeedBackParent.setOnClickListener(v -> {
            vlogWebView.invokeJsMethod("veProgress", "clickRightIcon", null, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The bar itself turns INVISIBLE when showProgress is not 1, while this container is
        // always made visible.
        mProgressBarView.show(progressData);
        setVisibility(View.VISIBLE);
    }

    /**
     * 显示关闭 dialog
     * @param data 进度条配置
     * @param vlogWebView webView
     */
    public void showCloseDialog(VEProgressBean data, HyperWebView vlogWebView) {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.showDivider = false;
        dialogConfig.message = data.alertMsg;
        // The left button text becomes the confirm action and the right one the cancel; only
        // confirm is given a listener, which sends "close".
        dialogConfig.confirmText = data.alertLeftBtn;
        dialogConfig.cancelText = data.alertRightBtn;
        dialogConfig.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        dialogConfig.confirmListener = v -> {
            vlogWebView.invokeJsMethod("veProgress", "close", null, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        CommonDialogUtils.showSimpleDialog(getContext(), dialogConfig);
    }
}
