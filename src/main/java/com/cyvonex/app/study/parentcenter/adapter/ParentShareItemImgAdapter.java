/*
 * Binds the media items of a shared post (images or videos) into cards, sizing each card by its
 * position and the item's aspect ratio. Item 0 becomes a square thumbnail, a third of the usable
 * screen width. Later items fill the row or, for tall images, use a fixed portrait size with a
 * long-image tag. Every card gets a gray placeholder and an optional play icon, then Glide loads
 * the image, with GIF URLs loaded as animations.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import device.ScreenUtils2;

import ui.DensityUtils;

import java.util.ArrayList;

public class ParentShareItemImgAdapter extends MultiTypeAdapter {
    /**
     * Total image count of the post, shown on the thumbnail tag when it is above 3.
     */
    public int imageCount;
    /**
     * A value of 2 selects the narrower side inset when sizing the first card.
     */
    public int spanType;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_SINGLE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LONG_IMAGE = 3;

    public ParentShareItemImgAdapter(Context context, ArrayList data, int imageCount, int surrogateType) {
        super(context, data);
        this.imageCount = imageCount;
        this.spanType = surrogateType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.m_study_layout_item_parentshare_img;
    }

    @Override
    public int getItemViewType(int position) {
        // Any list with more than one item reports TYPE_IMAGE, and a single-item list reports
        // TYPE_SINGLE_IMAGE; getLayoutId returns the same layout either way.
        if (mData.size() > 1) {
            return TYPE_IMAGE;
        } else {
            return TYPE_SINGLE_IMAGE;
        }
    }

    @Override
    public void convert(ViewHolder holder, int position, Object o) {
        ParentCenterShareModel.Resource info = (ParentCenterShareModel.Resource) o;
        ImageView image = (ImageView) holder.getView(R.id.m_study_item_img);
        CardView cardView = (CardView) holder.getView(R.id.m_study_item_card_view);
        ImageView playView = (ImageView) holder.getView(R.id.m_study_play);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();

        TextView tagView = (TextView) holder.getView(R.id.m_study_item_tag);
        int surScreenWidth = ScreenUtils2.getScreenSize(mContext)[0];
        if (position == 0) {
            int w;
            if (spanType == 2) {
                // Usable width split into three: on a 1080 px screen at density 3, 56dp is 168 px,
                // giving (1080 - 168) / 3 = 304 px per side; with 88dp (264 px) the else branch
                // gives 272 px.
                w = (surScreenWidth - DensityUtils.dp2px(mContext, 56)) / 3;
            } else {
                w = (surScreenWidth - DensityUtils.dp2px(mContext, 88)) / 3;
            }
            params.width = w;
            params.height = w;
            // The count tag shows only when the post has more than 3 images and this holder sits
            // at the last adapter position.
            if (imageCount > 3 && holder.getAdapterPosition() == mData.size() - 1) {
                tagView.setText(imageCount + "图");
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            if (info.type == 1) {
                playView.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.GONE);
            }
            if (playView.getLayoutParams() != null) {
                playView.getLayoutParams().width = playView.getLayoutParams().height = DensityUtils.dp2px(mContext, 30);
            }
        } else {
            double widthHeightRatio = 0;
            // scale is read as width-to-height ratio text; if it is empty or fails to parse, the
            // ratio stays 0 and the card gets the normal full-width layout.
            if (!TextUtils.isEmpty(info.scale)) {
                try {
                    widthHeightRatio = Double.parseDouble(info.scale);
                }catch (Exception e){
                }
            }
            // Ratios below 2 give a full-width card 160dp tall; 2 or more gives a fixed 230 by
            // 310dp card tagged as a long image.
            if (widthHeightRatio < 2) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dp2px(mContext, 160);
                tagView.setVisibility(View.GONE);
            } else {
                params.width = DensityUtils.dp2px(mContext, 230);
                params.height = DensityUtils.dp2px(mContext, 310);
                tagView.setText("长图");
                tagView.setVisibility(View.VISIBLE);
            }

            // A resource type of 1 shows the play icon, here as in the first-card branch.
            if (info.type == 1) {
                playView.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.GONE);
            }
            if (playView.getLayoutParams() != null) {
                playView.getLayoutParams().width = playView.getLayoutParams().height = DensityUtils.dp2px(mContext, 30);
            }
        }
        try {
            // The gray drawable is set right away so a recycled card does not show the previous
            // image while the new one loads.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#E5E5E5"));
            image.setImageDrawable(colorDrawable);

            String url = info.url;
            // Only URLs ending in .gif are loaded as animated GIFs, with source-data disk caching;
            // a URL with a query string after the extension takes the still-image path.
            if(!TextUtils.isEmpty(url) && url.endsWith(".gif")){
                Glide
                        .with(mContext)
                        .asGif()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .into(image);
            }else{
                Glide
                        .with(mContext)
                        .load(url == null ? "" : url)
                        .placeholder(colorDrawable)
                        .error(colorDrawable)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        } catch (Exception e) {
        }
    }
}
