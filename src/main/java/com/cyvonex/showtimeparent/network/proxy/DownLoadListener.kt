/*
 * Reports a finished UstVideo through onComplete, or a failure through onErro.
 */
package com.cyvonex.showtimeparent.network.proxy

import com.cyvonex.showtimeparent.network.bean.UstVideo

public interface DownLoadListener {
    fun onComplete(data : UstVideo)
    fun onErro()
}
