/*
 * Works like EnergyCenterExpandAdapter, but a bean carrying exchangeInfoBean becomes the exchange
 * header row, and the child rows use a different holder. The header holder is given the listener
 * field's value at the moment it is created. So setOnConfirmExcahngeListener must be called before
 * the header holder is built, or that holder keeps the earlier value, possibly null. Holders that
 * already exist do not see later listener changes.
 */
package com.cyvonex.aichat.zalrera.energy.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.holder.EnergyDateItemHolder;
import com.cyvonex.aichat.zalrera.energy.holder.EnergyPageFooterHolder;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import viewholder.BaseViewHolder;
import viewholder.EmptyViewHolder;

import energy.ExchangeHeaderViewHolder;
import energy.ParentExchangeChildViewHolder;

public class EnergyExchangeExpandAdapter extends BaseExpandableAdapter {
    public static final int TYPE_EXCHANGE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_CHILD = 3;

    public final Context context;
    /**
     * Read only in createViewHolder, when the exchange header holder is built.
     */
    public OnConfirmExcahngeListener listener;

    public EnergyExchangeExpandAdapter(Context context, List<Object> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = dataList.get(position);
        int type = -1;
        if (obj instanceof EnergyCenterBean) {
            EnergyCenterBean energyCenterBean = (EnergyCenterBean) obj;
            // exchangeInfoBean is checked before isFooter, so a bean with both set is shown as the
            // exchange header.
            if (energyCenterBean.exchangeInfoBean != null) {
                type = TYPE_EXCHANGE_HEADER;
            }else if (energyCenterBean.isFooter) {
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
        if (viewType == TYPE_EXCHANGE_HEADER){
            holder = new ExchangeHeaderViewHolder(context,listener);
        }else if (viewType ==TYPE_DATE){
            holder = new EnergyDateItemHolder(context);
        }else if (viewType==TYPE_FOOTER){
            holder = new EnergyPageFooterHolder(context);
        }else if (viewType==TYPE_CHILD){
            holder = new ParentExchangeChildViewHolder(context,dataList);
        }else {
            holder = new EmptyViewHolder();
        }
        return holder;
    }

    public void setOnConfirmExcahngeListener(OnConfirmExcahngeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback handed to the exchange header holder; it receives the course id to confirm.
     */
    public interface OnConfirmExcahngeListener{
        void confirmExchange(long courseId);
    }
}
