/*
 * Container view that inflates a fixed layout into itself and sends added rows to an inner view,
 * not to itself. Every constructor calls initParams, so mLayout is set before addItemView can run.
 */
package com.cyvonex.app.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvonex.app.settings.R;

public class ItemLinearLayout extends LinearLayout {

    /**
     * The inner view with id container. All added rows live here.
     */
    private LinearLayout mLayout;

    public ItemLinearLayout(Context context) {
        super(context);
        initParams();
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public ItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    /**
     * Goes to the inner container, so rows sit inside the inflated frame and not beside it.
     */
    public void addItemView(View view) {
        mLayout.addView(view);
    }

    public void initParams() {
        // Passing this as the root attaches the inflated views to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.m_settings_item_container, this);
        mLayout = findViewById(R.id.container);
    }

}
