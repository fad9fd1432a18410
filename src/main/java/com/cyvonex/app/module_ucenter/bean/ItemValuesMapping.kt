/*
 * Pairs a UCenterItemView with an integer id; both can be reassigned after construction.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

import com.cyvonex.app.module_ucenter.view.UCenterItemView

@Keep
class
ItemValuesMapping( var uCenterItemView: UCenterItemView, var id:Int=0)
