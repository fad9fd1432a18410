/*
 * Thin entry point: `login` runs the caller's lambda, and `logout` clears the stored account.
 */
package cn.com.cyvonex.engine.suits.vklogincore

object AccountController {

    fun login(login: ()->Unit) {
        login()
    }

    fun logout() {
        AccountManager.clearAccountInfo()
    }
}
