/*
 * Binds TemplateOfVideo items into horizontally scrolling video cards, sizing each card from the
 * screen width and the item count. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which delegate to createItemHolder and bindItemAt; bindItemAt looks up the item by position and
 * bindItem fills the card. The list given to the constructor is read directly, so the caller's
 * changes to it appear after a notify call. Cover and play-button taps go through openVideo, and
 * other card taps report the detail link, but only once a listener is set.
 */
package com.cyvonex.app.homepage.type.video;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplateOfVideo;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class VideoSingleAdapter extends RecyclerView.Adapter{
    /** context对象 **/
    protected Context context;
    /** 数据对象集合 **/
    protected ArrayList<TemplateOfVideo> dataList;


    /** 布局id */
    protected int layoutId;

    private OnTypeItemClickListener clickListener;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder, which builds this
        // ViewHolder type.
        bindItemAt((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }




    /**
     * Keeps the caller's list reference rather than a copy, so the owning view's clear and addAll
     * show here after notifyDataSetChanged.
     */
    public VideoSingleAdapter(Context context, ArrayList<TemplateOfVideo> dataList, int layoutId){
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }


    /**
     * Null until set; handlers read it when a click happens.
     */
    public void setOnTypeItemClickListener(OnTypeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 创建item的ViewHolder
     */
    public ViewHolder createItemHolder( ViewGroup parent, int viewType) {
        // Every card inflates the single layoutId, and viewType is ignored.
        return ViewHolder.createViewHolder(context, parent, layoutId);
    }

    /**
     * 绑定在position位置item的数据
     */
    public void bindItemAt(ViewHolder holder, int position) {
        TemplateOfVideo item = dataList.get(position);
        bindItem(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList==null?0:dataList.size();
    }

    /**
     * 绑定一个item的数据
     */
    protected void bindItem(ViewHolder holder, final TemplateOfVideo item,int position) {

        if (item == null) {
            return;
        }
        CardView cardView = (CardView) holder.getView(R.id.card_content);
        cardView.setRadius(30);
        View view = holder.getConvertView();
        holder.getView(R.id.layout_video);

        //计算item宽度
        int width = ScreenUtils.getScreenSize(context)[0];
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();


        // Example on a 1080px-wide screen at density 3, where 15dp is 45px: a lone card is 1080 -
        // 90 = 990px wide, and each card among several is (int)(1080 * 0.72) = 777px, which leaves
        // part of the next card in view.
        if (getItemCount() == 1) {
            params.width = width - DensityUtils.dp2px(context, 15.0F) * 2;
        }else {
            params.width = (int)(width * 0.72F);
        }
        

        //设置margin
        if (getItemCount() == 1) {
            params.setMargins(DensityUtils.dp2px(context, 15.0F),
                    0, DensityUtils.dp2px(context, 15.0F), 0);
        }else {
            if (position == dataList.size() - 1) {
                params.setMargins(DensityUtils.dp2px(context, 7.5F), 0,
                        DensityUtils.dp2px(context, 15.0F), 0);
            } else if (position == 0) {
                params.setMargins(DensityUtils.dp2px(context, 15.0F), 0,
                        DensityUtils.dp2px(context, 7.5F), 0);
            }else {
                params.setMargins(DensityUtils.dp2px(context, 7.5F),0,
                        DensityUtils.dp2px(context, 7.5F),0);
            }
        }

        view.invalidate();


        i.b(context)
                .a(item.getImageUrl())
                .a()
                .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .d()
                .a((ImageView) holder.getView(R.id.img_cover));


        final TemplateOfVideo.VideoInfo videoInfo = item.getVideo();
        // As cards are recycled, both branches set the play button's visibility and the cover's
        // clickability. Only a non-empty video URL wires the two views to openVideo.
        if (videoInfo == null) {
            holder.setVisible(R.id.btn_video_play, false);
            holder.getView(R.id.img_cover).setClickable(false);
        } else {
            if (TextUtils.isEmpty(videoInfo.getUrl())) {
                holder.setVisible(R.id.btn_video_play,false);
                holder.getView(R.id.img_cover).setClickable(false);
            }else {
                holder.setVisible(R.id.btn_video_play, true);
                holder.getView(R.id.img_cover).setClickable(true);
                holder.setOnClickListener(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(videoInfo, item);
                    }
                });
                holder.setOnClickListener(R.id.btn_video_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(videoInfo, item);
                    }
                });
            }
            // The duration label is handled only inside this branch and is shown when the
            // VideoInfo has a non-empty duration.
            if (TextUtils.isEmpty(videoInfo.getDuration())) {
                holder.setVisible(R.id.txt_duration_video, false);
            } else {
                holder.setVisible(R.id.txt_duration_video, true);
                holder.setText(R.id.txt_duration_video, videoInfo.getDuration());
            }
        }
        if (TextUtils.isEmpty(item.getTag())) {
            holder.setVisible(R.id.txt_tag, false);
        }else {
            holder.setVisible(R.id.txt_tag, true);
            holder.setText(R.id.txt_tag, item.getTag());
        }
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.setVisible(R.id.txt_title, false);
        } else {
            holder.setVisible(R.id.txt_title, true);
            holder.setText(R.id.txt_title, item.getTitle());
        }
        // Unlike tag and title, an empty subtitle is made INVISIBLE, so it still takes its space
        // in the card.
        if (TextUtils.isEmpty(item.getSubTitle())) {
            holder.getView(R.id.txt_subtitle).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.txt_subtitle, true);
            holder.setText(R.id.txt_subtitle, item.getSubTitle());
        }

        // Card taps report the title, image URL and detail URL with the item's login flag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTypeItemClick(item.getTitle(), item.getImageUrl(), item.getDetailUrl(),item.isNeedLogin());
                }
            }
        });
    }

    /**
     * Here the login flag passed to onVideoClick comes from the item, not from its VideoInfo as in
     * the stacked-row adapter.
     */
    private void openVideo(TemplateOfVideo.VideoInfo videoInfo, TemplateOfVideo homepageSingleVideoItem) {
        if (clickListener != null) {
            clickListener.onVideoClick(videoInfo.getUrl(), homepageSingleVideoItem.getImageUrl(), homepageSingleVideoItem.getTitle(),homepageSingleVideoItem.isNeedLogin());
        }

    }
}
