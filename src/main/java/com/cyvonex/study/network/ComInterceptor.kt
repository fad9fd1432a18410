/*
 * Adds a shared set of device and app parameters plus fixed headers to outgoing OkHttp GET and
 * POST requests, then sends them with up to two delayed retries against standby hosts. intercept
 * first passes the request through rebuildRequest, which picks the GET or POST rebuilder by
 * method, and then hands the result to responseget. All instances read and write the same
 * companion map commonParams, which each constructor refills and addKey or removeKey change, so
 * later requests carry the latest values. responseget peeks at each response body without
 * consuming it and collects status, body code and timing details into maps. Those maps go to
 * SensorHelper.track after the first attempt, after each retry and at the end, and outside debug
 * builds a 401 routes the app to the token reset page instead of retrying.
 */
package com.cyvonex.study.network

import android.os.Build

import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger

import com.cyvonex.study.common.sensor.SensorHelper

import com.cyvonex.study.common.text.util.StringUtil2

import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSource

import org.json.JSONObject

/**
 * 通用拦截器，增加通用参数
 */
class ComInterceptor : Interceptor {
    /**
     * Shared by all interceptor instances and read on every request, so a value set through addKey
     * stays until removeKey or the next constructor overwrites that key.
     */
    companion object {
        /**
         * Backed by a HashMap, so parameters are appended to URLs, forms and JSON in hash order,
         * not insertion order, and no locking guards concurrent addKey calls against request
         * rebuilding.
         */
        var commonParams: MutableMap<String, String> = HashMap()

        /**
         * Adds or replaces one common parameter; a duplicate key overwrites the earlier value.
         */
        fun addKey(key: String, ve: String) {
            commonParams[key] = ve
        }

        fun removeKey(key: String) {
            commonParams.remove(key)
        }
    }

    /**
     * Runs on each construction and overwrites the fixed keys below in the shared map with freshly
     * read device, version, screen and network values, leaving keys added through addKey that
     * don't clash untouched.
     */
    init {
        if (commonParams == null) {
            commonParams = HashMap()
        }

        commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())

