/*
 * Fixed strings used as DataManager types; each call returns the same value.
 */
package cn.com.cyvonex.libs.sauron.common

/** The types under which measured infos are saved and reported. */
object InfoTypes {
    @JvmStatic
    fun appStart(): String = "appStart"

    @JvmStatic
    fun activityStart(): String = "activityStart"

    @JvmStatic
    fun fragmentStart(): String = "fragmentStart"
}
