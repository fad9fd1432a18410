/*
 * OkHttp interceptor that adds a shared set of device and app parameters to each GET query or POST
 * body and rebuilds the request with User-Agent, Accept-Language and stored Authorization values.
 * It then sends the request and reports host, path, status and timing to an analytics event. In
 * non-debug builds it makes at most one retry against the standby host after a pause, and it
 * routes to a token-reset page on a 401. commonParams lives in the companion object, so every
 * instance shares it: each constructor refills it, and addKey/removeKey change what later requests
 * carry.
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

import track.sensor.analytics.event.helper.SensorHelper

import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.json.JSONObject

import p.B

class NetWorkInterceptor : Interceptor {

  init {

    if (commonParams == null) {

      commonParams = HashMap()

    }

    // These values are read once per construction, so "net" and "apn" reflect the network at that
    // moment and not at each request. Because the map is shared, the newest instance's values are
    // the ones every instance sends.
    commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())

    commonParams["tn"] = SensorHelper.channel

    commonParams["app"] = "learn"

    commonParams["vn"] = DeviceUtils.getVersionName().toString()

    commonParams["vc"] = VcUtils.vcValue.toString()

    commonParams["os"] = "a"

    commonParams["app"] = "learn"

    commonParams["ovn"] = "Android ${DeviceUtils.getSystemVersion()}"

    commonParams["ovc"] = "${Build.VERSION.SDK_INT}"

    commonParams["mod"] = DeviceUtils.getSystemModel()

    commonParams["man"] = DeviceUtils.getDeviceBrand()

    commonParams["dis"] = "${ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext)}_${ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext)}"

    commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3")

    commonParams["net"] = NetWorkUtils.getNetworkState()

    commonParams["apn"] = NetWorkUtils.getOperatorName()

    commonParams["aid"] = "com.example.studypad"

  }

  /**
   * A null body writes nothing, so the result is an empty string.
   */
  private fun getParamContent(requestBody: RequestBody?): String {

    val buffer = Buffer()

    requestBody?.writeTo(buffer)

    return buffer.readUtf8()

  }

  /**
   * Builds the "param" text for analytics. A POST form body gives the map's text, such as "{a=1}".
   * A non-form POST body gives its raw text. Any other method gives "{}".
   */
  private fun getParams(request: Request): String {

    val formTuples = HashMap<String, String>()

    if ("GET".equals(request.method(), true)) {

      val params = request.url().v().toString()

      // The part between the first "?" and any second one is returned. With no "?", splits[1]
      // throws, and responseget's try block catches it.
      val splits = params.split("?")

      return splits[1]

    } else if ("POST".equals(request.method(), true)) {

      if (request.body() is FormBody) {

        val paramsBody = request.body() as FormBody

        for (i in 0 until paramsBody.size()) {

          formTuples[paramsBody.a(i)] = paramsBody.b(i)

        }
      } else {

        val buffer = Buffer()

        request.body()?.writeTo(buffer)

        return buffer.readUtf8()

      }
    }

    return formTuples.toString()

  }

  /**
   * Every request is rebuilt before it is sent, so common parameters and the stored Authorization
   * are read fresh for each call.
   */
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    val request = chain.request()

    return responseget(chain, rebuildRequest(request))

  }

  private fun rebuildGetRequest(request: Request): Request {

    val params = request.url().toString()

    val unknowIndex = params.indexOf("?")

    val builder = StringBuilder(params)

    // When the map is empty, the URL text stays unchanged.
    if (commonParams.size > 0) {

      if (unknowIndex == -1) {

        builder.append("?")

      }

      for (key in commonParams.keys) {

        builder.append("&")

        builder.append(key)

        builder.append("=")

        builder.append(commonParams[key])

      }
    }

    return request.newBuilder().b(builder.toString()).a("User-Agent", "ExampleApp-android-CytaLia")

        .a("Accept-Language", "zh-Hans-CN;q=1")

        .a("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", "")).build()

  }


  private fun rebuildPostRequest(request: Request): Request {

    var requestBody = request.body()

    // Form bodies are rebuilt field by field; non-form bodies other than B are parsed as JSON and
    // merged; B bodies are kept as they are.
    if (requestBody is FormBody) {

      val newFormBuilder = FormBody.Builder()

      val params = request.body() as FormBody?

      for (index in 0 until (params?.size() ?: 0)) {

        newFormBuilder.a(params?.c(index), params?.d(index))

      }

      if (commonParams.size > 0) {

        for (key in commonParams.keys) {

          newFormBuilder.a(key, commonParams[key])

        }
      }

      requestBody = newFormBuilder.build()

    } else if (requestBody !is B) {

      try {

        // A length of 0 gives an empty object. Any other length, including -1 for unknown, is read
        // and parsed as a JSON object. A body that is not a JSON object throws here, is caught
        // below, and the original body is sent.
        val length = requestBody?.contentLength()

        val json = if (length == 0L) JSONObject() else

          JSONObject(getParamContent(requestBody))

        if (commonParams.size > 0) {

          for (key in commonParams.keys) {

            // JSONObject.put replaces an existing key, so a body field named like a common
            // parameter, such as "uid", takes the common value.
            json.put(key, commonParams[key])

          }

        }

        // The original content type is kept on the new body.
        requestBody = RequestBody.create(requestBody?.contentType(), json.toString())

      } catch (e: Exception) {

        e.printStackTrace()

      }

    } else {

      requestBody = request.body()

    }

    return request.newBuilder().b("User-Agent",

        "ExampleApp-android-CytaLia").b("Accept-Language", "zh-Hans-CN;q=1")

        .a("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))

        .method(request.method(), requestBody).build()
  }

  @Throws(IOException::class)
  private fun rebuildRequest(request: Request): Request {

    // The comparison is case-sensitive: only exact "POST" or "GET" is rebuilt, and any other
    // method passes through unchanged.
    if ("POST" == request.method()) {

      return rebuildPostRequest(request)

    } else if ("GET" == request.method()) {

      return rebuildGetRequest(request)

    }

    return request

  }

  // replaces the primary host prefix of the url with the standby host
  private fun switchServer(url: String?): String {
    // The retry loop runs only in non-debug builds, where realmName is the fixed release URL.
    val standbyEvn = HttpUrlUtil.realmName_standby
    val httpLength = HttpUrlUtil.realmName.length
    val epapi = StringBuilder()
    if (null != url) {
      if (url.length > httpLength) {
        val epavk = url.substring(httpLength)
        epapi.append(standbyEvn)
            .append(epavk)
      }
    }
    return epapi.toString()
  }


  fun responseget(chain: Interceptor.Chain, request: Request?): Response {

    var url = request!!.url().toString()

    Vklogger.i("First首次请求$url")

    val params = HashMap<String, String>()

    var response: Response? = null

    var cTime: Long = 0

    var exception: Exception? = null

    try {

      // The recorded time covers only the first call to chain.proceed.
      cTime = System.currentTimeMillis()

      response = chain.proceed(request)

    } catch (e: Exception) {

      exception = e

    }

    if (exception == null) {

      try {

        val endTime = System.currentTimeMillis()

        val code = response!!.code()

        val body: ResponseBody? = response.body()

        if (body != null) {

          val source = body.source()

          if (source != null) {

            // Requesting Long.MAX_VALUE buffers the whole body. Reading a clone leaves the
            // original buffer unread, so the caller can still consume the body.
            source.request(Long.MAX_VALUE)

            val memoryBuffer = source.buffer()

            val buffer = memoryBuffer?.clone()

            val bodyString = buffer?.readString(Charset.forName("UTF-8"))

            // A body that is not a JSON object throws here. The catch below then skips every field
            // set after this point, such as host, path and time.
            val json = JSONObject(bodyString)

            params["code"] = json.opt("code").toString()

            // "msg" is recorded only when the HTTP status is not 200.
            if (code != 200) {

              params["msg"] = json.optString("msg")

            }

            // This is the byte count of the buffered body.
            params["content_length"] = memoryBuffer?.size().toString()

          }
        }

        params["host"] = request.url().h()

        params["path"] = request.url().c()

        params["param"] = getParams(request)

        params["method"] = request.method()

        params["status_code"] = code.toString()

        params["time"] = (endTime - cTime).toString()

      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    if (exception != null) {

      params["fail_msg"] = exception.message.toString()

    }

    // The event is sent on every call, whether the request succeeded, failed or threw.
    SensorHelper.trackEvent("study_center_net_request", "网络请求", params)

    Vklogger.i("首次respon：$response")

    if (response != null) {

      Vklogger.i("首次responCODE：${response.code()}")

    }

    var attempt: Int = 0

    if (!ApplicationHelper.isDebug()) {

      // The loop retries when there is no response or the status is not 200. The break at attempt
      // 1 limits it to one retry.
      while (response == null || response.code() != 200) {

        if (attempt >= 1) break

        // A 401 on the first call skips the retry and routes to token reset.
        if (response != null && response.code() == 401) {
          Vklogger.i("token失效了："+ response.code() )
          RouterUtil.navigation("/user/tokenReset?type=1",  ApplicationHelper.getmAppContext())
          Vklogger.i("跳转重新登陆：" )
          break
        }

        try {

          // The pause is 1500 ms. An interrupt restores the thread's interrupt flag and ends the
          // call with InterruptedIOException.
          Thread.sleep(1500)

        } catch (e: InterruptedException) {

          Thread.currentThread().interrupt()

          throw InterruptedIOException()
        }

        attempt++
        Vklogger.i("第${attempt}次重试")

        url = switchServer(url)

        // The retry is built from the rebuilt request, so it keeps the common parameters and
        // headers and changes only the URL to the standby host.
        val retryRequest = request.newBuilder().b(url).build()

        try {


          response = chain.proceed(retryRequest)

        } catch (e: Exception) {

          // A failed retry leaves response null. The loop then stops, and the method throws at the
          // end.
          response = null

          Vklogger.i("第${attempt + 1}次重试过程中exception")
        }
      }
    }

    Vklogger.i("response $response   ")

    // Handles a 401 that came back from the standby host, which the loop does not check once
    // attempt is 1.
    if (attempt >= 1 && response != null && response.code() == 401) {
      Vklogger.i("token失效了（在备用域名重试中）："+ response.code() )
      RouterUtil.navigation("/user/tokenReset?type=1",  ApplicationHelper.getmAppContext())
      Vklogger.i("跳转重新登陆：（在备用域名重试中）" )
    }

    // Throws IOException if the first call and any retry both failed with an exception.
    return response ?: throw IOException("Request failed: $url", exception)

  }


  companion object {

    /**
     * Shared by every interceptor instance and filled again by each constructor.
     */
    var commonParams: MutableMap<String, String> = HashMap()


    /**
     * A key added here is sent with later requests. A new instance overwrites it only if the
     * constructor sets the same key.
     */
    fun addKey(key: String, ve: String) {

      commonParams[key] = ve

    }


    /**
     * The key stays absent until something adds it back; a constructor that sets it will.
     */
    fun removeKey(key: String) {

      commonParams.remove(key)

    }

  }

}
