/*
 * Shared constants: a log tag prefix, a default index, a default stream id, a placeholder string
 * and a view tag value.
 */
package com.cyvonex.appengine.module_controller.utils;

public class Constant {

    public static final String ENGINE_CLASSROOM_TAG = "ENGINE_CLASSROOM_TAG:";

    public static final int DEFAULT_INDEX_VALUE = -20000;

    //默认拉流id
    public static final String DEFAULT_STREAM_ID = "DEFAULT_STREAM_ID";

    public static final String NOT_NULL = "default_value";

    public static final int SPECIAL_VIEW_TAG = 0xffffd8f0;
}
