package com.cyvonex.appengine.videoshooting.net

import com.cyvonex.appengine.network.base.BaseModel
import com.cyvonex.appengine.videoshooting.net.bean.ShootTokenBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 请求service接口
 */
interface ShootService {

    /**
     * 上传前需要获取token
     */
    @POST("/rest/activity/api/activity/user/upload/getIpadToken")
    fun getAssessToken(@Body requestBody: RequestBody?): Observable<BaseModel<ShootTokenBean>>

    /**
     *  上传完成后获取到视频真实地址
     */
    @POST("/rest/activity/api/activity/user/upload/uploadCallBack")
    fun uploadCallBack(@Body requestBody: RequestBody?): Observable<BaseModel<HashMap<String,String>>>

}
