/*
 * Binds recommended-course cards in a list. Each CourseListDTO fills one item layout with its
 * name, subtitle, hot badge, rounded cover image and a row of tags, and a tap opens the course's
 * contentLink. Every bind also fires an exposure event. openCourse is static, so it needs no
 * adapter state.
 */
package com.cyvonex.app.study.cytalia.view.parentcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.StudyRecommendCourse;
import com.cyvonex.app.study.view.TagTextView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import com.melderio.cyvonex.engine.utils.TipsManager;

import java.util.ArrayList;

import app.nav.RouterManager;

import ixtarix.CytaLiaTracker;

public class StudyCourseAdapter extends MultiTypeAdapter {

    public StudyCourseAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every item uses the layout below.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.m_study_layout_hot_course_item;
    }

    @Override
    public void convert(ViewHolder holder, int type, Object entity) {
        // The data list must hold only CourseListDTO objects; anything else fails this cast.
        bindCourse(holder, (StudyRecommendCourse.CourseTabsDTO.CourseListDTO) entity);
    }

    public final void bindCourse(ViewHolder holder, StudyRecommendCourse.CourseTabsDTO.CourseListDTO item) {

        holder.setText(R.id.txv_parent_center_title, item.courseName);

        holder.setText(R.id.txv_parent_center_date, item.subtitle);

        View view = holder.getView(R.id.m_study_course_hot);

        // INVISIBLE rather than GONE keeps the badge's space, so cards line up whether or not the
        // course is hot.
        view.setVisibility(item.hotCourse ? View.VISIBLE : View.INVISIBLE);

        ImageView imageView = (ImageView) holder.getView(R.id.m_study_imageview);
        // Center-crop runs before rounding, so the corners are cut from the cropped image.
        Glide.with(mContext).load(item.headImg).placeholder(R.drawable.m_study_icon_default).error(R.drawable.m_study_icon_default).transform(new CenterCrop(), new RoundedCorners(TipsManager.toPx(mContext, 10))).into(imageView);
        LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.ll_tag_layout);
        // Holders are recycled, so the previous item's tags are cleared before new ones are added.
        tagLayout.removeAllViews();

        // The exposure event fires on every bind, including rebinds when a card scrolls back into
        // view.
        CytaLiaTracker.triggerPopularCourseCard(item.courseName);

        if (item.tags != null) {
            for (int i = 0; i < item.tags.size(); i++) {
                String s = item.tags.get(i);
                if (!TextUtils.isEmpty(s)) {
                    TagTextView tagTextView = new TagTextView(mContext);
                    tagTextView.setTagText(s);
                    tagLayout.addView(tagTextView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Spacing follows the index in item.tags. If the first entry is empty, the
                    // first visible tag still gets the offset of 4.
                    if (i != 0) {
                        layoutParams.leftMargin = TipsManager.toPx(mContext, 4);
                    } else {
                        layoutParams.leftMargin = TipsManager.toPx(mContext, 0);
                    }
                    tagTextView.setLayoutParams(layoutParams);
                }
            }
        }

        // The listener is replaced on each bind, so it always refers to the current item.
        holder.itemView.setOnClickListener(v -> openCourse(item, v));
    }


    @SensorsDataInstrumented
    public static void openCourse(StudyRecommendCourse.CourseTabsDTO.CourseListDTO item, View v) {
        // Navigation and click tracking happen only with a non-empty link; the view click is
        // reported regardless.
        if (!TextUtils.isEmpty(item.contentLink)) {
            // 点击课程卡片
            RouterManager.getInstance().buildPostcard(item.contentLink).navigation();
            CytaLiaTracker.trackPopularCourseCardClick(item.courseName);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
