/*
 * Shows a date group row of an expandable list; tapping the row collapses or expands its children.
 * initView finds the date text and arrow views and connects the row click to toggleIfHasChildren.
 * bindData passes the item to super.bindData, then turns the arrow to match the expanded state
 * from getExpandableBean and shows dateStr.
 */
package com.cyvonex.aichat.zalrera.energy.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

public class EnergyDateItemHolder extends AbsBaseExpandableHolder {

    public TextView dateText;
    public View arrowView;

    public Context context ;

    public EnergyDateItemHolder(@NonNull Context context){
        this.context = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_list_date;
    }

    @Override
    public void initView(View view) {
        dateText = view.findViewById(R.id.energy_list_item_date);
        arrowView = view.findViewById(R.id.energy_arrow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleIfHasChildren();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void bindData(Object object, int position) {
        // Items that are not EnergyCenterBean return before anything is touched, so the holder
        // keeps whatever it showed before.
        if (!(object instanceof EnergyCenterBean))return;
        super.bindData(object, position);
        resetView();
        setExpandedState(getExpandableBean().isExpanded());
        EnergyCenterBean energyCenterBean = (EnergyCenterBean) object;

        dateText.setText(energyCenterBean.dateStr);
    }

    @Override
    public void resetView() {

    }

    @Override
    public void setExpandedState(boolean isExpanded) {
        // A rotation of 0 means expanded and 180 means collapsed.
        float from, to;
        if (isExpanded) {
            from = 180f;
            to = 0f;
        } else {
            from = 0f;
            to = 180f;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, View.ROTATION, from, to);
        // With a duration of zero the animator jumps straight to the end value. For example, a
        // collapsed row snaps to 180 degrees with no visible motion.
        animator.setDuration(0);
        animator.start();
    }
}
