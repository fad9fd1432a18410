/*
 * Binds the unit entries of a history menu level to rows that show the unit name and, for
 * unavailable units, a status text. A status of 1 enables the row and hides that text. Any other
 * status disables the row, its label and the status text, and shows the entry's status
 * description. The item's selected flag is copied onto the row's selected state.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.AccompanyHistoryMenu;

public class AccompanyMenuUnitAdapter extends AbsAdapter<AccompanyMenuUnitAdapter.ViewHolder, AccompanyHistoryMenu.LevelData.UnitData> {
    public AccompanyMenuUnitAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated without attaching, and its holder shares the adapter's click, touch
        // and long-click listeners.
        View v = LayoutInflater.from(this.context).inflate(R.layout.m_accompany_item_accompany_history_menu_unite, parent, false);
        return new ViewHolder(v, this.clickListener, this.touchListener, this.longClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccompanyHistoryMenu.LevelData.UnitData item = getItem(position);
        if (item != null) {
            holder.getUnitText().setText(item.getName());
            // 只有等于1才可以点击
            if (item.getStatus() == 1) {
                holder.itemView.setEnabled(true);
                holder.getUnitText().setEnabled(true);
                holder.getUnstartText().setEnabled(true);
                holder.getUnstartText().setVisibility(View.GONE);
            } else {
                // Every property set in one branch is reset in the other, so a recycled row from
                // an enabled unit does not keep that state when reused for a disabled one, and the
                // reverse.
                holder.itemView.setEnabled(false);
                holder.getUnitText().setEnabled(false);
                holder.getUnstartText().setEnabled(false);
                holder.getUnstartText().setVisibility(View.VISIBLE);
                holder.getUnstartText().setText(item.getStatusDesc());
            }
            // Selection is written in both cases for the same recycling reason.
            if (item.isSelected()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }


    public class ViewHolder extends AbsAdapter.AbsHolder {

        private TextView unitText;

        private TextView unstartText;

        public ViewHolder(View itemView, AbsAdapter.OnItemClickListener clickListener, AbsAdapter.OnItemTouchListener touchListener, AbsAdapter.OnItemLongClickListener longClickListener) {
            super(itemView, clickListener, touchListener, longClickListener);
            unitText = itemView.findViewById(R.id.unit_tv);
            unstartText = itemView.findViewById(R.id.unstart_tv);
        }

        public TextView getUnitText() {
            return unitText;
        }

        public TextView getUnstartText() {
            return unstartText;
        }
    }
}
