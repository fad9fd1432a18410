/*
 * Base RecyclerView adapter that holds a list of items and up to three item listeners (click,
 * long-click, touch), which AbsHolder's constructor takes and wires onto each item view. The item
 * count comes from the list, and setItems and addItems replace or extend it, then call
 * notifyDataSetChanged so the whole list redraws. onBindViewHolder is empty here, so binding is
 * left to subclasses.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class AbsAdapter<VH extends AbsAdapter.AbsHolder, T> extends RecyclerView.Adapter<VH> {
    public Context context;
    public List<T> items;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public OnItemTouchListener touchListener;

    public AbsAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemLongClickListener {
        boolean OnItemLongClick(View view, int position);
    }

    public void addOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemTouchListener {
        void onTouch(View v, MotionEvent event);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListener = listener;
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Appends a page of items. With no list yet, the given list itself becomes the backing list,
     * even if it is null or empty. After that, null or empty input is ignored and other input is
     * added in place, which also grows whichever list was first passed in.
     */
    public void addItems(List<T> list) {
        if (items == null) {
            setItems(list);
        } else {
            if (list == null || list.size() == 0) return;
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Returns null only when no list is set; an index outside the list still throws from List.get.
     */
    public T getItem(int num) {
        if (items != null) {
            return items.get(num);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public static class AbsHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public final OnItemLongClickListener longClickListener;

        /**
         * The listeners are captured when the holder is built, and a null one is skipped when its
         * event fires.
         */
        public AbsHolder(View itemView, final OnItemClickListener clickListener, final OnItemTouchListener touchListener, OnItemLongClickListener longClickListener) {
            super(itemView);
            this.longClickListener = longClickListener;
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (clickListener != null) {
                        // Passes the item view rather than the clicked view argument, together
                        // with the holder's position.
                        clickListener.onItemClick(itemView, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (touchListener != null) {
                        touchListener.onTouch(view, event);
                    }
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // long-click handling still runs after the touch listener is told.
                    return false;
                }
            });
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                return longClickListener.OnItemLongClick(view, getPosition());
            }
            // With no long-click listener, the long press is not consumed.
            return false;
        }
    }
}
