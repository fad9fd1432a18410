package com.cyvonex.app.module_ucenter.bean;

//会员
public class MemberBean {
    public String dateType;//0未开通 1月付 2季付 3年付
    public String expireTime;//日期月及以上否则时间
    public String parentIcon;//会员头像
    /**
     * Kept as a string like the other fields; no parsing is done here.
     */
    public String parentMemberUrl;
}
