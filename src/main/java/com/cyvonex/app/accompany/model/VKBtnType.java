package com.cyvonex.app.accompany.model;

//按钮的样式类型
public enum  VKBtnType {
    //隐藏
    HIDDEN("HIDDEN"),
    //显示
    SHOW("SHOW"),
    //置灰
    GRAY("GRAY");

    public String btnType;

    VKBtnType(String btnType) {
        this.btnType = btnType;
    }
}
