/*
 * Plain holder tying an IPlay player to a Role and a uid.
 */
package cn.com.cyvonex.room.media;

import cn.com.cyvonex.room.constant.Role;

import com.cyvonex.sdk.player.interfaces.IPlay;

public class VideoPlayer {

    public IPlay iPlay;
    public Role role;
    public String uid;

}
