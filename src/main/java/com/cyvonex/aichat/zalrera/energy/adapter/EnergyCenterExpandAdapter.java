/*
 * Maps a flat list of mixed row objects to four row kinds and builds a view holder for each.
 * getItemViewType looks at the object at a position. An EnergyCenterBean carrying aiInfoBean is a
 * header, one flagged isFooter is a footer, and any other EnergyCenterBean is a date group row. An
 * ExchangeChildBean is a child row. createViewHolder turns that code into a holder and gives each
 * new holder the adapter's context.
 */
package com.cyvonex.aichat.zalrera.energy.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.holder.EnergyDateItemHolder;
import com.cyvonex.aichat.zalrera.energy.holder.EnergyPageFooterHolder;
import com.cyvonex.aichat.zalrera.energy.holder.EnergyPageHeaderHolder;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import viewholder.BaseViewHolder;
import viewholder.EmptyViewHolder;

import energy.ExchangeChildViewHolder;

public class EnergyCenterExpandAdapter extends BaseExpandableAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_CHILD = 3;

    public final Context context;

    public EnergyCenterExpandAdapter(Context context, List<Object> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = dataList.get(position);
        // The value stays -1 for any object that is neither bean class, and createViewHolder sends
        // such codes to EmptyViewHolder.
        int type = -1;
        if (obj instanceof EnergyCenterBean) {
            EnergyCenterBean energyCenterBean = (EnergyCenterBean) obj;
            // aiInfoBean is checked before isFooter, so a bean with both set is shown as the
            // header.
            if (energyCenterBean.aiInfoBean != null) {
                type = TYPE_HEADER;
            } else if (energyCenterBean.isFooter) {
                type = TYPE_FOOTER;
            } else {
                type = TYPE_DATE;
            }
        } else if (obj instanceof EnergyCenterBean.ExchangeChildBean) {
            type = TYPE_CHILD;
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> createViewHolder(int viewType) {
        BaseViewHolder holder;
        if(viewType ==TYPE_HEADER){
            holder = new EnergyPageHeaderHolder(context);
        }else if(viewType==TYPE_DATE){
            holder = new EnergyDateItemHolder(context);
        }else if (viewType==TYPE_FOOTER){
            holder = new EnergyPageFooterHolder(context);
        }else if (viewType==TYPE_CHILD){
            // The child holder gets the same dataList object that the adapter indexes.
            holder = new ExchangeChildViewHolder(context,dataList);
        }else {
            holder = new EmptyViewHolder();
        }
        return holder;
    }
}
