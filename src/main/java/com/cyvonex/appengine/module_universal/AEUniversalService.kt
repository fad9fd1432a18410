/*
 * Connects a web course page to native services. Calls from the page arrive in
 * invokeServiceWithMethod and are dispatched by method name to background setup, exit events,
 * heartbeats, page routing, room actions and file downloads. Results from other native services
 * arrive in innerServiceCallback. Every outgoing request and reply goes through the bound control,
 * so bindController must run before anything else. bindController also fetches a license flag,
 * which decides how getGrayconfig builds the capability JSON cached in nldx. The preload and
 * download paths share sn and mid, use WarmUpUtils to split URLs into cached and network files,
 * and report each file's outcome back through serviceCallback.
 */
package com.cyvonex.appengine.module_universal

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.Toast

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.module_controller.service.AEInnerService
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.module_universal.bean.ArServices
import com.cyvonex.appengine.module_universal.bean.Background
import com.cyvonex.appengine.module_universal.bean.Downloadbean
import com.cyvonex.appengine.module_universal.bean.DownloadbeanSuccess
import com.cyvonex.study.utils.bean.ExitHyView
import com.cyvonex.appengine.module_universal.bean.ServicesBean
import com.cyvonex.appengine.module_universal.bean.SupportServices
import com.cyvonex.appengine.module_universal.utils.KitDownLoadManager
import com.cyvonex.appengine.module_universal.utils.WarmUpUtils
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.appengine.utils.ApplicationHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Implements both service interfaces: AECommonService receives calls from the page, and
 * AEInnerService exchanges calls with other native services. The views layout is passed straight
 * to the base presenter.
 */
class AEUniversalService(views: RelativeLayout) : AiCourseBasePresenter(views), AECommonService, AEInnerService {
    /**
     * Null until bindController runs. Every forwarding method uses a safe call on it, so requests
     * and replies made before binding are silently dropped.
     */
    private var control: AEControllerInterface? = null
    /**
     * Download manager for the preloadfile path. A new instance replaces this reference each time
     * a preload has network files to fetch.
     */
    private var mBDownLoadManager: KitDownLoadManager? = null
    /**
     * Download batch counter, pre-incremented at each down call and shared by the preload and
     * downloadFile paths. For example, a first preload batch gets id 1 and a later downloadFile
     * batch gets id 2.
     */
    var mid: Int = 0
    /**
     * Serial value passed to WarmUpUtils and the sensor titles. A getSn request is sent only while
     * it is still null, and the reply's "sn" entry is stored here once the callback runs.
     */
    var sn: String? = null
    /**
     * Prefix for log lines and for sensor content and type values. For example, the type for the
     * URL list becomes "preloadResource:originUrls".
     */
    var CONTENT_ID = "preloadResource:"
    /**
     * Cached capability JSON from getGrayconfig. The bindController callback always overwrites it,
     * and an availability request builds it only if it is still null.
     */
    var nldx: JSONObject? = null
    /**
     * Starts false and is set from the stLicense reply. It chooses which branch getGrayconfig
     * takes.
     */
    var stlicense = false//商汤证书
    /**
     * Flags of the most recently matched arEngineCtrl entry, rebuilt for each match inside
     * getGrayconfig.
     */
    var data3: MutableMap<String, Any>? = null
    /**
     * Replaced with a fresh bean at the start of every getGrayconfig call, so flags from an
     * earlier call never carry over.
     */
    var servicesBean: SupportServices? = null
    /**
     * Download manager for the downloadFile action, kept separate from the preload manager; both
     * draw ids from mid.
     */
    private var mDownLoadManager: KitDownLoadManager? = null
    var h: Int = 0

