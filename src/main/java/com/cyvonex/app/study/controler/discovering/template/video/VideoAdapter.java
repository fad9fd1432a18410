/*
 * Supplies the cards of a horizontally scrolled video section. Each bind loads the cover, sets the
 * title and HTML subtitle, shows a countdown only for activity items, shows the view and praise
 * counts when present, and wires a click that routes to the detail link and records tracking.
 * setVideos replaces the list and refreshes every card. setTitle only stores the section title
 * used in each card's analytics label and does not refresh, so it should be called before
 * setVideos.
 */
package com.cyvonex.app.study.controler.discovering.template.video;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import displayutil.ScreenUtils;

import ui.DensityUtils;

import app.tracking3.ParentTracking;

import app.nav.RouterManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<ViewHolder> {
    public List<VideoInfo> videos;
    public String title;
    public Context context;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, R.layout.m_study_layout_item_template_vedio);
    }

    public void setVideos(ArrayList<VideoInfo> videos) {
        // The caller's list is kept by reference, so the caller's later changes appear in the next
        // binds.
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoInfo info = videos.get(position);
        // A null entry becomes an empty VideoInfo, so the reads below never dereference null. It
        // then shows empty texts, no timer and no counts.
        if (info == null) {
            info = new VideoInfo();
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        int screenWidth = ScreenUtils.getScreenSize(context)[0];
        // A single card spans the screen minus 16dp on each side, matching the outer item offsets.
        // With more cards, each takes 74.7% of the width: a 1080 px screen gives 806 px, which
        // leaves part of the next card in view.
        if (getItemCount() == 1) {
            layoutParams.width = screenWidth - DensityUtils.dpToPx(context, 16 * 2);
        } else {
            layoutParams.width = (int) (screenWidth * 0.747f);
        }

        Glide.with(context).load(info.imageUrl).n0(R.drawable.m_study_icon_default).o(R.drawable.m_study_icon_default).into((ImageView) holder.getView(R.id.img_cover));
        holder.setText(R.id.txt_title, info.title);
        holder.setText(R.id.txt_subTitle, Html.fromHtml(info.subTitle == null ? "" : info.subTitle));


        // 倒计时
        ActivityTimerView activityTimerView = (ActivityTimerView) holder.getView(R.id.txt_timer);
        // Activity items restart their countdown on every bind, and other items hide the timer
        // view, because holders are reused across both kinds.
        if (info instanceof VideoActivityInfo) {

            // 活动
            VideoActivityInfo activityInfo = ((VideoActivityInfo) info);
            activityTimerView.setVisibility(View.VISIBLE);
            activityTimerView.setTimeData(activityInfo.systemTimeDif, activityInfo.endTime);
        } else {

            // 资源
            activityTimerView.setVisibility(View.GONE);
        }


        // 小视频热度
        if (!TextUtils.isEmpty(info.viewTotalStr) || !TextUtils.isEmpty(info.praiseTotalStr)) {
            // The row appears if either count string is non-empty, and each count is then shown or
            // hidden on its own, so a reused holder keeps no stale value visible.
            holder.getView(R.id.ll_view_count).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.viewTotalStr)) {
                holder.getView(R.id.tv_view_count).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_view_count, info.viewTotalStr);
            } else {
                holder.getView(R.id.tv_view_count).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.praiseTotalStr)) {
                holder.getView(R.id.tv_praise_count).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_praise_count, info.praiseTotalStr);
            } else {
                holder.getView(R.id.tv_praise_count).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.ll_view_count).setVisibility(View.GONE);
        }
        // A final copy is needed because info may have been reassigned above and the anonymous
        // listener captures it.
        final VideoInfo videoInfo = info;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoInfo.detailUrl)) {
                    RouterManager.getInstance().buildPostcard(videoInfo.detailUrl).navigation(v.getContext());
                }
                // Activity and resource clicks go to different tracking events, and resource
                // clicks also record an extra circle-video event.
                if (videoInfo instanceof VideoActivityInfo) {
                    ParentTracking.trackKidShowActivityClick(v.getContext(), videoInfo.id);
                } else {
                    ParentTracking.trackKidShowResourceClick(v.getContext(), videoInfo.id);
                    ParentTracking.trackKidsCircleVideoClick(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        JSONObject elementProperties = new JSONObject();
        try {
            // The label is the section title, a dash and the card title. A null on either side
            // becomes "null", and a JSONException is ignored.
            elementProperties.putOpt("$element_content", title + "-" + info.title);
        } catch (JSONException e) {
        }
        SensorsDataAPI.sharedInstance().setViewProperties(holder.getConvertView(), elementProperties);
    }
}
