/*
 * Holds two compile-time int constants, 100 and 101, usable as switch labels.
 */
package cn.com.cyvonex.room.model.sig;

public class EventCode {

  public static final int STATE_KICK_OFF = 100;
  public static final int STATE_SWITCH_LINE = 101;
}
