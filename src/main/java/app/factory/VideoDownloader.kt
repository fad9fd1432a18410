/*
 * Fetches a student's activity video info and then downloads its begin and end videos into the
 * app's base folder, reporting the result to a DownLoadListener. fetchVideoInfo starts the request
 * on the IO scheduler, and VideoInfoSubscriber hands the UstVideo to downloadVideo. downloadVideo
 * merges the two RxDownload streams, and BeginVideoSubscriber calls onComplete or onErro on the
 * main thread. The file names are fixed in the companion, so every run writes to the same two
 * names.
 */
package app.factory

import android.text.TextUtils
import com.cyvonex.showtimeparent.utils.FileUtils
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException
import com.cyvonex.showtimeparent.network.api.VideoApiService
import com.cyvonex.showtimeparent.network.bean.UstVideo
import com.cyvonex.showtimeparent.network.proxy.DownLoadListener
import netclient.NetworkManager
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import zlc.season.rxdownload.RxDownload
import zlc.season.rxdownload.entity.DownloadStatus

class VideoDownloader {
    companion object {
        /**
         * Name under which the begin video is saved in the base folder; getBeginVideoFileName
         * returns it so other code can locate the file.
         */
        private var beginVideoName = "beginvideo.mp4"
        private var endVideoName = "endvideo.mp4"

        fun fetchVideoInfo(
            studentId: String,
            activityid: String,
            downLoadListener: DownLoadListener
        ) {
            // A new service proxy is created on each call from the shared Retrofit instance.
            val apiService = NetworkManager.retrofit.create(
                VideoApiService::class.java
            )
            // No observeOn is set here, so VideoInfoSubscriber's callbacks run on the scheduler
            // thread that performs the request.
            apiService.activityExtInfo(studentId, activityid).subscribeOn(Schedulers.io())
                .subscribe(
                    VideoInfoSubscriber(
                        downLoadListener
                    )
                )
        }

        private fun downloadVideo(ustVideo: UstVideo?, downLoadListener: DownLoadListener?) {
            if (ustVideo != null) {
                val beginVideo: String = ustVideo.getBeginVideo()
                val endVideo: String = ustVideo.getEndVideo()
                val baseFolder: String = FileUtils.getBaseFolder()
                // With no base folder the method returns before downloading, and the listener gets
                // neither onComplete nor onErro.
                if (TextUtils.isEmpty(baseFolder)) {
                    return
                }
                // Both downloads are merged: onComplete comes once both videos are saved, and a
                // failure of either reaches onErro.
                RxDownload.getInstance()
                    .download(beginVideo, getBeginVideoFileName(), baseFolder)
                    .mergeWith(RxDownload.getInstance().download(endVideo, getEndVideoFileName(), baseFolder))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BeginVideoSubscriber(downLoadListener, ustVideo))
            }
        }

        fun getBeginVideoFileName(): String {
            return beginVideoName
        }

        fun getEndVideoFileName(): String {
            return endVideoName
        }

        class VideoInfoSubscriber(private val downLoadListener: DownLoadListener?) :
            ShowTimeResponseProcessor<UstVideo?>() {
            /**
             * A null body is dropped, so no listener callback follows in that case.
             */
            override fun onSuccess(ustVideo: UstVideo?) {
                if (ustVideo != null) {
                    downloadVideo(ustVideo, downLoadListener)
                }
            }

            /**
             * Every failure hook maps to the same onErro call, and neither the code nor the cause
             * is passed on.
             */
            override fun handleError(code: Int, e: Throwable) {
                if (downLoadListener != null) {
                    downLoadListener.onErro()
                }
            }

            override fun handleException(e: Throwable) {
                if (downLoadListener != null) {
                    downLoadListener.onErro()
                }
            }

            override fun onBusinessError(
                code: Int,
                businessException: ShowTimeBusinessException
            ): Boolean {
                if (downLoadListener != null) {
                    downLoadListener.onErro()
                }
                return false
            }

            override fun onException(code: Int, throwable: Throwable): Boolean {
                if (downLoadListener != null) {
                    downLoadListener.onErro()
                }
                return false
            }
        }

        /**
         * Despite its name it observes the merged stream of both downloads, not only the begin
         * video.
         */
        class BeginVideoSubscriber(
            private val downLoadListener: DownLoadListener?,
            private val ustVideo: UstVideo
        ) : Subscriber<DownloadStatus>() {
            /**
             * Runs on the main thread after both downloads finish, and hands back the same
             * UstVideo that was fetched.
             */
            override fun onCompleted() {
                if (downLoadListener != null) {
                    downLoadListener.onComplete(ustVideo)
                }
            }

            /**
             * Download errors are reported to the listener through onErro.
             */
            override fun onError(e: Throwable) {
                if (downLoadListener != null) {
                    downLoadListener.onErro()
                }
            }

            /**
             * Progress statuses are ignored; only completion and errors reach the listener.
             */
            override fun onNext(t: DownloadStatus?) {
            }
        }
    }
}
