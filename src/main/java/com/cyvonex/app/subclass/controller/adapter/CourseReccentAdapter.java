/*
 * Shows upcoming lessons as rows with a circular teacher avatar, start time, lesson type and a
 * status line whose text, colours and icons depend on how close the lesson start is. setData fills
 * the shared items list and redraws. onBindViewHolder hands each item to the holder's bind, which
 * fills the views and calls refreshStatus. refreshStatus picks one of three labels and passes it
 * to setStatus, and bind also wires the row click to the listener. The listener field uses the
 * interface declared in RecentClassAdapter, so one implementation can serve both adapters, and
 * each bound row is tagged for analytics click tracking.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseReccentAdapter extends RecyclerView.Adapter<CourseReccentAdapter.CourseReccentViewHolder> {

    /**
     * Backing list owned by the adapter; setData copies the caller's entries into it rather than
     * keeping the caller's list.
     */
    public List<RecentClassListModel.RecentClassModel> items;
    public Context context;

    /**
     * Optional; when it is null a row tap only reaches the analytics tracking call.
     */
    public RecentClassAdapter.RecentClassOnItemClickListener onItemClickListener;


    public CourseReccentAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public CourseReccentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.m_sub_course_child_course_item, parent, false);
        return new CourseReccentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseReccentViewHolder holder, int position) {
        // Assumes position is within items; the status is worked out only here, so its label
        // changes only when the row is rebound.
        holder.bind(context, items.get(position), position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RecentClassListModel.RecentClassModel> data) {
        // Null or empty input is ignored completely: the previous rows stay on screen and no
        // redraw is requested.
        if (data == null || data.size() == 0) {
            return;
        }
        items.clear();
        items.addAll(data);
        // A full redraw is needed because the list is replaced wholesale with no diff.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CourseReccentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView timeView;
        public final TextView titleView;
        public final TextView downTimeView;
        public final ImageView playView;
        public final ImageView nextView;

        public CourseReccentViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.course_child_course_img_icon);
            timeView = itemView.findViewById(R.id.course_child_course_tv_time);
            titleView = itemView.findViewById(R.id.course_child_course_tv_title);
            downTimeView = itemView.findViewById(R.id.course_child_course_tv_downtime);
            playView = itemView.findViewById(R.id.course_child_course_img_play);
            nextView = itemView.findViewById(R.id.course_child_course_img_next);
        }

        /**
         * 30 × 60 × 1000 = 1,800,000 ms, the width of the "about to start" window before a
         * lesson's start time.
         */
        public static final long THIRTY_MINUTES_MILLIS = 30*60*1000L;

        public void bind(Context context, RecentClassListModel.RecentClassModel itemData, int position) {

            // A null avatar becomes an empty string so Glide still gets a model; with nothing
            // usable to load, the circular default drawable is what shows.
            Glide.with(context)
                    .load(itemData.getTeacherAvatar() == null ? "" : itemData.getTeacherAvatar())
                    .placeholder(R.drawable.m_sub_default_circle_radius15_bg)
                    .error(R.drawable.m_sub_default_circle_radius15_bg)
                    .apply(new RequestOptions().circleCrop())
                    .into(icon);
            String timeText = itemData.getStartTimeStr();
            // INVISIBLE rather than GONE keeps the view's space, so the row layout does not shift
            // when the start time is missing.
            if (TextUtils.isEmpty(timeText)) {
                timeView.setVisibility(View.INVISIBLE);
            } else {
                timeView.setText(timeText);
                timeView.setVisibility(View.VISIBLE);
            }

            String titleText = itemData.getLessonType();
            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setText(titleText);
                titleView.setVisibility(View.VISIBLE);
            }

            refreshStatus(itemData);

            // Reassigned on every bind so the lambda captures this row's current item and not one
            // from an earlier binding of the recycled holder.
            itemView.setOnClickListener(v -> {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(itemData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            JSONObject comeInfo = new JSONObject();
            try {
                comeInfo.putOpt("$element_content", "本周课程");
            } catch (JSONException e) {
            }

            // Attaches the element content to the row so the analytics SDK includes it in this
            // view's click events.
            SensorsDataAPI.sharedInstance().setViewProperties(itemView, comeInfo);

        }

        public final void setStatus(String status) {
            // Only the in-progress label shows and starts the play animation and uses the
            // highlighted arrow and text colour; every other label hides the play icon.
            if (TextUtils.equals("进行中", status)) {
                playView.setVisibility(View.VISIBLE);
                playView.setImageResource(R.drawable.m_sub_course_child_course_img_play_bg);
                // The play drawable resource must be an animation list, otherwise this cast throws
                // ClassCastException.
                AnimationDrawable playAnimationDrawable = (AnimationDrawable) playView.getDrawable();
                if (playAnimationDrawable != null) {
                    playAnimationDrawable.start();
                }
                nextView.setBackgroundResource(R.drawable.m_sub_course_child_course_img_next_yes_bg);
                downTimeView.setTextColor(context.getColor(R.color.color_ff6));
            } else {
                playView.setVisibility(View.GONE);
                nextView.setBackgroundResource(R.drawable.m_sub_course_child_course_img_next_no_bg);
                downTimeView.setTextColor(context.getColor(R.color.color_747));
            }
            downTimeView.setText(status);
        }

        public final void refreshStatus(RecentClassListModel.RecentClassModel model) {
            if (model == null) {
                return;
            }
            long systemTime = model.getSystemTimeDiff();
            long classTime = model.getStartTime();


            // Shifts the device's elapsed-since-boot clock by the model's stored difference so it
            // can be compared directly with startTime.
            long currentSystemTime = SystemClock.elapsedRealtime() - systemTime;


            // With startTime 10,000,000: values up to 8,200,000 give the details label, 8,200,001
            // to 9,999,999 give the about-to-start label, and 10,000,000 or later, the start
            // instant included, give the in-progress label.
            if(currentSystemTime <= classTime - THIRTY_MINUTES_MILLIS) {
                setStatus("查看详情");
            } else if(currentSystemTime < classTime){
                setStatus("即将开始");
            } else {
                setStatus("进行中");
            }
        }
    }

    /**
     * The click lambda reads the field when a row is tapped, so setting it after binding still
     * takes effect.
     */
    public void setRecentClassOnItemClickListener(RecentClassAdapter.RecentClassOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private RecentClassAdapter.RecentClassOnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface RecentClassOnItemClickListener {
        void onItemClick(RecentClassListModel.RecentClassModel model);
    }
}
