/*
 * Shows candidate cover frames as bitmaps, with a marker on the selected one. The item layout
 * depends on the video rotation, so setRotation must be called before item views are created.
 */
package com.cyvonex.showtimeparent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.base.BaseRecvAdapter;
import com.cyvonex.showtimeparent.base.ItemHolder;
import com.cyvonex.showtimeparent.network.bean.CoverFrame;

public class CoverFrameAdapter extends BaseRecvAdapter<CoverFrame> {

    /**
     * Rotation in degrees: 0 or 180 gives item_cover_frame_ver and any other value gives
     * item_cover_frame_hos. It is read when a holder is inflated, not when it is bound.
     */
    public int rotation;

    public CoverFrameAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder<CoverFrame> createItemHolder(int viewType) {
        return new CoverFrameHolder(context);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public class CoverFrameHolder extends ItemHolder<CoverFrame> {

        public ImageView coverImage;
        public ImageView selectIcon;

        public CoverFrameHolder(Context context) {
            super(context);
        }

        @Override
        public void findViews() {
            super.findViews();
            coverImage = itemView.findViewById(R.id.iv_cover_item);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bind(CoverFrame cover, int position) {
            // The marker follows the isSelect flag on every bind, so a recycled holder does not
            // keep the previous item's state.
            if (cover.isSelect) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            coverImage.setImageBitmap(cover.bitmap);
        }

        @Override
        public int getLayoutRes() {
            return rotation == 0 || rotation == 180 ? R.layout.item_cover_frame_ver : R.layout.item_cover_frame_hos;
        }
    }
}
