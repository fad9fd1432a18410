package com.cyvonex.showtimeparent.activity

import rx.Subscriber
import zlc.season.rxdownload.entity.DownloadStatus

/**
 * Used for the ending video download, whose progress and outcome are not acted on.
 */
class DownloadStatusSubscriber : Subscriber<DownloadStatus?>() {
    override fun onCompleted() {}
    override fun onError(e: Throwable) {}
    override fun onNext(downloadStatus: DownloadStatus?) {
    }
}
