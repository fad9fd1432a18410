/*
 * Binds a horizontal row mixing video cards and activity cards, told apart by the runtime class of
 * each element in one Object list. getItemViewType maps each position to 1 for video or 0
 * otherwise, and onCreateViewHolder inflates the matching layout through createItemViewHolder.
 * onBindViewHolder goes through bindItem to bindData, which sizes each card against the screen
 * width and fills its views. Video taps reach the OnTypeItemClickListener through onVideoClick and
 * onTypeItemClick, after a null check on the listener. Activity buttons route URLs through Router
 * themselves and record a tracking event.
 */
package com.cyvonex.app.homepage.type.broadwisewideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.BroadWiseActivityData;
import com.cyvonex.app.homepage.data.BroadWiseVideoData;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.homepage.view.BroadWiseTimerView;
import com.cyvonex.app.sensor.track.SensorTracker;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import rx.Subscription;

public class BroadWiseVideoAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * The caller's list kept by reference, holding BroadWiseVideoData and BroadWiseActivityData
     * entries in display order.
     */
    private ArrayList<Object> dataList;
    private OnTypeItemClickListener itemClickListener;
    private int videoLayoutId, activityLayoutId;
    private ArrayList<Subscription> subscriptions;

    public BroadWiseVideoAdapter(Context context, ArrayList<Object> arrayList, int videoLayoutId, int activityLayoutId) {
        this.context = context;
        dataList = arrayList;
        this.videoLayoutId = videoLayoutId;
        this.activityLayoutId = activityLayoutId;
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Any viewType other than 1 gets the activity layout, matching the fallback of 0 in
     * getItemViewType.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = ViewHolder.createViewHolder(context, parent, videoLayoutId);
        } else {
            viewHolder = ViewHolder.createViewHolder(context, parent, activityLayoutId);
        }
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // Expects a position inside dataList; getItemViewType is the only method here that guards
        // the range.
        Object object = dataList.get(position);
        bindData(holder, object, position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns the SimpleAdapter ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createItemViewHolder(parent, viewType);
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // 1: video, 0: activity
        if (dataList == null || position >= dataList.size()) {
            // A null list or an out-of-range position falls back to the activity type.
            return 0;
        }
        if (dataList.get(position) instanceof BroadWiseActivityData) {
            return 0;
        }
        // Anything that is not an activity, BroadWiseVideoData included, is reported as video.
        return 1;
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    protected void bindData(final ViewHolder holder, Object object, final int position) {
        // A null entry leaves the recycled holder showing whatever it had before.
        if (object == null) {
            return;
        }
        if (object instanceof BroadWiseVideoData) {
            final BroadWiseVideoData data = (BroadWiseVideoData) object;
            View view = holder.getConvertView();
            int screen_width = ScreenUtils.getScreenSize(context)[0];
            // The holder's layout params are changed in place on every bind, since a recycled
            // holder keeps the size and margins of its previous position.
            RecyclerView.LayoutParams viewGroup_layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // A lone card fills the screen minus 15dp on each side. Otherwise each card takes 72%
            // of the screen width: on a 1080 px screen, (int) 777.6 = 777 px.
            if (getItemCount() == 1) {
                viewGroup_layoutParams.width = screen_width - DensityUtils.dpToPx(context, 15f) * 2;
            } else {
                viewGroup_layoutParams.width = (int) (screen_width * 0.72f);
            }
            // With two or more cards, the first gets 15dp left and 7.5dp right, the last 7.5dp
            // left and 15dp right, and middle ones 7.5dp on both sides. Every gap between cards is
            // then 15dp, the same as the outer edges.
            if (getItemCount() == 1) {
                viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 15f), 0);
            } else if (position == dataList.size() - 1) {
                viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 7.5f), 0, DensityUtils.dpToPx(context, 15f), 0);
            } else if (position == 0) {
                viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 7.5f), 0);
            } else {
                viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 7.5f), 0, DensityUtils.dpToPx(context, 7.5f), 0);
            }

            Glide.with(context).load(data.coverUrl).a().b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                    .e(R.drawable.m_homepage_default_rectangle_radius10_bg).d().into((ImageView) holder.getView(R.id.img_cover));

            final String videoUrl = data.videoUrl;
            final String title = data.title;
            final String cover = data.coverUrl;
            // Both branches set the play button and cover clickability because holders are reused.
            // Without a video URL the cover takes no clicks; with one, the cover and the play
            // button both start playback.
            if (TextUtils.isEmpty(videoUrl)) {
                holder.setVisible(R.id.btn_video_play, false);
                holder.getView(R.id.img_cover).setClickable(false);
            } else {
                holder.setVisible(R.id.btn_video_play, true);
                holder.getView(R.id.img_cover).setClickable(true);
                holder.setOnClickListener(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(videoUrl, title, cover);
                    }
                });
                holder.setOnClickListener(R.id.btn_video_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(videoUrl, title, cover);
                    }
                });
            }
            holder.setText(R.id.txt_title, data.title == null ? "" : data.title);
            // The left and right bottom texts are filled only when showBottomText is set;
            // otherwise their container is hidden.
            if (!data.showBottomText) {
                holder.setVisible(R.id.layout_text_bottom, false);
            } else {
                holder.setVisible(R.id.layout_text_bottom, true);
                holder.setText(R.id.txt_left, data.leftText == null ? "" : data.leftText);
                holder.setText(R.id.txt_right, data.rightText == null ? "" : data.rightText);
            }

            // A tap on card_content forwards the title and link, and does nothing while no
            // listener is set.
            holder.setOnClickListener(R.id.card_content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onTypeItemClick(data.title, null, data.linkUrl, true);
                    }
                }
            });
        } else if (object instanceof BroadWiseActivityData) {
            final BroadWiseActivityData activity = (BroadWiseActivityData) object;
            View view = holder.getConvertView();
            // Reads uploadButton.url with no null check, so this relies on every activity having
            // an uploadButton; setActivityData in BroadWiseVideolayout drops those without one. An
            // entry with no cover or upload URL keeps its slot but its content is hidden.
            if (TextUtils.isEmpty(activity.coverUrl) || TextUtils.isEmpty(activity.uploadButton.url)) {
                holder.setVisible(R.id.ll_activity_broadwisevideo, false);
            } else {
                holder.setVisible(R.id.ll_activity_broadwisevideo, true);
                // Same width and margin rules as the video card, so both kinds line up in one row.
                int screen_width = ScreenUtils.getScreenSize(context)[0];
                RecyclerView.LayoutParams viewGroup_layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (getItemCount() == 1) {
                    viewGroup_layoutParams.width = screen_width - DensityUtils.dpToPx(context, 15f) * 2;
                } else {
                    viewGroup_layoutParams.width = (int) (screen_width * 0.72f);
                }
                if (getItemCount() == 1) {
                    viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 15f), 0);
                } else if (position == dataList.size() - 1) {
                    viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 7.5f), 0, DensityUtils.dpToPx(context, 15f), 0);
                } else if (position == 0) {
                    viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 7.5f), 0);
                } else {
                    viewGroup_layoutParams.setMargins(DensityUtils.dpToPx(context, 7.5f), 0, DensityUtils.dpToPx(context, 7.5f), 0);
                }
                Glide.with(context).load(activity.coverUrl).a().b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                        .e(R.drawable.m_homepage_default_rectangle_radius10_bg).d().into((ImageView) holder.getView(R.id.img_cover));

                // detail is rendered as HTML through Html.fromHtml, while title and button text
                // are set as given.
                holder.setText(R.id.txt_detail, activity.detail == null ? "" : Html.fromHtml(activity.detail));
                holder.setText(R.id.txt_title, activity.title);
                holder.setText(R.id.txv_to_upload, activity.uploadButton.text);
                holder.setOnClickListener(R.id.txv_to_upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The upload button navigates to its own URL, then records the tap under
                        // the activity title; nothing happens if the URL is empty at tap time.
                        if (activity.uploadButton != null && !TextUtils.isEmpty(activity.uploadButton.url)) {
                            Router.getInstance().build(activity.uploadButton.url).navigation();
                            SensorTracker.INSTANCE.event("click_home_babyshow_activity").put("content_title", activity.title).track();
                        }

                    }
                });
                holder.setOnClickListener(R.id.layout_broadwise_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap elsewhere on the activity card navigates only when linkUrl is set,
                        // but records the tracking event either way.
                        if (!TextUtils.isEmpty(activity.linkUrl)) {
                            Router.getInstance().build(activity.linkUrl).navigation();
                        }
                        SensorTracker.INSTANCE.event("click_home_babyshow_activity").put("content_title", activity.title).track();

                    }
                });
                ((BroadWiseTimerView) holder.getView(R.id.txv_upload_timer)).setTimeData(activity, new BroadWiseTimerView.StopCountDownTimerListener() {
                    @Override
                    public void stopCountDown() {
                        holder.setVisible(R.id.txv_to_upload, false);
                    }
                });
                // Shown on each bind so a recycled holder that an earlier countdown hid starts
                // visible. The stopCountDown callback passed to the timer above hides it when the
                // countdown ends.
                holder.setVisible(R.id.txv_to_upload, true);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // When the adapter leaves its RecyclerView, each non-null Subscription still active is
        // unsubscribed; a null or empty list is skipped.
        if (subscriptions != null && subscriptions.size() > 0) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * Forwards cover before title, the order onVideoClick takes, which differs from this method's
     * parameter order.
     */
    private void playVideo(String videoUrl, String title, String cover) {
        if (itemClickListener != null) {
            itemClickListener.onVideoClick(videoUrl, cover, title, true);
        }
    }
}
