/*
 * Registers active download tasks so that no tag and no canonical file path is watched twice. Both
 * maps keep each key as its own value and act as sets, and the synchronized methods make each
 * check-then-insert atomic.
 */
package download.watcher

import java.io.IOException
import zlc.season.rxdownload4.task.Task as DownloadTask
import zlc.season.rxdownload4.utils.file
import zlc.season.rxdownload4.watcher.Watcher

object TaskWatcher: Watcher{

    @JvmField
    val tasksByName = LinkedHashMap<String, String>()
    @JvmField
    val occupiedPaths = LinkedHashMap<String, String>()

    @Synchronized
    @Throws(IOException::class)
    override fun unwatch(task: DownloadTask) {
        tasksByName.remove(task.tag())
        occupiedPaths.remove(task.file().canonicalPath)
    }

    @Synchronized
    override fun watch(task: DownloadTask) {
        // Both checks run before either insert, so a rejected task leaves the maps unchanged.
        if (tasksByName[task.tag()] != null) {
            throw IllegalStateException("Task [${task.tag()} is exists!")
        }

        //检查路径重复
        val canonicalPath = task.file().canonicalPath
        if (occupiedPaths[canonicalPath] != null) {
            throw IllegalStateException("File [$canonicalPath] is occupied!")
        }

        tasksByName[task.tag()] = task.tag()
        occupiedPaths[canonicalPath] = canonicalPath
    }
}
