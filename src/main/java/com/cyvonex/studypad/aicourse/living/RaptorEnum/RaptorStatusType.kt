/*
 * Collects string constants that name the stages of joining a classroom room, connecting its
 * signalling, exiting it and releasing it, along with their success and failure outcomes. Every
 * value is spelled the same as its name, so a status string can be matched against these fields by
 * plain equality.
 */
package com.cyvonex.studypad.aicourse.living.RaptorEnum

class RaptorStatusType {
    /**
     * These are plain vals in a companion object rather than const, so Kotlin code reads them as
     * RaptorStatusType.NAME while Java code must go through RaptorStatusType.Companion and the
     * generated getters.
     */
    companion object {
        val VK_CLASSROOM_STATE_JOINROOM_START = "VK_CLASSROOM_STATE_JOINROOM_START"

        // 调链接接口开始
        val VK_CLASSROOM_STATE_JOINROOM_REQ_START = "VK_CLASSROOM_STATE_JOINROOM_REQ_START"

        val CYVONEX_ENTER_ROOM_JOINROOM_REQ_ERROR = "CYVONEX_ENTER_ROOM_JOINROOM_REQ_ERROR"

        //调用链接接口成功
        val CYVONEX_ENTER_ROOM_JOINROOM_REQ_SUCCESS = "CYVONEX_ENTER_ROOM_JOINROOM_REQ_SUCCESS"
        /**
         * Request-error state, separate from the CYVONEX_ENTER_ROOM_JOINROOM_REQ_ERROR constant
         * above; the two are not interchangeable.
         */
        val VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR = "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR"

        //核心SDK 初始化失败
        val VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL = "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL"

        //音视频初始化成功
        val VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_SUCCESS"


        //进房成功
        val ENTER_ROOM_SUCCESS = "ENTER_ROOM_SUCCESS"

        //释放 ClassroomSDK 结束
        val VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END = "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END"

        //退出房间失败
        val VK_CLASSROOM_STATE_EXITROOM_FAIL = "VK_CLASSROOM_STATE_EXITROOM_FAIL"

        //退出房间成功
        val VK_CLASSROOM_STATE_EXITROOM_SUCCESS = "VK_CLASSROOM_STATE_EXITROOM_SUCCESS"

        //退出房间开始
        val VK_CLASSROOM_STATE_EXITROOM_START = "VK_CLASSROOM_STATE_EXITROOM_START"

        //信令连接成功
        val VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS"

        /**
         * Closing of the signal connection is a state of its own, kept apart from
         * CYVONEX_ENTER_ROOM_SIGNAL_ERROR.
         */
        val CYVONEX_ENTER_ROOM_SIGNAL_CONNECT_CLOSE = "CYVONEX_ENTER_ROOM_SIGNAL_CONNECT_CLOSE"

        /**
         * This join-success value differs from ENTER_ROOM_SUCCESS, so a check against one will not
         * match a status carrying the other.
         */
        val VK_CLASSROOM_STATE_JOINROOM_SUCCESS = "VK_CLASSROOM_STATE_JOINROOM_SUCCESS"

        //信令SDK 初始化失败
        val VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL = "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL"

        //信令失败
        val CYVONEX_ENTER_ROOM_SIGNAL_ERROR = "CYVONEX_ENTER_ROOM_SIGNAL_ERROR"

        //信令连接开始
        val VK_CLASSROOM_STATE_SIGNAL_CONNECT_START = "VK_CLASSROOM_STATE_SIGNAL_CONNECT_START"

        //进房失败
        val CYVONEX_ENTER_ROOM_FAIL_OPT = "CYVONEX_ENTER_ROOM_FAIL_OPT"
    }
}
