/*
 * Feeds a RecyclerView of numbered slide thumbnails, one per entry in imageUrls. The item at
 * currentPosition is drawn from a separate layout. getItemViewType picks the layout,
 * onCreateViewHolder inflates it into the matching holder, and onBindViewHolder fills the image
 * and a one-based number and wires clicks to the registered listener. Thumbnails load through
 * Glide from imageUrls. When that load fails, loadThumbnail calls loadImage, which tries the same
 * index in previewUrls once.
 */
package com.cyvonex.app.ppt.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cyvonex.app.ppt.R;

import app.image.ImageLoadTarget;
import app.ui2.RoundedCornersTransform;

import java.util.List;

public class PPTGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids passed between getItemViewType, onCreateViewHolder and onBindViewHolder; only
     * the index equal to currentPosition gets VIEW_TYPE_CURRENT.
     */
    public static final int VIEW_TYPE_CURRENT = 0;
    public static final int VIEW_TYPE_NORMAL = 1;

    /**
     * Zero-based index of the highlighted item. Nothing checks it against the list size, so a
     * value outside 0..size-1 just leaves every item normal.
     */
    public int currentPosition = 0;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Primary thumbnail URLs; their size alone sets getItemCount.
     */
    public List<String> imageUrls;
    /**
     * Fallback URLs that loadImage reads at the same index; the list may be null or shorter than
     * imageUrls.
     */
    public List<String> previewUrls;
    public OnItemClickLitener onItemClickListener;

    public PPTGalleryAdapter(Context context, List<String> imageUrls, List<String> previewUrls) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        this.previewUrls = previewUrls;
    }

    /**
     * Stores the index only and notifies nothing, so items already on screen keep their old layout
     * until the list rebinds them.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with currentPosition 2, position 2 gets VIEW_TYPE_CURRENT and positions 0, 1
        // and 3 get VIEW_TYPE_NORMAL.
        if (position == this.currentPosition) {
            return VIEW_TYPE_CURRENT;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below relies on the holder having been created for this same type; a mismatch
        // throws ClassCastException.
        if (getItemViewType(position) == VIEW_TYPE_CURRENT) {
            CurrentViewHolder currentViewHolder = (CurrentViewHolder) holder;
            loadThumbnail(currentViewHolder.image, position);
            // One-based label: position 0 shows "1" and position 4 shows "5".
            currentViewHolder.text.setText(String.valueOf(position + 1));
            // A click handler is installed only while a listener is registered.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Reports the position captured at bind time, then passes the click to the
                        // analytics helper.
                        onItemClickListener.onItemClick(holder.itemView, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            loadThumbnail(normalViewHolder.image, position);
            normalViewHolder.text.setText(String.valueOf(position + 1));
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both layouts expose the same image and text ids; the holders differ only in class and in
        // the layout that is inflated.
        if (viewType == VIEW_TYPE_CURRENT) {
            View view = inflater.inflate(R.layout.m_ppt_item_ppt_gallery_current, viewGroup, false);
            CurrentViewHolder holder = new CurrentViewHolder(view);
            holder.image = view.findViewById(R.id.id_index_gallery_item_image);
            holder.text = view.findViewById(R.id.id_index_gallery_item_text);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.m_ppt_item_ppt_gallery, viewGroup, false);
            NormalViewHolder holder = new NormalViewHolder(view);
            holder.image = view.findViewById(R.id.id_index_gallery_item_image);
            holder.text = view.findViewById(R.id.id_index_gallery_item_text);
            return holder;
        }
    }

    /**
     * Holder for the highlighted item; onCreateViewHolder fills its fields right after
     * construction.
     */
    public static class CurrentViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public CurrentViewHolder(View view) {
            super(view);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public NormalViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Requests imageUrls.get(position) through Glide with the rounded-corner transform and one
     * drawable for both placeholder and error, and delivers into a custom target rather than into
     * the ImageView. On success the drawable is set on the view; on failure the work passes to
     * loadImage. position must be below imageUrls.size().
     */
    public final void loadThumbnail(final ImageView image, final int position) {
        Glide.with(context).load(imageUrls.get(position))
                .transform(new RoundedCornersTransform(context, 11))
                .placeholder(R.drawable.m_ppt_small_ppt_holder)
                .error(R.drawable.m_ppt_small_ppt_holder)
                .into(new ImageLoadTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // getCurrent yields the drawable for the current state, or the drawable
                        // itself when it has no states.
                        image.setImageDrawable(resource.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The only route into the previewUrls fallback within this class.
                        loadImage(position, image);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Fallback load from previewUrls. No preview list (the presenter keeps none without a second
     * URL set), no entry at this index, or a null or empty URL returns at once and leaves whatever the
     * first request showed. A failure here does not retry.
     */
    public final void loadImage(int position, final ImageView image) {
        if (previewUrls == null || position >= previewUrls.size()) {
            return;
        }
        final String imageUrl = previewUrls.get(position);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Uses the same options as the first request, so a successful fallback looks identical.
        Glide.with(context).load(imageUrl)
                .transform(new RoundedCornersTransform(context, 11))
                .placeholder(R.drawable.m_ppt_small_ppt_holder)
                .error(R.drawable.m_ppt_small_ppt_holder)
                .into(new ImageLoadTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(resource.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
