/*
 * Binds a card-list bean into a titled section that holds a nested vertical list of cards. A
 * missing or empty card list collapses the section to zero height. Otherwise the section is
 * expanded, given a title and filled by a fresh adapter.
 */
package com.cyvonex.app.subclass.controller.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.controller.adapter.CourseCardAdapter;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.view.NoScrollLinearLayoutManager;

public class CourseCardHolder extends RecyclerView.ViewHolder {
    public final LinearLayoutCompat agreementLinear;
    public final TextView titleView;
    public RecyclerView recyclerView;
    public CourseCardHolder(@NonNull View itemView) {
        super(itemView);
        agreementLinear=itemView.findViewById(R.id.course_item_agreement_linear);
        titleView=itemView.findViewById(R.id.course_item_agreement_tv_title);
        recyclerView=itemView.findViewById(R.id.course_item_agreement_recyclerview);
        // Turns off change animations so item updates do not cross-fade; bindData later removes
        // the animator entirely.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public void bindData(Context context, CourseCardBean bean, int pos) {
        ViewGroup.LayoutParams layoutParams = agreementLinear.getLayoutParams();
        // Height 0 hides the row without removing the holder; the else branch restores
        // wrap_content for a recycled holder.
        if (bean==null||bean.courseCardList==null||bean.courseCardList.size()==0){
            layoutParams.height=0;
            agreementLinear.setLayoutParams(layoutParams);
            return;
        }else {
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            agreementLinear.setLayoutParams(layoutParams);
        }
        // A null or empty bean title falls back to a fixed default heading.
        titleView.setText(TextUtils.isEmpty(bean.title) ? "约课中心" : bean.title);
        recyclerView.setLayoutManager(new NoScrollLinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        // A new adapter is made on every bind, so no card state carries over between binds.
        CourseCardAdapter adapter = new CourseCardAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setCards(bean.courseCardList);
    }
}
