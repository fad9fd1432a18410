/*
 * Holds process-wide account settings: host addresses for three environments in two families, the
 * selected environment, and the app and channel identifiers. `init` records the debug flag first.
 * It then fills any identifier that is still empty from the application's manifest meta-data, so a
 * value assigned before `init` wins over the manifest. An empty `appId` or `channelId` throws in
 * debug mode and is only logged otherwise. The setters apply the same rule, but `mIsDebug` starts
 * false, so assignments made before `init` only log.
 */
package cn.com.cyvonex.engine.suits.vklogincore

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

object AccountConfig {
    const val HOST_ONLINE = "https://api.service.example/pub/union-account/"
    const val HOST_PRE = "http://pre-api.service.example/pub/union-account/"
    const val HOST_STAGE = "http://test-api.service-qa.example/pub/union-account/"

    const val HOST_ONLINE_PX = "https://account.service.example/rest/ucaccount/"
    const val HOST_PRE_PX = "https://pre-account.service.example/rest/ucaccount/"
    const val HOST_STAGE_PX = "http://stage-account.service-qa.example/rest/ucaccount/"

    const val DK_APP_ID = "YOUR_DK_APP_ID"

    /**
     * Set only by `init`; until then both setters log instead of throwing.
     */
    private var mIsDebug = false

    /**
     * Defaults to ONLIN; nothing in this object reads it, so picking a host from it is left to
     * callers.
     */
    var env: ENV = ENV.ONLIN

    /**
     * An empty input throws when debug is on; otherwise it is logged and the field is stored as
     * empty.
     */
    var appId: String = ""
        set(value) {
            field =
                if (TextUtils.isEmpty(value)) {
                    if (mIsDebug) {
                        throw IllegalArgumentException("the appId for AccountConfig can not be null.")
                    } else {
                        Log.e("vklogin", "the appId for AccountConfig can not be null.")
                    }
                    ""
                } else {
                    value
                }
        }

    var channelId: String = ""
        set(value) {
            field =
                    if (TextUtils.isEmpty(value)) {
                        if (mIsDebug) {
                            throw IllegalArgumentException("the channelId for AccountConfig can not be null.")
                        } else {
                            Log.e("vklogin", "the channelId for AccountConfig can not be null.")
                        }
                        ""
                    } else {
                        value
                    }
        }

    var channelName: String = ""

    var clientId: String = ""

    internal fun init(
        context: Context,
        isDebug: Boolean
    ) {
        // Set before the assignments below so that, with `isDebug` true, the setters throw rather
        // than log.
        mIsDebug = isDebug
        val packageManager: PackageManager = context.packageManager
        val applicationInfo: ApplicationInfo =
            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

        val metaData: Bundle = applicationInfo.metaData
        // Only an empty field is filled, so earlier assignments take precedence. A missing key
        // yields empty, which in debug mode throws from the setter right here, before the combined
        // check runs.
        appId = if (TextUtils.isEmpty(appId)) metaData["account_app_id"]?.toString()
            ?: "" else appId
        channelId = if (TextUtils.isEmpty(channelId)) metaData["channel_id"]?.toString()
            ?: "" else channelId
        channelName = if (TextUtils.isEmpty(channelName)) metaData["channel_name"]?.toString()
            ?: "" else channelName
        clientId = if (TextUtils.isEmpty(clientId)) metaData["client_id"]?.toString()
            ?: "" else clientId

        // `channelName` and `clientId` may stay empty; only these two are required.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            if (isDebug) {
                throw IllegalArgumentException("the appId or channelId for AccountConfig can not be null.")
            } else {
                Log.e("vklogin", "the appId or channelId for AccountConfig can not be null.")
            }
        }
    }

    enum class ENV {
        ONLIN,
        PRE,
        STAGE
    }
}
