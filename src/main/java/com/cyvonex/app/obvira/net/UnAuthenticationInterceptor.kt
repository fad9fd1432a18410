/*
 * Passes every request through unchanged and starts a logout when a response has status 401. The
 * shared loggingOut flag allows one logout per window: the first 401 sets it, later ones return at
 * once, and a main-looper task clears it 10 seconds after the pre-logout call has been made.
 */
package com.cyvonex.app.obvira.net

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.util3.Logger
import com.cyvonex.app.net.helper.NetHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

class UnAuthenticationInterceptor : Interceptor {

    override
    fun intercept(chain: Interceptor.Chain): Response {
        val proceed = chain.proceed(chain.request())
        // The 401 response is still returned, so the caller gets it as well as the logout.
        if (proceed.code() == HTTP_UN_AUTH_CODE) {
            Logger.log("OneLoginActivity", "${HTTP_UN_AUTH_CODE}:$proceed")
            goLogin()
        }
        return proceed
    }

    @SuppressLint("WrongConstant")
    @Synchronized
    fun goLogin() {
        if (loggingOut) {
            return
        } else {
            loggingOut = true
            // MainScope runs this on the main thread, so invokeAccountPreLogout and the delayed
            // reset both run there.
            MainScope().launch {
                Logger.log("OneLoginActivity", "start jump" + Thread.currentThread())
                NetHelper.getInstance().invokeAccountPreLogout()
                // Allow another logout only after 10 seconds
                Handler(Looper.getMainLooper()).postDelayed({
                    loggingOut = false
                }, 10000)
            }
        }
    }

    companion object {
        const val HTTP_UN_AUTH_CODE = 401
        const val TAG = "UnAuthenticationInterceptor"
        /**
         * Lives in the companion, so every interceptor instance shares one flag.
         */
        var loggingOut = false
    }


}
