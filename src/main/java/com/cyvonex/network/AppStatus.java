/*
 * Three app states that NetworkApi.setAppStatus accepts, UNKNOWN among them.
 */
package com.cyvonex.network;

public enum AppStatus {
    FORGRAND,
    BACKGRAND,
    UNKNOWN
}
