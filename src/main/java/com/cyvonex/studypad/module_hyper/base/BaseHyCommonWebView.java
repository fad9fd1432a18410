/*
 * Web view built from XML attributes that adds one helper, scrolling straight to the bottom by
 * jumping to the full vertical scroll range.
 */
package com.cyvonex.studypad.module_hyper.base;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.libs.hyper.webview.HyperWebView;

public class BaseHyCommonWebView extends HyperWebView {


    public BaseHyCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void scrollToBottom(){
        scrollTo(0,computeVerticalScrollRange());
    }
}
