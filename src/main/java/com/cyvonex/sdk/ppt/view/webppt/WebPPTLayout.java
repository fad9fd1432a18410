/*
 * Inflates web_ppt_layout, which holds a DynamicSlideView, a DynamicCourseView and a loading view.
 * The layout creates a PPTWebShowPrestener that is given the layout itself. It exposes those views
 * and the presenter to callers and passes the retrieve-status listener to the slide view. When the
 * layout leaves the window, the presenter is detached.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.presener.PPTWebShowPrestener;
import com.cyvonex.sdk.ppt.view.dynamic.DynamicCourseView;
import com.cyvonex.sdk.ppt.view.load.VkIWebEnterLoadView;
import com.cyvonex.sdk.ppt.view.load.VkWebEnterLoadView;

public class WebPPTLayout extends FrameLayout {
    private DynamicSlideView mWebPPT;
    private DynamicCourseView mDynamicCourseView;
    private VkWebEnterLoadView mWebEnterLoadView;
    private PPTWebShowPrestener pptWebShowPrestener;

    public WebPPTLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The inflated views attach directly to this FrameLayout; the findViewById lookups below
        // depend on the ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.web_ppt_layout, this);
        mWebPPT = findViewById(R.id.mWebPPT);
        mDynamicCourseView = findViewById(R.id.dynamic_view);
        mWebEnterLoadView = findViewById(R.id.view_web_loading);
        pptWebShowPrestener = new PPTWebShowPrestener(this);

    }
    public void setContainerType(String containerType) {
        if (mWebEnterLoadView != null) {
            mWebEnterLoadView.setContainerType(containerType);
        }
    }
    public void setRetrieveStatusListener(RetrieveStatusListener listener) {
        // Unlike setContainerType, this has no null check, so it assumes the layout contains
        // mWebPPT.
        mWebPPT.setRetrieveStatusListener(listener);
    }

    public DynamicCourseView getDynamicCourseView() {
        return mDynamicCourseView;
    }

    public void closeCourseHardWare() {
        if (mDynamicCourseView != null) {
            // Switches the course view to software rendering.
            mDynamicCourseView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public VkIWebEnterLoadView getIWebEnterLoadView() {
        return mWebEnterLoadView;
    }

    public PPTWebShowPrestener getPresenter() {
        return pptWebShowPrestener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter created in init is detached here; no new one is made if the layout is
        // attached again.
        pptWebShowPrestener.detachView();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Defers entirely to FrameLayout's layout.
        super.onLayout(changed, left, top, right, bottom);
    }
}
