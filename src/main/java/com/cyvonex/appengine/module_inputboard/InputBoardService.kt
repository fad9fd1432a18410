/*
 * Shows and hides an on-screen text input panel in response to bridge calls, and reports what the
 * user typed back through the bound controller. A "callNative" call whose type is "inputboard"
 * carries JSON content whose action decides between openKeyBoard and closeKeyBoard. The send
 * button, a tap on the backdrop view, and loss of focus all end in closeKeyBoard. Send and focus
 * loss post an "inputboardCallback" with isCanceled and the text, and the isCancel flag keeps a
 * focus loss caused by send from posting a second, cancelled result. Callbacks and tracking reach
 * nothing until bindController supplies the controller.
 */
package com.cyvonex.appengine.module_inputboard

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.module_controller.service.AEInnerService
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.appengine.utils.ApplicationHelper
import com.cyvonex.appengine.utils.ScreenUtils
import org.json.JSONObject

class InputBoardService(views: RelativeLayout) : AECommonService,AEInnerService {
    var view: RelativeLayout? = null
    var backView: View? = null
    var heightProvider: HeightProvider? = null
    var imm: InputMethodManager? = null
    var edit: EditText? = null
    var send: ImageView? = null
    /**
     * Send sets this to false, and the focus listener sets it back to true after it has handled a
     * focus loss.
     */
    var isCancel: Boolean = true  //是否点击取消
    /**
     * Stays null until bindController runs; every use goes through a safe call, so callbacks and
     * tracking are dropped until then.
     */
    private var control : AEControllerInterface? = null

