/*
 * Host-implemented callback for action events and finished short-video results.
 */
package com.cyvonex.appengine.videoshooting.expose

interface OnActionLisener {

    // 行为通知lisener
    fun onActionCilck(action: String, value: String)

    fun onShortVideoFinsh(map: HashMap<String, String>) {

    }
}
