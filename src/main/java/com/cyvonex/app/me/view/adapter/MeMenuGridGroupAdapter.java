/*
 * Feeds a grid of menu cards, each cell showing an icon, a title and at most one notice style:
 * text, a type-1 marker, a point, or nothing. getShowTip chooses the tip to show from the card's
 * tip list and the read ids held by MeMenuDBHelper. showTipView turns that tip into a style on
 * bind, and the click handler calls getShowTip again to decide whether to mark the card read. A
 * tap then hides the marker, navigates with a login check when an action URL exists, and sends a
 * click event.
 */
package com.cyvonex.app.me.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.i;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.helper.MeMenuDBHelper;
import com.cyvonex.app.me.navigation.MeNavigationHelper;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.net.bean.local.Tips;
import com.cyvonex.app.sensor.tracker.SensorTracker;
import com.cyvonex.app.sensor.utils.SensorUtils;

import java.util.List;
import java.util.Set;

public class MeMenuGridGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeMenuCard> mItemList;
    private MeMenuDBHelper meMenuDBHelper;

    /**
     * Keeps the caller's list by reference; later edits to it show on the next refresh.
     */
    public MeMenuGridGroupAdapter(Context context, List<MeMenuCard> itemList) {
        mContext = context;
        mItemList = itemList;
        meMenuDBHelper = MeMenuDBHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero cells.
        if (mItemList != null && !mItemList.isEmpty()) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mItemList != null && !mItemList.isEmpty()) {
            return mItemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeMenuViewHolder holder;
        final MeMenuCard menuCard = mItemList.get(position);

        // A holder is created and stored as the tag only for a newly inflated view; recycled views
        // reuse it.
        if (convertView == null) {
            holder = new MeMenuViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.m_me_item_menu_grid, parent, false);
            holder.mIcon = convertView.findViewById(R.id.icon);
            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mNoticePoint = convertView.findViewById(R.id.notice_point);
            holder.mNoticeText = convertView.findViewById(R.id.notice_text);
            holder.mNoticeNew = convertView.findViewById(R.id.notice_new);
            convertView.setTag(holder);
        } else {
            holder = (MeMenuViewHolder) convertView.getTag();
        }

        if (menuCard == null) {
            return convertView;
        }

        i.b(mContext).a(menuCard.getImageUrl())
                .a()
                .b(R.drawable.m_me_icon_placeholder)
                .e(R.drawable.m_me_icon_placeholder)
                .c().a(holder.mIcon);
        holder.mTitle.setText(TextUtils.isEmpty(menuCard.getTitle()) ? "" : menuCard.getTitle());

        showTipView(holder, menuCard);

        // Set on each bind so a recycled cell acts on the card now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is chosen again at click time, so the card is marked read only while a
                // type-1 tip is still the one chosen; text or point tips never mark it read.
                Tips.TipItem tipItem = getShowTip(menuCard);

                if (tipItem != null && tipItem.getType() == 1) {
                    meMenuDBHelper.markRead(mContext, menuCard.getId() + "");
                }

                // Only the type-1 marker is hidden here; text or point notices stay until the next
                // bind runs showTipView again.
                holder.hideNewStyle();
                if (!TextUtils.isEmpty(menuCard.getActionUrl())) {
                    Postcard postcard = Router.getInstance().build(menuCard.getActionUrl());
                    MeNavigationHelper.navigateWithLogin(mContext, menuCard.isNeedLogin(), postcard);
                }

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

        return convertView;
    }

    /**
     * Returns the first type-1 tip if the card id is not yet read, else the first tip of any other
     * type, else null. Null entries are skipped. The read check is per card, so once the card is
     * read every type-1 tip is passed over. Example: [type 3, type 1] gives the type-1 tip while
     * unread and the type-3 tip after a tap.
     */
    private Tips.TipItem getShowTip(MeMenuCard menuCard) {
        if (menuCard == null) {
            return null;
        }

        List<Tips.TipItem> tipItemList = menuCard.getTipItemList();
        if (tipItemList == null || tipItemList.size() == 0) {
            return null;
        }

        Tips.TipItem firstTempTipItem = null;

        for (Tips.TipItem tipItem : tipItemList) {
            if (tipItem == null) {
                continue;
            }

            if (tipItem.getType() == 1) {
                // 如果登录用户的menu 是 点了 需要隐藏, 不用展示
                Set<String> readIds = meMenuDBHelper.getReadIds();
                if (readIds != null && readIds.contains(menuCard.getId() + "")) {
                    continue;
                }
                // Returns at once, even when a tip of another type appeared earlier in the list.
                return tipItem;
            } else {
                if (firstTempTipItem == null) {
                    firstTempTipItem = tipItem;
                }
            }
        }
        return firstTempTipItem;
    }

    /**
     * Types 0 and 2 show their value as text only when it is non-empty, type 1 shows the marker
     * and type 3 the point; an empty text value, any other type or no tip shows nothing.
     */
    private void showTipView(MeMenuViewHolder holder, MeMenuCard menuCard) {
        Tips.TipItem tipItem = getShowTip(menuCard);

        if (tipItem != null) {
            if (tipItem.getType() == 0 && !TextUtils.isEmpty(tipItem.getValue())) {
                holder.showTextStyle();
                holder.mNoticeText.setText(tipItem.getValue());
            } else if (tipItem.getType() == 1) {
                holder.showNewStyle();
            } else if (tipItem.getType() == 2 && !TextUtils.isEmpty(tipItem.getValue())) {
                holder.showTextStyle();
                holder.mNoticeText.setText(tipItem.getValue());
            } else if (tipItem.getType() == 3) {
                holder.showPoint();
            } else {
                holder.showNone();
            }
        } else {
            holder.showNone();
        }
    }

    /**
     * Cached cell views. Each show method sets all three notice views, so a recycled cell never
     * keeps a stale notice, and INVISIBLE keeps their space in the layout.
     */
    static class MeMenuViewHolder {
        ImageView mIcon;
        TextView mTitle;
        ImageView mNoticePoint;
        TextView mNoticeText;
        TextView mNoticeNew;

        void showTextStyle() {
            mNoticePoint.setVisibility(View.INVISIBLE);
            mNoticeText.setVisibility(View.VISIBLE);
            mNoticeNew.setVisibility(View.INVISIBLE);
        }

        void showNewStyle() {
            mNoticePoint.setVisibility(View.INVISIBLE);
            mNoticeText.setVisibility(View.INVISIBLE);
            mNoticeNew.setVisibility(View.VISIBLE);
        }

        /**
         * Touches only the type-1 marker, leaving the text and point views as they were.
         */
        void hideNewStyle() {
            mNoticeNew.setVisibility(View.INVISIBLE);
        }

        void showPoint() {
            mNoticePoint.setVisibility(View.VISIBLE);
            mNoticeText.setVisibility(View.INVISIBLE);
            mNoticeNew.setVisibility(View.INVISIBLE);
        }

        void showNone() {
            mNoticePoint.setVisibility(View.INVISIBLE);
            mNoticeText.setVisibility(View.INVISIBLE);
            mNoticeNew.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the list reference without notifying; the caller must refresh the grid afterwards.
     */
    public void setData(List<MeMenuCard> itemList) {
        mItemList = itemList;
    }
}
