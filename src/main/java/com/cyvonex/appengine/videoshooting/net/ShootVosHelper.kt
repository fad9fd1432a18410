/*
 * Runs a three-step upload. First, queryVosAssessToken checks its input and asks the server for an
 * upload token. Next, uploadVosFiles sends the files through UploadClient with that token. Last,
 * queryVosRealUrl asks the server for the final addresses. Every outcome goes to the one
 * ObtainListener held in obtainlistener, so setObtainListener must be called before
 * queryVosAssessToken or the results are lost. Progress, upload failure and upload finish are
 * posted onto the main looper, and the repository calls already deliver on the main thread.
 */
package com.cyvonex.appengine.videoshooting.net

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import ay.UploadClient
import token.RequestTracker
import com.google.gson.Gson
import com.cyvonex.appengine.network.base.BaseModel
import com.cyvonex.appengine.network.base.BaseObserver
import com.cyvonex.appengine.videoshooting.net.bean.ShootTokenBean
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.UUID
import cyvonex.app.uploadsdk.interfaces.IUploadCallback

/**
 * vos相关的帮助类，封装视频拍摄url并回调
 */
class ShootVosHelper {
    /**
     * While this is null, each ?. call below drops its result silently.
     */
    internal var obtainlistener: ObtainListener? = null
    /**
     * Bound to the main looper so that callbacks from the upload SDK reach the listener on the UI
     * thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /*方法列表
    * queryVosAssessToken():       获取vos签名
    * queryVosRealUrl():           获取真实路径
    * */

    //上传状态回调lisener
    interface ObtainListener {
        fun onSuccess(data:HashMap<String,String>?)
        // flag is true for local validation failures and upload failures; for server calls it is
        // the value BaseObserver passes.
        fun onFail(errorMsg: String?, flag: Boolean)
        fun uploadingProgress(progress: Int)
        fun uploadFinish() //上传成功
    }

    fun setObtainListener(obtainlistener: ObtainListener): ShootVosHelper {
        this.obtainlistener = obtainlistener
        return this
    }

    private fun getAppName(context: Context): String {
        var packageManager: PackageManager? = null
        var applicationInfo: ApplicationInfo? = null
        try {
            packageManager = context.packageManager
            // Any exception, for example getString throwing when labelRes is 0, falls through to
            // the fixed fallback name below.
            applicationInfo = packageManager.getPackageInfo(context.packageName, 0).applicationInfo
            val stringId = applicationInfo.labelRes
            return context.resources.getString(stringId)
        } catch (e: Exception) {
        }
        return "com.example.video"
    }

    /**
     * path to suffix
     */
    private fun path2Suffix(list: List<String>): List<String> {
        val pathList = mutableListOf<String>()
        for (i in list.indices) {
            val perPath = list[i]
            // The last dot: the folders of a path (".../com.cyvonex.app/cache/...") have dots too.
            val index = perPath.lastIndexOf(".")
            // A path without a dot ends the loop and returns the input list itself instead of a
            // list of suffixes.
            if (index == -1) {
                // 说明没有后缀
                return list
            }
            // The dot is kept, so "/sdcard/a/clip.mp4" gives ".mp4".
            val suffix = perPath.substring(index)
            pathList.add(suffix)
        }
        return pathList
    }

    /**
     * vos执行上传
     */
    private fun uploadVosFiles(context: Context, vosBean: ShootTokenBean, params: ShootReqParams) {
        //获取到token后开始上传
        val client = UploadClient.getInstance(context.applicationContext)
        // Uploads params.filePaths under the keys and access token taken from the token response,
        // not under the local suffixes.
        client.upload(vosBean.accessToken, params.filePaths, vosBean.keys, object : IUploadCallback {
            override fun updataProgress(progress: Int) {
                handler.post { obtainlistener?.uploadingProgress(progress) }
            }

            override fun onFail(code: Int, errorMsg: String) {
                handler.post { obtainlistener?.onFail(errorMsg, true) }
            }

            override fun onSuccess(code: Int) {
                //上传成功后回调接口
                queryVosRealUrl(context, params, vosBean)
                // uploadFinish is queued right after the real-URL request starts, so it normally
                // reaches the listener before onSuccess delivers the addresses.
                handler.post { obtainlistener?.uploadFinish() }
            }
        })
    }

