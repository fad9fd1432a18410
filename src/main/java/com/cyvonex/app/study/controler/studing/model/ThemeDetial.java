/*
 * Theme record returned in a list by NetService.querySuggestTheme and singly by getThemeById.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

@Keep
public class ThemeDetial {
    public int activity;//    0
    /**
     * createTime, updateTime, suggestStartTime and suggestEndTime are Strings, so any time
     * comparison needs parsing first. activity, status, weight and suggestWeight are ints.
     */
    public String createTime;//    1523367847000
    public String description;//    你、孩子都先热热身。把游戏玩起来。以免活动知道宝贝,你造吗。
    public String id;//    4493
    public String image;
    public String jumpLink;//: "",
    public int operatorId;//    1182092
    public String shareThemeJumpLink;//: "",
    public int status;//: 0,
    public String themeName;//    012JUMP START
    public String updateTime;//    1523367847000
    public int weight;//    1
    public int suggestWeight;
    public String suggestEndTime;
    public String suggestStartTime;
}
