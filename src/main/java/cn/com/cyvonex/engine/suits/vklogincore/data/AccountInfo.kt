/*
 * Gson-mapped login account: id and token, plus mutable cookies, child profiles, the selected
 * child id, and an extras value parsed through the Deserializer adapter.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep
import cn.com.cyvonex.engine.suits.vklogincore.internal.KidAdultBinding
import com.google.gson.annotations.JsonAdapter

@Keep
data class AccountInfo(
    val id: String?,
    val token: String
) {
    var cookies: List<CookieInfo>? = null
    var babys: MutableList<BabyInfo>? = null
    var currentBabyId: String = ""
    var function: String? = ""

    // 由 ExtraDataDeserializer 解析的业务扩展数据
    @JsonAdapter(Deserializer::class)
    var extras: Any? = null

    var kidAdultBinding: List<KidAdultBinding>? = null

    /**
     * The output leaves out function, extras and kidAdultBinding.
     */
    override fun toString(): String {
        return "AccountInfo(id='$id', token='$token', cookies=$cookies, babys=$babys, currentBabyId='$currentBabyId')"
    }

    /**
     * Equality uses only id and token, so two accounts with different cookies or child lists still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false

        if (id != other.id) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode, which keeps it consistent with
        // equals.
        var result = id.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }
}
