/*
 * Groups a login response: cookies, student list, token, function name, and extra as an untyped
 * JSON tree.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class LoginResult(
        val setcookie: List<Setcookie>?,
        val studentList: StudentList?,
        val token: String?,
        val extra: JsonElement?,
        val function: String?
)
