/*
 * Frame layout showing a teacher's avatar, a name and a live viewer count, with the count drawn as
 * colored HTML.
 */
package com.cyvonex.app.openclasslive.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.app.openclasslive.R;

public class ClassDetailInfoLayout extends FrameLayout {

    private View rootView;

    private ImageView teacherIcon;

    private TextView teacherName;

    private TextView onlineNumber;

    /**
     * Inflates nothing; the child views are bound only by the constructor that takes an
     * AttributeSet, which XML inflation calls.
     */
    public ClassDetailInfoLayout(@NonNull Context context) {
        super(context);
    }

    public ClassDetailInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context,R.layout.m_openclass_live_layout_class_info,this);
        teacherIcon = rootView.findViewById(R.id.iv_teacher_icon);
        teacherName = rootView.findViewById(R.id.tv_teacher_name);
        onlineNumber = rootView.findViewById(R.id.tv_human_number);
        // Sets a count of 0 so the viewer line shows text before any update arrives.
        setOnlineNumber(0);
    }

    public ImageView getTeacherIconView(){
        return teacherIcon;
    }

    public void setTeacherName(String name){
        teacherName.setText(name);
    }


    public void setOnlineNumber(int number){
        // The number is wrapped in an orange font tag ahead of the fixed 人正在观看 suffix; for 12, the
        // text reads 12 in orange followed by the suffix.
        onlineNumber.setText(Html.fromHtml("<font color='#FF7011'>"+number+"</font>人正在观看"));
    }

    public void setOnlineNumberVisible(boolean visible){
        if (visible){
            onlineNumber.setVisibility(VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the text's space in the layout, so neighboring
            // views don't move when it is hidden.
            onlineNumber.setVisibility(INVISIBLE);
        }
    }
}
