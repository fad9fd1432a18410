/*
 * An OkHttp interceptor that adds a shared set of device and app values to every GET and POST
 * request, sends it, records monitoring data about the first response, and can retry once against
 * a standby host. The values live in the companion map `headers`. Despite the name, its entries
 * become query or body parameters, not HTTP headers. Each construction refills the map in init,
 * and putHeader and removeHeader change it later. intercept runs prepareRequest and then
 * proceedWithRetry. A 401 response sends the user to a token reset route.
 */
package app.network

import android.os.Build
import cn.com.cyvonex.baseappfk.sensor.SensorHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import app.common2.AppConfig
import app.common2.DeviceInfo
import app.common2.DisplayUtils2
import app.common2.LogUtils
import app.common2.NetworkUtil
import app.common2.PrefsUtils
import app.common2.RouterUtils
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset

/**
 * 为请求添加公共参数和请求头，失败时切换备用域名重试
 */
class RequestInterceptor : Interceptor {

    /**
     * The map belongs to the companion and is shared by all instances, so each new interceptor
     * overwrites these keys with fresh values but keeps keys added through putHeader.
     */
    init {
        if (headers == null) {
            headers = HashMap()
        }
        // 设备id，使用ANDROID_ID
        val aId = DeviceInfo.getAndroidId(AppConfig.getAppContext())
        headers["uid"] = aId

        val channel = SensorHelper.channel
        headers["tn"] = channel
        headers["app"] = "learn"
        // 使用versionName
        headers["vn"] = DeviceInfo.appVersionName().toString()
        // 使用versionCode
        headers["vc"] = AppVersion.parseVersionCode().toString()
        // 操作系统
        headers["os"] = "a"
        headers["app"] = "learn"
        // os 版本号
        headers["ovn"] = "Android " + DeviceInfo.osVersion()
        // sdk版本号
        headers["ovc"] = Build.VERSION.SDK_INT.toString()
        // 手机型号
        val mod = DeviceInfo.systemModel()
        headers["mod"] = mod
        // 厂商
        val man = DeviceInfo.deviceBrand()
        headers["man"] = man
        // 分辨率 width_height
        headers["dis"] = DisplayUtils2.getScreenWidth(AppConfig.app).toString(
        ) + "_" + DisplayUtils2.getScreenHeight(AppConfig.app)
        // density
        val density = PrefsUtils.getString(AppConfig.getAppContext(), "density", "3")
        // Density is read from preferences and falls back to "3" when nothing was stored.
        headers["den"] = density
        // 网络类型
        val net = NetworkUtil.networkState()
        // Network type and operator are captured once, when the interceptor is built, so later
        // changes show up only in a newly built interceptor.
        headers["net"] = net
        // 运营商
        val `apn` = NetworkUtil.operatorName()
        headers["apn"] = `apn`
        // app 应用包名
        headers["aid"] = "com.example.studypad"
    }


    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; a null body yields an empty
     * string.
     */
    @Throws(IOException::class)
    fun bodyToString(request: RequestBody?): String {
        val buffer = Buffer()
        request?.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * Builds the "param" field for the monitoring event in proceedWithRetry.
     */
    @Throws(IOException::class)
    fun requestParamString(request: Request): String {
        val paramsMap = HashMap<String, String>()
        if ("GET".equals(request.method(), ignoreCase = true)) {
            val string = request.url().uri()
            val encodeString = string.toString()
            // Returns everything after the first "?". The call in proceedWithRetry sits inside a
            // try, so an exception here only drops the remaining monitoring fields.
            return encodeString.split("?")[1]
        }
        if ("POST".equals(request.method(), ignoreCase = true)) {
            // Form fields are rendered through HashMap.toString as {name=value, ...}, with names
            // and values still percent-encoded and in no fixed order; a repeated name keeps only
            // its last value.
            if (request.body() is FormBody) {
                val body = request.body() as FormBody
                for (i in 0 until body.size()) {
                    paramsMap[body.encodedName(i)] = body.encodedValue(i)
                }
            } else {
                // Any other POST body is returned raw as UTF-8 text.
                val buffer = Buffer()
                request.body()?.writeTo(buffer)
                val encodeString = buffer.readUtf8()
                return encodeString
            }
        }
        // For methods other than GET and POST, the empty map gives "{}".
        return paramsMap.toString()
    }

    fun addQueryParams(request: Request): Request {
        val base = request.url().toString()
        val index = base.indexOf("?")
        val builder = StringBuilder(base)
        if (headers.size > 0) {
            //没有？,拼接一个，表示参数开始
            if (index == -1) {
                builder.append("?")
            }

            val keyIterable = headers.keys
            for (key in keyIterable) {
                builder.append("&")
                builder.append(key)
                builder.append("=")
                builder.append(headers[key])
            }
        }

        // addHeader appends rather than replaces. Authorization is an empty string when none was
        // stored.
        return request.newBuilder()
                .url(builder.toString())
                .addHeader("User-Agent", "Acme-android-CytaLia")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", PrefsUtils.getString(AppConfig.getAppContext(), "Authorization", ""))
                .build()
    }


    /**
     * Merges the shared map into the body in one of three ways: form fields, untouched multipart,
     * or keys of a JSON object.
     */
    fun addBodyParams(request: Request): Request {
        var requestBody: RequestBody? = request.body()

        if (requestBody is FormBody) {
            // 对于以 x-www-form-urlencoded 请求方式传递参数的处理，获取 form 表单的参数
            val bodyBuilder = FormBody.Builder()
            val formBody = request.body() as FormBody?
            val size = formBody?.size() ?: 0
            var i = 0
            while (i < size) {
                // Copies the decoded names and values; the builder encodes them again when the
                // body is built. The map's keys are then added after these fields, even if a name
                // already exists.
                bodyBuilder.add(formBody?.name(i), formBody?.value(i))
                i++
            }
            if (headers.size > 0) {
                val keyIterable = headers.keys
                for (key in keyIterable) {
                    bodyBuilder.add(key, headers[key])
                }
            }
            requestBody = bodyBuilder.build()
        } else if (requestBody is MultipartBody) {
            // Multipart bodies are sent as they are.
            requestBody = request.body()
        } else {

            try {
                val json: JSONObject
                // Only a length of exactly 0 starts an empty object. An unknown length (-1) or a
                // null body goes to parsing, and a body that is not a JSON object throws there;
                // the catch then leaves requestBody as it was.
                if (requestBody?.contentLength() == 0L) {
                    json = JSONObject()
                } else {
                    json = JSONObject(bodyToString(requestBody))
                }
                if (headers.size > 0) {
                    val keyIterable = headers.keys
                    for (key in keyIterable) {
                        // put overwrites any body key that has the same name as a map key.
                        json.put(key, headers[key])
                    }
                }
                // The new body keeps the original content type.
                requestBody = RequestBody.create(requestBody?.contentType(), json.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // header() replaces any existing User-Agent and Accept-Language. The method is kept as is,
        // with the rebuilt body.
        return request.newBuilder()
                .header("User-Agent", "Acme-android-CytaLia")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", PrefsUtils.getString(AppConfig.getAppContext(), "Authorization", ""))
                .method(request.method(), requestBody)
                .build()
    }

    /**
     * The method comparison is case-sensitive, and requests with other methods pass through
     * unchanged.
     */
    @Throws(IOException::class)
    fun prepareRequest(request: Request): Request {
        var newRequest = request

        if ("POST" == request.method()) {
            newRequest = addBodyParams(request)
        } else if ("GET" == request.method()) {
            newRequest = addQueryParams(request)
        }

        return newRequest
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = prepareRequest(request)
        return proceedWithRetry(chain, newRequest)
    }

    @Throws(InterruptedIOException::class)
    fun proceedWithRetry(chain: Interceptor.Chain, request: Request?): Response {
        // This is the URL of the already prepared request; replaceHost later swaps its host for
        // the retry.
        var url = request!!.url().toString()
        LogUtils.logInfo("First首次请求" + url)

        val extParas = HashMap<String, String>()

        var response: Response? = null
        try {

            val start = System.currentTimeMillis()
            // If proceed throws, response stays null and only fail_msg goes into the event.
            response = chain.proceed(request)
            /** 请求监控埋点 */
            try {
                val end = System.currentTimeMillis()
                val code = response!!.code()
                val body = response.body()
                if (body != null) {
                    val source = body.source()
                    if (source != null) {
                        // Buffers the whole body so that reading a clone of the buffer leaves the
                        // original bytes readable for the caller.
                        source.request(java.lang.Long.MAX_VALUE)
                        var buffer: Buffer? = source.buffer()
                        val charset = Charset.forName("UTF-8")

                        val responseJson = buffer?.clone()?.readString(charset)

                        // A body that is not JSON throws here. That skips the remaining monitoring
                        // fields but keeps the response.
                        val jsonObject = JSONObject(responseJson)

                        extParas["code"] = jsonObject.opt("code").toString()
                        // `code` is the HTTP status, so msg is recorded only for non-200
                        // responses, while extParas["code"] holds the body's own code.
                        if (code != 200) {
                            extParas["msg"] = jsonObject.optString("msg")
                        }
                        extParas["content_length"] = buffer?.size().toString()
                    }

                }
                extParas["host"] = request.url().host()
                extParas["path"] = request.url().encodedPath()
                extParas["param"] = requestParamString(request)
                extParas["method"] = request.method()
                extParas["status_code"] = code.toString() + ""
                extParas["time"] = (end - start).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }


            //埋点上传 body 的 code、content_length、msg
        } catch (e: Exception) {
            //response == null 一定是失败了
            extParas["fail_msg"] = e.message.toString()
        }


        // The event fires once per intercept and covers only the first attempt; the retry is not
        // recorded.
        SensorHelper.sensorsTrigger("study_center_net_request", "网络请求", extParas)
        LogUtils.logInfo("首次respon：$response")
        if (response != null)
            LogUtils.logInfo("首次responCODE：" + response.code())

        var i = 0
        // The loop only runs when isRetryEnabled() is true; with retries disabled the first
        // response is returned as is.
        if (AppConfig.isRetryEnabled()) {
            // At most one retry takes place. Example: the first attempt returns 500, so i is 0,
            // the code waits 1.5 s, sets i to 1 and resends on the standby host. If that is still
            // not 200, the check i >= 1 ends the loop. A first-attempt 401 navigates and breaks
            // without retrying. Non-200 responses are returned, not thrown.
            while (response == null || response.code() != 200) {
                if (i >= 1) {
                    break
                }
                if (response != null && response.code() == 401) {
                    LogUtils.logInfo("token失效了：" + response.code())
                    RouterUtils.navigateTo("/user/tokenReset?type=1", AppConfig.getAppContext())
                    //跳转重新登陆
                    LogUtils.logInfo("跳转重新登陆：")
                    break
                }
                try {
                    // Sleeps on the calling thread. An interrupt restores the flag and surfaces as
                    // InterruptedIOException, which matches the IOException contract of intercept.
                    Thread.sleep(1500L)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw InterruptedIOException()
                }

                i++
                LogUtils.logInfo("第" + i + "次重试")
                url = replaceHost(url)
                val retryRequest = request.newBuilder().url(url).build()
                try {
                    response = chain.proceed(retryRequest)
                } catch (e: Exception) {
                    LogUtils.logInfo("第" + (i + 1) + "次重试过程中exception")
                    response = null
                }

            }
        }

        LogUtils.logInfo("response $response   ")

        // Handles a 401 returned by the retry, because the loop breaks on i >= 1 before its own
        // 401 check can run.
        if (i >= 1 && response != null && response.code() == 401) {
            LogUtils.logInfo("token失效了（在备用域名重试中）：" + response.code())
            RouterUtils.navigateTo("/user/tokenReset?type=1", AppConfig.getAppContext())
            //跳转重新登陆
            LogUtils.logInfo("跳转重新登陆：（在备用域名重试中）")
        }

        // Throws an IOException when every attempt failed with an exception, so the caller sees a
        // failure instead of a null response.
        return response ?: throw IOException("Request failed: $url")
    }

    /**
     * 替换url，得到重试使用的url
     */
    fun replaceHost(url: String): String {
        val backupUrl = HostManager2.getStandbyUrl()
        val length = HostManager2.getEnvUrl().length
        val sb = StringBuilder()
        if (url.length > length) {
            val disPlayPath = url.substring(length)
            sb.append(backupUrl)
            sb.append(disPlayPath)
        }
        return sb.toString()
    }


    companion object {

        /**
         * A process-wide mutable map whose entries are added to every later GET query and POST
         * body by any instance.
         */
        var headers: MutableMap<String, String> = HashMap()

        /**
         * A repeated key replaces the old value; the change applies from the next request on.
         */
        fun putHeader(key: String, ve: String) {
            headers.put(key, ve)
        }

        fun removeHeader(key: String) {
            headers.remove(key)
        }


    }
}
