/*
 * Roles a user can hold, each paired with an integer code in type.
 */
package com.cyvonex.sdk.player.constants;

public enum RoleConstants {
    TEACHER(1),
    STUDENT(2),
    SUPERVISOR_1(3),
    ASSIST(4),
    SUPERVISOR_2(6);

    public int type;

    RoleConstants(int type) {
        this.type = type;
    }
}
