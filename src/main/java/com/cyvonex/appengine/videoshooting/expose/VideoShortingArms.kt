/*
 * Holds one process-wide, lazily built instance that carries the listener event senders read, and
 * initEventLisener just replaces that listener.
 */
package com.cyvonex.appengine.videoshooting.expose

class VideoShortingArms private constructor() {

    var actionLisener: OnActionLisener? = null //发送的事件监听

    companion object {

        @JvmStatic
        val instance: VideoShortingArms by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoShortingArms()
        }
    }

    fun initEventLisener(action: OnActionLisener) {
        this.actionLisener = action
    }

}
