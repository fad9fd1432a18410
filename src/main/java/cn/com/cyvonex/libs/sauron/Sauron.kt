/*
 * Builds a monitoring hub for an Android Application. The Builder collects a report sink,
 * strict-mode, thread-stack and release flags plus plugins keyed by name, and build() constructs
 * the hub and stores it where getInstance() finds it. Construction registers an activity lifecycle
 * monitor, may install StrictMode policies and start a stack sampler, then copies the builder's
 * plugins into a name-keyed map. Non-release builds also try to load a default report and a debug
 * plugin by reflection. Plugins are only started by startAll() or startPlugin().
 */
package cn.com.cyvonex.libs.sauron

import android.app.Application
import android.os.StrictMode
import android.util.Log
import androidx.annotation.StringDef
import cn.com.cyvonex.libs.sauron.base.SauronReport
import sauron.internal.core.runtime.monitor.ActivityLifecycleMonitor
import sauron.internal.core.runtime.monitor.ThreadStackSampler
import cn.com.cyvonex.libs.sauron.base.BasePlugin
import sauron.internal.core.runtime.monitor.util.ApplicationHolder
import sauron.internal.core.runtime.monitor.util.PLUGIN_GATEWAY

/**
 * Only created through Builder.build(), which also stores the instance returned by getInstance();
 * a second build replaces it.
 */
class Sauron private constructor(builder: Builder) {

    val lifecycleCallbacks: ActivityLifecycleMonitor
    /**
     * One plugin per name; putting a name that already exists replaces the earlier plugin.
     */
    private val pluginHashMap: HashMap<String, BasePlugin> = HashMap()
    /**
     * Each read copies the values into a new list, ordered by the HashMap rather than by
     * insertion.
     */
    val plugins: List<BasePlugin>
        get() = pluginHashMap.values.toList()
    val application:Application
    var report: SauronReport? = null
    /**
     * Stays null unless the builder enabled threadStack.
     */
    var stackTracer: ThreadStackSampler? = null
        private set
    var debug = false

    init {
        PLUGIN_GATEWAY.init()
        application = builder.getApplication();
        lifecycleCallbacks = ActivityLifecycleMonitor()
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        ApplicationHolder.init(builder.getApplication())

        // A report passed to the builder wins; otherwise only non-release builds try
        // DefaultReport, and if that class is absent or not a SauronReport, report stays null.
        this.report = builder.report
        if (builder.report == null) {
            if (!builder.isRelease) {
                try {
                    this.report = Class.forName("cn.com.cyvonex.libs.sauron.ui.DefaultReport").newInstance() as? SauronReport
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // The thread policy logs and shows a dialog; the VM policy logs and then kills the process
        // on leaked SQLite or closeable objects.
        if (builder.strictMode) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectAll().penaltyLog().penaltyDialog().build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build())
        }

        if (builder.threadStack) {
            Log.d("Sauron-base", "开启线程堆栈采集功能")
            stackTracer = ThreadStackSampler()
            stackTracer!!.start()
        } else {
            Log.d("Sauron-base", "关闭线程堆栈采集功能")
        }
        init()
        // The builder's plugins go in before the debug plugin, so a builder plugin under "debug"
        // is replaced by it.
        pluginHashMap.putAll(builder.getPlugins())
        debug = !builder.isRelease
        if (this.debug) {
            try {
                val plugin: BasePlugin? = Class.forName("cn.com.cyvonex.libs.sauron.debug.DebugPlugin").newInstance() as? BasePlugin
                if (plugin != null) {
                    pluginHashMap["debug"] = plugin
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Starts every plugin in the map, the debug plugin included, in HashMap order.
     */
    fun startAll() {
        pluginHashMap.forEach {
            it.value.start()
        }
    }

    /**
     * Lint checks these names; at runtime any string still works as a key.
     */
    @StringDef(*[PLUGIN_MEMORY, PLUGIN_NET_WORK, PLUGIN_CPU, PLUGIN_THREAD, PLUGIN_BLOCK, PLUGIN_FPS, PLUGIN_IO, PLUGIN_LAUNCH, PLUGIN_METHOD_TRACE])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PLUGIN_TYPE

    /**
     * Returns null for a name with no plugin.
     */
    fun plugin(@PLUGIN_TYPE name: String):BasePlugin? {
        return pluginHashMap[name]
    }

    /**
     * The plugin that used to hold this name is not stopped here.
     */
    fun addPlugin(@PLUGIN_TYPE name: String, plugin: BasePlugin) {
        pluginHashMap.put(name, plugin)
    }

    /**
     * Evaluates to null when no plugin has that name.
     */
    fun startPlugin(@PLUGIN_TYPE name: String) = pluginHashMap[name]?.start()

    fun stopPlugin(@PLUGIN_TYPE name: String) = pluginHashMap[name]?.stop()

    private fun init() {

    }

    /**
     * Defaults are no report, strict mode off, thread stack off and release on.
     */
    class Builder(private val application: Application) {
        var report: SauronReport? = null
            set(value) {
                field = value
            }
        var strictMode = false
        var threadStack = false
        var isRelease = true
        private val plugins = HashMap<String, BasePlugin>()

        /**
         * Returns the live map, not a copy; Sauron copies its entries with putAll.
         */
        fun getPlugins(): HashMap<String, BasePlugin> {
            return plugins
        }

        fun withReport(report: SauronReport): Builder {
            this.report = report
            return this
        }


        fun withStrictMode(strictMode: Boolean): Builder {
            this.strictMode = strictMode
            return this
        }

        fun withThreadStack(threadStack: Boolean): Builder {
            this.threadStack = threadStack
            return this
        }

        fun withRelease(release: Boolean): Builder {
            this.isRelease = release
            return this
        }

        fun addPlugin(@PLUGIN_TYPE type:String,plugin:BasePlugin): Builder {
            plugins[type] = plugin
            return this
        }

        fun getApplication(): Application {
            return application
        }


        /**
         * Each call makes a new Sauron that registers another lifecycle monitor, and replaces the
         * stored instance.
         */
        fun build(): Sauron {
            instance = Sauron(this)
            return instance!!
        }
    }

    companion object Companion {
        const val PLUGIN_MEMORY = "memory"
        const val PLUGIN_NET_WORK = "network"
        const val PLUGIN_CPU = "cpu"
        const val PLUGIN_THREAD = "thread"
        const val PLUGIN_BLOCK = "block"
        const val PLUGIN_FPS = "fps"
        const val PLUGIN_IO = "io"
        const val PLUGIN_LAUNCH = "launch"
        const val PLUGIN_METHOD_TRACE = "method_trace"

        /**
         * Holds the most recently built hub.
         */
        private var instance: Sauron? = null

        /**
         * Throws until build() has run at least once.
         */
        fun getInstance(): Sauron {
            if (instance == null) {
                throw NullPointerException("Sauron not init")
            }
            return instance!!
        }
    }
}
