/*
 * Models a four-level tree of choices for an expandable list, each node reporting its children and
 * a level through IExpandableBean. The top node always reports itself as expanded and ignores
 * requests to collapse. Second- and third-level nodes keep their own expanded flag, which starts
 * false. Fourth-level nodes are leaves that also carry a status. Every node's level() returns its
 * stored level field, so the value comes from the data and not from how deep the node sits in the
 * tree.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import com.cyvonex.zalrera.commonui.expandablerecycleradapter.model.IExpandableBean;

import java.util.List;

public class QuaraTroChooseBean implements IExpandableBean {

    public long id;
    public int kind;
    public int level;
    public String name;
    public String remark;
    public List<QuaraTroSecondChooseBean> children;
    public String energyWarnText;
    public boolean energyWarnFlag;

    /**
     * Always true, so the top level's children are always listed.
     */
    @Override
    public boolean isExpanded() {
        return true;
    }

    /**
     * Left empty, so the top level can never be collapsed.
     */
    @Override
    public void setExpanded(boolean isExpand) {

    }

    @Override
    public List<?> getChildItemList() {
        // Returns the list field itself, which is null when no children were set.
        return children;
    }


    @Override
    public int level() {
        // Read from the data field, not worked out from the node's place in the tree.
        return level;
    }

    /**
     * Inner, not static, classes: an instance needs an enclosing QuaraTroChooseBean to be created.
     */
    public class QuaraTroSecondChooseBean implements IExpandableBean {
        public String examFormat;
        public long id;
        public int kind;
        public int level;
        public String name;
        public String remark;
        public List<QuaraTroThridChooseBean> children;


        /**
         * Starts false, so a second-level node shows as collapsed until setExpanded(true) is
         * called.
         */
        public boolean mExpanded = false;

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean isExpand) {
            this.mExpanded = isExpand;
        }

        @Override
        public int level() {
            return level;
        }
    }

    public class QuaraTroThridChooseBean implements IExpandableBean {
        public String examFormat;
        public long id;
        public int kind;
        public int level;
        public String name;
        public String remark;
        public List<QuaraTroFourthChooseBean> children;


        /**
         * Starts false, so third-level nodes show as collapsed until expanded.
         */
        public boolean mExpanded = false;

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean isExpand) {
            this.mExpanded = isExpand;
        }

        @Override
        public int level() {
            return level;
        }

    }

    /**
     * Leaf level: it has no children list, and it is the only level with a status field.
     */
    public class QuaraTroFourthChooseBean implements IExpandableBean {

        public String examFormat;
        public long id;
        public int kind;
        public int level;
        public String name;
        public String remark;
        public int status;
        public boolean mExpanded = false;

        @Override
        public List<?> getChildItemList() {
            // Returns null rather than an empty list, since this level has no children.
            return null;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean isExpand) {
            this.mExpanded = isExpand;
        }


        @Override
        public int level() {
            return level;
        }
    }


}
