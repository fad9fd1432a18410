/*
 * Integer codes for recorder states, IDLE 0 through RELEASED 9, with separate prepare and
 * processing error states.
 */
package com.cyvonex.mp3record.bean;

/**
 * Description:Audio record state
 */
public interface RecordState {

    int IDLE = 0;

    int PREPARING = 1;

    int PREPARE_ERROR = 2;

    int PREPARED = 3;

    int RECORDING = 4;

    int STOPPING = 5;

    int PROCESS_ERROR = 6;

    int STOPPED = 7;

    int RELEASING = 8;

    int RELEASED = 9;

}
