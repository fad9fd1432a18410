/*
 * Lists participant roles, each with a numeric type code and a name string; no role uses code 5.
 */
package com.cyvonex.sdk.constant;

/**
 *
 * 1-老师 2-小朋友 3-督导1 4-助教 6-监控
 */
public enum Role {

    TEACHER(1,"TEACHER"), STUDENT(2,"STUDENT"), SUPERVISOR_1(3,"SUPERVISOR_1"), ASSIST(4,"ASSIST"), SURVEILLANCE(6,"SURVEILLANCE");

    public int type;
    public String name;

    Role(int type, String name){
        this.type = type;
        this.name = name;
    }
}
