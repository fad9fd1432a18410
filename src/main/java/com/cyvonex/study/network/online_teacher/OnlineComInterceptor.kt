/*
 * OkHttp interceptor that rewrites POST and GET requests: it merges common client parameters into
 * the body or query string, takes the host from a base URL stored in shared preferences, and sets
 * fixed headers plus a stored Authorization value. POST bodies are handled by type: multipart is
 * left as is, form fields are rebuilt with the extras appended, and other bodies are parsed as
 * JSON and extended. POST also takes its scheme from the stored URL and replaces same-named
 * headers, while GET appends them. The parameter map lives in the companion, so the constructor,
 * addKey and removeKey change what every instance sends afterward.
 */
package com.cyvonex.study.network.online_teacher

import android.net.Uri
import android.os.Build
import com.cyvonex.study.network.Constanst
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class OnlineComInterceptor : Interceptor {

    /**
     * Each construction rewrites these keys in the shared map, replacing same-named values set
     * through addKey. Network state and operator are captured here, not per request.
     */
    init {
        if (commonParams == null)
            commonParams = HashMap()

        commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())
        commonParams["tn"] = "10000i"
        commonParams["app"] = "learn"
        commonParams["vn"] = DeviceUtils.getVersionCode().toString()
        commonParams["vc"] = "16777216"
        commonParams["os"] = "a"
        commonParams["ovn"] = "Android ${DeviceUtils.getSystemVersion()}"
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        commonParams["mod"] = DeviceUtils.getSystemModel()
        commonParams["man"] = DeviceUtils.getDeviceBrand()
        // Height comes first, then width, for example "1920_1080".
        commonParams["dis"] = "${ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString()}_${ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext)}"
        // Falls back to "3.0" when no "density" preference is stored.
        commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3.0")
        commonParams["net"] = NetWorkUtils.getNetworkState()
        commonParams["apn"] = NetWorkUtils.getOperatorName()
        commonParams["aid"] = "com.cyvonex.studypad"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        request = rebuildRequest(request)

        return chain.proceed(request)
    }

    /**
     * Methods other than POST and GET return the original request unchanged, with no parameters,
     * headers or host change.
     */
    private fun rebuildRequest(originRequest: Request): Request {
        var newBuilder = originRequest
        if ("POST" == originRequest.method()) {
            newBuilder = rebuildPostRequest(originRequest)
        } else if ("GET" == originRequest.method() ) {
            newBuilder = rebuildGetRequest(originRequest)
        }

        return newBuilder
    }

    /**
     * 组装post 请求
     */
    private fun rebuildPostRequest(originRequest: Request): Request {
        // Starts as the original body, so a failure in the JSON branch sends that body unchanged.
        var jsonBody: RequestBody? = originRequest.body()
        when (originRequest.body()){
            is MultipartBody-> {
                // A multipart request is sent with its original body.
                jsonBody = originRequest.body()
            }

            is FormBody-> {  //组装FormBody 方式
                val builder = FormBody.Builder()
                (originRequest.body() as FormBody?)?.let {
                    // Original fields are copied first. FormBody.Builder.add appends, so a key
                    // present in both the form and the map is sent twice.
                    for (i in 0 until it.size())
                    {
                        builder.add(it.name(i), it.value(i))
                    }
                }

                //提交的公共参数
                if (commonParams.size > 0) {
                    for (str in commonParams.keys) {
                        builder.add(str, commonParams[str])
                    }
                }

                jsonBody = builder.build()
            }

            else-> { //默认为raw 方式
                try {
                    var jsonObject : JSONObject

                    // A zero-length body starts from an empty object. A null body or unknown
                    // length (-1) goes to parsing instead, and an empty or non-JSON string throws
                    // into the catch.
                    if (originRequest.body()?.contentLength() == 0.toLong()) {
                        jsonObject = JSONObject()
                    } else {
                        jsonObject= JSONObject(getParamContent(originRequest.body()))
                    }

                    //提交的公共参数
                    if (commonParams.size > 0) {
                        for (str in commonParams.keys) {
                            // put overwrites, so common values win: a body {"app":"x"} is sent
                            // with "app":"learn".
                            jsonObject?.put(str, commonParams[str])
                        }
                    }

                    // Keeps the original content type while replacing the content.
                    jsonBody = RequestBody.create(originRequest.body()?.contentType(), jsonObject.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //组装HEADER :
        return originRequest.newBuilder()
            .url(Uri.parse(SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST)).let { originRequest.url().newBuilder().scheme(it.scheme).host(it.host).build() })
            .header("User-Agent", "CYVONEX-android-CytaLia")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
            .method(originRequest.method(), jsonBody)
            .build()
    }

    /**
     * 读取请求体内容
     */
    private fun getParamContent(body: RequestBody?): String {
        // Serializes the body into an okio Buffer and reads it back as UTF-8; a null body yields
        // an empty string.
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * 组装get 请求
     */
    private fun rebuildGetRequest(originRequest: Request): Request {
        // Base URL from preferences, or Constanst.DEFAULT_HOST when none is stored.
        var evn = SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST)
        val uri = Uri.parse(evn)

        var realHost = uri.host

        // Only the host is swapped here; the scheme is upgraded textually below.
        var url = originRequest.url().newBuilder().host(realHost).build()
        val strUrl = StringBuilder()

        if (evn.contains("https")) {
            val urlStr = url.toString()
            if (!urlStr.contains("https")) {
                strUrl.append(url.toString())
                strUrl.insert(4, "s")
            }
        }
        // 未改为https时使用原地址
        if (strUrl.isEmpty()) {
            strUrl.append(url.toString())
        }

        val surlStr = strUrl.toString()
        // Used only to decide whether a "?" must be added before the parameters.
        val indiex = surlStr.lastIndexOf("?")
            if (commonParams.size > 0) {
                if (indiex == -1) {
                    strUrl.append("?")
                }
                for (str in commonParams.keys) {
                    if (strUrl.indexOf("?") + 1 == strUrl.length) { //第一个点
                        strUrl.append(str).append("=").append(commonParams[str])
                    } else {
                        strUrl.append("&").append(str).append("=").append(commonParams[str])
                    }
                }
            }

        //组装HEADER :
        return originRequest.newBuilder()
            .url(strUrl.toString())
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("User-Agent", "CYVONEX-android-CytaLia")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
            .build()
    }

    /**
     * A single HashMap is shared by all instances and by these helpers.
     */
    companion object {
        //公共请求参数
        var commonParams: MutableMap<String, String> = HashMap()

        /**
         * 添加公共参数的Key、Value
         * @param key key
         * @param ve value
         */
        fun addKey(key: String, ve: String) {
            // Replaces any existing value for the key; the change applies to requests rebuilt
            // afterward.
            commonParams[key] = ve
        }

        /**
         * 移除公共参数的Key
         * @param key key
         */
        fun removeKey(key: String) {
            // Removing an absent key has no effect.
            commonParams.remove(key)
        }
    }
}
