/*
 * Lists back-end video commands, each carrying an integer code through its own override of the
 * abstract type property. Codes run 1 to 16 in declaration order, so for those constants the
 * ordinal is one less than the type.
 */
package com.cyvonex.study.baseelement

enum class BackVideoParamType {
    createMedia {
        override val type: Int
            get() = 1
    },
    destroyMedias {
        override val type: Int
            get() = 2
    },
    destroyAllMedias {
        override val type: Int
            get() = 3
    },
    prepareMedia {
        override val type: Int
            get() = 4
    },
    playMedia {
        override val type: Int
            get() = 5
    },
    pause {
        override val type: Int
            get() = 6
    },
    resume {
        override val type: Int
            get() = 7
    },
    seek {
        override val type: Int
            get() = 8
    },
    config {
        override val type: Int
            get() = 9
    },
    pageBack {
        override val type: Int
            get() = 10
    },
    getCurrentBuffer {
        override val type: Int
            get() = 11
    },
    setCanplayBufferLength {
        override val type: Int
            get() = 12
    },
    raptorPushByteData {
        override val type: Int
            get() = 13
    },
    vlsInstruct {
        override val type: Int
            get() = 14
    },
    signal {
        override val type: Int
            get() = 15
    },
    remixPlay{
        override val type: Int
            get() = 16
    },
    /**
     * This code is 30, not 17, so the codes are not contiguous and a lookup must match on type
     * rather than index by it.
     */
    leaveRoomTo1V1{
        override val type: Int
            get() = 30
    };

    open abstract val type: Int
}
