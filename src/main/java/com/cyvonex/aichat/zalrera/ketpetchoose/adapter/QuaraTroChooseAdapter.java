/*
 * Expandable RecyclerView adapter over a mixed list of four levels of choose beans.
 * getItemViewType maps each element's class to a view type from 1 to 4, and createViewHolder
 * builds the matching holder. Levels 2 to 4 receive the shared row list and the current click
 * listener.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.holder.ItemChooseFirstHolder;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import quaratro.choose.holder.FourthItemHolder;
import quaratro.choose.holder.SecondItemHolder;
import quaratro.choose.holder.ThirdItemHolder;

import viewholder.BaseViewHolder;

import java.util.List;

public class QuaraTroChooseAdapter extends BaseExpandableAdapter {

    public Context context;

    /**
     * The rows shown, parents and their opened children (the list the adapter was built on).
     */
    public List<Object> allList;

    public final int viewTypeFirst = 1;
    public final int viewTypeSecond = 2;
    public final int viewTypeThird = 3;
    public final int viewTypeFourth = 4;

    public QuaraTroChooseAdapter(Context context, List<Object> itemInfoList) {
        super(itemInfoList);
        this.context = context;
        // Keeps the same list reference that is handed to the base adapter, so both work on one
        // list.
        this.allList = itemInfoList;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that matches none of the four bean classes yields -1.
        Object object = allList.get(position);
        if (object instanceof QuaraTroChooseBean) {
            return viewTypeFirst;
        } else if (object instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean) {
            return viewTypeSecond;
        } else if (object instanceof QuaraTroChooseBean.QuaraTroThridChooseBean) {
            return viewTypeThird;
        } else if (object instanceof QuaraTroChooseBean.QuaraTroFourthChooseBean) {
            return viewTypeFourth;
        }
        return -1;
    }

    /**
     * Holders get whatever listener the field holds when they are created, so
     * setOnItemClickListener needs to run before rows are built for them to receive it.
     */
    @NonNull
    @Override
    public BaseViewHolder<Object> createViewHolder(int viewType) {
        if (viewType == viewTypeFirst) {
            return new ItemChooseFirstHolder(context);
        } else if (viewType == viewTypeSecond) {
            return new SecondItemHolder(context,allList,onItemClickListener);
        } else if (viewType == viewTypeThird) {
            return new ThirdItemHolder(context,allList,onItemClickListener);
        }else if (viewType == viewTypeFourth) {
            return new FourthItemHolder(context,allList,onItemClickListener);
        }

        // Any other view type, including -1, falls back to a fourth-level holder.
        return new FourthItemHolder(context,allList,onItemClickListener);
    }


    /**
     * Whether rows open their children when tapped; the part list always allows it.
     */
    public boolean expandable = true;

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void getMode(long mode,int selectIssueType, int position, int v_id, boolean showBottom,String btnText);
    }
}
