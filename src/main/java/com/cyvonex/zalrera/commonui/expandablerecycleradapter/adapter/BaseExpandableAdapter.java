/*
 * Shows a tree of rows as one flat RecyclerView list. dataList holds the rows in display order,
 * and an expanded row's children are the rows right after it. Row views come from the subclass's
 * createViewHolder, wrapped in a CommonExpandHolder. On each bind the adapter routes the row's
 * expand and collapse callbacks to expand and collapse, which edit dataList in place and send
 * fine-grained insert, remove and change notices. Rows that do not implement IExpandableBean are
 * plain leaves.
 */
package com.cyvonex.zalrera.commonui.expandablerecycleradapter.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.zalrera.commonui.expandablerecycleradapter.model.IExpandableBean;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.CommonExpandHolder;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;

/**
 * Flat list adapter for expandable rows: expanding a row inserts its children right after it,
 * collapsing removes them again (with their own expanded children).
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<CommonExpandHolder> {

    /**
     * Display-order rows; the list passed in is used and edited in place, not copied.
     */
    public List<Object> dataList;

    public BaseExpandableAdapter(List<Object> data) {
        this.dataList = data == null ? new ArrayList<>() : data;
        showOpenRows(dataList);
    }

    /**
     * Rows that are expanded when they arrive (a tree's always-open top level) show their children
     * right under them, as an expand would have put them.
     */
    private static void showOpenRows(List<Object> data) {
        // The loop also walks the rows it has just inserted, so an expanded child opens its own
        // children too. The check against the next row skips a row whose first child already
        // follows it, so handing an already opened list to setData again inserts nothing twice.
        for (int i = 0; i < data.size(); i++) {
            Object row = data.get(i);
            if (row instanceof IExpandableBean && ((IExpandableBean) row).isExpanded()) {
                List<?> children = ((IExpandableBean) row).getChildItemList();
                if (children != null && !children.isEmpty() && (i + 1 >= data.size() || data.get(i + 1) != children.get(0))) {
                    data.addAll(i + 1, children);
                }
            }
        }
    }

    @NonNull
    public abstract BaseViewHolder<Object> createViewHolder(int viewType);

    public void setData(List<Object> data) {
        this.dataList = data == null ? new ArrayList<>() : data;
        showOpenRows(dataList);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return dataList;
    }

    @NonNull
    @Override
    public CommonExpandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonExpandHolder(parent.getContext(), parent, createViewHolder(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonExpandHolder holder, int position) {
        // Holders are reused, so resetView clears the previous row's state before the listener is
        // set again and the new row is bound.
        BaseViewHolder<Object> item = holder.getAdapter();
        item.resetView();
        if (item instanceof AbsBaseExpandableHolder) {
            ((AbsBaseExpandableHolder) item).setParentListener(new AbsBaseExpandableHolder.ParentListItemExpandCollapseListener() {
                @Override
                public void onParentListItemExpanded(int pos) {
                    expand(pos);
                }

                @Override
                public void onParentListItemCollapsed(int pos) {
                    collapse(pos);
                }
            });
        }
        item.bindData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void expand(int position) {
        // Out-of-range positions, leaf rows and rows already expanded are ignored, so a repeated
        // tap does nothing. Only direct children are inserted, and notifyItemChanged redraws the
        // row itself in its new state.
        if (position < 0 || position >= dataList.size() || !(dataList.get(position) instanceof IExpandableBean)) {
            return;
        }
        IExpandableBean bean = (IExpandableBean) dataList.get(position);
        if (bean.isExpanded()) {
            return;
        }
        bean.setExpanded(true);
        List<?> children = bean.getChildItemList();
        if (children != null && !children.isEmpty()) {
            dataList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
        notifyItemChanged(position);
    }

    public void collapse(int position) {
        if (position < 0 || position >= dataList.size() || !(dataList.get(position) instanceof IExpandableBean)) {
            return;
        }
        IExpandableBean bean = (IExpandableBean) dataList.get(position);
        if (!bean.isExpanded()) {
            return;
        }
        bean.setExpanded(false);
        // Rows after the clicked one are removed until the loop meets a row whose level is no
        // greater than this one's, or a leaf that is not among the collected children. Example:
        // with [A at level 0, expanded with c1 and c2; c1; c2; B at level 0], collapse(0) removes
        // c1 and c2, stops at B and reports 2 rows removed from index 1.
        int removed = 0;
        int start = position + 1;
        List<Object> shown = new ArrayList<>();
        if (bean.getChildItemList() != null) {
            shown.addAll(bean.getChildItemList());
        }
        // children sit right after the row, each followed by its own expanded children
        while (start < dataList.size()) {
            Object next = dataList.get(start);
            if (next instanceof IExpandableBean && ((IExpandableBean) next).level() <= bean.level()) {
                break;
            }
            if (!(next instanceof IExpandableBean) && !shown.contains(next)) {
                break;
            }
            if (next instanceof IExpandableBean) {
                IExpandableBean child = (IExpandableBean) next;
                if (child.isExpanded() && child.getChildItemList() != null) {
                    shown.addAll(child.getChildItemList());
                }
                // Nested rows are marked closed as they go, so a later expand of this row shows
                // only its direct children, which matches the list.
                child.setExpanded(false);
            }
            dataList.remove(start);
            removed++;
        }
        if (removed > 0) {
            // start still equals position + 1, because each removal pulls the next row into that
            // index.
            notifyItemRangeRemoved(start, removed);
        }
        notifyItemChanged(position);
    }
}
