/*
 * Holds the feedback configuration: a version string, an icon string and a mutable list of key and
 * route entries.
 */
package cn.com.cyvonex.widget.http.bean

data class FeedBackBean(
    // 配置版本
    var configVersion: String,
    // feedback icon
    var feedBackIcon: String,
    // feedback config
    var feedBackConfig: MutableList<FeedBackBeanConfig>
) {
    override fun toString(): String {
        return super.toString()
    }
}
