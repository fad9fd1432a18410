/*
 * Declares one callback that receives a classroom state as a single string.
 */
package com.cyvonex.raptor.interfaces;

public interface ClassroomStateCallback {
    void onClassroomState(String state);
}
