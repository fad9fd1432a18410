/*
 * Builds analytics events for the one-tap login screen and sends them through VKAELogger. Each
 * helper fills a new VKAEBean with a page type and an event id, then hands it to track. Before
 * logging, track stamps the bean with the channel and app ids from AccountConfig.
 */
package cn.com.cyvonex.engine.suits.vkloginui.track

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vkloginui.LoginConfig
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class TrackHelper {

    companion object{
        /**
         * A null bean skips both field writes through the safe calls but is still passed to the
         * logger.
         */
        fun track(bean: VKAEBean?) {
            bean?.channel_id = AccountConfig.channelId
            bean?.content_id = AccountConfig.appId
            VKAELogger.log(bean, 4, VKAELogDest.DEST_SA)
        }

        fun trackClick_Pricacy() {
            var bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_onelogin_pricacy"
            track(bean)
        }
        fun trackClick_oneLogin(){
            var bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id="aelogin_onelogin_otherLogin"
            track(bean)
        }
        fun trackPageView_oneLogin() {
            var bean = VKAEBean()
            // The backslash stops Kotlin string templating, so the page type is the literal text
            // $pageview.
            bean.page_type="\$pageview"
            bean.event_id = "aelogin_onelogin_preLogin"
            bean.content = ""
            bean.content_title =LoginConfig.operationText
            track(bean)
        }
        fun trackTrigger_oneLoginBack() {
            var bean = VKAEBean()
            bean.page_type="page_click_viptrack"
            bean.event_id="aelogin_onelogin_preLogin_back"
            track(bean)
        }
    }
}
