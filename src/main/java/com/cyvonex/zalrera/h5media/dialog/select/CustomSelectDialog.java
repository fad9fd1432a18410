/*
 * Shows a list of DialogItem choices in a dialog and reports the tapped position back to a
 * SelectDialogListener. onCreate inflates the layout and calls initList, which binds a
 * DialogAdapter to the shared items list and routes row clicks to onItemSelected. onItemSelected
 * notifies the listener, moves the selected flag to the tapped row, refreshes the rows and
 * dismisses the dialog. onStart sizes the window by orientation each time the dialog starts, and
 * show refuses to open over a finishing activity or twice.
 */
package com.cyvonex.zalrera.h5media.dialog.select;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.zalrera.media.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.h5media.dialog.base.BaseCustomDialog;
import com.cyvonex.zalrera.media.utils.TextGradientUtils;

import model.DialogItem;

import tracking.ShowTracker;

import java.util.List;

import util.OrientationUtils;

public class CustomSelectDialog extends BaseCustomDialog<CustomSelectDialog> {

    /**
     * Kept so show can skip a finishing activity and onStart can read the display size from its
     * window manager.
     */
    public final Activity activity;

    /**
     * Holds the row's text view, looked up once when the row is created so binding does no further
     * lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.dialog_item_bt);
        }
    }

    /**
     * Reads each item's text and selected flag only at bind time, so changes to the list appear
     * only after a notify call.
     */
    public static class DialogAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public final List<DialogItem> items;
        public OnItemClickListener itemClickListener;

        public DialogAdapter(List<DialogItem> items) {
            this.items = items;
        }

        public interface OnItemClickListener {
            void onClick(View view, int position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dk_media_view_dialog_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            DialogItem item = items.get(position);
            holder.textView.setText(item.text);
            // A selected row gets a horizontal gradient, and every other row is given white text.
            if (item.selected) {
                TextGradientUtils.applyHorizontalGradient(holder.textView,"#17B9F7", "#19EBF7");
            } else {
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read at click time instead of being captured at bind
                        // time, so it stays right after rows move. While a row is being removed it
                        // can be NO_POSITION (-1), and then onItemSelected marks no item as
                        // selected.
                        itemClickListener.onClick(view,holder.getAbsoluteAdapterPosition());
                    }
                    // Click analytics run after the listener, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface SelectDialogListener {
        void onItemClick(View view, int position);
    }

    public final List<DialogItem> items;
    public final SelectDialogListener listener;

    public CustomSelectDialog(Activity activity, int from, SelectDialogListener listener, List<DialogItem> items) {
        super(activity, from);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        setCanceledOnTouchOutside(true);
    }

    /**
     * The listener sees the position before any selected flag changes. Because items is the same
     * list object the caller passed in, the new flags remain for any later dialog built on that
     * list.
     */
    private void onItemSelected(DialogAdapter adapter, View view, int position) {
        listener.onItemClick(view, position);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        adapter.notifyDataSetChanged();
        dismiss();
    }

    /**
     * Must run after setContentView, since it looks up dialog_list in the content view. In
     * landscape a one-shot layout listener centres a list that is shorter than the RecyclerView.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void initList() {
        DialogAdapter adapter = new DialogAdapter(items);
        RecyclerView recyclerView = findViewById(R.id.dialog_list);
        adapter.setOnItemClickListener((View view, int position) -> onItemSelected(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (OrientationUtils.isLandscape(getContext())) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Counts only the children currently laid out, so the last child is the lowest
                    // row on screen.
                    int itemCount = recyclerView.getChildCount();
                    if (itemCount > 0) {
                        View lastChild = recyclerView.getChildAt(itemCount - 1);
                        int height = recyclerView.getHeight();
                        float contentHeight = lastChild.getTop() + lastChild.getHeight();
                        if (contentHeight < height) {
                            // Half the empty space becomes the first row's top margin. For
                            // example, a height of 600 with the last row ending at 400 leaves 200,
                            // so the margin is 100.
                            int firstHeight = (int) ((height - contentHeight) / 2f);
                            ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).topMargin = firstHeight;
                            recyclerView.requestLayout();
                        }
                    }
                    // Removed after the first pass. Otherwise the relayout would measure again
                    // with the margin already applied: the content would end at 500, and the
                    // margin would be recomputed as 50.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the window size comes only from the attributes set in
        // onStart.
        View view = getLayoutInflater().inflate(R.layout.dk_media_view_dialog_select, null);
        this.setContentView(view);
        initList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Portrait makes the window span the full width at content height. Landscape makes it span
        // the full height at content width, with the offsets taken from the activity's display
        // size.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimationStyle);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.x = 0;
                layoutParams.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.x = activity.getWindowManager().getDefaultDisplay().getWidth();
                layoutParams.y = 0;
            }
            onWindowAttributesChanged(layoutParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing when the activity is finishing or the dialog is already showing. Only shows in
     * landscape are reported to ShowTracker.
     */
    @Override
    public void show() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            return;
        }
        if (OrientationUtils.isLandscape(context)) {
            ShowTracker.trackShow(this);
        }
        super.show();
    }
}
