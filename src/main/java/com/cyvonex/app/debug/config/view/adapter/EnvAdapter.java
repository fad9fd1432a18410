/*
 * Holds a copy of EnvItem entries and creates one padded TextView per row in code. On bind, the
 * SELECTED item gets a check prefix, the accent colour and the view's selected state. Clicks pass
 * the bound item to the listener, which is read at click time, so it can be set after binding.
 */
package com.cyvonex.app.debug.config.view.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.debug.config.view.item.EnvItem;

import java.util.ArrayList;
import java.util.List;

/** Lists the environments; the selected one is marked and shown in the accent colour. */
public class EnvAdapter extends RecyclerView.Adapter<EnvAdapter.EnvHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, EnvItem envItem);
    }

    /**
     * setItems copies into this list, so later changes to the caller's list are not seen until
     * setItems runs again.
     */
    private final List<EnvItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public void setItems(List<EnvItem> newItems) {
        // A null list empties the adapter; every change redraws all rows.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public EnvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 dp converted with the screen density and cast to int; for example, 32 px at density
        // 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setId(R.id.debug_env_item_name);
        return new EnvHolder(view);
    }

    @Override
    public void onBindViewHolder(EnvHolder holder, int position) {
        final EnvItem item = items.get(position);
        boolean selected = item.state == EnvItem.EnvItemState.SELECTED;
        // Every state other than SELECTED is drawn as unselected. For example, the chosen entry
        // shows as "✓ stage" and another as plain "pre".
        holder.name.setText(selected ? "✓ " + item.name : item.name);
        holder.name.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        // setSelected also sets the view's selected drawable state.
        holder.name.setSelected(selected);
        // A new listener is set on each bind and captures that position's item, so a recycled row
        // reports its current item.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EnvHolder extends RecyclerView.ViewHolder {
        /**
         * The row itself is the TextView, so name and itemView are the same view.
         */
        final TextView name;

        EnvHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
