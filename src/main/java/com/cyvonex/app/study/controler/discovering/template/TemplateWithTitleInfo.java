/*
 * Generic data for one titled section: header texts, a button and its URL, a red-dot text with its
 * version, video entry fields, and the typed content a subclass renders.
 */
package com.cyvonex.app.study.controler.discovering.template;

import androidx.annotation.Keep;

@Keep
public class TemplateWithTitleInfo<T> {
    public String title;
    public String subTitle;
    public String btnText;
    public String btnJumpUrl;
    public boolean show;
    public String msgPointText;
    public long msgPointVersion;
    public String videoLink;
    public String videoIcon;

    public T content;//template内容展示 根据不同的template设置不同的内容
}
