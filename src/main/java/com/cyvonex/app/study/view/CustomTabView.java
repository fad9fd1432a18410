/*
 * Tab item that inflates a text-and-icon layout into itself and offers setters for the label, the
 * label's selected color and the icon's visibility. Both child views are looked up once during
 * construction, so every setter relies on that layout containing both ids.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvonex.app.study.R;

import ui.DensityUtils;

public class CustomTabView extends ConstraintLayout {
    private TextView textView;
    private ImageView imageView;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because the layout is attached to this view, inflate returns this view itself, and the
        // lookups below search its new children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.m_study_layout_tab_text_icon, this, true);
        textView = inflate.findViewById(R.id.sub_title);
        imageView = inflate.findViewById(R.id.sub_title_hot);
    }

    public void setImageViewVisiable(boolean dianHi){
        if (dianHi){
            imageView.setVisibility(VISIBLE);
        }else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Selected text gets a fixed hex color and unselected text gets a gray color resource, so
     * toggling always lands on one of these two colors.
     */
    public void setTextViewSelected(boolean isSelect){
        if (isSelect){
            textView.setTextColor(Color.parseColor("#FF6422"));
        }else{
            textView.setTextColor(getResources().getColor(R.color.lib_framework_gray_979DA6));
        }

    }
    public void setTextViewText(CharSequence charSequence){
        textView.setText(charSequence);
    }
    /**
     * This no-argument overload replaces all padding with zero except a 16 dp right padding,
     * converted to pixels for the current display.
     */
    public void setPadding(){
        this.setPadding(0,0,DensityUtils.dp2px(getContext(),16),0);
    }
}
