/*
 * Declares the callback that SignUpListenerManager invokes when sign-up is notified.
 */
package cn.com.cyvonex.engine.suits.vkloginui.listener

 interface SignUpListener {
    fun signUp()
}
