/*
 * Declares a presenter contract that takes a model and a view, exposes the view and can be
 * destroyed; M is only consumed.
 */
package com.cyvonex.study.baseelement.basemvp

import com.cyvonex.study.baseelement.IView

interface IPresenter<in M, V : IView> {
    fun destroy()
    fun getView(): V
    fun registerModel(model: M)
    fun registerView(view: V)
}