    init {
        // If the layout does not have the expected shape, a cast throws here and is swallowed,
        // leaving the fields after that point null.
        try {
            isCancel=true
            view = views
            // Expects the passed layout's first child to be a RelativeLayout holding the EditText
            // at index 0 and the send ImageView at index 1.
            val inputLayout = view!!.getChildAt(0) as RelativeLayout
            // The backdrop is the fifth child of the passed layout's parent, which must itself be
            // a RelativeLayout.
            backView = (view!!.parent as RelativeLayout).getChildAt(4)
            edit = inputLayout.getChildAt(0) as EditText
            send = inputLayout.getChildAt(1) as ImageView
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A backdrop tap logs the current text and closes the panel, with no direct call to
            // serviceCallback.
            backView?.setOnClickListener {
                val sensorData = HashMap<String, String>()
                sensorData["state_msg"] = "点击占位图区域取消输入:content"+edit?.text
                sensorData(sensorData)
                closeKeyBoard()
            }

            send?.setOnClickListener {
                // Cleared before closeKeyBoard hides the panel, so the focus loss that follows
                // skips the cancel report.
                isCancel=false
                // If edit is null, this becomes the string "null" rather than throwing.
                val content: String = edit?.text.toString()
                try {
                    val json = JSONObject()
                    json.put("isCanceled", false)
                    json.put("text", content)
                    // With "hi" typed, this sends {"isCanceled":false,"text":"hi"}.
                    serviceCallback("AERoomKit","inputboardCallback",json,null)
                    val sensorData = HashMap<String, String>()
                    sensorData["state_msg"] = "点击发送内容输入:content$content"
                    sensorData(sensorData)
                    closeKeyBoard()
                } catch (e: Exception) {
                    Vklogger.e(e.toString())
                }
            }

            edit?.onFocusChangeListener = View.OnFocusChangeListener { _: View?, b: Boolean ->
                if (!b) {
                    try {
                        //如果点击发送会布局消失，会进入这个方法执行取消回调，所以需要加一个标示
                        if (isCancel){
                            //焦点丢失取消（例如物理返回键，或键盘自带关闭按钮）
                            val json = JSONObject()
                            json.put("isCanceled", isCancel)
                            json.put("text", edit?.text.toString())
                            serviceCallback("AERoomKit","inputboardCallback",json,null)
                            val sensorData = HashMap<String, String>()
                            sensorData["state_msg"] = "取消内容输入（例如物理返回键、键盘自带关闭按钮）:content"+edit?.text.toString()
                            sensorData(sensorData)
                        }
                        closeKeyBoard()
                        isCancel=true
                    } catch (e: Exception) {
                        Vklogger.e(e.toString())
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


    override fun bindController(control: AEControllerInterface?) {
        this.control = control
    }

    /**
     * Hides the keyboard, hides both the panel and the backdrop, and empties the field, so the
     * next open starts from blank text.
     */
    fun closeKeyBoard() {//隐藏键盘
        if (imm == null) {
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        imm?.hideSoftInputFromWindow(edit?.windowToken, 0)
        view?.visibility = View.GONE
        backView?.visibility = View.GONE
        edit?.text?.clear()
    }


    override fun release() {
    }

    override fun innerServiceNames(): Set<String> {
        return AEInputBoardUtils.getInnerMethods()!!
    }

    override fun innerInvokeServiceWithMethod(
        method: String?,
        params: Map<String?, Any?>?,
        callback: AEInnerCallback?
    ) {
        // Forwards to the controller unchanged, and does nothing while no controller is bound.
        control?.innerInvokeServiceWithMethod(method, params, callback)
    }

    override fun invokeServiceWithMethod(method: String?,params: Map<String, String?>?,callback: AECommonCallback?) {
        if (method == null) {
            return
        }
        if (method == AEInputBoardUtils.AE_ROOM_KIT_CALL_NATIVE) {
            var type: String? = ""
            var content: String? = ""
            var max = -1
            var action = ""
            var text = ""
            if (params != null) {
                // Keys other than "type" and "content" are ignored.
                for ((key, value) in params) {
                    if (key == "type") {
                        type = value
                    } else if (key == "content") {
                        content = value
                    }
                }
            }
            if (type == AEInputBoardUtils.AI_COURSE_INPUT_BOARD) {
                // For example, content {"action":"show","text":"Hi","maximum":20} leads to
                // openKeyBoard("Hi", 20).
                if (!content.isNullOrEmpty()) {
                    // This parse is outside any try, so malformed content throws out to the
                    // caller.
                    val dataObj = JSONObject(content)
                    try {
                        action = dataObj.getString("action")
                    } catch (e: Exception) {

                    }

                    try {
                        // Both reads share one catch: if "text" is missing, max stays -1 and no
                        // length limit is set, while a missing "maximum" keeps the text that was
                        // already read.
                        text = dataObj.getString("text")
                        max = dataObj.getInt("maximum")
                    } catch (e: Exception) {

                    }
                    // Any other action, including a missing one, closes the panel.
                    if (action == "show") {
                        openKeyBoard(text, max)
                    } else {
                        closeKeyBoard()
                    }
                }
            }
        }
    }

    /**
     * The hint argument is placed into the field as real text, not shown as a placeholder.
     */
    fun openKeyBoard(hint: String?, max: Int) {
        //弹出键盘
        if (imm == null) {
            imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        edit?.text?.clear()

        // When max is 0 or less, the filters from an earlier call stay in place.
        if (max > 0) {
            // 限制最大输入字数
            val filter = InputFilter.LengthFilter(max)
            // The filter is set before setText, so preset text longer than max is cut to max
            // characters.
            edit?.filters = arrayOf(filter)
        }

        if (hint != null) {
            edit?.setText(hint)
            // Moves the cursor to the end of the preset text.
            edit?.setSelection(edit?.text?.length ?: 0)
        }
        edit?.requestFocus()
        imm?.showSoftInput(edit, 0)
        view?.visibility = View.VISIBLE
        backView?.visibility = View.VISIBLE
    }

    /**
     * 监听键盘高度，让输入框跟随键盘
     */
    fun setKeyboardBackgroud(activity: Activity) {
        // Built once and captured by the height listener, so later calls reuse these 64dp-tall
        // params.
        val linearParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.dip2px(ActivityHelper.topActivity(), 64f)
        )

        if (heightProvider == null) {
            Vklogger.e("焦点是否开启popwindow 新创建 并显示")
            // The provider is created only once, and later calls just run init() on it again.
            heightProvider = HeightProvider(activity)
                .init()
                .setHeightListener { height: Int ->
                    Vklogger.e("键盘新❤新高度" + ScreenUtils.getAppScreenHeight(ActivityHelper.topActivity()) / 4)
                    // Example: with a screen height of 2000 px the threshold is 500, so a height
                    // of 800 pins the panel 800 px above the bottom. Heights from 1 to 500 change
                    // nothing.
                    if (height > ScreenUtils.getAppScreenHeight(ActivityHelper.topActivity()) / 4) {
                        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                        linearParams.setMargins(0, 0, 0, height)
                        view?.layoutParams = linearParams
                    } else if (height == 0) {
                        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                        linearParams.setMargins(0, 0, 0, 0)
                        view?.visibility = View.GONE
                    }
                }
        } else {
            heightProvider!!.init()
            Vklogger.e("焦点是否开启popwindow 旧例子，只显示")
        }
    }

    fun setListenerFotEditText(rootView: View?) {
        val softKeyboardStateHelper = SoftKeyboardStateHelper(rootView)
        //监听键盘的开和关
        softKeyboardStateHelper.addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                Vklogger.e("键盘打开$keyboardHeightInPx")

                val linearParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(ApplicationHelper.getAppContext(), 70f)
                )
                linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                linearParams.setMargins(0, 0, 0, 200)
            }

            override fun onSoftKeyboardClosed() {
                Vklogger.e("键盘关闭")
            }
        })
    }


    /**
     * Both the send path and the focus-loss path report through here with the name "AERoomKit".
     */
    override fun serviceCallback(name: String?, method: String?, params: Any?, callback: AENativeCallback?) {
        control?.serviceCallback(name,method,params,callback)
    }

    override fun innerServiceCallback(
        method: String?,
        params: Map<String?, Any?>?,
        callback: AEInnerCallback?
    ) {

    }

    override fun serviceNames(): Set<String>? {
        // Advertises only "callNative" as this service's public method.
        return AEInputBoardUtils.getMethods()
    }

    fun sensorData(extraData : HashMap<String, String>){
        try {
            // Exceptions are printed and not rethrown, so a tracking failure never interrupts
            // input handling.
            control?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", extraData)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
