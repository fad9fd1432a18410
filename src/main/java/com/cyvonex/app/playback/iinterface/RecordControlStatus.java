/*
 * States of the record and share controls, from normal through recording preparation to share
 * clicks.
 */
package com.cyvonex.app.playback.iinterface;

public enum RecordControlStatus {
    NORMAL,
    PREPARE_RECORDING,
    READY_RECORDING,
    SHARING,
    SHARE_CLICKED,
    SHARE_WINDOW_CLICKED
}
