/*
 * Local upload state passed from the token request to the upload and then to the callback.
 */
package com.cyvonex.appengine.videoshooting.net

import java.io.Serializable

/**
 * 上传体
 */
class ShootReqParams : Serializable {
    var filePaths: List<String>? = null      //用于上传
    var suffixList: List<String>? = null     //文件后缀
    var studentId: String? = null            //学生id
}
