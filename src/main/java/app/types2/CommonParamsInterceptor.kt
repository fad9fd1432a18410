/*
 * OkHttp interceptor that sends GET and POST requests to the host stored in preferences and
 * attaches a shared set of device and app parameters plus fixed headers. The parameters live in
 * one companion map shared by all instances; each constructor overwrites its entries, and
 * putParam, removeParam and setParams change it for every later request. intercept sends each
 * request through rewriteRequest, which puts the parameters in the query string for GET and in the
 * form or JSON body for POST.
 */
package app.types2

import android.net.Uri
import android.os.Build
import app.common2.AppConfig
import app.common2.DeviceInfo
import app.common2.DisplayUtils2
import app.common2.NetworkUtil
import app.common2.PrefsUtils
import app.network.ApiConfig
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 通用参数拦截器
 */


class CommonParamsInterceptor : Interceptor {

    companion object {
        private var commonParams:MutableMap<String,String> = HashMap()

        fun putParam(key:String,ve:String){
            this.getParams().put(key,ve)
        }

        fun getParams():MutableMap<String,String>{
            return commonParams
        }

        fun removeParam(key: String){
            getParams().remove(key)
        }

        /**
         * The caller's map itself becomes the shared map, so edits the caller makes to it later
         * also reach outgoing requests.
         */
        fun setParams(params:MutableMap<String,String>){
            commonParams = params
        }
    }

    /**
     * Runs on every construction and overwrites these keys, so values such as network state and
     * operator are captured when an interceptor is built, not per request.
     */
    init {
        commonParams["uid"] = DeviceInfo.getAndroidId(AppConfig.getmAppContext())
        commonParams["tn"] = "10000i"//todo  tn是什么？
        commonParams["app"] = "learn"
        commonParams["vn"] = DeviceInfo.getVersionName().toString()
        commonParams["vc"] = "16777216"
        commonParams["os"] = "a"
        commonParams["ovn"] = "Android ${DeviceInfo.getSystemVersion()}"
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()

        val mod:String = DeviceInfo.getSystemModel()
        commonParams["mod"] = mod

        val man:String = DeviceInfo.getDeviceBrand()
        commonParams["man"] = man


        commonParams["dis"] = "${DisplayUtils2.getScreenWidth(AppConfig.mAppContext)}_${DisplayUtils2.getScreenHeight(AppConfig.mAppContext)}"

        val den:String = PrefsUtils.getString(AppConfig.getmAppContext(), "density", "3.0")
        commonParams["den"] = den

        val net:String = NetworkUtil.getNetworkState()
        commonParams["net"] = net

        val apn:String = NetworkUtil.getOperatorName()
        commonParams["apn"] = apn

        commonParams["aid"] = "com.cyvonex.studypad"
    }

    @Throws(IOException::class)
    fun bodyToString(request: RequestBody?): String {
        val buffer = Buffer()
        request?.writeTo(buffer)
        return buffer.readUtf8()
    }

    fun rewriteGetRequest(request:Request) : Request{

        // Only the host comes from the stored environment URL; the request keeps its own path,
        // port and query.
        val api = PrefsUtils.getString(AppConfig.mAppContext, ApiConfig.environmentName, ApiConfig.stageBaseUrl)
        val url = Uri.parse(api)
        var baseUrl:String? = url.host

        var sb: StringBuilder
        var uri = request.url().newBuilder().host(baseUrl!!).build()

        if(api.contains("https") && !uri.toString().contains("https")){
            sb = StringBuilder(uri.toString()).insert(4, "s")
        }else{
            sb = StringBuilder(uri.toString())
        }

        // 获取最后一个问号的位置
        val lastWenHao = sb.lastIndexOf("?")

        if(commonParams.size > 0){

            if(lastWenHao == -1){
                sb.append("?")
            }
            for (key in commonParams.keys) {

                if(sb.indexOf("?") + 1 == sb.length){
                    sb.append(key)
                    sb.append("=")
                    sb.append(commonParams[key])
                }else{
                    sb.append("&")
                    sb.append(key)
                    sb.append("=")
                    sb.append(commonParams[key])
                }
            }
        }

        // addHeader appends, so headers the request already carries stay next to these;
        // Authorization is read from preferences and is empty when none is saved.
        var newRequest = request.newBuilder()
                .url(sb.toString())
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("User-Agent", "CYVONEX-android-CytaLia")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", PrefsUtils.getString(AppConfig.getmAppContext(), "Authorization", ""))
                .build()

        return newRequest
    }
    fun rewritePostRequest(request:Request) : Request{

        var postBody = request.body()
        var newPostBody: RequestBody? = postBody

        // Original form fields come first and the common parameters follow; a field already
        // present under the same name is sent twice, not replaced.
        if (postBody is FormBody) {
            // 表单请求
            var builder = FormBody.Builder()
            postBody
                    .let {
                        for (i in 0 until it.size()) {
                            builder.add(it.name(i), it.value(i))
                        }
                        // 添加新的请求参数
                        for(key in commonParams.keys){
                            builder.add(key,commonParams.getValue(key))
                        }
                        newPostBody = builder.build()
                    }

        } else if (postBody is MultipartBody) {
            // 不处理图片上传的请求
            newPostBody = postBody//为什么不做处理？

        } else {
            // POST－json
            try {
                val contentLength = postBody?.contentLength()
                var jsonObject:JSONObject?
                if (contentLength != null && contentLength == 0L) {
                    jsonObject = JSONObject()
                } else {
                    jsonObject = JSONObject(bodyToString(postBody))
                }
                // 添加新的参数
                if (commonParams.isNotEmpty()) {
                    for (key in commonParams.keys) {
                        // JSONObject.put replaces existing keys, so common parameters override
                        // same-named fields in the caller's JSON.
                        jsonObject.put(key, commonParams.getValue(key))
                    }
                }
                // 根据原请求的body类型(兼容json&text请求)，使用原请求的body.contentType;
                newPostBody = RequestBody.create(postBody?.contentType(), jsonObject.toString())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }


        // The host is taken from the stored environment URL; the request's own path and query
        // are kept.
        val newRequest = request.newBuilder()
            .url(request.url().newBuilder().host(Uri.parse(PrefsUtils.getString(AppConfig.mAppContext, ApiConfig.environmentName, ApiConfig.stageBaseUrl)).host ?: request.url().host()).build())
            .header("User-Agent", "CYVONEX-android-CytaLia")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", PrefsUtils.getString(AppConfig.getmAppContext(), "Authorization", ""))
            .method(request.method(),newPostBody)
            .build()

        // header replaces earlier User-Agent, Content-Type and Accept-Language values while
        // Authorization is appended; the original method is kept with the possibly rebuilt body.
        return newRequest
    }

    @Throws(IOException::class)
    fun rewriteRequest(request: Request): Request {

        // Only POST and GET are rewritten; any other method goes out with its original host, body
        // and headers.
        return if(request.method() == "POST"){
            this.rewritePostRequest(request)
        }else if(request.method() == "GET"){
            this.rewriteGetRequest(request)
        }else{
            request
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val newRequest = rewriteRequest(request)
        val response = chain.proceed(newRequest)

        return response
    }
}
