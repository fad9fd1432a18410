package zlc.season.rxdownload4.task

/**
 * Stand-in for RxDownload4's Task (the library is not served): a download's url and where its
 * file is saved; the tag names the task (its url).
 */
open class Task(
    var url: String,
    var taskName: String = "",
    var saveName: String = "",
    var savePath: String = ""
) {
    open fun tag(): String = url
}
