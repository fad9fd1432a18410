/*
 * An OkHttp interceptor that adds the shared parameters from NetConfig.getCommonParams() to
 * outgoing requests before passing them down the chain. intercept picks a rebuild by HTTP method.
 * GET appends the parameters to the URL query. POST merges them into a form body or a JSON body.
 * Any other method passes through unchanged. GET and POST also get User-Agent, Content-Type and
 * Accept-Language headers, and the User-Agent is built from the "app" common parameter.
 */
package com.cyvonex.appengine.network

import okio.Buffer
import com.cyvonex.appengine.network.config.NetConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.FormBody
import org.json.JSONObject
import java.io.IOException

class ComInterceptor : Interceptor {

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a null body leaves the
     * buffer empty and gives an empty string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun rebuildGetRequest(request: Request): Request {
        val requestUrl = request.url().toString()
        val wenHaoPosition = requestUrl.indexOf("?")
        val commonUrl = StringBuilder(requestUrl)
        if (NetConfig.getCommonParams().isNotEmpty() && NetConfig.getCommonParams().size > 0) {
            // A '?' is added only when the URL has no query yet, and every parameter is prefixed
            // with '&', so "/a" with {app=x} becomes "/a?&app=x".
            if (wenHaoPosition == -1) {
                commonUrl.append("?")
            }
            for (key in NetConfig.getCommonParams().keys) {
                commonUrl.append("&");
                commonUrl.append(key)
                commonUrl.append("=")
                commonUrl.append(NetConfig.getCommonParams()[key])
            }
        }
        // addHeader keeps any header of the same name already on the request, while
        // rebuildPostRequest uses header, which replaces it.
        return request.newBuilder().url(commonUrl.toString())
            .addHeader("User-Agent", "Android/${NetConfig.getCommonParams()["app"]}")
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .build()

    }

    private fun rebuildPostRequest(request: Request): Request {
        var requestBody = request.body()
        if(requestBody is FormBody){
            // FormBody is rebuilt field by field so the original fields come first and the common
            // parameters follow; entries with a null value are skipped.
            val newBuilder  = FormBody.Builder()
            for(i in 0  until requestBody.size()){
                newBuilder.add(requestBody.name(i),requestBody.value(i))
            }
            if( NetConfig.getCommonParams().isNotEmpty()){
                for(key in NetConfig.getCommonParams().keys){
                    if(NetConfig.getCommonParams()[key] != null){
                        newBuilder.add(key,NetConfig.getCommonParams()[key]!!)
                    }
                }
            }
            requestBody = newBuilder.build()
        }else {
            try {
                // A body of length zero starts from an empty object; otherwise the text must parse
                // as JSON. A null body reads as an empty string, which JSONObject rejects. Any
                // failure is printed and the original body is sent unchanged.
                val jsonObj = if (requestBody != null && requestBody.contentLength() == 0L) {
                    JSONObject()
                } else {
                    JSONObject(getParamContent(requestBody))
                }
                if (NetConfig.getCommonParams().isNotEmpty()) {
                    for (key in NetConfig.getCommonParams().keys) {
                        // put replaces a body key of the same name, so a common parameter
                        // overrides the request's own value.
                        jsonObj.put(key, NetConfig.getCommonParams()[key])
                    }
                }
                // The merged JSON keeps the original body's content type.
                requestBody = RequestBody.create(requestBody?.contentType(), jsonObj.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return request.newBuilder().header("User-Agent", "Android/${NetConfig.getCommonParams()["app"]}")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .method(request.method(), requestBody).build()
    }

    private fun rebuildRequest(request: Request): Request {
        return when {
            "POST" == request.method() -> {
                rebuildPostRequest(request)
            }
            "GET" == request.method() -> {
                rebuildGetRequest(request)
            }
            else -> {
                request
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = rebuildRequest(request)
        return chain.proceed(newRequest)
    }
}
