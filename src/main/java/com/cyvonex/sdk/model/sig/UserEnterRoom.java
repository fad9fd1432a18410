/*
 * Record of a user entering the room: name, numeric role, two ids, teacher IP, image URL and
 * protocol id, all public and unchecked.
 */
package com.cyvonex.sdk.model.sig;

import com.cyvonex.sdk.proguard.IKeep;

public class UserEnterRoom implements IKeep {

    public String username;
    public int role; // 1 老师 2 学生
    public String pid; // 第三方ID
    public String uid; // 业务层ID
    public String ip; // 老师的IP 仅老师有
    public String imageUrl;
    public String protocolId;

}
