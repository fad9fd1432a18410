/*
 * String codes for classroom container versions and types; one kind of container has separate
 * codes in each group, e.g. VF is version "11" but type "2", and the old kind is "2" and "1".
 */
package com.cyvonex.sdk.ppt.constant;

import androidx.annotation.Keep;

@Keep
public class PptConst {
    public static class ContainerVersion {
        /**
         * 2 故事板本
         */
        public static final String CLASS_ROOM_CONTAINER_VERSION_OLD = "2";
        /**
         * 3 cocos本
         */
        public static final String CLASS_ROOM_CONTAINER_VERSION_COCOS = "3";
        public static final String CLASS_ROOM_CONTAINER_VERSION_VF = "11";
    }

    /**
     * DEFAULT "-1" has no counterpart among the version codes.
     */
    public static class ContainerType {

        /**
         * default -1
         */
        public static final String CLASS_ROOM_CONTAINER_TYPE_DEFAULT = "-1";
        /**
         * 1 故事板本
         */
        public static final String CLASS_ROOM_CONTAINER_TYPE_OLD = "1";

        public static final String CLASS_ROOM_CONTAINER_TYPE_VF = "2";
        /**
         * 3 cocos本
         */
        public static final String CLASS_ROOM_CONTAINER_TYPE_COCOS = "3";

    }
}
