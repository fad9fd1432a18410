package com.cyvonex.study.baseelement

import android.view.View

/**
 * Contract a fragment's presenter-facing view implements; clickEvent receives throttled clicks
 * from BaseFragment.click.
 */
interface IView {

    /**请求开始*/
    fun showProgress()

    /**请求结束*/
    fun hideProgress()

    /**请求结果有错误*/
    fun error()

    /**无网*/
    fun noNetwork()

    /**点击事件*/
    fun clickEvent(view:View)
}
