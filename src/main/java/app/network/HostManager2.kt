/*
 * Resolves the base URLs used by the network layer: a persisted current host, an environment URL
 * that debug builds can override, two fixed standby URLs, and a server address read only in debug
 * builds. switchNextHost moves the persisted host through the host list stored in the database. It
 * advances an index kept in a database row, wraps it to zero at the end, and saves the chosen host
 * to shared preferences, so later getDefaultHost calls return it.
 */
package app.network

import com.cyvonex.study.database.bean.NetWorkRetry
import com.cyvonex.study.database.bean.NetWorkRetryHost
import app.storage2.DaoManager
import com.cyvonex.study.network.Constanst
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.SharePreUtil

object HostManager2 {
    //备用域名
    private val standbyUrl: String = Constanst.EVN_RELEASE_URL_STANDBY
    private val standbySecondUrl: String = Constanst.EVN_RELEASE_URL_STANDBY_SECOND

    fun getDefaultHost(): String {
        // Returns the host last saved by switchNextHost under ENVIRONMENT_NAME, or DEFAULT_HOST if
        // no switch has happened yet.
        return SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.ENVIRONMENT_NAME, Constanst.DEFAULT_HOST)
    }

    /**
     * 只有debug的时候，evnurl才有效
     * 默认是 线上地址
     */
    fun getEnvUrl(): String {
        val url: String
        // Release builds ignore any stored override and use the release constant; debug builds
        // read the "evn" preference, which has its own fallback.
        if (ApplicationHelper.isDebug()) {
            url = SharePreUtil.getStringData(ApplicationHelper.mAppContext, "evn", "https://api.example/")
        } else {
            url = Constanst.EVN_RELEASE_URL
        }
        return url
    }

    fun getStandbyUrl(): String {
        return standbyUrl
    }

    fun getStandbySecondUrl(): String {
        return standbySecondUrl
    }

    fun getServerAddress(): String {
        var url = "online"
        // Release builds return the literal "online"; debug builds return the stored value, which
        // is empty when nothing is stored.
        if (ApplicationHelper.isDebug()) {
            url = SharePreUtil.getStringData(ApplicationHelper.mAppContext, "serveradress", "")
        }
        return url
    }

    /**
     * 当前域名错误，切换下一个，最后一个时再从头开始使用
     */
    fun switchNextHost(reload: Boolean) {
        // Locking on the class object stops two callers from reading the same index and both
        // writing back the same increment.
        synchronized(HostManager2::class.java) {
            val hostDao = DaoManager.getInstance().daoSession.netWorkRetryHostDao
            val retryDao = DaoManager.getInstance().daoSession.netWorkRetryDao
            val listHosts = hostDao.loadAll() as List<NetWorkRetryHost>
            listHosts.shuffled()
            // With reload false, the lock is taken and the hosts are loaded, but no index or
            // preference changes.
            if (reload) {
                var netWorkRetry = retryDao.loadAll()
                // Only the first retry row is read, so at least one NetWorkRetry row must exist
                // before a reload.
                var currentIndex = (netWorkRetry[0] as NetWorkRetry).getCurrentIndex()
                currentIndex++
                if (currentIndex >= listHosts.size) {
                    currentIndex = 0;
                }
                (netWorkRetry[0] as NetWorkRetry).setCurrentIndex(currentIndex)
                retryDao.update((netWorkRetry[0] as NetWorkRetry))
                SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.ENVIRONMENT_NAME, listHosts[currentIndex.toInt()].getHost())
            }
        }
    }

}
