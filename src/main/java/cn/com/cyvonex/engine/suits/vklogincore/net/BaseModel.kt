/*
 * Server response envelope; isOK accepts code 0 or 200, and a null code fails.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.annotation.Keep

@Keep
class BaseModel<T>(var code: Int?, var desc: String?, var data: T?) {
    fun isOK(): Boolean {
        return code == 0 || code == 200
    }
}
