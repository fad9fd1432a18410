/*
 * Binds a titled group of menu cards shown as a nested vertical list. The inner RecyclerView gets
 * a fresh MeMenuBannerGroupAdapter on each bind.
 */
package com.cyvonex.app.me.vh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.view.adapter.MeMenuBannerGroupAdapter;

import java.util.List;

public class MeBannerViewHolder extends RecyclerView.ViewHolder {

    private MeMenuBannerGroupAdapter adapter;

    private RecyclerView recyclerView;
    private TextView titleView;

    public MeBannerViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerview);
        titleView = itemView.findViewById(R.id.tv_title);
        // The layout manager is set once here because it stays on the RecyclerView across binds;
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    /**
     * Each bind builds a new adapter, so the cards from an earlier group never remain in a
     * recycled holder.
     */
    public void bindMenuCards(List<MeMenuCard> cards) {
        adapter = new MeMenuBannerGroupAdapter(itemView.getContext());
        adapter.setMenuList(cards);
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

}
