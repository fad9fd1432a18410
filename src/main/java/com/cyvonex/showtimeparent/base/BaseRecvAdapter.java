/*
 * RecyclerView adapter that lays out header views, then data items, then footer views, converting
 * adapter positions to data indexes by subtracting the header count. Headers and footers are kept
 * in sparse arrays whose keys also serve as their view types, starting at HEADER_TYPE and
 * FOOTER_TYPE. onCreateViewHolder wraps a stored view for those types and otherwise asks the
 * subclass's createItemHolder. Item clicks go through the adapter itself, which reads the data
 * index from the view's tag. In a grid, headers and footers take the whole row.
 */
package com.cyvonex.showtimeparent.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.baseappfk.ui.RecylerViewWrapperUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecvAdapter<T> extends RecyclerView.Adapter<CommonRecyHolder>
        implements View.OnClickListener {
    /**
     * View types from getDataItemViewType must differ from the header and footer keys, which grow
     * by one from these two bases.
     */
    public static final int HEADER_TYPE = 100000;
    public static final int FOOTER_TYPE = 200000;

    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public Context context;
    public List<T> dataList = new ArrayList<T>();
    public OnItemClickListener itemClickListener;

    /**
     * Headers and footers span the whole row; for example, with a span count of 3 a header gets 3.
     * Other items use the original lookup if there is one, and 1 otherwise.
     */
    private int getSpanSize(GridLayoutManager layoutManager,
                            GridLayoutManager.SpanSizeLookup orginSpanSizeLookup,
                            int position) {
        int viewType = getItemViewType(position);
        if (headerViews.get(viewType) != null) {
            return layoutManager.getSpanCount();
        } else if (footerViews.get(viewType) != null) {
            return layoutManager.getSpanCount();
        }

        if (orginSpanSizeLookup != null) {
            return orginSpanSizeLookup.getSpanSize(position);
        }
        return 1;
    }

    abstract public ItemHolder<T> createItemHolder(int viewType);

    /**
     * Every data item gets type 0 unless a subclass overrides this.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    public BaseRecvAdapter(Context context) {
        this.context = context;
    }

    public BaseRecvAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list keeps the empty ArrayList created with the field.
        if (data != null)
            this.dataList = data;
    }

    public void clearHeaderViews() {
        this.headerViews.clear();
        notifyDataSetChanged();
    }

    public void clearFooterViews() {
        this.footerViews.clear();
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        // The list reference is stored, not copied, so later changes by the caller appear after
        // the next notify.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // When the list is null, the new items are dropped and nothing is notified.
        if (dataList != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void insertData(List<T> dataList, int position) {
        this.dataList = dataList;
        // The position goes to notifyItemInserted as given, without adding the header count.
        notifyItemInserted(position);
    }

    public void clear() {
        if (dataList != null) {
            this.dataList.clear();
        }
        notifyDataSetChanged();
    }


    public List<T> getData() {
        return this.dataList;
    }

    public void addHeaderView(View headerView) {
        // The key follows the largest existing key, so a new header never overwrites an existing
        // one and is placed last.
        headerViews.put(headerViews.size() == 0 ? HEADER_TYPE
                : headerViews.keyAt(headerViews.size() - 1) + 1, headerView);
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        // Uses the same key scheme as addHeaderView, starting from FOOTER_TYPE.
        footerViews.put(footerViews.size() == 0 ? FOOTER_TYPE
                : footerViews.keyAt(footerViews.size() - 1) + 1, footerView);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View headerView) {
        // A view that is not registered only triggers a refresh.
        int index = headerViews.indexOfValue(headerView);
        if (index >= 0) {
            headerViews.removeAt(index);
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View footerView) {
        int index = footerViews.indexOfValue(footerView);
        if (index >= 0) {
            footerViews.removeAt(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so ids move when items are inserted or removed.
        return position;
    }

    public T getItem(int index) {
        // An index outside the list gives null, which is then what bind receives.
        return (index < 0 || index >= dataList.size()) ? null : dataList.get(index);
    }

    @Override
    public int getItemCount() {
        int count = (dataList == null || dataList.isEmpty() ? 0 : dataList.size());
        return count + getHeaderCount() + getFooterCount();
    }

    /**
     * Example with 2 headers, 3 data items and 1 footer: positions 0 and 1 give keys 100000 and
     * 100001, positions 2 to 4 give getDataItemViewType(0 to 2), and position 5 gives the footer
     * at index 5-2-3=0, which is 200000.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            int footerPosition = position - getHeaderCount() - getDataCount();
            return footerViews.keyAt(footerPosition);
        }
        return getDataItemViewType(position - getHeaderCount());
    }

    public SparseArrayCompat<View> getHeaderViews() {
        return headerViews;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public SparseArrayCompat<View> getHeaderViewsMap() {
        return headerViews;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getDataCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public boolean isFooterPosition(int position) {
        // Every position after the headers and the data counts as a footer.
        return position >= getHeaderCount() + getDataCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // getSpanSize is passed as a callback, and setupGridSpanSize supplies the grid layout
        // manager, the original lookup and the position.
        RecylerViewWrapperUtils.setupGridSpanSize(recyclerView,
                (gridLayoutManager, spanSizeLookup, position) -> getSpanSize(gridLayoutManager, spanSizeLookup, position));
    }

    @Override
    public void onViewAttachedToWindow(CommonRecyHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer holders are handed to setFullSpan when they attach, matching the
            // full-row span given in grids.
            RecylerViewWrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onBindViewHolder(CommonRecyHolder holder, int position) {
        // Header and footer views already carry their content, so only data positions are bound.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            int realPostion = position - getHeaderCount();
            holder.bindData(getItem(realPostion), realPostion);
            if (itemClickListener != null) {
                // The tag holds the data index, not the adapter position. The listener is attached
                // only if itemClickListener was set before binding.
                holder.itemView.setTag(realPostion);
                holder.itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are only tracked and do not reach the item listener.
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            itemClickListener.onItemClickListener(v, getItem(position), position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public CommonRecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return CommonRecyHolder.create(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return CommonRecyHolder.create(footerViews.get(viewType));
        }
        // The CommonRecyHolder constructor inflates the item view through the ItemHolder's
        // createView.
        return new CommonRecyHolder<T>(parent, createItemHolder(viewType), this);
    }

    /**
     * 点击事件回掉
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }

}
