/*
 * Drives a four-level expandable chooser over one flat items list. getItemViewType maps each
 * object to a level by its bean class, and createViewHolder builds the holder for that level.
 * Levels two to four receive the items list and the click listener when they are created.
 * setOnItemClickListener must therefore be called before any holders are made, or the listener
 * will not reach them.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.holder.ItemChooseFirstHolder;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import holder.FourthChooseHolder;
import holder.SecondChooseHolder;
import holder.ThirdChooseHolder;

import java.util.List;

import expandable.ExpandableViewHolder;

public class QuaraTroChooseAdapter extends BaseExpandableAdapter {
    /**
     * Level codes returned by getItemViewType, 1 to 4; an unrecognised object gets -1 instead.
     */
    public final int typeFirst = 1;
    public final int typeSecond = 2;
    public final int typeThird = 3;
    public final int typeFourth = 4;

    public Context context;

    public QuaraTroChooseAdapter(Context mContext, List<Object> objects) {
        super(objects);
        this.context = mContext;
    }

    @Override
    public int getItemViewType(int pos) {
        Object group = items.get(pos);
        if (group instanceof QuaraTroChooseBean) {
            return typeFirst;
        } else if (group instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean) {
            return typeSecond;
        } else if (group instanceof QuaraTroChooseBean.QuaraTroThridChooseBean) {
            return typeThird;
        } else if (group instanceof QuaraTroChooseBean.QuaraTroFourthChooseBean) {
            return typeFourth;
        }
        return -1;
    }

    @NonNull
    @Override
    public ExpandableViewHolder<Object> createViewHolder(int viewType) {
        if (viewType == typeFirst) {
            // The first-level holder receives neither the items list nor the listener.
            return new ItemChooseFirstHolder(context);
        } else if (viewType == typeSecond) {
            return new SecondChooseHolder(context, items, itemClickListener);
        } else if (viewType == typeThird) {
            return new ThirdChooseHolder(context, items, itemClickListener);
        } else if (viewType == typeFourth) {
            return new FourthChooseHolder(context, items, itemClickListener);
        }
        // Unknown view types, including -1, fall back to a fourth-level holder.
        return new FourthChooseHolder(context, items, itemClickListener);
    }

    /**
     * Read when each level two to four holder is created; replacing it later does not update
     * holders that already exist.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Implemented by the owner of this adapter to receive a selection; the adapter only stores the
     * listener and hands it to the lower-level holders.
     */
    public interface OnItemClickListener {
        void getMode(long examId, int index5, int index4, int index3, boolean hasAnswer, String chapterName);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
