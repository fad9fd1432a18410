/*
 * Response envelope whose data payload is a RoomInfo.
 */
package com.cyvonex.playbacksdk.api;

import com.cyvonex.playbacksdk.model.RoomInfo;

public class RoomResp extends BaseResp<RoomInfo> {
}
