/*
 * Per-environment base URLs; ShootRepository picks one from AccountConfig.env.
 */
package com.cyvonex.appengine.videoshooting.net

/**
 * 域名配置文件
 */
object ShootCofig {

    const val HOST_STAGE = "https://stage-parent-ipad.example"
    const val HOST_PRE = "https://pre-parent-ipad.example"
    const val HOST_ONLINE = "https://parent-ipad.example"
}
