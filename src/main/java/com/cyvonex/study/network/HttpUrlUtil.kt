/*
 * Picks the API host names by build type and rotates the stored class host through a list of retry
 * hosts kept in the database. The host properties are recomputed on every read, and debug builds
 * take stored preference values. handleClassHost moves a saved index one step and stores the
 * chosen host under the key that classRealmName reads, so later reads return the new host.
 */
package com.cyvonex.study.network

import com.cyvonex.study.database.bean.NetWorkRetry
import com.cyvonex.study.database.bean.NetWorkRetryHost
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.SharePreUtil

import base.common.storage.db.DBHelper

import m.a.qa

object HttpUrlUtil {

    val realmName_standby: String = Constanst.EVN_RELEASE_URL_STANDBY //备用域名

    val realmName_standby_second: String = Constanst.EVN_RELEASE_URL_STANDBY_SECOND //备用域名(备用2)

    /**
     * Debug builds return the stored "evn" preference, falling back to the stage URL; release
     * builds return the fixed release URL.
     */
    val realmName: String

        get() = if (ApplicationHelper.isDebug()) {

            SharePreUtil.getStringData(ApplicationHelper.mAppContext, "evn",

                    "http://stage-api.example")


        } else Constanst.EVN_RELEASE_URL

    val serverAdress: String

        get() = if (ApplicationHelper.isDebug()) {

            SharePreUtil.getStringData(ApplicationHelper.mAppContext, "serveradress", "")

        } else "online"

    val classRealmName: String get() =

        SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST)


    fun handleClassHost(isDo: Boolean) {

        // Locking on the class makes concurrent calls run one at a time, so each call reads the
        // index left by the one before.
        synchronized(HttpUrlUtil::class.java) {

            val spHelper = DBHelper.getInstance()

            val daoSession = spHelper.daoSession

            val netWorkRetryHostDao = daoSession.netWorkRetryHostDao

            val netWorkRetryDao = daoSession.netWorkRetryDao

            val netWorkRetryAll = netWorkRetryHostDao.o() as List<NetWorkRetryHost>

            qa.B(netWorkRetryAll)

            if (isDo) {

                // Only the first retry row is used. That row must exist and the host list must be
                // non-empty, or the index accesses below throw.
                val beans = netWorkRetryDao.o()

                // advance to the next host, wrapping around at the end of the list
                var currentIndex = (beans[0] as NetWorkRetry).currentIndex + 1

                // With three hosts and a stored index of 2, the next value 3 wraps to 0 and
                // selects the first host.
                if (currentIndex >= netWorkRetryAll.size) {

                    currentIndex = 0

                }

                (beans[0] as NetWorkRetry).currentIndex = currentIndex

                netWorkRetryDao.i(beans[0])

                // classRealmName reads this key, so later requests use the host chosen here.
                SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, (netWorkRetryAll[currentIndex.toInt()] as NetWorkRetryHost).host)

            }
        }
    }
}
