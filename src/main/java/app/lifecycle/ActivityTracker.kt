/*
 * Keeps a list of weak references to activities in creation order, fed by lifecycle callbacks once
 * register is called with an Application; getTopActivity walks that list from newest to oldest.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import java.lang.ref.WeakReference

class ActivityTracker {
    private val activities: MutableList<WeakReference<Activity>> = ArrayList()
    private val lifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            addActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeActivity(activity)
        }
    }

    fun addActivity(activity: Activity) {
        // Throws IllegalStateException off the main thread, because the list is not synchronized.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must in Main Thread!" }
        activities.add(WeakReference(activity))
    }

    fun register(application: Application){
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregister(application: Application){
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun removeActivity(activity: Activity) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must in Main Thread!" }
        removeReference(activities, activity)
    }

    fun <T> removeReference(list: MutableList<WeakReference<T>>, needle: T) {
        // Compares by identity and removes only the first matching reference.
        val reference = list.firstOrNull { it.get() === needle }
        if (reference != null) list.remove(reference)
    }

    fun getTopActivity(): Activity? {
        // Walks newest first and skips cleared references; e.g. with [A, B] where B was collected,
        // A is returned.
        for (item in activities.reversed()) {
            val activity = item.get()
            if (activity != null) return activity
        }
        return null
    }
}
