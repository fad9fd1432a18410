/*
 * Response envelope whose data payload is a plain string of media info.
 */
package com.cyvonex.playbacksdk.api;

public class MediaInfoResp extends BaseResp<String> {
}
