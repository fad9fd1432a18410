/*
 * Activity extensions that open a routed screen through RouterManager's postcard and close the
 * calling activity once the router reports arrival. Each function builds a postcard for a fixed
 * path, may attach one extra, and navigates with a NavCallback whose onArrival finishes the
 * receiver activity. Because finish is called only in onArrival, a route that is lost or
 * interrupted leaves the caller open, as those callbacks are not overridden.
 */
@file:JvmName("AppNavigator")

package app.core

import android.app.Activity
import app.nav.RouterManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

fun Activity.navigateToAdvertising() {
    // Zero enter and exit animations are set, so this switch to the advert screen runs with no
    // transition animation.
    RouterManager.getInstance().buildPostcard("/advert/launchAdvertisingActivity")
            .withTransition(0, 0)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@navigateToAdvertising.finish()
                }
            })
}

/**
 * The routerUrl extra is always attached, including when the default is used, so the home screen
 * always gets the key.
 */
fun Activity.navigateToHome(routerUrl: String = "") {
    RouterManager.getInstance().buildPostcard("/app/home")
            .withString("routerUrl", routerUrl)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@navigateToHome.finish()
                }
            })
}

fun Activity.navigateToOneLogin() {
    RouterManager.getInstance().buildPostcard("/app/oneLogin")
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@navigateToOneLogin.finish()
                }
            })
}

/**
 * The jump_next flag is sent as a boolean extra and defaults to false.
 */
fun Activity.navigateToLogin(jumpNext: Boolean = false) {
    RouterManager.getInstance().buildPostcard("/user/login")
            .withBoolean("jump_next", jumpNext)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@navigateToLogin.finish()
                }
            })
}

fun Activity.navigateToPrivacy() {
    RouterManager.getInstance().buildPostcard("/app/privacy")
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    this@navigateToPrivacy.finish()
                }
            })
}

/**
 * This uses the same jump_next key as the login route, so both screens receive the flag under the
 * same key.
 */
fun Activity.navigateToInformationInput(jumpNext: Boolean = false) {
    RouterManager.getInstance().buildPostcard("/user/informationinput")
            .withBoolean("jump_next", jumpNext)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    this@navigateToInformationInput.finish()
                }
            })
}
