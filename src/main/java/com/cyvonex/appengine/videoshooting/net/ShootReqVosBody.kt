/*
 * JSON body for the call that returns the real video addresses after upload.
 */
package com.cyvonex.appengine.videoshooting.net

/**
 * 获取真实视频路径的请求体
 */
class ShootReqVosBody {
    var keys : List<String>?= null
    var studentId:String? = null
    var accessToken:String? = null

}
