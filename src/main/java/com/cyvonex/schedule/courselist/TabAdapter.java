/*
 * Renders course tabs as a horizontal list and tracks one selected index. Binding a row marks it
 * selected or not and attaches a click handler. A click moves the index and rebinds the old and
 * new rows. Binding the selected row reports it to OnItemSelectedListener, so selection is
 * reported from binding rather than directly from the click. updateTabs replaces the list and the
 * index together.
 */
package com.cyvonex.schedule.courselist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.schedule.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import schedule.courselist.CourseTab;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    /**
     * Position of the highlighted tab; updateTabs sets it without range checking.
     */
    public int selectedIndex = 0;
    public List<CourseTab> items;
    public OnItemSelectedListener listener;

    public TabAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, R.layout.m_schedule_item_tab);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseTab courseTab = items.get(position);
        holder.setText(R.id.txt_content, courseTab.title);
        // The listener fires on every bind of the selected row: after updateTabs, after a click,
        // and when the row is rebound on scrolling. Listeners must tolerate repeated calls for the
        // same tab.
        if (position == selectedIndex) {
            holder.getView(R.id.txt_content).setSelected(true);
            if (listener != null) {
                listener.onItemSelected(position, courseTab);
            }
        } else {
            holder.getView(R.id.txt_content).setSelected(false);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Rebinding the new row triggers the
                // listener; tapping the selected row notifies it twice and reports it again.
                int lastIndex = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(lastIndex);
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Replaces the tabs and the selection, then rebinds everything, which reports the selected tab
     * once it is bound.
     */
    public void updateTabs(List<CourseTab> tabs, int selectedIndex) {
        items = tabs;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no tabs set yet, the adapter has zero rows, so nothing is bound before updateTabs.
        return items == null ? 0 : items.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, CourseTab courseTab);
    }

}
