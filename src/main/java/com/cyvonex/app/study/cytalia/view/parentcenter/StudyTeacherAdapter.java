/*
 * Binds teacher video cards. Each CardListDTO gets a name, a cover image rounded by
 * RoundedCornersTransform, up to three tags, an optional reservation button and a tap-to-play
 * video. The adapter keeps a reference to the owning StudyTeacherView so the reservation tap can
 * call setNeedRequest(false) on it. Exposure is logged on each bind.
 */
package com.cyvonex.app.study.cytalia.view.parentcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.HomeTeacher;
import com.cyvonex.app.study.view.TeacherTagTextView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

import app.datetime.RoundedCornersTransform;

import ixtarix.CytaLiaTracker;

public class StudyTeacherAdapter extends MultiTypeAdapter {
    /**
     * The owning view; only openFakeBook uses it.
     */
    public final StudyTeacherView teacherView;

    public StudyTeacherAdapter(Context context, ArrayList data, StudyTeacherView studyTeacherView) {
        super(context, data);
        teacherView = studyTeacherView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.m_study_teacher_item;
    }

    @Override
    public void convert(ViewHolder holder, int type, Object entity) {
        // The data list must hold only CardListDTO objects; anything else fails this cast.
        bindTeacher(holder, (HomeTeacher.CardListDTO) entity);
    }

    public final void bindTeacher(ViewHolder holder, HomeTeacher.CardListDTO item) {

        // Assumes the item's layout params are MarginLayoutParams; the cast fails otherwise.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only the last card gets an end margin of 12; the others are reset to 0 because recycled
        // holders keep the value set for their previous position. With 5 teachers, only position 4
        // gets 12.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            params.setMarginEnd(TipsManager.toPx(mContext, 12));
        } else {
            params.setMarginEnd(TipsManager.toPx(mContext, 0));
        }
        // The exposure event fires on every bind, including rebinds.
        CytaLiaTracker.triggerTeacherVideo(String.valueOf(item.id));
        holder.setText(R.id.m_study_parent_title, item.name);
        ImageView imageView = (ImageView) holder.getView(R.id.m_study_teacher_imageview);
        Glide.with(mContext).load(item.videoImgUrl).placeholder(R.drawable.m_study_icon_default).error(R.drawable.m_study_icon_default).transform(new CenterCrop(), new RoundedCornersTransform(mContext, 12, 12, 0, 0)).into(imageView);
        LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.m_study_parent_tag_layout);
        // Clears tags left from the previously bound teacher.
        tagLayout.removeAllViews();
        List<String> names = new ArrayList<>();

        // Tags follow a fixed order of degree, teaching experience and rating. Empty ones are
        // skipped, so a teacher shows between zero and three tags.
        if (!TextUtils.isEmpty(item.highestDegreeExpStr)) {
            names.add(item.highestDegreeExpStr);
        }
        if (!TextUtils.isEmpty(item.teachingExpStr)) {
            names.add(String.valueOf(item.teachingExpStr));
        }

        if (!TextUtils.isEmpty(item.ratingStr)) {
            names.add(String.valueOf(item.ratingStr));
        }

        for (int i = 0; i < names.size(); i++) {
            String s = names.get(i);
            TeacherTagTextView tagTextView = new TeacherTagTextView(mContext);
            tagTextView.setTagText(s);
            tagLayout.addView(tagTextView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The index runs over names, which holds only non-empty strings, so the first shown
            // tag always has no left margin.
            if (i != 0) {
                layoutParams.leftMargin = TipsManager.toPx(mContext, 4);
            } else {
                layoutParams.leftMargin = TipsManager.toPx(mContext, 0);
            }
            tagTextView.setLayoutParams(layoutParams);
        }

        View view = holder.getView(R.id.m_study_teacher_reserve);

        // The button is shown only when the flag is set. Otherwise the old listener stays, but a
        // GONE view can't be tapped.
        if (item.fakeBookButtonFlag) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> openFakeBook(item, v));
        } else {
            view.setVisibility(View.GONE);
        }

        // Only the image opens the video, not the whole card.
        holder.getView(R.id.m_study_teacher_imageview).setOnClickListener(v -> openVideo(item, v));
    }

    @SensorsDataInstrumented
    private void openFakeBook(HomeTeacher.CardListDTO item, View v) {
        // Navigates first, then calls setNeedRequest(false) on the owning view.
        RouterManager.getInstance().buildPostcard(item.fakeBookUrl).navigation();
        teacherView.setNeedRequest(false);
        CytaLiaTracker.trackTeacherVideoReservationClick(String.valueOf(item.id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public static void openVideo(HomeTeacher.CardListDTO item, View v) {
        CytaLiaTracker.trackTeacherVideoClick(String.valueOf(item.id));
        // Opens the "/app/video" route with the teacher's videoUrl under the key "url".
        RouterManager.getInstance().buildPostcard("/app/video").withString("url", (item.videoUrl)).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


}
