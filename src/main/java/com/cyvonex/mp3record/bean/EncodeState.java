/*
 * Integer codes for encoder states, IDLE 0 through RELEASED 6, with ERROR 7.
 */
package com.cyvonex.mp3record.bean;

public interface EncodeState {
    int IDLE = 0;
    int PREPARED = 1;
    int ENCODING = 2;
    int STOPPING = 3;
    int STOPPED = 4;
    int RELEASING = 5;
    int RELEASED = 6;
    int ERROR = 7;
}
