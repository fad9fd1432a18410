// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): the layout's handle given to its header and footer.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's kernel declares further methods, such as moveSpinner and animSpinner, that this
 * stub lacks.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);
}
