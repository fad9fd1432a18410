/*
 * Base FrameLayout for footer tab pages. Every constructor ends by calling initView, which stores
 * the context and creates a Resposity for subclasses to use. refreshViewData, onResume and
 * onClickTabWhenSelected are empty hooks meant to be overridden. Only the (Context, Tab)
 * constructor sets mTabInfo, so views built through the other constructors start with it null.
 */
package com.cyvonex.app.study.cytalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.study.cytalia.model.TabInfo;
import com.cyvonex.app.study.cytalia.net.Resposity;

public class BaseFooterView extends FrameLayout {

    public Context mContext;
    public TabInfo.Tab mTabInfo;
    public Resposity repository;

    public BaseFooterView(@NonNull Context context, TabInfo.Tab tabs) {
        super(context);
        // Assigned before initView runs, so an overriding initView can already read the tab.
        this.mTabInfo = tabs;
        initView(context);
    }

    public BaseFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor, before a subclass's own field initializers. Overrides must call
     * super, or mContext and repository stay null.
     */
    @CallSuper
    public void initView(Context context) {
        this.mContext = context;
        this.repository = new Resposity();
    }

    public void refreshViewData() {
    }

    public void onResume() {
    }

    public void onClickTabWhenSelected() {
    }
}
