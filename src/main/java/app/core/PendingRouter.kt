/*
 * Holds one deferred route and opens it on the given activity when the pending flag is set or the
 * account has a token, then clears the URL and flag in either case, so each stored route is tried
 * at most once.
 */
package app.core

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.router3.Router
import com.cyvonex.zalrera.account.AccountAccessor

object PendingRouter {

    var pendingFlag : Boolean = false
    var pendingUrl : String? = null

    @Throws(InterruptedException::class)
    fun handlePendingRoute(context: Activity) {

        if (pendingFlag || AccountAccessor.instance.hasToken()) {

            pendingUrl?.let {
                Router.navigateWithContext(it, context)
                val uri = Uri.parse(it)
                val secondaryUrlString = uri.getQueryParameter("secondRouter")
                secondaryUrlString?.let {
                    //在某些情况下，如果浏览器页面不需要返回首页，而是直接需要打开第二个路由，则在路由上增加参数key=secondRouter路径
                    Handler(Looper.getMainLooper()).post { Router.navigateWithContext(it, context) }
                }
            }
        }

        pendingUrl = null
        pendingFlag = false
    }

}
