/*
 * Mutable holder with public student and adult id strings and an int type; TYPE_COMMON is the
 * value 1.
 */
package com.cyvonex.app.module_ucenter.changeKid.bean;

/**
 * @Description 切换学生
 */
public class SwitchChildBean {
    public String studentId;
    public String adultId;
    public int type;
    public static final int TYPE_COMMON = 1;
}