    /**
     * 上传成功后回掉接口获取
     */
    internal fun queryVosRealUrl(context: Context, params: ShootReqParams, vosBean: ShootTokenBean) {
        val body = ShootReqVosBody()
        body.keys = vosBean.keys
        body.studentId = params.studentId
        body.accessToken = vosBean.accessToken
        // Reuses the keys and the access token from the token response, which ties this call to
        // the upload that has just finished.
        var bodyJson = Gson().toJson(body)
        var requestBody = RequestBody.create(MediaType.parse("application/json"), bodyJson)
        val build = ShootRepository.get(context)
        val realLinkUrl = build.getRealLinkUrl(requestBody)
        realLinkUrl?.subscribe(object : BaseObserver<BaseModel<HashMap<String,String>>>() {
            override fun onFailure(e: Throwable, flag: Boolean) {
                obtainlistener?.onFail("获取真实路径出错,错误原因" + e.message, flag)
            }

            override fun onSuccess(baseModule: BaseModel<HashMap<String,String>>) {
                // data may be null; it is passed through as it is, because onSuccess accepts a
                // nullable map.
                val url = baseModule.data
                obtainlistener?.onSuccess(url)
            }
        })
    }

    /**
     * 获取vos的accesstoken
     */
    @SuppressLint("CheckResult")
    fun queryVosAssessToken(context: Context, studentId: String, filePaths: List<String>): ShootVosHelper {
        // Removing the dashes turns the UUID into 32 hex characters, and RequestTracker builds the
        // request token from that string and the app label.
        val uuid = UUID.randomUUID().toString()
        val randomStr = uuid.replace("-".toRegex(), "")
        val appName = getAppName(context)
        val requestToken = RequestTracker.createToken(randomStr, appName)

        // The token above is built before this check, so an early return has already paid for
        // getAppName; both checks report flag true and make no network call.
        if (TextUtils.isEmpty(studentId)) {
            obtainlistener?.onFail("学士id不能为空", true)
            return this
        }
        val suffixList = path2Suffix(filePaths)
        // This list is empty only when filePaths is empty, because path2Suffix otherwise returns a
        // non-empty list.
        if (suffixList.isEmpty()) {
            obtainlistener?.onFail("文件后缀不对", true)
            return this
        }
        val request = ShootReqParams()
        request.filePaths = filePaths
        request.suffixList = suffixList
        request.studentId = studentId
        // The suffixes travel as keys here; the keys used for the upload come back in
        // ShootTokenBean.
        val body = ShootReqTokenBody()
        body.requestToken = requestToken
        body.studentId = studentId
        body.keys = suffixList
        val json = Gson().toJson(body)
        var requestBody = RequestBody.create(MediaType.parse("application/json"), json)
        //获取签名
        val build = ShootRepository.get(context)

        var assessToken = build.getAssessToken(requestBody)

        if (assessToken != null) {

            // The upload starts only when a successful response carries a ShootTokenBean.
            assessToken.subscribe(object : BaseObserver<BaseModel<ShootTokenBean>>() {
                override fun onFailure(e: Throwable, flag: Boolean) {
                    e.printStackTrace()
                    obtainlistener?.onFail("获取token失败", flag)
                }

                override fun onSuccess(baseModule: BaseModel<ShootTokenBean>) {
                    var bean = baseModule.data
                    if (bean != null) {
                        uploadVosFiles(context, bean, request)
                    }
                }
            })


        }

        return this
    }

}
