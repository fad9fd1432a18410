/*
 * Holds one tab from NetService.getStudyTab: an id, a display name, a value string and a hot flag.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

@Keep
public class ParentCenterTabModel {
    public String id;//    19266
    public String name;//    自我管理
    public String value;//    5
    public boolean hot;
}
