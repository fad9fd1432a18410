/*
 * Pairs one feedback business key with a route string.
 */
package cn.com.cyvonex.widget.http.bean

data class FeedBackBeanConfig(
    // bizkey
    var feedBackBizKey: String,
    // route
    var feedBackRoute: String
)
