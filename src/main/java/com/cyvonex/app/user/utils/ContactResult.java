/*
 * Lists the outcomes of syncing the contact list to UC and of writing contacts, each with a
 * numeric code and a display message.
 */
package com.cyvonex.app.user.utils;

public enum ContactResult {
    /**
     * 用户同步成功记录至UC中
     */
    SYNC_SUCCESS(0, "用户同步通讯录至UC成功"),
    /**
     * 用户同步失败记录至UC中
     */
    SYNC_FAILED(1, "用户同步通讯录至UC失败"),
    /**
     * 未获得用户通讯录权限
     */
    NO_READ_PERMISSION(2, "未获得用户通讯录权限"),
    /**
     * 获取用户通讯录列表为空
     */
    NULLCONTACT(3, "获取用户通讯录列表为空"),
    /**
     * 存储通讯录成功
     */
    WRITE_SUCCESS(101, "写入成功"),
    /**
     * 存储通讯录失败
     */
    WRITE_FAILED(102, "写入失败"),
    /**
     * 未获得写入通讯录权限
     */
    NO_WRITE_PERMISSION(201, "写入通讯录权限申请失败,暂无法同步");
    /**
     * This is an explicit code, not the ordinal: WRITE_SUCCESS has ordinal 4 but code 101.
     */
    public int result;
    public String message;

    ContactResult(int result, String msg) {
        this.result = result;
        this.message = msg;
    }

}
