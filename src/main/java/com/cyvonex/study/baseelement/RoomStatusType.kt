/*
 * Enumerates room and activity lifecycle states, each mapped to an integer code by overriding the
 * abstract type property.
 */
package com.cyvonex.study.baseelement

enum class RoomStatusType {

    exitRooming {
        override val type: Int
            get() = 0
    },
    interRoomSuccess {
        override val type: Int
            get() = 1
    },
    exitRoomSuccess {
        override val type: Int
            get() = 2
    }
    ,isActivityStop {
        override val type: Int
            get() = 4
    }
    ,isActivityKeyBack{
        override val type: Int
            get() = 5
    }
    ,isTo1V1{
        override val type: Int
            get() = 6
    },
    interRoomIng {
        override val type: Int
            get() = 7
    },
    onStart {
        override val type: Int
            get() = 8
    },
    onStop {
        override val type: Int
            get() = 9
    },
    onPause {
        override val type: Int
            get() = 10
    },
    onReadyExit {
        override val type: Int
            get() = 11
    },
    onReadyEnter {
        override val type: Int
            get() = 12
    },
    onReadyNull {
        override val type: Int
            get() = 13
    };

    /**
     * Every constant must override this, so a new state needs its own body with a code not already
     * used.
     */
    open abstract val type: Int
}
