/*
 * Models a four-level tree of selectable items for an expandable list adapter through
 * IExpandableBean. Each level holds its children in a typed list, and getChildItemList hands that
 * list to the adapter. The top level always reports itself expanded, so its second-level children
 * are always shown. The second and third levels keep their own mExpanded flag, which starts false
 * and changes only through setExpanded. The fourth level returns no children and so ends the tree.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import com.cyvonex.zalrera.commonui.expandablerecycleradapter.model.IExpandableBean;

import java.util.List;

/**
 * 列表
 */
public class QuaraTroChooseBean implements IExpandableBean {

    /**
     * Returned as-is by level(); the value is not checked against the item's real depth in the
     * tree.
     */
    public int level;
    public int kind;

    public long id;

    public String name;
    public String remark;

    public List<QuaraTroSecondChooseBean> children;

    public boolean energyWarnFlag;
    public String energyWarnText;

    /**
     * Always true, whatever setExpanded was given, so this level cannot be collapsed.
     */
    @Override
    public boolean isExpanded() {
        return true;
    }

    /**
     * Left empty on purpose of the fixed true above: any expand or collapse request on this level
     * is dropped.
     */
    @Override
    public void setExpanded(boolean expanded) {

    }

    @Override
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public int level() {
        return level;
    }

    public static class QuaraTroSecondChooseBean implements IExpandableBean {

        public int level;
        public int kind;

        public long id;

        public String name;
        public String remark;
        public String examFormat;

        public List<QuaraTroThridChooseBean> children;

        /**
         * Starts false, so third-level children stay hidden until setExpanded(true) is called.
         */
        public boolean mExpanded = false;//是否展开

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.mExpanded = expanded;

        }

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public int level() {
            return level;
        }
    }

    /**
     * Third level of the tree; its children are QuaraTroFourthChooseBean items.
     */
    public static class QuaraTroThridChooseBean implements IExpandableBean {

        public int level;
        public int kind;
        /**
         * Unlike the first two levels, this level also carries a status value.
         */
        public int status;

        public long id;

        public String name;
        public String remark;
        public String examFormat;

        public List<QuaraTroFourthChooseBean> children;

        /**
         * Starts collapsed in the same way as the second level.
         */
        public boolean mExpanded = false;//是否展开

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.mExpanded = expanded;

        }

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public int level() {
            return level;
        }
    }

    public static class QuaraTroFourthChooseBean implements IExpandableBean {

        public int level;
        public int kind;

        public long id;
        public int status;

        public String name;
        public String remark;
        public String examFormat;

        public boolean mExpanded = false;//是否展开

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.mExpanded = expanded;

        }

        /**
         * Returns null rather than an empty list, which marks this item as a leaf.
         */
        @Override
        public List<?> getChildItemList() {
            return null;
        }

        @Override
        public int level() {
            return level;
        }
    }


}