    /**
     * Stores the controller first, because the stLicense request below is forwarded through it and
     * would be dropped if control were still null.
     */
    override fun bindController(control: AEControllerInterface?) {
        this.control = control
        innerInvokeServiceWithMethod("stLicense", HashMap(), object : AEInnerCallback() {
            override fun executeCallback(data: MutableMap<String, String>) {
                super.executeCallback(data)
                // stlicense has to be set before getGrayconfig runs a few lines later, because
                // that method reads it to pick its branch.
                stlicense = data.get("stlicense") as Boolean
                val map = HashMap<String, String>()
                map["msg"] = "商汤证书获取回调universion：$stlicense"
                this@AEUniversalService.control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map)
                Vklogger.e("商汤证书获取回调universion：$stlicense")
                // Builds the capability JSON as soon as the license state is known, so later
                // availability requests can reuse it instead of rebuilding.
                nldx = getGrayconfig()
                Vklogger.e("universion商汤bindController:$nldx")
                val map1 = HashMap<String, String>()
                map1["msg"] = "universion商汤bindController:$nldx"
                this@AEUniversalService.control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map1)
            }

        })
    }

    /**
     * Builds a fresh SupportServices bean, serializes it with Gson into an org.json object, adds
     * an action object with keys "1" and "0" set to true under services.viewPosition, and returns
     * the result. Without the license, the bean keeps its defaults. With it, AR flags are read
     * from remote config. Any exception drops into the catch block, which serializes whatever the
     * bean holds at that point.
     */
    fun getGrayconfig(): JSONObject {
        servicesBean = SupportServices()
        servicesBean!!.services = ServicesBean()
        // The AR control node must exist before the loop below. The flag assignments use safe-call
        // chains, so with a null node they would be skipped silently.
        servicesBean?.services?.arEngi3neCtrl = ArServices()
        var json: JSONObject? = null
        val gson = Gson()
        try {
            if (!stlicense) {
                Vklogger.e("商汤证书是否开放universion：$stlicense")
                // This expects the serialized services object to contain a viewPosition object,
                // since put is called on whatever optJSONObject returns.
                val serviceStr2 = gson.toJson(servicesBean)
                json = JSONObject(serviceStr2.toString())
                val actionJson = JSONObject()
                val jsonOB = json.optJSONObject("services")
                val viewPosition = jsonOB.optJSONObject("viewPosition")
                actionJson.put("1", true)
                actionJson.put("0", true)
                viewPosition.put("action", actionJson)
                Vklogger.e("universion商汤最终servicesBean2证书无效:" + json.toString())
                val map = HashMap<String, String>()
                map["msg"] = "universion商汤最终servicesBean2证书无效:" + json.toString()
                control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map)
                return json
            } else {
                Vklogger.e("商汤证书是否开放universion：true")
                // Requests a config refresh before the reads below.
                RookieConfigHolder.getInstance().forceCheckUpdate()
                RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "0")
                RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                // This value is used for decoding. If the key is missing, it falls back to the
                // string "false", and any decode or parse failure from there ends in the catch
                // block with default AR flags.
                val config6 = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false")
                Vklogger.e("商汤支持的列表" + config6)
                val map = HashMap<String, String>()
                map["msg"] = "商汤支持的列表emas数据" + config6
                control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map)
                val emsTestUrl = KitDecodeUtil.decode(config6)
                // Expected shape: an outer object whose values are JSON object strings, and an
                // inner object whose arEngineCtrl-like keys map to flag objects. For example,
                // {"a":{"arEngineCtrl":{"faceDetect":"true"}}} ends with faceDetect set to true.
                val jsonUrl = JSON.parseObject(emsTestUrl)
                Vklogger.e("商汤获取emas-universal：" + jsonUrl.toString())
                // Copies into a HashMap, whose iteration order is not the config's order. With
                // several outer entries, which one the next loop keeps is therefore not fixed by
                // the config.
                val keyArray = HashMap<String, Any>()
                val entries = jsonUrl.entries
                for ((key, value) in entries) {
                    keyArray[key] = value
                }
                // only the last entry's value is kept
                var jsonOB: com.alibaba.fastjson.JSONObject? = null
                for ((_, value) in keyArray) {
                    jsonOB = JSON.parseObject(value.toString())
                }
                val keyArray2 = HashMap<String, Any>()
                // If the outer object was empty, jsonOB is still null here and the non-null
                // assertion throws, which leads to the catch block.
                for ((key, value) in jsonOB!!) {
                    keyArray2[key] = value
                }
                for ((key, value) in keyArray2) {
                    // This is a substring match, so any inner key containing arEngineCtrl
                    // qualifies. Each match rebuilds data3 and can overwrite flags set by an
                    // earlier match.
                    if (key.contains("arEngineCtrl")) {
                        val jsonOB = JSON.parseObject(value.toString())
                        data3 = HashMap<String, Any>()
                        for ((key1, value1) in jsonOB) {
                            data3!![key1] = value1
                        }
                        if (data3 != null) {
                            for ((key1, value1) in data3!!) {
                                if (key1 != null&&key1.contains("guestureDetect"))
                                    // Any key containing "guestureDetect" sets gesture detection
                                    // from the parsed boolean, as faceDetect and sticker do below.
                                    servicesBean?.services?.arEngi3neCtrl?.guestureDetect = value1.toString().toBoolean()
                                // toBoolean returns true only for the text "true" in any letter
                                // case. For example, a value of 1 becomes "1" and sets faceDetect
                                // to false.
                                if (key1 != null&&key1.contains("faceDetect"))
                                    servicesBean?.services?.arEngi3neCtrl?.faceDetect =value1.toString().toBoolean()

                                // Like the other two flags, this matches any key containing
                                // "sticker", so several matching keys within one entry leave the
                                // last one iterated in effect.
                                if (key1 != null && key1.contains("sticker"))
                                     servicesBean?.services?.arEngi3neCtrl?.sticker = value1.toString().toBoolean()
                            }
                        }
                    }
                }
                // Serializes only after the flag loop, so the returned JSON carries the applied AR
                // flags plus the same viewPosition action object as the unlicensed branch.
                val serviceStr = gson.toJson(servicesBean)
                json = JSONObject(serviceStr.toString())
                val actionJson1 = JSONObject()
                val jsonOB1 = json.optJSONObject("services")
                val viewPosition = jsonOB1.optJSONObject("viewPosition")
                actionJson1.put("1", true)
                actionJson1.put("0", true)
                viewPosition.put("action", actionJson1)
                Vklogger.e("universion商汤是否支持" + servicesBean?.services?.arEngi3neCtrl.toString() + " \n最终:" + json.toString())
                Vklogger.e("universion商汤最终servicesBean2:" + servicesBean)
                val map1 = HashMap<String, String>()
                map1["msg"] = "universion商汤最终servicesBean2:$servicesBean"
                control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map1)

                return json
            }
        } catch (e: java.lang.Exception) {
            // Flags applied before the failure stay in the bean. For example, if decoding throws,
            // all AR flags keep their defaults and the same JSON shape is still returned.
            val serviceStr = gson.toJson(servicesBean)
            json = JSONObject(serviceStr.toString())
            val actionJson1 = JSONObject()
            val jsonOB1 = json.optJSONObject("services")
            val viewPosition = jsonOB1.optJSONObject("viewPosition")
            actionJson1.put("1", true)
            actionJson1.put("0", true)
            viewPosition.put("action", actionJson1)
            Vklogger.e("universion商汤是否支持crash" + servicesBean?.services?.arEngi3neCtrl.toString() + " \n最终:" + json.toString())
            Vklogger.e("universion商汤最终servicesBean2crash:" + servicesBean)
            val map1 = HashMap<String, String>()
            map1["msg"] = "universion商汤最终servicesBean2crash:$servicesBean"
            control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map1)

            return json
        }
    }

    /**
     * Forwards to the controller unchanged and does nothing before bindController.
     */
    override fun innerInvokeServiceWithMethod(methodName: String?, data: Map<String, Any>?, callback: AEInnerCallback?) {
        control?.innerInvokeServiceWithMethod(
            methodName,
            data,
            callback
        )
    }

    /**
     * Only "preloadfile" is handled, and other method names are ignored. The "data" entry is cast
     * to a string list, so a null result or a missing entry makes the cast throw.
     */
    override fun innerServiceCallback(methodName: String?, result: Map<String, Any>?, callback: AEInnerCallback?) {
        if (methodName == "preloadfile") {
            val originUrls = result?.get("data") as ArrayList<String>
            if (originUrls.size > 0) {
                // Requests the serial only while it is null, and the reply is stored in sn
                // whenever its callback runs.
                if (sn == null) {
                    innerInvokeServiceWithMethod("getSn", HashMap(), object : AEInnerCallback() {
                        override fun executeCallback(data: MutableMap<String, String>?) {
                            super.executeCallback(data)
                            if (data != null) {
                                sn = data["sn"]
                            }
                        }
                    })
                }
                Vklogger.e(CONTENT_ID + "preloadfile-sn:" + sn)
                Vklogger.e(CONTENT_ID + "preloadfile-originUrls:" + originUrls)

                val map = HashMap<String, String>()
                map["msg"] = "preloadfile-" + CONTENT_ID + "originUrls:" + originUrls.toString()
                map["result"] = "" + originUrls.size
                map["title"] = "" + sn!!
                map["type"] = CONTENT_ID + "originUrls"
                // Reports the requested URL count under the CONTENT_ID content, with its own type
                // suffix; the later steps report cached, downloading, succeeded and failed files
                // the same way.
                sensorData(CONTENT_ID, map)
                // Splits the URLs for this serial into localFile, a map from URL to local path,
                // and netFile, the files still to download.
                val downList = WarmUpUtils.getInstance().selectFileStatus(originUrls, sn)
                if (downList.localFile != null && downList.localFile.size > 0) {
                    Vklogger.e(CONTENT_ID + "preloadfile-" + CONTENT_ID + "localCacheHad:" + downList.localFile.toString())

                    val map = HashMap<String, String>()
                    map["msg"] = "preloadfile-" + CONTENT_ID + "localCacheHad:" + downList.localFile.toString()
                    map["result"] = "" + downList.localFile.size
                    map["title"] = "" + sn!!
                    map["type"] = CONTENT_ID + "localCacheHad"
                    sensorData(CONTENT_ID, map)
                    // Each cached file gets its own one-element list and its own preloadComplete
                    // message. For example, three cached URLs produce three callbacks.
                    for (entry in downList.localFile.entries) {
                        val suc = ArrayList<DownloadbeanSuccess>()
                        suc.add(DownloadbeanSuccess(entry.key, entry.value))
                        try {
                            val params = JSONObject()
                            params.put("event", "preloadComplete")
                            params.put("data", JSON.toJSONString(suc))
                            // The subscription name goes in subscribeId and methodName is null.
                            // The event name and a JSON array string are wrapped in a params
                            // object.
                            serviceCallback(null, "AERoomKit/mediaCtrlCallback", params, AENativeCallback())
                        } catch (e: Exception) {
                            Vklogger.e("" + e.toString())
                        }
                    }
                }
                if (downList.netFile != null && downList.netFile.size > 0) {
                    Vklogger.e(CONTENT_ID + "preloadfile-WillDownload:" + downList.netFile.toString())

                    val map = HashMap<String, String>()
                    map["msg"] = "preloadfile-WillDownload:" + downList.netFile.toString()
                    map["result"] = "" + downList.netFile.size
                    map["title"] = "" + sn!!
                    map["type"] = CONTENT_ID + "WillDownload"
                    sensorData(CONTENT_ID, map)

                    // Builds the manager from the current top activity for each batch that needs
                    // downloading.
                    mBDownLoadManager = KitDownLoadManager(ActivityHelper.topActivity())
                    // The pre-increment gives this batch a fresh id before the download starts.
                    mBDownLoadManager?.down(
                        ++mid,
                        downList.netFile, object : KitDownLoadManager.DownLoadCallback {
                            // Called once per downloaded file. It reports the URL and its local
                            // path as a preloadComplete event, the same way as a cached file.
                            override fun success(fileUrl: String, nativePath: String) {
                                Vklogger.e(":下载功能：下载单个完成:$fileUrl - $nativePath")
                                Vklogger.e(CONTENT_ID + "preloadfile-netWorkFile-success:" + fileUrl)

                                val map = HashMap<String, String>()
                                map["msg"] = "preloadfile-netWorkFile-success:" + fileUrl
                                map["result"] = "1"
                                map["title"] = "" + sn!!
                                map["type"] = CONTENT_ID + "Downloadsuccess"
                                sensorData(CONTENT_ID, map)

                                val suc = ArrayList<DownloadbeanSuccess>()
                                suc.add(DownloadbeanSuccess(fileUrl, nativePath))
                                try {
                                    val params = JSONObject()
                                    params.put("event", "preloadComplete")
                                    params.put("data", JSON.toJSONString(suc))
                                    serviceCallback(null, "AERoomKit/mediaCtrlCallback", params, AENativeCallback())
                                } catch (e: Exception) {
                                    Vklogger.e("" + e.toString())
                                }
                            }

                            // A failure also sends a preloadComplete event, but its data is a
                            // Downloadbean list of URL and message instead of URL and path. It
                            // also fires a separate download-status sensor event.
                            override fun error(url: String, msg: String) {
                                Vklogger.e(":下载功能：下载error:$msg")
                                Vklogger.e(CONTENT_ID + "preloadfile-netWorkFileFail:" + url)

                                val map = HashMap<String, String>()
                                map["msg"] = "preloadfile-netWorkFileFail:" + url
                                map["result"] = "1"
                                map["title"] = "" + sn!!
                                map["type"] = CONTENT_ID + "DownloadFail"
                                sensorData(CONTENT_ID, map)

                                val error = ArrayList<Downloadbean>()
                                error.add(Downloadbean(url, msg))
                                JSON.toJSONString(error)

                                try {
                                    val params = JSONObject()
                                    params.put("event", "preloadComplete")
                                    params.put("data", JSON.toJSONString(error))
                                    serviceCallback(null, "AERoomKit/mediaCtrlCallback", params, AENativeCallback())
                                } catch (e: java.lang.Exception) {
                                }
                                val map1 = HashMap<String, String>()
                                map1["state_msg"] = " :下载功能：下载error:$msg " + url + "  "
                                // The one-argument overload reports under the fixed
                                // download-status content rather than CONTENT_ID.
                                sensorData(map1)
                            }

                            // Nothing is sent when the whole batch finishes; receivers get only
                            // the per-file events above.
                            override fun allSuccess(successArray: HashMap<String, String>) {

                            }
                        })
                }
            }
        }
    }

    /**
     * The non-null assertion throws if the utility returns null.
     */
    override fun innerServiceNames(): Set<String> = AEUniVersalUtils.getInnerMethods()!!

    /**
     * Dispatches page calls by method name. A null name returns at once, and names not listed fall
     * into the empty else branch.
     */
    override fun invokeServiceWithMethod(methodName: String?, data: Map<String, String>?, callback: AECommonCallback?) {
        if (methodName == null) {
            return
        }
        when (methodName) {
            // Only the "background" key is read. Its value is a JSON string parsed with Gson into
            // Background, a parse failure is only logged, and other keys are ignored.
            AEUniVersalUtils.AI_COURSE_CONFIG -> {
                data?.forEach {
                    val key = it.key
                    when (key) {
                        "background" -> {
                            try {
                                val bean = Gson().fromJson(it.value, Background::class.java)
                                Vklogger.e("录音背景设置" + bean)
                                setBackground(bean)
                            } catch (e: java.lang.Exception) {
                                Vklogger.e(" 背景Config解析报错")
                            }
                        }
                    }
                }
            }
            // Only the "exit" key is used. A value of "true" in any letter case posts
            // ExitHyView(1) on the default EventBus, and any other value does nothing.
            AEUniVersalUtils.AI_COURSE_HISTORY_BACK -> {
                data?.forEach {
                    val key = it.key
                    when (key) {
                        "exit" -> {
                            try {
                                val funcType = it.value.toBoolean()
                                if (funcType)
                                    EventBus.getDefault().post(ExitHyView(1))
                            } catch (e: java.lang.Exception) {
                                Vklogger.e(" 背景Config解析报错")
                            }
                        }
                    }
                }
            }
            // Forwards a heartbeat with an empty map and ignores the reply.
            AEUniVersalUtils.AI_COURSE_HEART_BEAT -> {
                innerInvokeServiceWithMethod("heartbeat", HashMap(), object : AEInnerCallback() {
                    override fun executeCallback(data: MutableMap<String, String>) {
                        super.executeCallback(data)
                    }

                })
            }
            // Both method names share this handling. Each "route" entry is forwarded as routePage,
            // and an empty route shows a toast instead.
            AEUniVersalUtils.AI_COURSE_ROUTE_TO, AEUniVersalUtils.IPAD_COMMON_IPAD_ROUTER -> {
                data?.forEach {
                    val key = it.key
                    val value = it.value
                    if (key == "route") {
                        if (!TextUtils.isEmpty(value)) {
                            var map = HashMap<String, Any>()
                            map["route"] = value
                            innerInvokeServiceWithMethod(
                                "routePage",
                                map,
                                object : AEInnerCallback() {
                                    override fun executeCallback(data: MutableMap<String, String>) {
                                        super.executeCallback(data)
                                    }

                                }
                            )
                        } else {
                            Toast.makeText(
                                ApplicationHelper.getAppContext(),
                                "您访问的页面飞走啦",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
            // Collects "type" into action and "content" into tag, then picks a handler by prefix.
            // The checks run in order and the first match wins, so for example "quitRoomNow" is
            // treated as quitRoom.
            AEUniVersalUtils.AE_ROOM_KIT_CALL_NATIVE -> {
                var action: String? = ""
                var tag: String? = ""
                data?.forEach {
                    val key = it.key
                    val value = it.value
                    when (key) {
                        "type" -> {
                            action = value
                        }
                        "content" -> {
                            tag = value
                        }
                        else -> {
                        }
                    }
                }
                // Forwards the quit request with an empty map and ignores the reply.
                if (action?.startsWith("quitRoom") == true) {
                    innerInvokeServiceWithMethod("quitroom", HashMap(), object : AEInnerCallback() {
                        override fun executeCallback(data: MutableMap<String, String>) {
                            super.executeCallback(data)
                        }
                    })
                } else if (action?.startsWith("downloadFile") == true) {
                    // The download handler needs tag content. Without it, the call returns before
                    // anything is logged or requested.
                    if (tag.isNullOrEmpty()) {
                        return
                    }
                    // Invalid JSON here throws a JSONException that is not caught in this method.
                    val tagObj: JSONObject = JSONObject(tag)
                    // filePath is optional. When the key is missing, the empty string means no
                    // comma-separated paths are added.
                    var filePath = try {
                        tagObj.getString("filePath")
                    } catch (e: java.lang.Exception) {
                        ""
                    }
                    var originUrls: ArrayList<String> = ArrayList<String>()
                    try {
                        // urls is optional too. When it is missing or unparseable, the empty list
                        // stays.
                        originUrls = JSON.parseArray(tagObj.getString("urls"), String::class.java) as ArrayList<String>
                    } catch (e: java.lang.Exception) {
                    }
                    // Paths from filePath are appended after urls. For example, urls ["a"] with
                    // filePath "b,c" gives [a, b, c], while filePath "b," also appends an empty
                    // string.
                    val dataList = if (filePath != "") filePath.split(",") else null
                    dataList?.forEach {
                        originUrls.add(it)
                    }
                    // When both sources are empty, nothing is logged, requested or reported.
                    if (originUrls.size > 0) {
                        if (sn == null) {
                            innerInvokeServiceWithMethod("getSn", HashMap(), object : AEInnerCallback() {
                                override fun executeCallback(data: MutableMap<String, String>?) {
                                    super.executeCallback(data)
                                    if (data != null) {
                                        sn = data["sn"]
                                    }
                                }
                            })
                        }
                        Vklogger.e(CONTENT_ID + "downloadFile-sn是" + sn)
                        Vklogger.e(CONTENT_ID + "downloadFile-originUrls:" + originUrls.toString())

                        val map = HashMap<String, String>()
                        map["msg"] = "downloadFile-" + CONTENT_ID + "originUrls:" + originUrls.toString()
                        map["result"] = "" + originUrls.size
                        map["title"] = "" + sn!!
                        map["type"] = CONTENT_ID + "originUrls"
                        sensorData(CONTENT_ID, map)
                        // Same split into cached and network files as the preload path, keyed by
                        // the serial.
                        val downList = WarmUpUtils.getInstance().selectFileStatus(originUrls, sn)
                        if (downList.localFile != null && downList.localFile.size > 0) {
                            Vklogger.e(CONTENT_ID + "downloadFile-" + CONTENT_ID + "localCacheHad:" + downList.localFile.toString())

                            val map = HashMap<String, String>()
                            map["msg"] = "downloadFile-" + CONTENT_ID + "localCacheHad:" + downList.localFile.toString()
                            map["result"] = "" + downList.localFile.size
                            map["title"] = "" + sn!!
                            map["type"] = CONTENT_ID + "localCacheHad"
                            sensorData(CONTENT_ID, map)
                            // Unlike the preload path, each cached file is sent as a bare JSON
                            // array string to the downloadFileCallback subscription, with no event
                            // wrapper.
                            for (entry in downList.localFile.entries) {
                                val success = ArrayList<DownloadbeanSuccess>()
                                success.add(DownloadbeanSuccess(entry.key, entry.value))
                                try {
                                    serviceCallback(
                                        null,
                                        "AERoomKit/downloadFileCallback",
                                        JSON.toJSONString(success),
                                        AENativeCallback()
                                    )
                                } catch (e: Exception) {
                                    Vklogger.e("" + e.toString())
                                }
                            }
                        }
                        if (downList.netFile != null && downList.netFile.size > 0) {
                            Vklogger.e(CONTENT_ID + "downloadFile-WillDownload:" + downList.netFile.toString())

                            val map = HashMap<String, String>()
                            map["msg"] = "downloadFile-WillDownload:" + downList.netFile.toString()
                            map["result"] = "" + downList.netFile.size
                            map["title"] = "" + sn!!
                            map["type"] = CONTENT_ID + "WillDownload"
                            sensorData(CONTENT_ID, map)
                            // Stored in its own field, so a preload batch and a download batch
                            // hold separate manager references while sharing the mid counter.
                            mDownLoadManager = KitDownLoadManager(ActivityHelper.topActivity())
                            mDownLoadManager?.down(
                                ++mid,
                                downList.netFile, object : KitDownLoadManager.DownLoadCallback {
                                    // Called per downloaded file. It sends the URL and local path
                                    // to downloadFileCallback in the same bare array form as
                                    // cached files.
                                    override fun success(fileUrl: String, nativePath: String) {
                                        Vklogger.e(CONTENT_ID + "downloadFile-netWorkFile-success:" + fileUrl)

                                        val map = HashMap<String, String>()
                                        map["msg"] = "downloadFile-netWorkFile-success:" + fileUrl
                                        map["title"] = "" + sn!!
                                        map["result"] = "1"
                                        map["type"] = CONTENT_ID + "Downloadsuccess"
                                        sensorData(CONTENT_ID, map)
                                        Vklogger.e(":下载功能：下载单个完成:$fileUrl - $nativePath")
                                        val suc = ArrayList<DownloadbeanSuccess>()
                                        suc.add(DownloadbeanSuccess(fileUrl, nativePath))
                                        try {
                                            serviceCallback(
                                                null,
                                                "AERoomKit/downloadFileCallback",
                                                JSON.toJSONString(suc),
                                                AENativeCallback()
                                            )
                                        } catch (e: Exception) {
                                            Vklogger.e("" + e.toString())
                                        }
                                    }

                                    // Sends a Downloadbean list of URL and message to the same
                                    // subscription, so receivers tell failure from success by the
                                    // payload's fields.
                                    override fun error(url: String, msg: String?) {
                                        Vklogger.e(":下载功能：下载error:$msg")
                                        Vklogger.e(CONTENT_ID + "downloadFile-netWorkFileHad-fail:" + url)

                                        val map = HashMap<String, String>()
                                        map["msg"] = "downloadFile-netWorkFileHad-fail:" + url
                                        map["title"] = "" + sn!!
                                        map["type"] = CONTENT_ID + "DownloadFail"
                                        map["result"] = "1"
                                        sensorData(CONTENT_ID, map)
                                        val error = ArrayList<Downloadbean>()
                                        error.add(Downloadbean(url, msg))
                                        JSON.toJSONString(error)
                                        try {
                                            serviceCallback(
                                                null,
                                                "AERoomKit/downloadFileCallback",
                                                JSON.toJSONString(error),
                                                AENativeCallback()
                                            )
                                        } catch (e: java.lang.Exception) {
                                        }
                                        val map1 = HashMap<String, String>()
                                        map1["state_msg"] = " :下载功能：下载error:$msg " + url + "  "
                                        sensorData(map1)
                                    }

                                    override fun allSuccess(successArray: HashMap<String, String>) {

                                    }
                                })
                        }
                    }
                } else if (action?.startsWith(AEUniVersalUtils.AI_COURSE_ROUTE_TO) == true) {
                    // The content must be a JSON object whose "url" value becomes the route. Empty
                    // content shows the same toast as the plain route method.
                    if (!TextUtils.isEmpty(tag)) {
                        val tagObj: JSONObject = JSONObject(tag)
                        val url = tagObj.opt("url").toString()
                        val map = HashMap<String, Any>()
                        map["route"] = url
                        innerInvokeServiceWithMethod("routePage", map, object : AEInnerCallback() {
                            override fun executeCallback(data: MutableMap<String, String>) {
                                super.executeCallback(data)
                            }
                        })
                    } else {
                        Toast.makeText(ApplicationHelper.getAppContext(), "您访问的页面飞走啦", Toast.LENGTH_LONG).show()
                    }
                } else if (action?.startsWith(AEUniVersalUtils.AE_ROOM_KIT_BACK_KEY) == true) {
                    // Forwards a back key press with an empty map and ignores the reply.
                    innerInvokeServiceWithMethod("backKey", HashMap(), object : AEInnerCallback() {
                        override fun executeCallback(data: MutableMap<String, String>) {
                            super.executeCallback(data)
                        }

                    })
                } else if (action == AEUniVersalUtils.AIE_AVAILABLE_SERVICE) {
                    // Reuses nldx when it exists. If this request arrives before the stLicense
                    // reply, the JSON is built with the license still false, and the later
                    // bindController callback replaces it.
                    val map = HashMap<String, String>()
                    if (nldx == null) {
                        nldx = getGrayconfig()
                    } else {
                        Vklogger.e("universion商汤使用已有变量" + nldx.toString())
                    }
                    // Unlike the other replies, this one passes "AERoomKit" as the method name and
                    // the subscription name as subscribeId.
                    serviceCallback("AERoomKit", "availableServiceCallback", nldx, AENativeCallback())
                    map["state_msg"] = " 不开启商汤，能力列表"
                    map["state_msg"] = " 开启商汤，加入能力列表"
                    sensorData(map)

                }
            }
            else -> {
            }
        }
    }


    /**
     * Reports under a fixed download-status content. Exceptions are printed and swallowed, so
     * reporting never interrupts the download callbacks that call it.
     */
    fun sensorData(extraData: HashMap<String, String>) {
        try {
            SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", "超级课堂下载状态", extraData)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every reply to the page goes through here and is dropped while control is null.
     */
    override fun serviceCallback(methodName: String?, subscribeId: String?, result: Any?, callback: AENativeCallback?) {
        control?.serviceCallback(
            methodName,
            subscribeId,
            result, callback
        )
    }

    /**
     * Returns the method names this service exposes, straight from the utility.
     */
    override fun serviceNames(): Set<String>? = AEUniVersalUtils.getMethods()


    override fun release() {

    }

    /**
     * The caller supplies the content, such as CONTENT_ID. Failures are printed and swallowed,
     * like the one-argument overload.
     */
    fun sensorData(content: String, extraData: HashMap<String, String>) {
        try {
            SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", content, extraData)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
