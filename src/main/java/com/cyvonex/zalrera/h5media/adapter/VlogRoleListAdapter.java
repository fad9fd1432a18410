/*
 * Binds a list of role entries to item views, each showing the role's head picture cut to a
 * circle. The adapter reads each entry's isSelect flag to draw it at full size with its background
 * shown, or at 80% size with the background hidden, and never changes that flag itself. Item
 * clicks go to the listener set through setOnItemClickListener, so the caller updates the entries
 * and notifies the adapter to redraw a new selection.
 */
package com.cyvonex.zalrera.h5media.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.zalrera.media.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse;

import java.util.List;

public class VlogRoleListAdapter extends RecyclerView.Adapter<VlogRoleListAdapter.ViewHolder> {
    /**
     * Kept as the list passed in, not a copy, so the caller's changes show up in getItemCount and
     * binding once the adapter is notified.
     */
    public final List<VLogReviewResponse.RoleListDTO> roleList;
    public final Context context;
    /**
     * Null until setOnItemClickListener is called; clicks before that reach only the analytics
     * tracker.
     */
    public OnItemClickListener itemClickListener;

    public VlogRoleListAdapter(Context context, List<VLogReviewResponse.RoleListDTO> list) {
        this.context = context;
        this.roleList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView roleImage;
        public final View roleImageBg;
        public final View roleImageParent;

        public ViewHolder(View view) {
            super(view);
            roleImage = view.findViewById(R.id.vlog_role_img);
            roleImageBg = view.findViewById(R.id.vlog_role_img_bg);
            roleImageParent = view.findViewById(R.id.vlog_role_img_parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        VLogReviewResponse.RoleListDTO roleListDTO = roleList.get(position);

        // CenterCrop scales the picture to fill the view and trims the overflow, then CircleCrop
        // cuts that result to a circle.
        Glide.with(context)
                .load(roleListDTO.roleHeadPicUrl)
                .transform(new CenterCrop(), new CircleCrop())
                .into(viewHolder.roleImage);

        // Both branches set scale and background state because holders are reused; without the
        // else branch a recycled holder would keep the previous entry's look. INVISIBLE keeps the
        // background's space in the layout.
        if (roleListDTO.isSelect) {
            viewHolder.roleImageParent.setScaleX(1.0f);
            viewHolder.roleImageParent.setScaleY(1.0f);
            viewHolder.roleImageBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.roleImageParent.setScaleX(0.8f);
            viewHolder.roleImageParent.setScaleY(0.8f);
            viewHolder.roleImageBg.setVisibility(View.INVISIBLE);
        }

        // The listener gets the position this bind received; the click also goes to the analytics
        // tracker whether or not a listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.itemView, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still gives the view its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.media_vlog_role_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return roleList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
