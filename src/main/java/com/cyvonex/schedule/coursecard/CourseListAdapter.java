/*
 * Binds a list of CourseItemInfo to CourseCardView rows and forwards card jump and action clicks,
 * with the row position, to two optional listeners. setData stores the list together with a server
 * time and the elapsed-realtime moment it arrived. Each bind adds the time passed since then, so
 * cards receive an estimate of the current server time that does not depend on the device clock.
 */
package com.cyvonex.schedule.coursecard;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.schedule.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import ui.DensityUtils;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    public List<CourseItemInfo> items;
    public OnItemJumpListener jumpListener;
    public OnItemActionClickListener actionClickListener;
    public long serverTime;
    /**
     * SystemClock.elapsedRealtime() at the moment setData ran; it is monotonic and unaffected by
     * changes to the wall clock.
     */
    public long dataSetElapsedTime;

    public CourseListAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Callback interface for item jump action
     */
    public interface OnItemJumpListener {
        void onItemJump(int position, CourseItemInfo item);
    }

    /**
     * Callback interface for item action click
     */
    public interface OnItemActionClickListener {
        void onItemActionClick(int position, CourseItemInfo item, String action);
    }

    /**
     * Passes the adapter's item at the bound index, not the info object the card reported.
     */
    private void onJumpRequested(int clickedIndex, CourseItemInfo info) {
        dispatchItemJump(clickedIndex, items.get(clickedIndex));
    }

    private void onActionRequested(int clickedIndex, CourseItemInfo info, String action) {
        dispatchActionClick(clickedIndex, items.get(clickedIndex), action);
    }

    /**
     * Dispatches a jump event to the registered client
     *
     * @param pos      the position of where the item is clicked
     * @param itemInfo view data
     */
    public final void dispatchItemJump(int pos, CourseItemInfo itemInfo) {
        if (jumpListener != null) {
            jumpListener.onItemJump(pos, itemInfo);
        }
    }

    /**
     * Dispatches an action click event to the registered client
     *
     * @param pos      the position of where the item is clicked
     * @param itemInfo view data
     * @param action   action
     */
    public final void dispatchActionClick(int pos, CourseItemInfo itemInfo, String action) {
        if (actionClickListener != null) {
            actionClickListener.onItemActionClick(pos, itemInfo, action);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null entry is skipped and nothing is bound for it.
        final CourseItemInfo cardInfo = items.get(position);
        if (cardInfo == null) {
            return;
        }
        // The holder's root view is cast directly, so the row layout's root must be a
        // CourseCardView.
        final CourseCardView cardView = (CourseCardView) holder.getConvertView();
        // Example: setData at elapsed 10,000 ms with serverTime T, then a bind at elapsed 25,000
        // ms, gives the card T + 15,000.
        long newTime = serverTime + (SystemClock.elapsedRealtime() - dataSetElapsedTime);
        cardView.setData(items.get(position), newTime);
        cardView.setTag(position);

        // Bottom padding is set in both branches because rows are recycled; without the reset, a
        // view that was once the last row would keep its 12dp.
        if (position == items.size() - 1) {
            cardView.setPadding(cardView.getPaddingLeft(), cardView.getPaddingTop(), cardView.getPaddingRight(), DensityUtils.dp2px(context, 12));
        } else {
            cardView.setPadding(cardView.getPaddingLeft(), cardView.getPaddingTop(), cardView.getPaddingRight(), 0);
        }
        // These lambdas capture the position at bind time and are replaced on every bind.
        cardView.setOnPageJumpListener(info -> onJumpRequested(position, info));

        cardView.setOnActionClickListener((info, action) -> onActionRequested(position, info, action));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, R.layout.m_schedule_wrap_course_item);
    }

    /**
     * Keeps the list by reference and redraws every row.
     */
    public void setData(List<CourseItemInfo> viewInfos, long time) {
        this.items = viewInfos;
        this.serverTime = time;
        this.dataSetElapsedTime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    public void setOnItemActionClickListener(OnItemActionClickListener listener) {
        actionClickListener = listener;
    }

    public void setOnItemJumpListener(OnItemJumpListener listener) {
        jumpListener = listener;
    }
}
