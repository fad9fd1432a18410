/*
 * Provides a tab header that inflates its own layout holding a title text and a selection marker,
 * then restyles both whenever its selected state is set. Every constructor runs init, so the two
 * child references exist before setSelected or setTitle is called. Selected tabs show 26dip bold
 * title text with the marker visible. Unselected tabs show 18dip normal text with the marker
 * hidden.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;

import ui.DensityUtils;

public class TopTabView extends FrameLayout {

    private TextView mTitleView;
    private View mSelectedTagView;

    public TopTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this FrameLayout,
     * which is what lets findViewById below locate them.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_toptabview,this,true);
        mTitleView = findViewById(R.id.txt_title);
        mSelectedTagView = findViewById(R.id.view_selected);
    }

    @Override
    public void setSelected(boolean selected) {
        if(selected){
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
            mTitleView.setTextColor(Color.parseColor("#FF060607"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTitleView.setPadding(0,0,0,0);
            mSelectedTagView.setVisibility(View.VISIBLE);
        }else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            mTitleView.setTextColor(Color.parseColor("#FF060607"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // Only the unselected state adds 1.5dip of bottom padding, converted to pixels, while
            // the selected branch resets padding to zero.
            mTitleView.setPadding(0,0,0, DensityUtils.dip2px(getContext(),1.5f));
            // INVISIBLE rather than GONE keeps the marker's space in layout, so the tab's height
            // does not change between states.
            mSelectedTagView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title){
        mTitleView.setText(title);
    }
}
