/*
 * Holds the pair of display strings that NetService.getParentPostNum returns for one parent.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

@Keep
public class ParentPostNum {
    public String mainTitle;//    有4893个与你孩子一样的学生
    public String subTitle;//    从4893名已经注册家长中选拔出100名优质粉，在分享中播报你与宝贝的进步
}
