/*
 * Reading application before init throws UninitializedPropertyAccessException, and a later init
 * replaces the stored application.
 */
package sauron.internal.core.runtime.monitor.util

import android.app.Application

/** The application Sauron was built with, for the monitors that need a context. */
object ApplicationHolder {

    @JvmStatic
    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
