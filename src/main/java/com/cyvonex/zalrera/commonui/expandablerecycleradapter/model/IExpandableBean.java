/*
 * Contract for list items that hold children, a level and an expanded flag.
 */
package com.cyvonex.zalrera.commonui.expandablerecycleradapter.model;

import java.util.List;

/**
 * 侧拉展开item模型
 */

public interface IExpandableBean {

    List<?> getChildItemList();

    int level();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
