/*
 * Horizontal list header row inflated from a layout with a title, a "more" text and a right-hand
 * image. Each setter looks its child up by id on every call and chooses VISIBLE or GONE from a
 * flag, so a hidden child takes no space in the row. Text and the click listener are applied even
 * when a child is hidden, so they appear as soon as it is made visible again.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;

public class StudyTitleView extends LinearLayout {

    public StudyTitleView(Context context) {
        super(context);
        init(context);
    }

    public StudyTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Sets full width and content height on itself; a parent that adds this view with its own
        // params replaces these.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setOrientation(HORIZONTAL);
        setLayoutParams(params);
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_list_title,this,true);
    }

    public void setTitleText(String text,boolean isVisiable){
        TextView textView = findViewById(R.id.txv_title);
        if (isVisiable){
            textView.setVisibility(VISIBLE);
        }else{
            textView.setVisibility(GONE);
        }
        textView.setText(text);
    }

    public void setSubTitleText(String text, boolean isVisiable, View.OnClickListener clickListener){
        TextView textView = findViewById(R.id.txv_more);
        if (isVisiable){
            textView.setVisibility(VISIBLE);
        }else{
            textView.setVisibility(GONE);
        }
        textView.setText(text);
        // The listener is attached to the "more" text only, not to the whole row.
        textView.setOnClickListener(clickListener);
    }
    public void setImgRightVisiable(boolean isImgRightVisiable){
        ImageView imageView = findViewById(R.id.img_right);
        if (isImgRightVisiable){
            imageView.setVisibility(VISIBLE);
        }else{
            imageView.setVisibility(GONE);
        }
    }

    public void setStudyTitlePadding(int left, int top, int right, int bottom) {
        setPadding(left,top,right,bottom);
    }
}
