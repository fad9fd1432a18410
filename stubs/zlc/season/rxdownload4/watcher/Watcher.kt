package zlc.season.rxdownload4.watcher

import zlc.season.rxdownload4.task.Task

/** Stand-in for RxDownload4's Watcher: keeps track of the tasks that run. */
interface Watcher {
    fun watch(task: Task)

    fun unwatch(task: Task)
}
