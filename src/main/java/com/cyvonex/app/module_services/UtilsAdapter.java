/*
 * Binds utility entries (icon and name) into RecyclerView rows and schedules a tip bubble for
 * entries whose stored record says it has not been shown yet. Clicks and bubble display are handed
 * to UtilClickListener and BubbleRunnable, which receive this adapter. They can reach the public
 * activity, popupWindow and utilItemViewCallBack fields.
 */
package com.cyvonex.app.module_services;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.module_services.bean.UtilsBean;

import shared.app.features.services.BubbleRunnable;
import shared.app.features.services.UtilClickListener;
import shared.app.features.services.config.UtilsConfig;
import shared.app.features.services.storage.BubbleStorage;
import shared.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UtilsAdapter extends RecyclerView.Adapter<UtilsAdapter.UtilsViewHolder>{

    public ArrayList<UtilsBean> utilsList;
    public Activity activity;
    /**
     * Set from outside through the setter; showTips on it is the hook for showing a bubble at a
     * row.
     */
    public UtilItemViewCallBack utilItemViewCallBack;

    public void setUtilItemViewCallBack(UtilItemViewCallBack utilItemViewCallBack) {
        this.utilItemViewCallBack = utilItemViewCallBack;
    }

    //气泡（指导弹窗）
    public PopupWindow popupWindow;

    public UtilsAdapter(Activity activity, ArrayList<UtilsBean> list) {
        this.activity = activity;
        utilsList = list;
    }

    @NonNull
    @Override
    public UtilsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_util_item, parent, false);
        return new UtilsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UtilsViewHolder holder, final int position) {
        // A null entry is left unbound: no image, text or click listener is set for it.
        if (utilsList.get(position) == null) return;
        ImageLoader.with(activity).load(utilsList.get(position).getImageUrl()).placeholder(R.drawable.item_utils_radius).into(holder.icon);
        holder.name.setText(utilsList.get(position).getName());
        holder.layout.setOnClickListener(new UtilClickListener(this,position));
        // The stored bubble records are read again on each bind, using a key from UtilsConfig for
        // this activity.
        List<UtilsBean> storeList = BubbleStorage.load(UtilsConfig.getKey(activity));
        if(storeList!=null && storeList.size()>0) {
            // storeList is indexed by the same position as utilsList. The stored list must be at
            // least as long and in the same order, or get throws IndexOutOfBoundsException or
            // reads another entry's copy.
            final String bubbleCopy = storeList.get(position).getBubbleCopy();
            if (!storeList.get(position).isBubbleShowed()) {
                //延迟显示气泡
                holder.layout.postDelayed(new BubbleRunnable(this,holder,bubbleCopy,position),500);
            }
        }
    }

    @Override
    public int getItemCount() {
        return utilsList.size();
    }

    public class UtilsViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;
        public LinearLayout layout;
        public UtilsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.util_icon);
            name = itemView.findViewById(R.id.util_name);
            layout = itemView.findViewById(R.id.utils_item_layout);
        }
    }

    public interface UtilItemViewCallBack{
        //展示气泡
        void showTips(View anchor, String showCopy,int index);
    }


}
