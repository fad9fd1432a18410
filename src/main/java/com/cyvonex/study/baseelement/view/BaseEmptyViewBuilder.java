/*
 * Collects the icon, title, button text, click listener and context for an EmptyView through
 * chained setters; createEmptyView then passes the context and this builder to EmptyView, which
 * reads the fields once at construction.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.view.View;

public class BaseEmptyViewBuilder {

    public String title;
    public int emptyIconRes;
    public View.OnClickListener emptyOnclick;
    public String btnDes;
    public Context context;


    public BaseEmptyViewBuilder setTtile(String ttile) {
        this.title = ttile;
        return this;
    }

    public BaseEmptyViewBuilder setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return this;
    }

    public BaseEmptyViewBuilder setEmptyOnclick(View.OnClickListener emptyOnclick) {
        this.emptyOnclick = emptyOnclick;
        return this;
    }

    public BaseEmptyViewBuilder setBtnDes(String btnDes) {
        this.btnDes = btnDes;
        return this;
    }

    public BaseEmptyViewBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Set the context before calling this, as the view inflates its layout with it.
     */
    public EmptyView createEmptyView() {
        return new EmptyView(context, this);
    }
}
