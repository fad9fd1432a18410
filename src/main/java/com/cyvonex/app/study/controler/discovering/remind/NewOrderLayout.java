/*
 * A RelativeLayout that inflates its own child layout and lets callers set an inner text and
 * toggle an inner view's visibility. Every constructor runs initView, so both inner views exist
 * before either setter is called.
 */
package com.cyvonex.app.study.controler.discovering.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.cyvonex.app.study.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NewOrderLayout extends RelativeLayout {

    private View layout_new_order;
    private TextView tv_content;

    public NewOrderLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout is attached here and this view is returned, so the
        // lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_layout_new_order, this);
        layout_new_order = view.findViewById(R.id.layout_new_order);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
    }

    public void setContent(String content){
        tv_content.setText(content);
    }

    /**
     * Affects only the inner layout_new_order view, while this layout itself keeps its own
     * visibility.
     */
    public void setContentVisibility(@Visibility int visibility) {
        layout_new_order.setVisibility(visibility);
    }

    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {

    }
}
