/*
 * Four reachability values that NetworkApi.setNetworkStatus accepts, including an unknown one.
 */
package com.cyvonex.network;

public enum NetworkStatus {
    NETWORK_NOTREACHABLE,
    NETWORK_REACHABLEVIAWIFI,
    NETWORK_REACHABLEVIAWWAN,
    NETWORK_UNKNOWN
}
