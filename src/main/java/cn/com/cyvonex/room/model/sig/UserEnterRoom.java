/*
 * Public-field holder for a user entering the room, with a toString that prints every field.
 */
package cn.com.cyvonex.room.model.sig;

import cn.com.cyvonex.room.proguard.IKeep;

public class UserEnterRoom implements IKeep {

  public String imageUrl;
  public String ip;
  public String pid;
  public String protocolId;
  public int role;
  public String uid;
  public String username;

  /**
   * String fields print inside single quotes and role prints bare, so an unset instance shows
   * uid='null' and role=0.
   */
  @Override public String toString() {
    return "UserEnterRoom{" +
        "imageUrl='" + imageUrl + '\'' +
        ", ip='" + ip + '\'' +
        ", pid='" + pid + '\'' +
        ", protocolId='" + protocolId + '\'' +
        ", role=" + role +
        ", uid='" + uid + '\'' +
        ", username='" + username + '\'' +
        '}';
  }
}
