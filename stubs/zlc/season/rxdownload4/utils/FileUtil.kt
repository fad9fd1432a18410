package zlc.season.rxdownload4.utils

import java.io.File
import zlc.season.rxdownload4.task.Task

/** Stand-in for RxDownload4's file helper: the file a task saves to. */
fun Task.file(): File = File(savePath, saveName)
