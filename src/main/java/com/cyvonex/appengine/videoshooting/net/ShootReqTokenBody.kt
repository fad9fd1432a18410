/*
 * JSON body for the upload token request, serialized by Gson.
 */
package com.cyvonex.appengine.videoshooting.net

/**
 * 获取凭证体
 */
class ShootReqTokenBody {
    var keys: List<String>? = null
    var requestToken: String? = null
    var studentId: String? = null
}
