/*
 * Stores measured infos per type in bounded queues and forwards each new one to Sauron's report.
 */
package cn.com.cyvonex.libs.sauron.base

import cn.com.cyvonex.libs.sauron.Sauron

/**
 * Where plugins put what they measured: kept per type (the latest [MAX_PER_TYPE]) and handed to
 * Sauron's report, when Sauron is built and has one.
 */
object DataManager {

    /**
     * Once a type holds 50 infos, the oldest is dropped before the next is added, so the 51st save
     * removes the first.
     */
    private const val MAX_PER_TYPE = 50

    private val infos = HashMap<String, ArrayDeque<SauronInfo>>()

    @JvmStatic
    fun save(info: SauronInfo, type: String) {
        // The queues aren't thread-safe, so every access holds the lock on infos.
        synchronized(infos) {
            val list = infos.getOrPut(type) { ArrayDeque() }
            if (list.size >= MAX_PER_TYPE) {
                list.removeFirst()
            }
            list.addLast(info)
        }
        // The report is looked up outside the lock. A NullPointerException while getting it is
        // treated as no report, so saving still succeeds.
        val report = try {
            Sauron.getInstance().report
        } catch (e: NullPointerException) {
            null
        }
        report?.report(type, info)
    }

    @JvmStatic
    fun get(type: String): List<SauronInfo> = synchronized(infos) { infos[type]?.toList() ?: emptyList() }
}
