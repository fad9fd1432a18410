/*
 * Binds a titled group of menu cards as a grid, handing the list to MeMenuGridGroupAdapter through
 * its constructor. An empty title hides the heading.
 */
package com.cyvonex.app.me.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.view.WholeGridView;
import com.cyvonex.app.me.view.adapter.MeMenuGridGroupAdapter;

import java.util.List;

public class MeGridViewHolder extends RecyclerView.ViewHolder {
    
    /**
     * Taken once from itemView in initViews so that each bindMenuCards call can build its adapter
     * with it.
     */
    private Context context;

    private WholeGridView gridView;
    private TextView titleView;

    private MeMenuGridGroupAdapter adapter;

    public MeGridViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.context = itemView.getContext();

        titleView = itemView.findViewById(R.id.tv_title);
        gridView = itemView.findViewById(R.id.gridView);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The cards go to the adapter constructor, and a new adapter replaces the old one on every
     * bind.
     */
    public void bindMenuCards(List<MeMenuCard> cards) {
        adapter = new MeMenuGridGroupAdapter(context, cards);
        gridView.setAdapter(adapter);
    }
}
