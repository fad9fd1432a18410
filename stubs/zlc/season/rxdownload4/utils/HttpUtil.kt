package zlc.season.rxdownload4.utils

import retrofit2.Response

/** Stand-in for RxDownload4's http helper: the response's Content-Length, -1 when not given. */
fun Response<*>.contentLength(): Long = headers().get("Content-Length")?.toLongOrNull() ?: -1L
