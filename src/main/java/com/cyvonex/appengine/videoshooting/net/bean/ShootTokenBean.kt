/*
 * Serializable holder for an access token and a list of key strings.
 */
package com.cyvonex.appengine.videoshooting.net.bean

import java.io.Serializable

class ShootTokenBean : Serializable{
    var accessToken: String? = null
    var keys:MutableList<String>? = null
}
