/*
 * Builds a JSON payload from a login request's URL, verification type, result code, error text,
 * country code and alias. It hands the payload to the APM engine and echoes it to logcat under the
 * vklogin tag. The two methods differ only in event type (business versus business_err) and in
 * whether the error text may be null. Both send the same type string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import android.util.Log
import app.apm.ApmEngine
import com.cyvonex.apm.eventenum.EventType
import org.json.JSONObject

object APMTrack {

    private var TYPE = "unionLogin"
    val VERIFY_TYPE_SMS = "sms"
    val VERIFY_TYPE_VOICE = "voice"

    /**
     * The empty-string default means success reports still carry an error key. putOpt drops the
     * key when verifyType, countryCode or alias is null.
     */
    fun business(
        url: String,
        verifyType: String?,
        resultCode: Int,
        error: String = "",
        countryCode: String?,
        alias: String?
    ) {
        val eventType = EventType.business
        val type = TYPE

        val content = JSONObject().apply {
            putOpt("loginUrl", url)
            putOpt("verifyType", verifyType)
            putOpt("resultCode", resultCode)
            putOpt("error", error)
            putOpt("countryCode", countryCode)
            putOpt("alias", alias)
        }
        ApmEngine.getInstance().report(eventType, type, content)
        Log.d("vklogin", "business: event=$eventType, type=$type, content=$content")
    }

    fun businessError(
        url: String,
        verifyType: String?,
        resultCode: Int,
        error: String?,
        countryCode: String?,
        alias: String?
    ) {
        val eventType = EventType.business_err
        val type = TYPE

        val content = JSONObject().apply {
            putOpt("loginUrl", url)
            putOpt("verifyType", verifyType)
            putOpt("resultCode", resultCode)
            putOpt("error", error)
            putOpt("countryCode", countryCode)
            putOpt("alias", alias)
        }
        ApmEngine.getInstance().report(eventType, type, content)
        Log.d("vklogin", "businessError: event=$eventType, type=$type, content=$content")
    }

}
