/*
 * Receives the outcome of a frame list request: the list, or a failure.
 */
package com.cyvonex.showtimeparent.dialog

import com.cyvonex.showtimeparent.network.bean.FrameList

interface HttpCallBack {
    fun onSuccesse(data : FrameList)
    fun onErro()
}
