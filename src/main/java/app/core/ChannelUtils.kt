/*
 * Reads the app's channel name and id from the manifest's application metadata and exposes them as
 * read-only strings on one shared instance. Building that instance runs init, which fetches the
 * application context and calls loadChannelInfo; any later call clears both fields and reloads
 * them.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.context.AppContext
import app.util3.Logger

class ChannelUtils {


    var channelId = ""
        private set

    var channelName = ""
        private set

    private object SingletonHolder {
        val channelUtils = ChannelUtils()

        fun getInstance(): ChannelUtils {
            return SingletonHolder.channelUtils
        }
    }

    companion object {
        const val TAG = "ChannelUtils"

        private val instance = SingletonHolder.getInstance()

        fun getInstance(): ChannelUtils {
            return instance
        }
    }

    init {
        val application = AppContext.getAppContext()
        loadChannelInfo(application)
    }


    fun loadChannelInfo(context: Context) {

        var metaData: Bundle? = null
        val pkgName = context.packageName
        try {
            metaData = context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            metaData = null
            Logger.log(TAG, "channel error:$e")
        }

        // Both fields are cleared first, so a failed lookup leaves them empty instead of keeping
        // earlier values.
        channelId = ""
        channelName = ""
        if (metaData != null) {
            channelName = metaData.getString("channel", "")
            // Bundle.getInt yields 0 for a missing key, so metadata without channel_id gives
            // channelId "0" rather than "".
            channelId = metaData.getInt("channel_id").toString()
            Logger.log(TAG, "channelId:$channelId channelName:$channelName")
        }
    }

    /**
     * True only on an exact, case-sensitive match with one fixed market name; empty fields after a
     * failed load give false.
     */
    fun isHuaweiMarket(): Boolean {
        if (channelName == "huaweimarket") {
            return true
        }
        return false
    }
}
