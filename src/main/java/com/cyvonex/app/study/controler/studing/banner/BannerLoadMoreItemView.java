/*
 * A load-more page for the banner pager: it inflates its layout into itself over a transparent
 * background.
 */
package com.cyvonex.app.study.controler.studing.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyvonex.app.study.R;

class BannerLoadMoreItemView extends RelativeLayout {

    public BannerLoadMoreItemView(Context context) {
        super(context);
        initView(context);
    }

    public BannerLoadMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerLoadMoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        // 0 is fully transparent, so what lies behind the pager shows through.
        setBackgroundColor(0);
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_viewpager_loadmore_item, this);
    }
}
