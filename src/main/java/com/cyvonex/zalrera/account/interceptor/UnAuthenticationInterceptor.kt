/*
 * Watches OkHttp responses and, on HTTP 401, clears the stored account and routes the app to the
 * one-login page in a fresh task. A static flag shared by every instance debounces the jump: the
 * first 401 sets it, later ones return early, and a main-looper timer resets it ten seconds after
 * navigation is issued.
 */
package com.cyvonex.zalrera.account.interceptor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.router3.Router
import app.context.AppContext
import app.util3.Logger
import com.cyvonex.zalrera.account.AccountAccessor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络过滤
 */
class UnAuthenticationInterceptor : Interceptor {

    companion object {
        const val HTTP_UN_AUTH_CODE = 401
        const val TAG = "UnAuthenticationInterceptor"

        @JvmStatic
        private var goingToLogin = false

        fun isGoingToLogin(): Boolean = goingToLogin

        fun setGoingToLogin(goingToLogin: Boolean) {
            this.goingToLogin = goingToLogin
        }
    }

    @SuppressLint("WrongConstant")
    @Synchronized
    fun goLogin() {
        // Repeated 401s inside the ten-second window return here without navigating again.
        if (goingToLogin) {
            return
        }
        goingToLogin = true

        // Runs on the main dispatcher, where clearing is requested before navigation, and the
        // reset timer starts only after navigation is issued.
        MainScope().launch {
            Logger.d("OneLoginActivity", "start jump" + Thread.currentThread())
            AccountAccessor.instance.clearAccountInfoAsync()

            Router.getRouter().buildPostcard("/app/oneLogin")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(AppContext.getContext())

            // Allow another login jump after 10 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                setGoingToLogin(false)
            }, 10000)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val code = response.code()
        if (code == HTTP_UN_AUTH_CODE) {
            Logger.d("OneLoginActivity", "401:" + response)
            goLogin()
        }
        return response
    }
}
