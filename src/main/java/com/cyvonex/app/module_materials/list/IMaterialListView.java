/*
 * Callbacks a list presenter uses to show one category's materials, its loading, empty and error
 * states, and the list left after a deletion.
 */
package com.cyvonex.app.module_materials.list;

import java.util.List;

import materials.MaterialItem2;

public interface IMaterialListView {
    void refreshMaterialList(List<MaterialItem2> data);

    void showEmptyPage();

    void showLoadingPage();

    void showNetErrorPage();

    void onDeleteSuccess(List<MaterialItem2> items);
}
