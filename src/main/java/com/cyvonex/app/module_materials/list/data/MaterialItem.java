/*
 * Data holder for one study-material entry, the element type of the paged list request in
 * NetService; each field is public and has no logic.
 */
package com.cyvonex.app.module_materials.list.data;

import androidx.annotation.Keep;

@Keep
public class MaterialItem {
    /**
     *  分类ID
     */
    public long categoryId;
    /**
     * 分类名
     */
    public String categoryName;

    /**
     * 资料名
     */
    public String fileName;

    /**
     * 资料 url
     */
    public String url;

    /**
     * 资料平时size
     */
    public long fileSize;

    /**
     * 资料 ID
     */
    public String materialFileId;

    /**
     * 资料iconurl
     */
    public String icon;

    /**
     * 资料跳转链接
     */
    public String jumpLink;

    /**
     * 服务器添加记录时间
     */
    public long createTime;
}
