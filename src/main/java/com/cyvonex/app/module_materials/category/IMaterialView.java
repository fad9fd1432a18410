/*
 * Callbacks through which the tab presenter switches the materials screen between its loaded tabs,
 * the empty page and the network-error page.
 */
package com.cyvonex.app.module_materials.category;

import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;

import java.util.List;

public interface IMaterialView {
    void setMaterialsData(List<MaterialTabInfo> tabs);

    void showEmptyPage();

    void showNetErrorPage();
}
