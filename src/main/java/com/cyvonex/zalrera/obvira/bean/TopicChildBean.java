package com.cyvonex.zalrera.obvira.bean;

import androidx.annotation.Keep;

/**
 * Public fields are mapped by name; isChoosed keeps its spelling and its is prefix as the key.
 */
@Keep
public class TopicChildBean {
    /**
     * id : 主题id
     * isChoosed : 主题是否被选中
     * name : 主题名
     */
    public long id;
    public boolean isChoosed;
    public String name;
}
