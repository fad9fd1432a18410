package com.cyvonex.zalrera.obvira.bean;

import androidx.annotation.Keep;

/**
 * Public fields with no accessors are mapped directly by name, so renaming one breaks mapping.
 */
@Keep
public class FreeLearnBean {
    /**
     * freeLearnPicUrl : free learn pic url
     * freeLearnUrl : free learn url
     * isFreeLearnPageShow : 是否在当前页面 显示试听课提示
     */

    public String freeLearnPicUrl;
    public String freeLearnUrl;
    /**
     * The field keeps its is prefix as part of its name, so the key must be isFreeLearnPageShow.
     */
    public boolean isFreeLearnPageShow ;
}
