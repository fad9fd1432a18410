/*
 * OkHttp interceptor that adds a fixed set of device and app parameters and headers to each GET
 * and POST, sends the request, and in release builds retries against standby hosts when it fails.
 * intercept runs addParams, which picks addGetParams or addPostParams by method, and then
 * proceedWithRetry, which sends each attempt through proceedWithTrace. proceedWithTrace reports
 * the timing, the status and the JSON code/msg of the body to the sensor, APM and NetReporter
 * channels, then returns the response or null. A per-thread lastFailure keeps the exception from a
 * failed attempt, so proceedWithRetry can throw it when no response was obtained.
 */
package app.network

import android.os.Build
import app.apm.ApmEngine
import cn.com.cyvonex.baseappfk.sensor.ApmHelper
import cn.com.cyvonex.baseappfk.sensor.SensorHelper
import com.topeduol.firebuild.basecore.kt.ext.isEmptyString
import com.cyvonex.apm.eventenum.EventType
import com.cyvonex.study.network.bean.NetSensorBean
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONObject
import utils.ApplicationHelper
import java.io.IOException
import utils.DeviceUtils
import app.common2.DisplayUtils2
import app.common2.LogUtils
import utils.NetWorkUtils
import app.common2.RouterUtils
import utils.SharePreUtil
import java.nio.charset.Charset

/**
 *共参一定要最后传
 */
class RequestInterceptor() : Interceptor {
    /**
     * Checked only in release builds; when false, proceedWithRetry returns the first attempt's
     * result without retrying.
     */
    var retryEnabled = true//是否开启重试
    /**
     * Filled once in init, so values such as network state and operator name are taken when the
     * interceptor is built and are not refreshed per request. Because this is a HashMap, the order
     * of pairs in query strings, forms and JSON follows hash iteration, not the insertion order
     * below.
     */
    var commonParams: MutableMap<String, String> = HashMap()
    /**
     * ThreadLocal, so concurrent requests on different threads each see only their own failure;
     * proceedWithRetry clears it after reading.
     */
    private val lastFailure = ThreadLocal<Exception>()

