/*
 * Holds the fetched invoke payload as read-only fields: a code, then data with the container info
 * and two minute counts. There are no setters, so the values come only from deserialization, and
 * @Keep stops shrinking from renaming the fields the JSON members map to.
 */
package cn.com.cyvonex.lightning.bean;

import androidx.annotation.Keep;

/**
 * The engine's CYVONEX_CMD_INVOKE_FETCHED app data: the room's container (courseware layout) and
 * the class's durations (minutes) for the AI notice.
 */
@Keep
public class RoomInvokeBean {
    private int code;
    /**
     * Nested beans are reached through getData(), so callers go data, then getContainerInfo(),
     * then getContainerType().
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private ContainerInfoBean containerInfo;
        private int classDuration;
        /**
         * A second duration, read beside classDuration.
         */
        private int classTLDuration;

        public ContainerInfoBean getContainerInfo() {
            return containerInfo;
        }

        public int getClassDuration() {
            return classDuration;
        }

        public int getClassTLDuration() {
            return classTLDuration;
        }
    }

    @Keep
    public static class ContainerInfoBean {
        private String containerType;

        public String getContainerType() {
            return containerType;
        }
    }
}
