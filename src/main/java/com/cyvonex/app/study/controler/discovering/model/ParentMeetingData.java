/*
 * Holds the state used to choose and handle a parent-meeting button, with the server time in
 * currentTime.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

@Keep
public class ParentMeetingData {
    public long currentTime;
    /** 展示按钮类型 scheduling：预约按钮，joining：加入按钮 */
    public String buttonType;
    /** true：不请求后端接口，false：请求后端接口 */
    public boolean result;
    /**
     预约/加入按钮点击事件
     短链跳转的时候传递给打点接口的标识参数
     */
    public String buttonAction;
}
