/*
 * Keeps one shared list of SignUpListener objects and calls signUp on each of them, in the order
 * they were added, when notifySignUpListener runs.
 */
package cn.com.cyvonex.engine.suits.vkloginui.listener

 object SignUpListenerManager {
     /**
      * Created on the first add. Until then notify and both remove methods do nothing.
      */
     private var signUpListeners: MutableList<SignUpListener>? = null
     fun addSignUpListener(signUpListener: SignUpListener) {
         if (signUpListeners == null) {
             signUpListeners = ArrayList()
         }
         // There is no duplicate check, so a listener added twice is called twice.
         signUpListeners!!.add(signUpListener)
     }

     fun notifySignUpListener() {
         if (signUpListeners != null && signUpListeners!!.size > 0) {
             signUpListeners!!.forEach {
                 it.signUp()
             }
         }
     }


     fun removeAllSignUpListener() {
         signUpListeners?.clear()
     }

     fun removeSignUpListener(signUpListener: SignUpListener) {
         signUpListeners?.remove(signUpListener)
     }
 }
