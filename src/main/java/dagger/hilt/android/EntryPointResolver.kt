/*
 * Wraps Hilt's EntryPoints.get with overloads for an activity, a context, a fragment or a view,
 * plus reified versions that pass T::class.java to the Class-based ones. The context overload
 * resolves to the application before lookup, so it reaches only entry points installed in the
 * singleton component.
 */
package dagger.hilt.android

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.Contexts
import dagger.hilt.EntryPoints

/**
 * Looks up Hilt entry points from an Android component.
 */
object EntryPointResolver {
    @JvmStatic
    fun <T> getEntryPoint(activity: Activity, entryPoint: Class<T>): T {
        return EntryPoints.get(activity, entryPoint)
    }

    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
    }

    @JvmStatic
    fun <T> getEntryPoint(fragment: Fragment, entryPoint: Class<T>): T {
        return EntryPoints.get(fragment, entryPoint)
    }

    @JvmStatic
    fun <T> getEntryPoint(view: View, entryPoint: Class<T>): T {
        return EntryPoints.get(view, entryPoint)
    }

    /**
     * The reified forms are inline so that T is known at each call site, and they add no lookup
     * logic of their own.
     */
    inline fun <reified T> getEntryPoint(activity: Activity): T {
        return getEntryPoint(activity, T::class.java)
    }

    inline fun <reified T> getEntryPoint(context: Context): T {
        return getEntryPoint(context, T::class.java)
    }

    inline fun <reified T> getEntryPoint(fragment: Fragment): T {
        return getEntryPoint(fragment, T::class.java)
    }

    inline fun <reified T> getEntryPoint(view: View): T {
        return getEntryPoint(view, T::class.java)
    }
}
