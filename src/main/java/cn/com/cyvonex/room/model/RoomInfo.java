/*
 * Carries a room's identity as public strings that callers assign directly.
 */
package cn.com.cyvonex.room.model;

import androidx.annotation.Keep;

@Keep
public class RoomInfo {

  public static final String DON_SEND_MSG = "DON_SEND_MSG";

  public String role;
  public String roomId;
  public String userId;
  public String vender = "-1";
  public String classId = "";
  /**
   * helloMessage starts as the DON_SEND_MSG sentinel and vender as "-1", while role, roomId,
   * userId and classRoomId stay null until assigned.
   */
  public String helloMessage = DON_SEND_MSG;
  public String nickName = "";

  public String classRoomId;
}
