/*
 * Roles with numeric codes and matching names; the codes run 1 to 4 then 6, skipping 5.
 */
package com.cyvonex.sdk.ppt.model;

public enum Role {
    TEACHER(1, "TEACHER"),
    STUDENT(2, "STUDENT"),
    SUPERVISOR_1(3, "SUPERVISOR_1"),
    ASSIST(4, "ASSIST"),
    SURVEILLANCE(6, "SURVEILLANCE");

    public int type;
    public String name;

    Role(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
