package com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder;

import androidx.annotation.CallSuper;

import com.cyvonex.zalrera.commonui.expandablerecycleradapter.model.IExpandableBean;

import viewholder.BaseViewHolder;

/**
 * 侧拉展开abs holder
 */

public abstract class AbsBaseExpandableHolder extends BaseViewHolder<Object> {

    public ParentListItemExpandCollapseListener parentListener;
    public IExpandableBean expandableBean;
    public int position = -1;

    public abstract void setExpandedState(boolean isExpanded);

    @CallSuper
    @Override
    public void bindData(Object bean, int position) {
        // Position is stored even when bean is not an IExpandableBean, so the listener always gets
        // the latest bound position.
        this.position = position;
        // A non-expandable bean keeps the bean from an earlier bind, so toggle may act on stale
        // data after rebinding.
        if (bean instanceof IExpandableBean) {
            expandableBean = (IExpandableBean) bean;
        }
    }

    /**
     * Marks the item as collapsed and notifies the listener, if one is set.
     */
    public void collapse() {
        // With no listener set, collapse changes neither the view state nor anything else;
        // setParentListener must come first.
        if (parentListener != null) {
            setExpandedState(false);
            parentListener.onParentListItemCollapsed(position);
        }
    }

    public void toggleIfHasChildren() {
        // Items without children are not toggled, unlike toggle(), which flips any expandable
        // bean.
        if (expandableBean == null || expandableBean.getChildItemList() == null || expandableBean.getChildItemList().isEmpty()) {
            return;
        }
        IExpandableBean expandable = getExpandableBean();
        // The bean's own isExpanded flag picks the direction; setExpandedState only updates the
        // view and never writes the flag back.
        if (expandable.isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void toggle() {
        if(expandableBean == null) {
            return;
        }
        IExpandableBean expandable = getExpandableBean();
        if (expandable.isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Marks the item as expanded and notifies the listener, if one is set.
     */
    public void expand() {
        // Same rule as collapse: nothing happens until a listener is set.
        if (parentListener != null) {
            setExpandedState(true);
            parentListener.onParentListItemExpanded(position);
        }
    }

    public boolean isExpandable() {
        return true;
    }

    public IExpandableBean getExpandableBean() {
        return expandableBean;
    }

    public int getPosition() {
        return position;
    }

    public ParentListItemExpandCollapseListener getParentListener() {
        return parentListener;
    }

    public void setParentListener(ParentListItemExpandCollapseListener parentListener) {
        this.parentListener = parentListener;
    }

    /**
     * Callback invoked when an item is expanded/collapsed.
     */
    public interface ParentListItemExpandCollapseListener {

        /**
         * Called when an item is expanded.
         *
         * @param position The position of the item.
         */
        void onParentListItemExpanded(int position);

        /**
         * Called when an item is collapsed.
         *
         * @param position The position of the item.
         */
        void onParentListItemCollapsed(int position);
    }

}