        commonParams["tn"] = SensorHelper.channel
        commonParams["app"] = "learn"
        commonParams["vn"] = DeviceUtils.getVersionName().toString()
        commonParams["vc"] = VcUtils.getVcValue().toString()
        commonParams["os"] = "a"
        commonParams["app"] = "learn"
        commonParams["ovn"] = "Android " + DeviceUtils.getSystemVersion()
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        commonParams["mod"] = DeviceUtils.getSystemModel()
        commonParams["man"] = DeviceUtils.getDeviceBrand()
        // Sent as height_width: if getScreenHeight returns 1920 and getScreenWidth returns 1080,
        // the value is "1920_1080".
        commonParams["dis"] = ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString() + "_" + ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext).toString()
        commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3")
        // Network state and operator are read only here, so they stay as they were at construction
        // until another instance is created or addKey replaces them.
        commonParams["net"] = NetWorkUtils.getNetworkState()
        commonParams["apn"] = NetWorkUtils.getOperatorName()
        commonParams["aid"] = "com.cyvonex.studypad"
    }


    /**
     * Serializes a request body into an in-memory buffer and returns it as UTF-8 text; a null body
     * yields an empty string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        if (body == null) {
        } else {
            body!!.writeTo(buffer)
        }
        return buffer.readUtf8()
    }


    /**
     * Builds a text form of the request's parameters for the tracking maps: the query string for
     * GET, the raw body text for non-form POSTs, and the toString of a map of encoded form fields
     * for form POSTs, e.g. "{a=1, b=2}"; any other method yields "{}".
     */
    private fun getParams(request: Request): String {
        val map: HashMap<String, String> = HashMap<String, String>()
        if ("GET".equals(request.method(), ignoreCase = true)) {
            val url = request.url().toString()
            return url.split("?")[1]
        } else if ("POST".equals(request.method(), ignoreCase = true)) {
            // Non-form POST bodies, including JSON and multipart, are written out whole and
            // returned as UTF-8 text.
            if (request.body() !is FormBody) {
                val buffer = Buffer()
                val body = request.body()
                if (body == null) {
                } else {
                    body!!.writeTo(buffer)
                }
                return buffer.readUtf8()
            } else {
                val formBody = request.body() as FormBody
                for (i in 0 until formBody.size()) {
                    map[formBody.encodedName(i)] = formBody.encodedValue(i)
                }
            }
        }
        val params = map.toString()
        return params

    }


    private fun rebuildGetRequest(request: Request): Request {
        val url: String = request.url().toString()
        val index: Int = url.indexOf("?")
        val builder = StringBuilder(url)
        if (commonParams.size > 0) {
            // Adds a "?" only when the URL has no query yet; the loop below prefixes every pair
            // with "&".
            if (index == -1) {
                builder.append("?")
            }
            for (key in commonParams.keys) {
                builder.append("&")
                builder.append(key)
                builder.append("=")
                builder.append(commonParams[key])
            }
        }
        // header() replaces any value already set for these names, so a Content-Type or
        // Authorization set upstream is overridden here.
        val newRequest = request.newBuilder().url(builder.toString())
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("User-Agent", "CYVONEX-android-CytaLia")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .header("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .build()
        return newRequest
    }

    /**
     * Merges the common parameters into the body according to its type: form bodies are rebuilt
     * with the original fields first and the common ones after, other non-multipart bodies are
     * parsed as a JSON object and get the keys put into it, and multipart bodies are sent
     * unchanged.
     */
    private fun rebuildPostRequest(request: Request): Request {
        var requestBody = request.body()
        if (requestBody is FormBody) {
            val formBuilder = FormBody.Builder()
            val formBody = request.body() as FormBody
            for (i in 0 until formBody.size()) {
                // name() and value() return decoded text, which add() encodes again, so the copy
                // carries the same fields as the original.
                formBuilder.add(formBody.name(i), formBody.value(i))
            }
            if (commonParams.size > 0) {
                for (key in commonParams.keys) {
                    // A common key that already exists in the form is added again as a second
                    // field with the same name rather than replacing it.
                    formBuilder.add(key, commonParams.getValue(key))
                }
            }
            requestBody = formBuilder.build()
        } else if (requestBody !is MultipartBody) {
            try {
                var obj: JSONObject


                // A body whose declared length is zero starts a fresh object instead of being
                // parsed, since an empty string is not valid JSON.
                if (requestBody != null && requestBody.contentLength() == 0L) {
                    obj = JSONObject()
                } else {
                    obj = JSONObject(getParamContent(requestBody))

                }
                if (commonParams.size > 0) {
                    for (key in commonParams.keys) {
                        // put() replaces a field of the same name, so common values win over the
                        // caller's, e.g. {"os":"x","q":1} becomes {"os":"a","q":1,...}.
                        obj.put(key, commonParams.getValue(key))
                    }
                }
                // The rebuilt body keeps the original content type; if parsing or serializing
                // throws, e.g. for a body that is not a JSON object, requestBody still holds the
                // original body when the catch finishes.
                requestBody = RequestBody.create(requestBody?.contentType(), obj.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // A non-empty stored npsSignature selects the branch that also sends it as a header; both
        // branches use addHeader for the fixed headers, which appends rather than replaces, and
        // header() for Authorization, which replaces.
        val stringData = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "npsSignature", "")
        if (StringUtil2.isEmpty(stringData)) {
            val newRequest = request.newBuilder()
                    .addHeader("User-Agent", "CYVONEX-android-CytaLia")
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                    .header("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                    .method(request.method(), requestBody)
                    .build()
            return newRequest
        } else {
            val newRequest = request.newBuilder()
                    .addHeader("User-Agent", "CYVONEX-android-CytaLia")
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                    .addHeader("npsSignature", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "npsSignature", ""))
                    .header("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                    .method(request.method(), requestBody)
                    .build()
            return newRequest
        }

    }

    /**
     * Matches the method name exactly, so only "POST" and "GET" are rebuilt; other methods such as
     * PUT or DELETE go out without common parameters or the fixed headers.
     */
    private fun rebuildRequest(request: Request): Request {
        return when (request.method()) {
            "POST" -> rebuildPostRequest(request)
            "GET" -> rebuildGetRequest(request)
            else -> {
                request
            }
        }
    }


    /**
     * 按重试次数把url的域名前缀替换成备用域名
     */
    private fun switchServer(url: String?, requestCount: Int): String {
        // Builds a retry URL by cutting a fixed-length prefix and prepending a standby base: count
        // 0 cuts realmName's length and prepends realmName_standby, count 1 cuts
        // realmName_standby's length and prepends realmName_standby_second, because the URL passed
        // in by then is the result of count 0. Only lengths are used, so the input must start with
        // the expected base, e.g. realmName + "/api/list?x=1" becomes realmName_standby +
        // "/api/list?x=1". A null URL or one no longer than the prefix yields an empty string.
        var baseUrl: String? = HttpUrlUtil.realmName_standby
        if (requestCount == 0) {
            baseUrl = HttpUrlUtil.realmName_standby
        } else if (requestCount == 1) {
            baseUrl = HttpUrlUtil.realmName_standby_second
        }
        //取出主域名开始到包名结束的长度
        var defaultUrlLength: Int = HttpUrlUtil.realmName.length
        if (requestCount == 0) {
            defaultUrlLength = HttpUrlUtil.realmName.length
        } else if (requestCount == 1) {
            defaultUrlLength = HttpUrlUtil.realmName_standby.length
        }
        val stringBuilder_url_retry = StringBuilder()
        if (url != null && url.length > defaultUrlLength) {
            //取出url从包名开始到请求的关键字的前缀
            val suffixUrl = url.substring(defaultUrlLength)
            //将url从请求头到域名前缀和包名 动态替换成备用域名
            stringBuilder_url_retry.append(baseUrl)
            stringBuilder_url_retry.append(suffixUrl)

        }
        return stringBuilder_url_retry.toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Rebuilding happens once before the first attempt; retries copy this rebuilt request, so
        // they carry the same common parameters and headers.
        val newRequest: Request = rebuildRequest(request)
        return responseget(chain, newRequest)
    }

    /**
     * Sends the request, then, outside debug builds, retries up to two times after 1.5 s pauses
     * while there is no response or its status is not 200, switching host each time through
     * switchServer. It returns the last response obtained even when its status is not 200.
     */
    fun responseget(chain: Interceptor.Chain, request: Request?): Response {
        //使用快速重试机制
        // 当http请求失败的时候，再次重试,间隔1.5s
        // 再去请求这个接口。重试发生在拦截器中。
        var response: Response? = null
        var e: Exception? = null
        var lastError: Exception? = null

        // Holds the URL of the latest attempt; each retry replaces it with the switched URL, which
        // switchServer then takes as input on the next attempt.
        var url: String = request!!.url().toString()


        // request_parent_map gathers the overall outcome and is tracked once at the end, with
        // later attempts overwriting its keys; fail_map describes only the first attempt.
        var request_parent_map: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        var fail_map: java.util.HashMap<String, String> = java.util.HashMap<String, String>()

        try {
            val nanoTime = System.currentTimeMillis()
            try {
                Vklogger.i("httpdns请求开始request:" + url + "  host ："+ request!!.url().host())
                // An exception here is stored rather than thrown so the retry loop can still run;
                // lastError keeps the most recent one for the final throw.
                response = chain.proceed(request!!)
                Vklogger.i("httpdns___response.request:" + "host" + response!!.request().url().host())
            } catch (e1: Exception) {
                e = e1
                lastError = e1

            }
            var inner_code: String
            if (e == null) {
                try {
                    val readtime = System.currentTimeMillis()
                    var code = response!!.code()

                    request_parent_map.put("status_code", code.toString())
                    fail_map.put("request_parent_code", code.toString())
                    Vklogger.i("重试outCode：" + code.toString())
                    val responseBody = response!!.body()
                    if (responseBody != null) {
                        val sources: BufferedSource = responseBody!!.source()
                        if (sources == null) {

                        } else {
                            // Buffers the whole body and parses a clone of the buffer, so the
                            // response body stays unread for the caller; a body that is not a JSON
                            // object makes JSONObject throw, and the catch below then skips
                            // content_length and the host, path, param, method and timing entries.
                            sources!!.request(java.lang.Long.MAX_VALUE)
                            val buffer = sources!!.buffer()
                            val charset = Charset.forName("UTF-8")
                            val bodyString = buffer.clone().readString(charset)
                            val obj = JSONObject(bodyString)
                            // opt returns null for a missing "code" field, and Kotlin's toString
                            // on null gives the text "null".
                            inner_code = obj.opt("code").toString()
                            request_parent_map.put("inner_code", inner_code)
                            fail_map.put("inner_code", inner_code)
                            Vklogger.i("重试innerCode：" + obj.opt("code").toString())
                            if (code != 200) {
                                request_parent_map.put("msg", obj.optString("msg"))
                                fail_map.put("msg", obj.optString("msg"))
                            }
                            val contentLength = buffer.size().toString()
                            request_parent_map.put("content_length", contentLength)
                            fail_map.put("content_length", contentLength)
                        }

                    }
                    request_parent_map.put("host", request!!.url().host())
                    request_parent_map.put("path", request!!.url().encodedPath())
                    request_parent_map.put("param", getParams(request!!))
                    request_parent_map.put("method", request!!.method())
                    // read_time is the milliseconds between the timestamp taken before proceed and
                    // the one taken right after it returned, before the body was read.
                    request_parent_map.put("read_time", (readtime - nanoTime).toString())
                    request_parent_map.put("request_parent", "true")
                    fail_map.put("host", request!!.url().host())
                    fail_map.put("path", request!!.url().encodedPath())
                    fail_map.put("param", getParams(request!!))
                    fail_map.put("method", request!!.method())
                    fail_map.put("read_time", (readtime - nanoTime).toString())
                    fail_map.put("request_parent", "true")
                } catch (ex: Exception) {
                    ex.printStackTrace()

                }

            } else {
                // On failure only the exception message is recorded; e is cleared so later checks
                // in the loop see only retry errors.
                request_parent_map.put("fail_msg", e.message.toString())
                fail_map.put("fail_msg", e.message.toString())
                e = null
                if (response != null) {
                    val code = response!!.code()
                    request_parent_map.put("status_code", code.toString())
                    fail_map.put("status_code", code.toString())
                    response = null
                }
            }

            // The first-attempt summary is tracked before any retry, whatever its outcome.
            SensorHelper.track("study_center_net_request", "网络请求parentb", fail_map)

            var requestCount = 0
            // Debug builds skip all retries and return or throw the first attempt's result
            // directly.
            if (!ApplicationHelper.isDebug()) {
                // At most two retries: count 0 uses realmName_standby and count 1 uses
                // realmName_standby_second; a 200 status from any attempt stops the loop.
                while ((response == null || response!!.code() != 200) && requestCount < 2) {
                    var fastMapRetry: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
                    // A 401 is treated as an expired login: the app is routed to the token reset
                    // page and no further retry is made, so the 401 response is returned.
                    if (response != null && response!!.code() == 401) {
                        Vklogger.i("token失效了：" + response!!.code())

                        RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                        Vklogger.i("跳转重新登陆：")
                        fastMapRetry.put("status_code", "401")
                        request_parent_map.put("status_code", "401")
                        break
                    }
                    try {
                        // Waits 1.5 s before each retry; an interrupt restores the thread's flag
                        // and surfaces as InterruptedIOException, which callers receive as an
                        // IOException.
                        Thread.sleep(1500L)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        throw InterruptedIOException()
                    }
                    Vklogger.i("第" + (requestCount + 1) + "次重试")

                    val url_retry = "重试替换前的url：$url"
                    val fastRetyurl = switchServer(url, requestCount)
                    url = fastRetyurl

                    val fastRetyurlRequest = "$url_retry  重试替换后的url：$fastRetyurl"
                    // Copies the rebuilt request with only the URL changed, keeping its method,
                    // body and headers.
                    var newRequest: Request = request!!.newBuilder().url(fastRetyurl).build()

                    //动态替换有用的接口域名
                    try {
                        val nanoTime = System.currentTimeMillis()
                        Vklogger.i("httpdns请求开始request:" + fastRetyurl + "  host ："+ newRequest!!.url().host())
                        response = chain.proceed(newRequest!!)
                        Vklogger.i("httpdns__response.request:" + "  host ："+ response!!.request().url().host())
                        e = null
                    } catch (exception: Exception) {
                        e = exception
                        lastError = exception
                    }
                    if (e != null) {
                        Vklogger.i("第" + (requestCount + 1) + "次重试过程中exception")
                        fastMapRetry.put("retryException", e.message.toString())
                        request_parent_map.put("retryException", e.message.toString())
                        // Clearing response makes the loop condition try again and, if no later
                        // attempt succeeds, makes the end of the method throw lastError.
                        response = null
                    } else {
                        try {
                            val readtime = System.currentTimeMillis()
                            var code = response!!.code()
                            request_parent_map.put("status_code", code.toString())
                            // The first retry's status goes under request_fast_code and the
                            // second's under request_teacher_code, matching the fastb and teacherb
                            // events tracked below.
                            if (requestCount + 1 == 1) {
                                fastMapRetry.put("request_fast_code", code.toString() + "")
                            } else if (requestCount + 1 == 2) {
                                fastMapRetry.put("request_teacher_code", code.toString() + "")
                            }

                            val responseBody = response!!.body()
                            if (responseBody != null) {
                                val sources: BufferedSource = responseBody!!.source()
                                if (sources == null) {

                                } else {
                                    sources!!.request(java.lang.Long.MAX_VALUE)
                                    val buffer = sources!!.buffer()
                                    val charset = Charset.forName("UTF-8")
                                    val bodyString = buffer.clone().readString(charset)
                                    var obj = JSONObject(bodyString)
                                    inner_code = obj.opt("code").toString()
                                    fastMapRetry.put("inner_code", inner_code)
                                    request_parent_map.put("inner_code", inner_code)
                                    if (code != 200) {
                                        fastMapRetry.put("msg", obj.optString("msg"))
                                        request_parent_map.put("msg", obj.optString("msg"))
                                    }
                                    val contentLength = buffer.size().toString()
                                    request_parent_map.put("content_length", contentLength)
                                    fastMapRetry.put("content_length", contentLength)
                                }
                            }
                            fastMapRetry.put("host", newRequest!!.url().host())
                            fastMapRetry.put("path", newRequest!!.url().encodedPath())
                            fastMapRetry.put("param", getParams(newRequest!!))
                            fastMapRetry.put("method", newRequest!!.method())
                            fastMapRetry.put("read_time", (readtime - nanoTime).toString())
                            request_parent_map.put("host", newRequest!!.url().host())
                            request_parent_map.put("path", newRequest!!.url().encodedPath())
                            request_parent_map.put("param", getParams(newRequest!!))
                            request_parent_map.put("method", newRequest!!.method())
                            request_parent_map.put("read_time", (readtime - nanoTime).toString())
                            request_parent_map.put("request_parent", "false")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    if (requestCount + 1 == 1) {
                        SensorHelper.track("study_center_net_request", "网络请求fastb", fastMapRetry)
                    } else if (requestCount + 1 == 2) {
                        SensorHelper.track("study_center_net_request", "网络请求teacherb", fastMapRetry)
                    }
                    requestCount++
                }
            }


            // Reached only when both retries ran; a 401 from the second retry is handled here,
            // because the loop stops on its count before it can check that status on another pass.
            if (requestCount >= 2) {
                if (response != null && response!!.code() == 401) {
                    request_parent_map.put("status_code", "401")
                    Vklogger.i("重试token失效了（在备用域名重试中）：" + response!!.code())
                    RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                    Vklogger.i("重试跳转重新登陆：（在备用域名重试中）")
                }
            }

            if (response != null) {
                val code = response!!.code()

                // Tests the status text for "200"; among three-digit HTTP codes only 200 contains
                // it, so only that status marks success.
                if (response!!.code().toString().contains("200")) {
                    request_parent_map.put("request_status", "success")
                }

            }

            // The overall summary reflects the latest attempt that reached each stage, since every
            // attempt writes into the same map.
            SensorHelper.track("study_center_net_request", "网络请求b", request_parent_map)
            // When every attempt threw, response is null here and the last error is thrown as an IOException.
            return response ?: throw (lastError as? IOException ?: IOException(lastError))

        } catch (ex: java.lang.Exception) {
            // Rethrows the exception unchanged; this catch adds no handling of its own.
            throw ex
        }
    }
}
