/*
 * Holds the settings passed to a wrapper, with the callback type fixed by the type parameter.
 * ChinookWrapper reads url, line and liveVendor, a LiveVendor code; core defaults to CHINOOK.
 */
package com.cyvonex.sdk.config;

import com.cyvonex.sdk.core.Core;
import com.cyvonex.sdk.interfaces.ILiveCallback;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;

import java.util.List;

public class LiveConfig<C extends ILiveCallback> {
    public List<VideoPlayer> videoPlayers;
    public CoursePlayer coursePlayer;
    //直播间的roomId
    public String roomId;
    //同个直播间，每个人的classId都不一样
    public String classId;
    //同个直播间，每个家长的uid都应该不一样
    public String uid;
    public String parentId;
    public C callback;
    public String url;
    public int line;
    public int liveVendor;
    public Core core = Core.CHINOOK;
}
