/*
 * Sink that receives monitoring data together with its type string.
 */
package cn.com.cyvonex.libs.sauron.base

interface SauronReport {
    fun report(type: String, info: SauronInfo)
}
