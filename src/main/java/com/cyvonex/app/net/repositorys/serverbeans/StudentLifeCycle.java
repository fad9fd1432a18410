/*
 * Three lifecycle stages, each with an int code equal to its position: 0, 1 and 2.
 */
package com.cyvonex.app.net.repositorys.serverbeans;

public enum StudentLifeCycle {
    SIGNUP(0), LEARNING(1), GRADUATED(2);

    int code;

    StudentLifeCycle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
