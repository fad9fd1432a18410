/*
 * Shows each GridItemData as a grid cell: its title goes into a TextView, and Glide loads iconUrl
 * into an ImageView with a default drawable while the image loads. Tapping a cell with a non-empty
 * jumpLink opens that link through RouterManager and then records the click through
 * ParentTracking. The adapter keeps the caller's list by reference, so the caller decides its size
 * and contents.
 */
package com.cyvonex.app.study.controler.discovering.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.study.R;

import app.tracking3.ParentTracking;
import app.nav.RouterManager;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    /**
     * Stored as passed, not copied; GridLayout hands in a list of at most five items, and a null
     * list simply shows no cells.
     */
    public List<GridItemData> items;
    public Context context;

    public GridAdapter(List<GridItemData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).title);
        Glide.with(context).load(items.get(position).iconUrl).placeholder(R.drawable.m_study_icon_default).into(holder.iconView);

        // The listener reads the item at the bound position when the tap happens, so it acts on
        // whatever the list holds at that index then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty jumpLink makes the tap do nothing, so no navigation happens and
                // no tracking is recorded.
                if (!TextUtils.isEmpty(items.get(position).jumpLink)) {
                    RouterManager.getInstance().buildPostcard(items.get(position).jumpLink).navigation();
                    // Tracking runs after navigation and passes the zero-based position together
                    // with the item's title and link.
                    ParentTracking.trackXiaolvTaojianClick(context,position,items.get(position).title,items.get(position).jumpLink);
                }
            }
        });
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the cell itself; attaching it here
        // as well would fail when the holder is added.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.m_study_layout_grid_list_item, viewGroup,
                false);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView iconView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding a recycled cell does not search
            // the layout again.
            titleView = itemView.findViewById(R.id.tv_grid_list_name);
            iconView = itemView.findViewById(R.id.iv_grid_list_icon);
        }
    }
}