    init {
        commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())
        commonParams["tn"] = SensorHelper.channel
        commonParams["app"] = "learn" //固定写死的
        commonParams["vn"] = DeviceUtils.appVersionName().toString()
        commonParams["vc"] = AppVersion.versionCode().toString()
        commonParams["os"] = "a"
        commonParams["app"] = "learn"
        commonParams["ovn"] = "Android " + DeviceUtils.osRelease()
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        commonParams["mod"] = DeviceUtils.getSystemModel()
        commonParams["man"] = DeviceUtils.getDeviceBrand()
        // Screen size joined as width_height, for example 1080_1920.
        commonParams["dis"] = DisplayUtils2.width(ApplicationHelper.mAppContext).toString() + "_" + DisplayUtils2.height(ApplicationHelper.mAppContext)
        // Falls back to "3" when no density has been stored.
        commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3");
        commonParams["net"] = NetWorkUtils.getNetworkState()
        commonParams["apn"] = NetWorkUtils.getOperatorName()
        commonParams["aid"] = "com.example.studypad"

    }

    /**
     * 读取body的内容
     */
    private fun readBody(body: RequestBody?): String {
        val buffer = Buffer()
        // A null body writes nothing, so the result is an empty string.
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * 获取请求参数
     */
    private fun getRequestParams(request: Request): String {
        val params = HashMap<String, String>()
        // GET returns the raw query text after the first '?'; here the method name is compared
        // without regard to case.
        if ("GET".equals(request.method(), true)) {
            val urlStr = request.url().toString()
            return urlStr.split("?")[1]
        } else if ("POST".equals(request.method(), true)) {
            val body = request.body()
            // Non-form POST bodies, such as JSON, are reported as their full text; form bodies
            // become a map of encoded names to encoded values.
            if (body !is FormBody) return readBody(body)
            for (i in 0 until body.size()) {
                params[body.encodedName(i)] = body.encodedValue(i)
            }
        }
        // Methods other than GET and POST return the text of an empty map, "{}".
        return params.toString()
    }

    /**
     * 打点用的： 每次拦截的信息处理和打点
     * @param chain 拦截器链条
     * @param request 拦截器request
     * @param switchCount 切换次数
     */
    private fun proceedWithTrace(chain: Interceptor.Chain, request: Request, switchCount: Int): okhttp3.Response? {
        var jsonObject: JSONObject? = null
        val params = HashMap<String, String>()
        val key = request.header("VTrace-Only-Key")
        var response: okhttp3.Response? = null
        var contentLength = ""
        var readTime = 0L
        // Any exception from chain.proceed is caught so tracing still runs; response then stays
        // null, status_code is reported as 0, and the exception is stored in lastFailure for
        // proceedWithRetry.
        try {
            LogUtils.logInfo("httpdns请求开始request:" + request.url().toString() + "  host ：" + request.url().host())
            val startTime = System.currentTimeMillis()
            response = chain.proceed(request)
            try {
                readTime = (System.currentTimeMillis() - startTime)
                LogUtils.logInfo("httpdns___response.request:host" + response.request().url().host())
                //断点:点到下面，执行是当前的，看响应结果和请求结果是否一致。
                val body = response.body()
                if (body != null) {
                    val source = body.source()
                    // Requesting Long.MAX_VALUE buffers the whole body. Reading from a clone of
                    // the buffer leaves those bytes in place, so the caller can still read
                    // response.body() afterwards.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer()
                    val charset = Charset.forName("UTF-8")
                    val result = buffer?.clone()?.readString(charset)
                    // A body that is not a JSON object throws here; the inner catch records
                    // fail_msg, jsonObject stays null, and the response is still returned.
                    jsonObject = JSONObject(result)
                    contentLength = buffer?.size().toString()
                }
            } catch (e: Exception) {
                params["fail_msg"] = e.message.toString()
            }

        } catch (e: Exception) {
            lastFailure.set(e)
            params["fail_msg"] = e.message.toString()
        }
        if (jsonObject != null) {
            var codeObj = jsonObject.opt("code")
            params["inner_code"] = codeObj.toString()
            val msg = jsonObject.optString("msg")
            params["msg"] = msg
            params["content_length"] = contentLength
        }
        val code = response?.code() ?: 0
        params["read_time"] = readTime.toString()//请求耗时

        params["request_parent"] = "true"//父请求
        params["status_code"] = code.toString()
        params["host"] = request.url().host()
        params["path"] = request.url().encodedPath()
        params["param"] = getRequestParams(request)
        params["method"] = request.method()
        SensorHelper.sensorsTrigger("study_center_net_request", "网络请求parentb", params)
        val traceJson = buildTraceJson(params, request)
        traceJson.put("statuscode", code)
        ApmHelper.trackWithTraceId(key, EventType.network, "net", traceJson)
        val bean = NetSensorBean()
        if (jsonObject != null) {
            val code = jsonObject.opt("code")
            val msg = jsonObject.optString("msg")
            bean.jsonMsg = msg
            try {
                // Only an Int code is copied into jsonCode; a String code or any other type leaves
                // the default value.
                if (code !is String) {
                    if (code is Int) {
                        bean.jsonCode = code.toLong()
                    }
                }
            } catch (e: Exception) {
                bean.jsonCode = -5000
            }
        }

        // Success means HTTP 200 only; the JSON code inside the body does not affect isSuccess.
        if (response != null && response.code() == 200) {
            bean.isSuccess = 1
        }
        bean.switchHost = switchCount > 0
        bean.switchNum = switchCount
        // Records the host the previous attempt used: attempt 1 followed the env URL and attempt 2
        // followed the first standby.
        when (switchCount) {
            0 -> bean.lastHost = ""
            1 -> bean.lastHost =  HostManager2.getEnvUrl()
            2 -> bean.lastHost =  HostManager2.getStandbyUrl()
        }
        bean.request = request
        bean.response = response
        bean.duration = readTime
        NetReporter.reportHttpInfo(bean)
        return response
    }

    /**
     * 给get拼接url
     */
    private fun addGetParams(request: Request): Request {
        val oldUrl = request.url().toString()
        val idx = oldUrl.indexOf("?")
        val newUrl = StringBuilder(oldUrl)
        if (commonParams.isNotEmpty()) {
            // Adds '?' when the URL has none, then adds each pair after '&', with values appended
            // as they are, without URL encoding.
            if (idx == -1) {
                newUrl.append("?")
            }
            for (key in commonParams.keys) {
                newUrl.append("&")
                newUrl.append(key)
                newUrl.append("=")
                newUrl.append(commonParams[key])
            }
        }
        val builder = request.newBuilder()
        // VTrace-Only-Key is set with header(), which replaces any existing value; the other
        // headers use addHeader and are added next to values already present.
        val apmHeader = ApmEngine.getInstance().buildReportHeader()
        val newRequest = builder.url(newUrl.toString())
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("User-Agent", "DemoCo-android-CytaLia")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .header("VTrace-Only-Key", apmHeader)
            .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
            .build()
        return newRequest
    }

    /**
     * addPostParams
     */
    private fun addPostParams(request: Request): Request {
        var requestBody: RequestBody? = request.body()
        // Form bodies are rebuilt with their own pairs first and the common parameters after them,
        // which follows the class rule that common parameters go last; null values are skipped.
        if (requestBody is FormBody) {
            val builder = FormBody.Builder()
            for (i in 0 until requestBody.size()) {
                builder.add(requestBody.name(i), requestBody.value(i))
            }
            for (key in commonParams.keys) {
                val value = commonParams[key]
                if (value != null) {
                    builder.add(key, value)
                }
            }
            requestBody = builder.build()
        } else if (requestBody is MultipartBody) {
            //暂时不好处理
            requestBody = request.body()
        } else {
            try {
                // An empty body becomes an empty JSON object. Any other body must parse as a JSON
                // object; if parsing fails, the exception is printed and the original body is sent
                // unchanged.
                val jsonObject: JSONObject = if (requestBody != null && requestBody.contentLength() == 0L) {
                    JSONObject()
                } else {
                    JSONObject(readBody(requestBody))
                }
                for (key in commonParams.keys) {
                    jsonObject.put(key, commonParams[key])
                }
                requestBody =
                    RequestBody.create(requestBody?.contentType(), jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val apmHeader = ApmEngine.getInstance().buildReportHeader()
        val npsSignature = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "npsSignature", "")
        val requestBuilder = request.newBuilder()
            .header("User-Agent", "DemoCo-android-CytaLia")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .header("VTrace-Only-Key", apmHeader)
            .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))

        // The npsSignature header is added only when a non-empty signature is stored.
        if (!isEmptyString(npsSignature)) {
            requestBuilder.header("npsSignature", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "npsSignature", ""))
        }
        // method() attaches the body, which may have been rebuilt, so form and JSON requests now
        // carry the common parameters.
        val post = requestBuilder.method(request.method(), requestBody).build()
        return post
    }

    /**
     * 给请求添加参数
     */
    private fun addParams(request: Request): Request {
        val method = request.method()
        // Matching is case-sensitive, so only upper-case POST and GET get parameters and headers;
        // every other method passes through unchanged.
        return when (method) {
            "POST" -> addPostParams(request)
            "GET" -> addGetParams(request)
            else -> request
        }
    }

    /**
     * 生成打点json对象
     * @param map 统计公参
     * @param request 请求参数对象
     */
    private fun buildTraceJson(map: HashMap<String, String>, request: Request): JSONObject {
        val json = JSONObject()
        for ((key, value) in map.entries) {
            var fixvalue = value
            // Values longer than 1000 characters, such as long parameter strings, are cut to their
            // first 1000 characters before going to APM.
            if (value.length > 1000) {
                fixvalue = value.substring(0, 1000)
            }
            json.put(key, fixvalue)
        }
        // Adds the trace key header that addParams set, so the APM event can be matched to its
        // request.
        json.put("key", request.header("VTrace-Only-Key"))
        return json
    }

    private fun proceedWithRetry(chain: Interceptor.Chain, request: Request): okhttp3.Response {
        var switchCount = 0
        var response: okhttp3.Response? = proceedWithTrace(chain, request, 0)
        var url = request.url().toString()
        val maxCount = 2
        // Debug builds never retry; release builds retry only while retryEnabled is true.
        if (!ApplicationHelper.isDebug()) {
            if (retryEnabled) {
                //token 失效 code 401,跳转登录
                while ((response == null || response.code() != 200) && switchCount < maxCount) {
                    // A 401 stops retrying at once and opens the token-reset page; that 401
                    // response is then returned.
                    if (response != null && response.code() == 401) {
                        LogUtils.logInfo("token失效了：" + response.code())
                        RouterUtils.navigateTo("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                        break
                    }
                    try {
                        // Blocks the calling thread for 1.5 seconds before each retry; if
                        // interrupted, the interrupt flag is set again and the retry goes ahead at
                        // once.
                        Thread.sleep(1500) // 使用Thread类的sleep()方法
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt() // interrupt当前线程
                    }

                    switchCount += 1
                    LogUtils.logInfo("第" + switchCount + "次重试")
                    // Each retry rewrites the previous attempt's URL: the first retry replaces the
                    // env URL prefix with the first standby URL, and the second replaces that with
                    // the second standby URL.
                    url = switchHost(url, switchCount - 1)
                    // Built from the request that already has parameters, so the common parameters
                    // and headers carry over to retries.
                    val newRequest = request.newBuilder().url(url).build()
                    response = proceedWithTrace(chain, newRequest, switchCount)
                }
            }
        }
        // The loop exits once both retries are used, before it can check the last response, so a
        // 401 from the final standby attempt is handled here instead.
        if (switchCount >= maxCount) {//服务端标识，需要重新登录，跳转登录页
            if (null != response) {
                if (response.code() == 401) {//token 失效 code 401,跳转登录
                    RouterUtils.navigateTo("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                    LogUtils.logInfo("重试跳转重新登陆：（在备用域名重试中）")
                }
            }
        }
        // Throws the last I/O failure when every attempt failed without a response.
        val failure = lastFailure.get()
        // Removed before returning, so a later request on the same pooled thread cannot pick up an
        // old failure.
        lastFailure.remove()
        // A failure that is not an IOException is wrapped in one, because intercept may throw only
        // IOException.
        return response ?: throw (failure as? IOException ?: IOException(failure))
    }

    private fun switchHost(url: String, switchNumber: Int): String {
        // Switch numbers other than 0 and 1 fall back to the first standby URL and the env URL
        // length.
        var switchHost: String = HostManager2.getStandbyUrl()
        when (switchNumber) {
            0 -> switchHost =  HostManager2.getStandbyUrl()
            1 -> switchHost =  HostManager2.getStandbySecondUrl()
        }
        var evnIndex = HostManager2.getEnvUrl().length
        when (switchNumber) {
            0 -> evnIndex = HostManager2.getEnvUrl().length
            1 -> evnIndex = HostManager2.getStandbyUrl().length
        }
        val layHost = StringBuilder()
        // The prefix is cut by length alone: if the expected base is 20 characters long,
        // everything from index 20 on is appended to the new host. A URL no longer than the base
        // gives an empty string.
        if (url.length > evnIndex) {
            val substring = url.substring(evnIndex)
            layHost.append(switchHost)
            layHost.append(substring)
        }
        return layHost.toString()
    }

    /**
     * 拦截
     */
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        // Parameters are added once, before any retry, so every attempt carries the same
        // parameters and headers.
        val newRequest = addParams(request)
        return proceedWithRetry(chain, newRequest)
    }

}
