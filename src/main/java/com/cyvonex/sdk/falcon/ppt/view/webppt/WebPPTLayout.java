/*
 * Custom FrameLayout that inflates its web slide layout into itself and owns a PPTWebShowPrestener
 * built around this view. Every constructor runs init, so the inner DynamicSlideView and the
 * presenter exist before any caller reaches getPresenter or setRetrieveStatusListener. When the
 * view leaves the window it tells the presenter to detach. The JS status listener is handed
 * straight to the inner slide view.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.presener.PPTWebShowPrestener;

public class WebPPTLayout extends FrameLayout{

    private DynamicSlideView mWebPPT;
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

    private void init(){

       // Passing this as root attaches the inflated views as children, and this must happen before
       // findViewById can locate mWebPPT.
       LayoutInflater.from(getContext()).inflate(R.layout.jk_ppt_web_layout,this);
       mWebPPT = findViewById(R.id.mWebPPT);
       pptWebShowPrestener = new PPTWebShowPrestener(this);
    }


    public PPTWebShowPrestener getPresenter(){
        return pptWebShowPrestener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pptWebShowPrestener.detachView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    public void setRetrieveStatusListener(JSCbListener l) {
        mWebPPT.setRetrieveStatusListener(l);
    }
}
