/*
 * Shows video frames in a list, loading each preview from its URL with Glide and marking selected
 * items. Each item uses the item_frame layout.
 */
package com.cyvonex.showtimeparent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.base.BaseRecvAdapter;
import com.cyvonex.showtimeparent.base.ItemHolder;
import com.cyvonex.showtimeparent.network.bean.FrameMineItem;

public class FrameVideoAdapter extends BaseRecvAdapter<FrameMineItem> {

    public FrameVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder<FrameMineItem> createItemHolder(int viewType) {
        return new FrameVideoHolder(context);
    }

    public class FrameVideoHolder extends ItemHolder<FrameMineItem> {

        public ImageView mediaFrame;
        public View selectView;

        public FrameVideoHolder(Context context) {
            super(context);
        }

        @Override
        public void findViews() {
            super.findViews();
            mediaFrame = itemView.findViewById(R.id.iv_media_frame);
            selectView = itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bind(FrameMineItem frameMineItem, int position) {
            String previewUrl = frameMineItem.getPreviewUrl();
            // Glide loads the image asynchronously, and a new load into the same ImageView
            // replaces any earlier request, so recycled holders do not show stale images.
            Glide.with(context).load(previewUrl).into(mediaFrame);
            // Set on every bind so that recycled holders reflect the current item's selection.
            selectView.setVisibility(frameMineItem.isSelect ?
                    View.VISIBLE : View.GONE);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_frame;
        }
    }
}
