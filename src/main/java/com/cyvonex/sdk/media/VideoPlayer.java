/*
 * Plain holder of an IPlay instance plus a Role and uid, all null until set.
 */
package com.cyvonex.sdk.media;

import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.interfaces.IPlay;

public class VideoPlayer {

    public IPlay iPlay;

    public Role role;
    public String uid;

}
