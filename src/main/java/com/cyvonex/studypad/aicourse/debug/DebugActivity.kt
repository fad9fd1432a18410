/*
 * Provides a debug screen where a typed address is opened through RouterUtil. handleView binds the
 * input and two text views, and returnOnClickView adds both text views to the given list.
 * clickEvent reads the input only when router_webviewsl3 is tapped. Input containing "vkstudy" is
 * navigated to unchanged; any other text is URL-encoded and passed as the url parameter of the
 * aicourse root link.
 */
package com.cyvonex.studypad.aicourse.debug

import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.com.cyvonex.widget.func.photo.PhotoChooseUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.study.baseelement.BaseActivity
import com.cyvonex.study.baseelement.IView
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.studypad.aicourse.R

import h.G.b.a.h_2

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

@Route(path = "/useraicourse/debugenter")
class DebugActivity:BaseActivity(), IView {


    var router_webviewsl3:TextView?=null
    var router_webview:TextView?=null
    var edittext_web:EditText?=null

    var mPhotoChooseUtils: PhotoChooseUtils? = null



    override fun getIView(): IView {
        return this
    }

    override fun setLayoutRes(): Int {
        return R.layout.activity_debug_main
    }

    override fun handleView() {

        edittext_web=findViewById(R.id.edittext_web)
        router_webview=findViewById(R.id.router_webview)
        router_webviewsl3=findViewById(R.id.router_webviews3)

    }

    override fun business() {
        h_2.b().a(this)

    }

    override fun returnOnClickView(arr: java.util.ArrayList<View>): java.util.ArrayList<View> {
        // The casts to View need handleView to have bound both fields before this list is built.
        arr.add(router_webview as View)
        arr.add(router_webviewsl3 as View)
        return arr
    }

    override fun clickEvent(v: View) {
        if(v==router_webviewsl3){
            if(edittext_web?.text?.length==0){
                showToastView("请输入有效地址")
                return
            }

            // Full router links are opened directly; anything else is wrapped as a web page url
            if(edittext_web?.text.toString().contains("vkstudy")){
                RouterUtil.navigation(edittext_web?.text.toString(),this)
            }else{
                RouterUtil.navigation("vkstudy://aicourse/root?url="+encode(edittext_web?.text.toString()),this)
            }

        }

    }


    /**
     * UTF-8 URL-encoding escapes reserved characters and turns spaces into plus signs; if the
     * charset is rejected, the result is fixed text followed by the exception message.
     */
    fun encode(url: String): String {
        return try {
            URLEncoder.encode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            "Issue while decoding" + e.message
        }
    }

    override fun showProgress() {

    }
    override fun hideProgress() {
    }


    override fun error() {
    }

    override fun noNetwork() {

    }


}
