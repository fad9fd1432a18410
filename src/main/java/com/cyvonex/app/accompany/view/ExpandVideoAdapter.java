/*
 * Binds preclass video materials to cells of a horizontal strip. Each cell has a name, a cover
 * loaded through Glide, and either a lock panel with its unlock condition or a play panel. Tapping
 * play on an unlocked video that has a URL logs a click event. When both a user id and a video id
 * exist, it also reports the view and routes to the video screen with the URL, title and cover.
 * The seen flag's enabled state follows the item, and the first and last cells get outer margins.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;

import analytics3.ClickTracker;

import ui.DensityUtils;
import ui.ToastUtils;

import account.AccountManager2;

import accompany.web.VideoClickReporter;

import app.nav.RouterManager;

public class ExpandVideoAdapter extends AbsAdapter<ExpandVideoAdapter.ViewHolder, MajorCourseSchedule.ExpandVideo.PreclassMaterial> {
    public final String logTag = "ExpandVideoAdapter";

    public ExpandVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is inflated without attaching, and its holder shares the adapter's click,
        // touch and long-click listeners.
        View v = LayoutInflater.from(this.context).inflate(R.layout.m_accompany_item_expand_video, parent, false);
        return new ViewHolder(v, this.clickListener, this.touchListener, this.longClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MajorCourseSchedule.ExpandVideo.PreclassMaterial item = getItem(position);
        // A null item leaves the recycled cell exactly as it was last bound.
        if (item == null) {
            return;
        }
        holder.getVideoName().setText(item.getVideoName());

        // Both branches use the same default drawable as placeholder; an empty cover URL still
        // goes through Glide, so the cell's previous image request is replaced.
        if (TextUtils.isEmpty(item.getVideoPicUrl())) {
            // 默认图片
            Glide.with(this.context).load("").centerCrop().placeholder(R.drawable.m_accompany_icon_expand_video_default).into(holder.getVideoPicture());
        } else {
            Glide.with(this.context).load(item.getVideoPicUrl()).centerCrop().placeholder(R.drawable.m_accompany_icon_expand_video_default).into(holder.getVideoPicture());
        }
        // 是否上锁
        if (item.isVideoLock()) {
            // A locked video disables the cover, hides the seen flag and the play panel, and shows
            // the lock panel with its unlock condition instead.
            holder.getVideoPicture().setEnabled(false);
            holder.getSeenFlag().setVisibility(View.GONE);
            holder.getPlayLayout().setVisibility(View.GONE);
            holder.getLockLayout().setVisibility(View.VISIBLE);
            holder.getUnlockCondition().setText(item.getUnlockCondition());
        } else {
            holder.getVideoPicture().setEnabled(true);
            holder.getSeenFlag().setVisibility(View.VISIBLE);
            holder.getLockLayout().setVisibility(View.GONE);
            holder.getPlayLayout().setVisibility(View.VISIBLE);
            // The listener is replaced on each bind and reads the captured item, so a recycled
            // cell plays the video it now shows.
            holder.getPlayLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getVideoUrl())) {
                        // The click event is tracked before the account and id checks, so it is
                        // logged even when playback is then skipped.
                        ClickTracker.ClickEvent clickEvent = new ClickTracker.ClickEvent("parent_app_accompany_extend_video_click");
                        clickEvent.addParam("$url", item.getVideoUrl());
                        ClickTracker.track(context, clickEvent);
                        // Without a user id or a video id the tap ends here, with no view report
                        // and no navigation, only the view-click record.
                        if (TextUtils.isEmpty(AccountManager2.getInstance(context).getUserId()) || TextUtils.isEmpty(item.getVideoID())) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        VideoClickReporter reportVideo = new VideoClickReporter();
                        reportVideo.reportVideoClick(AccountManager2.getInstance(context).getUserId(), item.getVideoID());
                        // Routes to the video screen with the URL, title and cover, with download
                        // allowed.
                        RouterManager.getInstance()
                                .buildPostcard("/app/video")
                                .withString("url", item.getVideoUrl())
                                .withString("title", item.getVideoName())
                                .withString("cover_url",item.getVideoPicUrl())
                                .withBoolean("is_can_download", true)
                                .navigation(context);

                        // Only the flag view is enabled here; the item's seen state is left as is,
                        // so the next bind sets the flag from the item again.
                        if (!item.isVideoIsSeen()) {
                            holder.getSeenFlag().setEnabled(true);
                        }
                    } else {
                        ToastUtils.show(context, context.getString(R.string.m_accompany_expand_video_videourl_null));
                    }

                    // Recorded on this path as on the early return, so every tap reports one view
                    // click.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Set after both lock branches, so the flag's enabled state follows the item even while
        // the flag is hidden for a locked video.
        if (item.isVideoIsSeen()) {
            holder.getSeenFlag().setEnabled(true);
        } else {
            holder.getSeenFlag().setEnabled(false);
        }

        // Margins depend on position: with three items, position 0 gets a dp2px(8) left margin,
        // position 2 a dp2px(8) right margin and position 1 none. With a single item only the
        // first branch runs, so that cell gets the left margin but no right one.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dp2px(this.context, 8.0f);
            holder.getRootView().setLayoutParams(params);
        } else if (position == getItemCount() - 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dp2px(this.context, 8.0f);
            holder.getRootView().setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dp2px(this.context, 0.0f);
            params.rightMargin = DensityUtils.dp2px(this.context, 0.0f);
            holder.getRootView().setLayoutParams(params);
        }
    }

    /**
     * Caches the cell's views once per inflated item; the root view is kept so binds can replace
     * its layout params.
     */
    public class ViewHolder extends AbsAdapter.AbsHolder {

        private TextView videoName;

        private ImageView videoPicture;

        private ImageView seenFlag;

        private TextView unlockCondition;

        private RelativeLayout playLayout;

        private RelativeLayout lockLayout;

        private View rootView;

        public ViewHolder(View itemView, OnItemClickListener clickListener, OnItemTouchListener touchListener, OnItemLongClickListener longClickListener) {
            super(itemView, clickListener, touchListener, longClickListener);
            this.rootView = itemView;
            this.videoName = itemView.findViewById(R.id.video_name);
            this.videoPicture = itemView.findViewById(R.id.video_picture);
            this.seenFlag = itemView.findViewById(R.id.video_is_seen);
            this.unlockCondition = itemView.findViewById(R.id.unlock_condition);
            this.lockLayout = itemView.findViewById(R.id.expand_video_lock_rl);
            this.playLayout = itemView.findViewById(R.id.expand_video_play_rl);
        }

        public TextView getVideoName() {
            return this.videoName;
        }

        public ImageView getVideoPicture() {
            return this.videoPicture;
        }

        public ImageView getSeenFlag() {
            return this.seenFlag;
        }

        public RelativeLayout getPlayLayout() {
            return this.playLayout;
        }

        public RelativeLayout getLockLayout() {
            return this.lockLayout;
        }

        public TextView getUnlockCondition() {
            return this.unlockCondition;
        }

        public View getRootView() {
            return this.rootView;
        }
    }
}
