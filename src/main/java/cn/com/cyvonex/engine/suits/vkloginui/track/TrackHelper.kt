package cn.com.cyvonex.engine.suits.vkloginui.track

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vkloginui.LoginConfig
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class TrackHelper {

    companion object{
        /**
         * Overwrites channel_id and content_id from AccountConfig on every event, so values set by
         * callers are lost; a null bean is still passed to the logger.
         */
        fun track(bean: VKAEBean?) {
            bean?.channel_id = AccountConfig.channelId
            bean?.content_id = AccountConfig.appId
            VKAELogger.log(bean, 4, VKAELogDest.DEST_SA)
        }

        fun trackClick_Pricacy() {
            var b = VKAEBean()
            b.page_type = "page_click_viptrack"
            b.event_id = "aelogin_onelogin_pricacy"
            track(b)
        }
        fun trackClick_oneLogin(){
            var b = VKAEBean()
            b.page_type = "page_click_viptrack"
            b.event_id="aelogin_onelogin_otherLogin"
            track(b)
        }
        fun trackPageView_oneLogin() {
            var b = VKAEBean()
            // The dollar sign is escaped so the literal "$pageview" type is sent rather than a
            // template.
            b.page_type="\$pageview"
            b.event_id = "aelogin_onelogin_preLogin"
            b.content = ""
            // The content title comes from LoginConfig.operationText as it stands when the page
            // view is logged.
            b.content_title =LoginConfig.operationText
            track(b)
        }
        fun trackTrigger_oneLoginBack() {
            var b = VKAEBean()
            b.page_type="page_click_viptrack"
            b.event_id="aelogin_onelogin_preLogin_back"
            track(b)
        }
    }
}
