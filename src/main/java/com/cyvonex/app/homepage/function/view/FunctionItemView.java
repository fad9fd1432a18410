/*
 * A tappable grid cell that inflates a layout holding an icon, a title and a TipView, then fills
 * them through three setters. While a finger is down, the icon and title are drawn at about half
 * opacity. They return to full opacity on release or cancel. The adapters of both list views
 * create or reuse one of these per cell and call the setters on each bind.
 */
package com.cyvonex.app.homepage.function.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.function.data.FunctionInfo;

public class FunctionItemView extends RelativeLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private TipView mTipView;

    public FunctionItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public FunctionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FunctionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the three view fields are set before any setter runs. The
     * inflated layout must contain views with these ids and types, or the casts fail.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_item_transaction_home_page, this);
        mIconView = (ImageView) findViewById(R.id.icon);
        mTitleView = (TextView) findViewById(R.id.title);
        mTipView = (TipView) findViewById(R.id.tipView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ImageView.setAlpha takes an int from 0 to 255, so 125 is roughly half, which
                // matches the title's 0.5f.
                mIconView.setAlpha(125);
                mTitleView.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mIconView.setAlpha(255);
                mTitleView.setAlpha(1f);
                break;
        }
        // Returning the superclass result keeps normal click handling, so the adapters' click
        // listeners still fire.
        return super.onTouchEvent(event);
    }

    public void setIconSource(String iconUrl) {
        // A null URL becomes an empty string, so the load chain below never receives null.
        if (iconUrl == null) {
            iconUrl = "";
        }
        i.b(getContext())
                .a(iconUrl)
                .b()
                .b(R.color.m_homepage_default_placeHolder_error_color)
                .e(R.color.m_homepage_default_placeHolder_error_color)
                .d()
                .a(mIconView);
    }

    public void setTitleText(String title) {
        if (title == null) {
            title = "";
        }
        mTitleView.setText(title);
    }

    public void setTipView(FunctionInfo.TipInfo tipInfo) {
        mTipView.setTips(tipInfo);
    }
}
