/*
 * Plain tab record: id becomes each page's categoryId argument, and name becomes the tab label.
 */
package com.cyvonex.app.module_materials.category.data;

import androidx.annotation.Keep;

@Keep
public class MaterialTabInfo {

    public String id;
    public String name;

}
