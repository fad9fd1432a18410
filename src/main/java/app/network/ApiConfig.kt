/*
 * Two read-only values exposed with @JvmField, so Java reads them as static fields; stageBaseUrl
 * is built once, when ApiConfig is first used, from the debug host suffix.
 */
package app.network

import com.cyvonex.app.net.config.APIConfig
import com.cyvonex.study.network.Constanst

/**
 * The pad net layer's environment: the preference key its chosen API host is kept under, and the
 * (stage) host used until one is chosen; hosts come from the app's environment config.
 */
object ApiConfig {
    @JvmField
    val environmentName: String = Constanst.ENVIRONMENT_NAME

    @JvmField
    val stageBaseUrl: String = APIConfig.local("https://api" + APIConfig.sHostSuffixDebug + "/")
}
