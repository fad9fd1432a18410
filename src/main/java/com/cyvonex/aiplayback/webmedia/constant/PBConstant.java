/*
 * Shared defaults; DEFAULT_INDEX_VALUE and DEFAULT_STREAM_ID are the starting zIndex and streamId
 * in PBBaseConfig and PBMedia.
 */
package com.cyvonex.aiplayback.webmedia.constant;

public class PBConstant {

    public static final int SPECIAL_VIEW_TAG = -10000;
    public static final String NOT_NULL = "default_value";
    public static final int DEFAULT_INDEX_VALUE = -20000;
    public static final String DEFAULT_STREAM_ID = "DEFAULT_STREAM_ID";

}
