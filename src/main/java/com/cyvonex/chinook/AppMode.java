/*
 * Lists the three app roles, handed to native code by ChinookComm.setAppType.
 */
package com.cyvonex.chinook;

public enum AppMode
{
    TEACHER_APP,
    STUDENT_APP,
    PARENT_APP,
    ;
}
