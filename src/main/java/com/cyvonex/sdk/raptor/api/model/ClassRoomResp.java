/*
 * A read-only response model. data and the room's fields are public, so they can be read with or
 * without the getters. roomId, containerInfo and documentInfo have no getter and are read as
 * fields.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The gateway's answer to a parent watching a class (/api/surveillance/class/{classId}/classroom/app):
 * a business code (0 = the room is open, 517-521 and 530 = the course is not on) and the room to
 * enter: its id and address, the live vendor and line, the class's schedule and the container the
 * room runs in.
 */
@Keep
public class ClassRoomResp {
    private int code;
    private String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * vendor, lineCode, type and kernel are plain ints kept as sent; this class gives them no
         * meaning beyond the class comment.
         */
        public String url;
        public String roomId;
        public int vendor;
        public int lineCode;
        public int type;
        public int kernel;
        /**
         * Together with classDuration this gives the end: scheduledDateTime + classDuration *
         * 60000L. For example, a 25-minute class ends 1,500,000 ms after its start.
         */
        public long scheduledDateTime;
        public int classDuration;
        public String className;
        public ContainerInfoBean containerInfo;
        public DocumentInfoBean documentInfo;

        public String getUrl() {
            return url;
        }

        public int getVendor() {
            return vendor;
        }

        public int getLineCode() {
            return lineCode;
        }

        public int getType() {
            return type;
        }

        public int getKernel() {
            return kernel;
        }

        /** The class's start, in ms. */
        public long getScheduledDateTime() {
            return scheduledDateTime;
        }

        /** The class's length in minutes. */
        public int getClassDuration() {
            return classDuration;
        }

        public String getClassName() {
            return className;
        }

        /** The container the room's courseware runs in: "1" the old view, "2" or "3" the new. */
        @Keep
        public static class ContainerInfoBean {
            /**
             * A string, so compare it with "1", "2" or "3" as text, not as a number.
             */
            public String containerType;

            public String getContainerType() {
                return containerType;
            }
        }

        @Keep
        public static class DocumentInfoBean {
            /**
             * The id of the document the room shows.
             */
            public String docId;

            public String getDocId() {
                return docId;
            }
        }
    }
}
