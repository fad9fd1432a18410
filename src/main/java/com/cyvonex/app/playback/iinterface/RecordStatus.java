/*
 * Recording states, running from normal through preparation and readiness to waiting for,
 * requesting and completing a share.
 */
package com.cyvonex.app.playback.iinterface;

public enum RecordStatus {
    NORMAL,
    PREPARE_RECORDING,
    READY_RECORDING,
    WAIT_SHARE,
    SHARE_REQUEST,
    SHARE
}
