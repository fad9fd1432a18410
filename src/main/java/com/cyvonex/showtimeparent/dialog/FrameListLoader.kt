/*
 * Starts a frame list request for one student in one activity. It hands the reply to a
 * FrameListSubscriber, which reports to the given callback.
 */
package com.cyvonex.showtimeparent.dialog

import android.text.TextUtils
import com.cyvonex.showtimeparent.network.api.VideoApiService
import netclient.NetworkManager

class FrameListLoader{
    companion object {
        fun loadFrameList(actvityid : String,studentid :  String ,callBack: HttpCallBack) {
            // If either id is empty, it returns without calling the callback at all.
            if (TextUtils.isEmpty(actvityid)|| TextUtils.isEmpty(studentid)){
                return
            }
            val call = NetworkManager.retrofit.create(VideoApiService::class.java)
                    .getFrameList(studentid, actvityid, 1, 10, 1)
            val subscriber = FrameListSubscriber(callBack)
            call.subscribe(subscriber)
        }
    }
}
