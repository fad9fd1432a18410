/*
 * Binds the category tabs into the strip and tracks a single selected index. A tap records the
 * position, tells the listener and rebinds every row, so only the tab at selectedPosition is
 * marked selected. selectItem does the same marking without calling the listener, which lets the
 * pager sync the strip without triggering it again.
 */
package com.cyvonex.app.module_materials.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.List;

public class MaterialTabAdapter extends RecyclerView.Adapter<ViewHolder> {

    public Context context;

    public List<MaterialTabInfo> items;
    /**
     * Starts at 0, so the first tab is marked selected before any tap or page change, matching the
     * pager's first page.
     */
    public int selectedPosition = 0;
    public OnItemSelectedListener listener;

    public MaterialTabAdapter(Context context, List<MaterialTabInfo> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MaterialTabInfo item = items.get(position);
        holder.setText(R.id.txt_content, item.name);

        // Both branches are needed because holders are recycled; without the else branch, a reused
        // row would keep the selected state of the tab it showed before.
        if (position == selectedPosition) {
            holder.getView(R.id.txt_content).setSelected(true);
        } else {
            holder.getView(R.id.txt_content).setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; without one, a tap still moves the highlight.
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                // A full rebind clears the old highlight and sets the new one.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, R.layout.m_materials_item_tab);
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tabs.
        return null == items ? 0 : items.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

}
