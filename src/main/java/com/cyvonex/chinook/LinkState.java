/*
 * Five connection states, from connecting through connected to error and stop.
 */
package com.cyvonex.chinook;

@SuppressWarnings("unused")
public enum LinkState {
  CONNECTING,
  CONNECTED,
  UNCONNECTED,
  ERR,
  STOP
}
