/*
 * Binds one video card: title, subtitle, view and like counts, cover image, cover height and a
 * "new" tag. The cover height comes from baseHeight and either a fixed ratio or the item's
 * horizontal field, and is cached in the VideoItem's localImageHeight so later binds reuse it.
 * Whether the tag shows is decided once from RedTagStore and cached in localRedTagIsShow, which
 * VideoView clears on click. A click navigates to the item's action when that is non-empty.
 */
package com.cyvonex.app.study.cytalia.view.vclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.VideoItem;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomHolder;

import app.nav.RouterManager;

import account.AccountManager2;

import common.RedTagStore;

import app.message.util.StringUtils;

public class VideoViewHolder extends BottomHolder<VideoItem> {

    /**
     * Multipliers of baseHeight, picked by the item's horizontal value when no fixed ratio is set.
     */
    public static final float RATIO_TALL = 1.25f;
    public static final float RATIO_SHORT = 0.6f;
    public final float ratio;
    public final int baseHeight;
    public TextView watchCountView;
    public TextView likeCountView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView tagView;
    public ImageView coverView;
    public View newTagView;

    public VideoViewHolder(@NonNull Context context, int baseHeight) {
        // A ratio of 0 leaves the cover height to each item's horizontal field.
        this(context, baseHeight, 0);
    }

    public VideoViewHolder(@NonNull Context context, int baseHeight, float ratio) {
        // Inflated without a parent, so layout parameters from the layout root's XML are not
        // applied.
        super(LayoutInflater.from(context).inflate(R.layout.m_study_item_v_class,null));
        this.ratio = ratio;
        this.baseHeight = baseHeight;
    }

    @Override
    public void initView() {
        watchCountView = (TextView) itemView.findViewById(R.id.textWatch);
        likeCountView = (TextView) itemView.findViewById(R.id.textLike);
        titleView = (TextView) itemView.findViewById(R.id.textTitle);
        subTitleView = (TextView) itemView.findViewById(R.id.textSubTitle);
        coverView = (ImageView) itemView.findViewById(R.id.imageCover);
        newTagView = itemView.findViewById(R.id.layoutNewTag);
        tagView = (TextView) itemView.findViewById(R.id.textVideoTag);
    }

    @Override
    public void bindData(int position, VideoItem info) {
        titleView.setText(info.title);
        subTitleView.setText(info.subTitle);
        // A blank count string shows "0" instead of empty text.
        if (StringUtils.isBlank(info.viewTotalStr)) {
            watchCountView.setText("0");
        } else {
            watchCountView.setText(info.viewTotalStr);
        }
        if (StringUtils.isBlank(info.praiseTotalStr)) {
            likeCountView.setText("0");
        } else {
            likeCountView.setText(info.praiseTotalStr);
        }
        Glide.with(context).load(info.image)
                .placeholder(R.drawable.m_study_icon_default_rect)
                .into(coverView);
        updateCoverHeight(info);
        updateNewTag(info);
    }

    @Override
    public void onItemClicked(VideoItem info, int position) {
        super.onItemClicked(info, position);
        if (!TextUtils.isEmpty(info.action)) {
            RouterManager.getInstance().buildPostcard(info.action).navigation(context);
        }
    }

    public final void updateCoverHeight(VideoItem info) {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // A cached height wins. Otherwise, with baseHeight 516, horizontal 1 gives 645, horizontal
        // 2 gives 309 (516 x 0.6 = 309.6, truncated), and any other value gives 516. A positive
        // fixed ratio applies to every item whatever its horizontal value.
        if (info.localImageHeight > 0) {
            layoutParams.height = info.localImageHeight;
        } else {
            if (ratio > 0) {
                layoutParams.height = (int) (baseHeight * ratio);
            } else {
                if (info.horizontal == 1) {
                    layoutParams.height = (int) (baseHeight * RATIO_TALL);
                } else if (info.horizontal == 2) {
                    layoutParams.height = (int) (baseHeight * RATIO_SHORT);
                } else {
                    layoutParams.height = baseHeight;
                }
            }
            // The height is cached only on this computing path, so an item keeps its first height
            // on every later bind.
            info.localImageHeight = layoutParams.height;
        }
        coverView.setLayoutParams(layoutParams);
    }

    public final void updateNewTag(VideoItem info) {
        String text = info.videoTag;
        String redTagId = info.getLocalRedTagIdHelper();
        // A non-null value is a decision already made; null means the store has not been checked
        // yet.
        if (info.localRedTagIsShow != null) {
            setNewTagVisible(info.localRedTagIsShow, info);
        } else {
            // An item with a blank tag never shows it, and that is cached as false.
            if (StringUtils.isBlank(text)) {
                info.localRedTagIsShow = false;
                setNewTagVisible(false, info);
            } else {
                try {
                    // The tag shows only while the store has not marked this user's tag id as
                    // read.
                    boolean enableShowRedTag = !RedTagStore.getInstance(context).isTagRead(AccountManager2.getInstance(context).getUserId(), redTagId);
                    if (enableShowRedTag) {
                        info.localRedTagIsShow = true;
                        setNewTagVisible(true, info);
                    } else {
                        info.localRedTagIsShow = false;
                        setNewTagVisible(false, info);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void setNewTagVisible(boolean newTagVisible, VideoItem info) {
        if (newTagVisible) {
            // The visible tag text is the item's videoTag itself.
            tagView.setText(info.videoTag);
            newTagView.setVisibility(View.VISIBLE);
        } else {
            newTagView.setVisibility(View.GONE);
        }
    }

}
