/*
 * Threads without a Looper get null from myLooper, so they count as non-main.
 */
package com.cyvonex.appengine.network.kt.ext

import android.os.Looper

/*
* 判断当前线程是否是主线程
* */
fun currentThreadIsMainThread(): Boolean {
   return Looper.getMainLooper() == Looper.myLooper()
}
