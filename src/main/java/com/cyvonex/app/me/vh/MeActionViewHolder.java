/*
 * Binds one action menu group, a title above a WholeGridView filled by MeMenuAcitonGroupAdapter.
 * setTitle and bindMenuCards do not depend on each other, and each bind may call them in either
 * order.
 */
package com.cyvonex.app.me.vh;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.view.WholeGridView;
import com.cyvonex.app.me.view.adapter.MeMenuAcitonGroupAdapter;
import com.cyvonex.app.utils.ui.DensityUtils;

import java.util.List;

public class MeActionViewHolder extends RecyclerView.ViewHolder {

    private MeMenuAcitonGroupAdapter adapter;

    private WholeGridView gridView;
    private TextView titleView;

    public MeActionViewHolder(View itemView) {
        super(itemView);
        gridView = itemView.findViewById(R.id.gridView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /**
     * A new adapter is built on every bind instead of reusing the field, so a recycled holder
     * never keeps the previous group's cards.
     */
    public void bindMenuCards(List<MeMenuCard> cards) {
        adapter = new MeMenuAcitonGroupAdapter(itemView.getContext());
        adapter.setMenuList(cards);
        gridView.setAdapter(adapter);

    }

    public void setTitle(String title) {
        // New layout params replace the grid's on every call, which assumes the grid's parent is a
        // LinearLayout; the top margin is 0 with no title and 15dp in pixels with one, so the gap
        // appears only above a visible title.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            params.topMargin = 0;
            gridView.setLayoutParams(params);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            params.topMargin = DensityUtils.dip2px(itemView.getContext(), 15.0F);
            gridView.setLayoutParams(params);
        }
    }
}
