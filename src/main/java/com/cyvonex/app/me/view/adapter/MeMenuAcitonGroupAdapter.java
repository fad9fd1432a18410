/*
 * Fills a classic adapter-backed widget with image-only menu entries; tapping one routes to the
 * card's action URL and reports a click event. The card list is held by reference and only read in
 * getCount, getItem and getView. Each view is reused through a tag holder that caches its image
 * view.
 */
package com.cyvonex.app.me.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.sensor.tracker.SensorTracker;
import com.cyvonex.app.sensor.utils.SensorUtils;

import java.util.List;

public class MeMenuAcitonGroupAdapter extends BaseAdapter {
    private List<MeMenuCard> mMeMenuCards;
    private Context mContext;

    public MeMenuAcitonGroupAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list by reference and does not notify; the host widget must be told to
     * refresh after this call.
     */
    public void setMenuList(List<MeMenuCard> meMenuCards) {
        mMeMenuCards = meMenuCards;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero entries.
        return mMeMenuCards != null && !mMeMenuCards.isEmpty() ? mMeMenuCards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMeMenuCards != null && !mMeMenuCards.isEmpty() ? mMeMenuCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeActionViewItemHolder actionViewHolder;

        // A fresh view is inflated only when the widget offers none to recycle; otherwise the
        // holder cached in its tag is reused.
        if (convertView == null) {
            actionViewHolder = new MeActionViewItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.m_me_item_me_action, parent, false);
            actionViewHolder.imageView = convertView.findViewById(R.id.img_action);
            convertView.setTag(actionViewHolder);
        } else {
            actionViewHolder = (MeActionViewItemHolder) convertView.getTag();
        }

        if (mMeMenuCards != null && !mMeMenuCards.isEmpty()) {
            final MeMenuCard menuCard = mMeMenuCards.get(position);
            i.b(mContext).a(menuCard.getImageUrl())
                    .e(R.drawable.m_me_action_bg)
                    .a(actionViewHolder.imageView);

            // The listener is replaced on every call, so a recycled view always opens the card now
            // bound at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an action URL the tap does nothing: no navigation and no tracking
                    // event.
                    if (TextUtils.isEmpty(menuCard.getActionUrl())) {
                        return;
                    }
                    Router.getInstance().build(menuCard.getActionUrl()).navigation(mContext);

                    // The same event name and properties go to two trackers, one after the other.
                    SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_me_menu_click");
                    event.addProperty("$url", menuCard.getActionUrl());
                    event.addProperty("$title", menuCard.getTitle());
                    SensorUtils.track(mContext, event);
                    SensorTracker.Builder.create("parent_app_me_menu_click")
                            .addProperty("$url", menuCard.getActionUrl())
                            .addProperty("$title", menuCard.getTitle())
                            .build()
                            .track(mContext);
                }
            });
        }
        return convertView;
    }

    /**
     * Per-view cache of the image view, stored as the view's tag.
     */
    class MeActionViewItemHolder {
        ImageView imageView;
    }
}
