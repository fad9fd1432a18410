/*
 * Fetches a student's activity video info from VideoApiService, then downloads its begin and end
 * videos into the base folder with RxDownload and reports the outcome to a DownLoadListener.
 * Control runs from downLoadVideo through the response processor's onSuccess into downloadVideo.
 * Every failure callback of the request calls onErro. The two downloads run side by side and share
 * a completion counter and a failure flag declared in downloadVideo. As a result, the listener
 * gets either one onComplete after both finish or a single onErro.
 */
package com.cyvonex.showtimeparent.network.proxy

import android.text.TextUtils
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor
import com.cyvonex.showtimeparent.network.api.VideoApiService
import com.cyvonex.showtimeparent.network.bean.UstVideo
import com.cyvonex.showtimeparent.utils.FileUtils
import netclient.NetworkManager
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import zlc.season.rxdownload.RxDownload
import zlc.season.rxdownload.entity.DownloadStatus

class TdDownLoad {

    companion object {
        /**
         * These file names are mutable, so reassigning them changes where later downloads write;
         * both files go to the same folder, so the two names must differ.
         */
        var BEGIN_VIDEO_NAME = "beginvideo.mp4"
        var END_VIDEO_NAME = "endvideo.mp4"

        fun downLoadVideo(studentId:String, activityid:String, listener: DownLoadListener){

            (NetworkManager.retrofit.create(VideoApiService::class.java)).activityExtInfo(studentId, activityid)
                    .subscribeOn(Schedulers.io()).subscribe(object : ShowTimeResponseProcessor<UstVideo>() {

                        override fun onBusinessError(code: Int, businessException: ShowTimeBusinessException): Boolean {
                            listener?.onErro()
                            return false
                        }

                        override fun onException(code: Int, throwable: Throwable): Boolean {
                            listener?.onErro()
                            return false
                        }

                        // A null response body ends the flow here without calling the listener, so
                        // neither onComplete nor onErro fires.
                        override fun onSuccess(reps: UstVideo?) {
                            reps?.apply {
                                downloadVideo(this,listener)
                            }
                        }

                        override fun handleError(code: Int, e: Throwable) {
                            listener?.onErro()
                        }

                        override fun handleException(e: Throwable) {
                            listener?.onErro()
                        }

                    })
        }
        fun downloadVideo(dataReps : UstVideo?, listener: DownLoadListener?){
            dataReps?.let {
                var begin_url: String = it.beginVideo
                var end_url: String = it.endVideo
                var path: String = FileUtils.getBaseFolder()
                // With no base folder, the method returns before any download starts and the
                // listener is never told.
                if (TextUtils.isEmpty(path)) {
                    return
                }
                // Both subscribers observe on the main thread, so these captured locals are only
                // updated there. Example: begin completes (finished 1), end completes (finished 2)
                // and onComplete fires. If either download fails instead, failed turns true and
                // only the first failure calls onErro.
                var finished = 0
                var failed = false

                RxDownload.getInstance()
                        .download(begin_url,BEGIN_VIDEO_NAME,path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<DownloadStatus>(){
                            // Progress updates are ignored; only completion or failure matters
                            // here.
                            override fun onNext(t: DownloadStatus?) {

                            }

                            // onComplete fires only once both the begin and end videos finish.
                            override fun onCompleted() {
                                finished++
                                if (finished == 2 && !failed) {
                                    listener?.onComplete(dataReps)
                                }
                            }

                            // A failed begin download is reported through onErro.
                            override fun onError(e: Throwable) {
                                if (!failed) {
                                    failed = true
                                    listener?.onErro()
                                }
                            }

                        })



                // The end video download also counts toward onComplete and reports failure through onErro.
                RxDownload.getInstance()
                        .download(end_url,END_VIDEO_NAME,path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<DownloadStatus>(){
                            override fun onNext(t: DownloadStatus?) {
                            }

                            override fun onCompleted() {
                                // Whichever download finishes second triggers onComplete, since
                                // either subscriber can bring the count to 2.
                                finished++
                                if (finished == 2 && !failed) {
                                    listener?.onComplete(dataReps)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (!failed) {
                                    failed = true
                                    listener?.onErro()
                                }
                            }

                        })
            }


        }
    }
}
