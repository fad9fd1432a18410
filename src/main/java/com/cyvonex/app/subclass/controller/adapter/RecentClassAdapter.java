/*
 * Binds upcoming lessons to rows showing a countdown timer view, start time, lesson type and
 * circular teacher avatar, and forwards row taps to an optional listener. onBindViewHolder fills
 * every view itself, uses the holder only for cached view lookups, and hands the whole model to
 * the timer view. setData refills the shared items list but leaves redrawing to the caller.
 * CourseReccentAdapter also accepts this file's nested listener interface.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.view.coursecard.RecentItemClassTimerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentClassAdapter extends RecyclerView.Adapter<RecentClassAdapter.RecentClassViewHolder> {

    /**
     * Created eagerly so setData can clear it before any data has arrived.
     */
    public List<RecentClassListModel.RecentClassModel> items = new ArrayList<>();

    public RecentClassOnItemClickListener onItemClickListener;

    public Context context;

    public RecentClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecentClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_sub_layout_item_recent_class, parent, false);
        return new RecentClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentClassViewHolder holder, int position) {
        final RecentClassListModel.RecentClassModel model = items.get(position);
        // A null entry returns early, so the recycled row keeps showing whatever it last
        // displayed.
        if(model == null) {return;}
        // The timer view receives the whole model and works out its own countdown display from it.
        holder.getTimerView().setTimeData(model);
        String startTimeStr = model.getStartTimeStr();
        if (TextUtils.isEmpty(startTimeStr)) {
            // Hidden with INVISIBLE so the row keeps its layout when there is no start time.
            holder.getStartTimeView().setVisibility(View.INVISIBLE);
        } else {
            holder.getStartTimeView().setText(startTimeStr);
            holder.getStartTimeView().setVisibility(View.VISIBLE);
        }

        String lessonType = model.getLessonType();
        if (TextUtils.isEmpty(lessonType)) {
            holder.getLessonTypeView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLessonTypeView().setText(lessonType);
            holder.getLessonTypeView().setVisibility(View.VISIBLE);
        }

        //设置图片
        Glide.with(context)
                .load(model.getTeacherAvatar() == null ? "" : model.getTeacherAvatar())
                .placeholder(R.drawable.m_sub_default_circle_radius15_bg)
                .error(R.drawable.m_sub_default_circle_radius15_bg)
                .apply(new RequestOptions().circleCrop())
                .into(holder.getAvatarView());

        // A new listener on each bind; model is final, so the anonymous class captures this
        // position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(model);
                }
                // Tracking runs after the listener call, even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        JSONObject comeInfo = new JSONObject();
        try {
            comeInfo.putOpt("$element_content", "本周课程");
        } catch (JSONException e) {
        }

        // Tags the row so the analytics SDK's auto-tracked clicks carry this element content.
        SensorsDataAPI.sharedInstance().setViewProperties(holder.itemView, comeInfo);

    }

    @Override
    public int getItemCount() {
        // Guards against the public items field having been set to null from outside.
        if(items == null) {return 0;}
        return items.size();
    }

    public void setData(List<RecentClassListModel.RecentClassModel> data){
        // Clearing first means null or empty input empties the adapter, unlike
        // CourseReccentAdapter.setData, which keeps the old rows.
        items.clear();
        if(data == null || data.size() == 0){
            return;
        }
        // There is no notify call here; callers must notify the adapter afterwards for the
        // RecyclerView to show the new rows.
        items.addAll(data);
    }


    public class RecentClassViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView startTimeView;
        public TextView lessonTypeView;
        public RecentItemClassTimerView timerView;

        /**
         * Looks up the four row views once so each bind reuses them; the cast requires
         * txt_countDown to be a RecentItemClassTimerView.
         */
        public RecentClassViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.img_teacherAvatar);
            startTimeView = (TextView) itemView.findViewById(R.id.txt_startTime);
            lessonTypeView = (TextView) itemView.findViewById(R.id.txt_lessonType);
            timerView = (RecentItemClassTimerView) itemView.findViewById(R.id.txt_countDown);
        }

        public RecentItemClassTimerView getTimerView() {
            return timerView;
        }

        public TextView getStartTimeView() {
            return startTimeView;
        }

        public TextView getLessonTypeView() {
            return lessonTypeView;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }
    }

    /**
     * The field is read when a row is tapped, so a listener set after binding still applies.
     */
    public void setRecentClassOnItemClickListener(RecentClassOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private RecentClassOnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface RecentClassOnItemClickListener {
        void onItemClick(RecentClassListModel.RecentClassModel model);
    }
}
