/*
 * Splits a NetResult into onSuccess or onFailure by its success flag; the data payload is not
 * passed on.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.lifecycle.Observer

abstract class NetResultObserver : Observer<NetResult<*>> {

    override fun onChanged(netResult: NetResult<*>) {
        if (netResult.isSuccess) {
            onSuccess()
        } else {
            onFailure(netResult.code, netResult.msg)
        }
    }

    abstract fun onSuccess()

    abstract fun onFailure(code: Int, msg: String?)
}
