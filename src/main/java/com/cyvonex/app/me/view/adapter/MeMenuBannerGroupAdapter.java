/*
 * Shows a group's menu cards as banner rows with a title, an icon and an optional badge, and
 * handles taps. Each tap records the card id as read in the shared MeMenuDBHelper store, redraws
 * the badge, navigates with a login check when the card has an action URL, and sends a click
 * event. showTipView derives the badge from the card's tip list combined with that read-id set, so
 * the store decides whether the type-1 marker still appears.
 */
package com.cyvonex.app.me.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.helper.MeMenuDBHelper;
import com.cyvonex.app.me.navigation.MeNavigationHelper;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.net.bean.local.Tips;
import com.cyvonex.app.me.vh.MeBannerItemViewHolder;
import com.cyvonex.app.sensor.tracker.SensorTracker;
import com.cyvonex.app.sensor.utils.SensorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MeMenuBannerGroupAdapter extends RecyclerView.Adapter<MeBannerItemViewHolder> {

    private Context mContext;
    private List<MeMenuCard> mMenuCardList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private MeMenuDBHelper meMenuDBHelper;

    public MeMenuBannerGroupAdapter(Context context) {
        // Keeps the application context for image loading, navigation and tracking, while the
        // inflater is built from the context passed in.
        mContext = context.getApplicationContext();
        layoutInflater = LayoutInflater.from(context);
        meMenuDBHelper = MeMenuDBHelper.getInstance(context);
    }

    /**
     * Appends rather than replaces: calling twice with the same three cards yields six rows. A
     * null list is ignored and nothing is redrawn.
     */
    public void setMenuList(List<MeMenuCard> menuCards) {
        if (menuCards == null) {
            return;
        }
        mMenuCardList.addAll(menuCards);
        notifyDataSetChanged();
    }

    @Override
    public MeBannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View bannerView = layoutInflater.inflate(R.layout.m_me_item_me_banner, parent, false);
        MeBannerItemViewHolder meBannerItemViewHolder = new MeBannerItemViewHolder(bannerView);
        return meBannerItemViewHolder;
    }

    @Override
    public void onBindViewHolder(final MeBannerItemViewHolder holder, int position) {
        final MeMenuCard menuCard = mMenuCardList.get(position);

        // Null or empty titles and image URLs become empty strings before reaching the holder.
        holder.setTitle(TextUtils.isEmpty(menuCard.getTitle()) ? "" : menuCard.getTitle());
        holder.loadIcon(mContext, TextUtils.isEmpty(menuCard.getImageUrl()) ? "" : menuCard.getImageUrl());

        showTipView(holder, menuCard);
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marked read before showTipView runs, so the redraw already sees this id in the
                // read set and drops the type-1 marker; this happens whatever the card's tip types
                // are.
                meMenuDBHelper.markRead(mContext, menuCard.getId() + "");

                showTipView(holder, menuCard);
                // Navigation is skipped without an action URL, but the click event below is still
                // tracked.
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
    }

    /**
     * Picks at most one badge. Tips of type 1 only set a flag, and the first tip of any other type
     * is remembered. The type-1 marker wins while the card id is absent from the read set;
     * otherwise the remembered tip shows as right-hand text only when it is type 2 with a value.
     * Example: tips [type 2 'Hot', type 1] show the marker before the first tap and 'Hot' after
     * it.
     */
    private void showTipView(MeBannerItemViewHolder holder, MeMenuCard menuCard) {
        if (holder == null || menuCard == null) {
            return;
        }
        List<Tips.TipItem> tipItemList = menuCard.getTipItemList();

        if (tipItemList == null || tipItemList.isEmpty()) {
            holder.hideExtras();
            return;
        }
        boolean containTypeNew = false;
        Tips.TipItem firstTempTipItem = null;
        for (Tips.TipItem tipItem : tipItemList) {
            if (tipItem.getType() == 1) {
                containTypeNew = true;
            } else {
                if (firstTempTipItem == null) {
                    firstTempTipItem = tipItem;
                }
            }
        }
        // A null set is treated as nothing read yet.
        Set<String> readIdSet = meMenuDBHelper.getReadIds();

        if (containTypeNew && (readIdSet == null || !readIdSet.contains(menuCard.getId() + ""))) {
            holder.setNewVisible(true);
        } else if (firstTempTipItem != null) {
            if (firstTempTipItem.getType() == 2 && !TextUtils.isEmpty(firstTempTipItem.getValue())) {
                holder.setRightText(firstTempTipItem.getValue());
            } else {
                holder.hideExtras();
            }
        } else {
            holder.hideExtras();
        }
    }

    @Override
    public int getItemCount() {
        return mMenuCardList.size();
    }
}
