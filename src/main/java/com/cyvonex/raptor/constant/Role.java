/*
 * Defines participant roles, each carrying a public numeric type code and a name string that
 * repeats the constant's identifier.
 */
package com.cyvonex.raptor.constant;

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
