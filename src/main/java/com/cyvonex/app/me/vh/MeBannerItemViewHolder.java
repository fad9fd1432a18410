/*
 * Shows one banner entry row with an icon, a title, right-hand text and a "new" tag, each driven
 * by its own setter. Nothing is reset between binds, so a recycled holder keeps whatever the last
 * setter calls left; the caller must set or hide every field for each item.
 */
package com.cyvonex.app.me.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.cyvonex.app.me.R;

/**
 * 具体的卡片的展示
 */
public class MeBannerItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView titleView;
    private TextView rightView;
    private TextView newTag;

    public MeBannerItemViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        rightView = itemView.findViewById(R.id.tv_right);
        newTag = itemView.findViewById(R.id.tv_new);
        iconView = itemView.findViewById(R.id.img_icon);

    }

    /**
     * A null or empty title hides the view rather than showing a blank line; setRightText follows
     * the same rule.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(rightText);
        }
    }

    /**
     * Passes the url, the m_me_icon_placeholder drawable and iconView through the call chain on i.
     */
    public void loadIcon(Context context, String url) {
        i.b(context).a(url).e(R.drawable.m_me_icon_placeholder).a(iconView);
    }

    /**
     * Hides the right text and the new tag together; a later setRightText or setNewVisible call
     * can show either one again.
     */
    public void hideExtras() {
        rightView.setVisibility(View.GONE);
        newTag.setVisibility(View.GONE);
    }

    /**
     * The listener goes on the whole itemView, so a tap anywhere on the row fires it.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setNewVisible(boolean visible) {
        if (visible) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
    }

}
