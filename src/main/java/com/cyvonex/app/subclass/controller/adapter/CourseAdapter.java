/*
 * Keeps its own copy of the rows in courses. setCourses replaces them all, while updateCourse and
 * applyDiamondTips refresh a single row. getItemViewType reads a row's type, onCreateViewHolder
 * picks the holder class from it, and onBindViewHolder hands each holder the one CourseBean field
 * it needs. diamondTips is kept apart from the rows and is pushed into the banner holder's own
 * adapter on every bind.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.controller.holder.CourseBannerHolder;
import com.cyvonex.app.subclass.controller.holder.CourseCardHolder;
import com.cyvonex.app.subclass.controller.holder.CourseReccentHolder;
import com.cyvonex.app.subclass.net.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab's list: one row per CourseBean, whose type (COURSE_BEAN_*) is both its view type
 * and its position. Banner, booking card and recent classes each have their holder.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<CourseBean> courses = new ArrayList<>();
    /**
     * The latest tips for the banner icons; handed to the banner row's adapter when it is bound.
     */
    public List<DiamondTipItem> diamondTips;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCourses(List<CourseBean> list) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show until setCourses runs again; null leaves the list empty.
        courses.clear();
        if (list != null) {
            courses.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the row at position and rebinds only that row.
     */
    public void updateCourse(CourseBean course, int position) {
        // Out-of-range positions are ignored; for example, position 3 with three rows does
        // nothing.
        if (position < 0 || position >= courses.size()) {
            return;
        }
        courses.set(position, course);
        notifyItemChanged(position);
    }

    public void applyDiamondTips(List<DiamondTipItem> tips) {
        diamondTips = tips;
        // Uses the banner type constant as a position, which holds only while each row sits at the
        // index of its type. The tips reach the banner's adapter on that row's next bind.
        notifyItemChanged(CourseBean.COURSE_BEAN_COURSE_BANNER);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so each COURSE_BEAN_* value maps to exactly one
        // holder class below.
        return courses.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == CourseBean.COURSE_BEAN_COURSE_BANNER) {
            return new CourseBannerHolder(inflater.inflate(R.layout.m_sub_course_item_banner, parent, false));
        } else if (viewType == CourseBean.COURSE_BEAN_COURSE_CAED) {
            return new CourseCardHolder(inflater.inflate(R.layout.m_sub_course_item_agreement, parent, false));
        } else if (viewType == CourseBean.COURSE_BEAN_COURSE_RECCENT) {
            return new CourseReccentHolder(inflater.inflate(R.layout.m_sub_course_item_course, parent, false));
        }
        // Unknown types get an empty placeholder view that no branch of onBindViewHolder binds, so
        // an unexpected row draws nothing instead of crashing.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseBean course = courses.get(position);
        if (holder instanceof CourseBannerHolder) {
            CourseBannerHolder bannerHolder = (CourseBannerHolder) holder;
            bannerHolder.bindData(context, course.courseBannerList, position);
            // Tips go in after bindData and only when the holder has an adapter; otherwise they
            // are skipped for this bind.
            if (bannerHolder.adapter != null) {
                bannerHolder.adapter.setTips(diamondTips);
            }
        } else if (holder instanceof CourseCardHolder) {
            ((CourseCardHolder) holder).bindData(context, course.courseCardBean, position);
        } else if (holder instanceof CourseReccentHolder) {
            ((CourseReccentHolder) holder).bindData(context, course.recentClassListModel, position);
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
