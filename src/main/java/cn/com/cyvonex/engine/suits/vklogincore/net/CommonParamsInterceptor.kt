/*
 * Appends a fixed set of device and app query parameters to every outgoing OkHttp request. The
 * values are gathered once in the constructor from the device, the package manager and the app
 * config. They are then reused unchanged for each request.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.cyvonex.appengine.utils.DeviceUtils
import com.cyvonex.appengine.vkconfig.ConfigHelper
import okhttp3.Interceptor
import okhttp3.Response

class CommonParamsInterceptor(context: Context) : Interceptor {
    val params: java.util.HashMap<String, String> = java.util.HashMap()

    init {
        params["uid"] = DeviceUtils.getAndroidId(context)
        params["mod"] = Build.MODEL
        params["man"] = Build.MANUFACTURER
        params["vn"] = getVersionName(context)

        val configInfo= ConfigHelper.getConfigInfo()
        params["app"] = configInfo.app_name_en
        params["os"]="a"
    }

    private fun getVersionCode(context: Context): Number {
        val info: PackageInfo? = try { context.packageManager.getPackageInfo(
            context.packageName, 0
        ) } catch (e: Exception) {
            null
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info?.longVersionCode?:-1 else info?.versionCode?:-1
    }

    /**
     * Falls back to 0.0 when the package lookup throws or the version name is null.
     */
    private fun getVersionName(context: Context): String {
        val info: PackageInfo? = try { context.packageManager.getPackageInfo(
            context.packageName, 0
        ) } catch (e: Exception) {
            null
        }
        return info?.versionName?:"0.0"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.url().newBuilder()
        // addQueryParameter appends rather than replaces, so a request that already has a uid
        // keeps its own value and gains a second uid. Parameter order follows HashMap iteration.
        params.forEach {
            builder.addQueryParameter(it.key, it.value)
        }
        val newUrl = builder.build()
        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
}
