/*
 * Acts as a process-wide registry for two things: interface-to-implementation services, and the
 * application lifecycle proxies listed in registerApplicationProxies. Loading the class runs that
 * registration in the static initializer. Each proxy is created by reflection and stored with the
 * process suffixes it may run in. The dispatch methods then forward lifecycle events in
 * registration order, and each one first checks shouldDispatch against the process name. That name
 * is recorded in dispatchApplicationCreate, so that call must come before the other dispatches.
 * getService returns dynamic proxies that look up the registered implementation at call time.
 */
package app.module.registry;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.device.ProcessUtils;

/**
 * 业务模块注册与调用的注册中心
 *
 */
public class ModuleRegistry {
    public static final String TAG = "Module";

    /**
     * Keyed by interface class and filled through registerService; getService proxies read it on
     * every call, so an implementation registered after a proxy is made is still found.
     */
    public static Map<Class, Object> services = new ConcurrentHashMap<>();
    /**
     * Dispatch walks this list in insertion order, which is the order of the registerProxy calls.
     */
    public static LinkedList<ApplicationLifecycleCallbacks> lifecycleCallbacks = new LinkedList<>();
    /**
     * Holds the process suffixes given to registerProxy for each callback; an empty array means
     * the callback runs in the main process only.
     */
    public static Map<ApplicationLifecycleCallbacks,String[]> callbackProcesses = new ConcurrentHashMap<>();
    /**
     * Both names are set only in dispatchApplicationCreate; isMainProcess and shouldDispatch
     * compare them.
     */
    public static String currentProcessName = "";
    public static String packageName = "";

    static {
        // Runs once when the class is first loaded, so every listed proxy is instantiated before
        // any dispatch method can iterate the list.
        registerApplicationProxies();
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(final Class<T> service) {
        // Proxy.newProxyInstance accepts only interfaces, so a concrete class is rejected up front
        // with a clearer message.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // A new proxy is made on each call. It holds no implementation of its own; each invocation
        // resolves one from the services map.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        //获取接口的class,然后根据这个去找对应的实现类
                        Object instance = getServices().get(method.getDeclaringClass());
                        if (instance != null) {
                            //如果有实现类,反射调用
                            try {
                                return method.invoke(instance, args);
                            } catch (InvocationTargetException e) {
                                // Unwraps the reflection wrapper so callers receive the exception
                                // the implementation actually threw.
                                throw e.getTargetException();
                            }
                        }

                        // With no implementation registered, the call logs a warning and yields
                        // null instead of failing.
                        Log.w(TAG, "invoke: " + method.getName() + " can`t find implement");
                        return null;
                    }
                });

    }

    public static Map getServices() {
        return services;
    }


    public static boolean hasService(Class service) {
        return services.containsKey(service);
    }


    public static void dispatchConfigurationChanged(Configuration newConfig) {
        for (ApplicationLifecycleCallbacks callbacks : lifecycleCallbacks) {
            // process check for on configuration changed.
            if(!shouldDispatch(callbackProcesses.get(callbacks))) {
                continue;
            }
            callbacks.onConfigurationChanged(newConfig);

        }
    }

    public static void dispatchApplicationCreate(Application app) {
        // This must run before the other dispatch methods, because shouldDispatch depends on these
        // two names.
        currentProcessName = ProcessUtils.getCurrentProcessName(app);
        packageName = app.getPackageName();
        for (ApplicationLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if(!shouldDispatch(callbackProcesses.get(callbacks))) {
                continue;
            }

            callbacks.onCreate(app);
        }
    }

    public static void dispatchLowMemory() {
        for (ApplicationLifecycleCallbacks callbacks : lifecycleCallbacks) {
            // process check for on memory low.
            if(!shouldDispatch(callbackProcesses.get(callbacks))) {
                continue;
            }
            callbacks.onLowMemory();

        }
    }

    public static void dispatchTrimMemory(int level) {
        for (ApplicationLifecycleCallbacks callbacks : lifecycleCallbacks) {
            // process check for on trim memory.
            if(!shouldDispatch(callbackProcesses.get(callbacks))) {
                continue;
            }
            callbacks.onTrimMemory(level);

        }
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(currentProcessName,packageName);
    }

    /**
     * Decides from a callback's process suffixes whether it runs here. With no suffixes, it runs
     * only in the main process. An empty suffix matches the main process, and any other suffix
     * matches "package:suffix". Example: with packageName "com.example.app" and suffixes {"",
     * "channel"}, it dispatches in "com.example.app" and in "com.example.app:channel", but not in
     * "com.example.app:other".
     */
    public static boolean shouldDispatch(String[] processes) {

        boolean shouldDispatch = false;
        boolean isMainProcess = isMainProcess();
        if (processes == null || processes.length <= 0) {
            //default only run in mainProcess
            shouldDispatch = isMainProcess;
            return shouldDispatch;
        }

        for (String process : processes) {
            if (TextUtils.isEmpty(process) && isMainProcess) {
                shouldDispatch = true;
                break;
            } else if (TextUtils.equals(packageName + ":" + process, currentProcessName)) {
                shouldDispatch = true;
                break;
            }
        }

        return shouldDispatch;
    }

    /**
     * Each name is loaded with Class.forName. A class that is absent or fails to construct is
     * logged and skipped, so the list can name modules that may not be packaged.
     */
    public static void registerApplicationProxies() {

        registerProxy("com.cyvonex.app.share.ShareApplicationProxy");
        registerProxy("com.cyvonex.showtimeparent.common.MediaAppProxy");
        registerProxy("com.cyvonex.app.finished.FinishedApplicationProxy");
        registerProxy("com.cyvonex.app.lib.speechevaluation.EvaluationApplicationProxy");
        registerProxy("com.cyvonex.app.voice.VoiceApplicationProxy");
        registerProxy("com.cyvonex.app.shortcuts.ShortcutsApplicationProxy");
        registerProxy("com.cyvonex.module_parentwrapper.AEApplicationProxy");
        registerProxy("com.cyvonex.app.home.HomeApplicationProxy");
        registerProxy("com.cyvonex.app.playback.PlaybackApplicationProxy");
        registerProxy("com.cyvonex.app.oaid.OaidApplicationProxy");
        registerProxy("com.cyvonex.app.pay.PayApplicationProxy");
        registerProxy("com.cyvonex.app.lib.settings.preferences.LibrarySettingsApplicationProxy");
        registerProxy("com.cyvonex.app.uicomponents.UIComponentsApplicationProxy");
        registerProxy("com.cyvonex.appengine.vklog.AELogMedusa");
        registerProxy("com.cyvonex.app.captcha.CaptchaApplicationProxy");
        registerProxy("com.cyvonex.app.ppt.PPTApplicationProxy");
        registerProxy("com.cyvonex.takephoto.comment.ApplicationProxy");
        registerProxy("com.cyvonex.app.lib.evmonitor.StatisticsLibApplicationProxy");
        registerProxy("com.cyvonex.appengine.network.AENetWorkMedusa");
        registerProxy("com.cyvonex.openclassback.proxy.OpenPlaybackApplicationProxy");
        registerProxy("com.cyvonex.app.net.config.ConfigApplicationProxy");
        registerProxy("com.cyvonex.app.utils.UtilsApplicationProxy");
        registerProxy("com.cyvonex.app.study.StudyApplicationProxy");
        registerProxy("com.cyvonex.app.statistic.StatisticApplicationProxy");
        registerProxy("com.cyvonex.app.framework.FrameworkApplicationProxy");
        registerProxy("com.cyvonex.app.settings.SettingsApplicationProxy");
        registerProxy("com.cyvonex.app.message.MessageApplicationProxy");
        registerProxy("com.cyvonex.app.subclass.SubClassApplicationProxy");
        registerProxy("com.cyvonex.app.common.business.CommonBusinessProxy");

        registerProxy("com.cyvonex.app.preferences.PreferenceApplicationProxy");

        registerProxy("com.cyvonex.app.widgets.WidgetsApplicationProxy");
        registerProxy("com.cyvonex.app.upgrade.UpgradeApplicationProxy");
        registerProxy("com.cyvonex.app.accompany.AccompanyApplicationProxy");
        registerProxy("com.cyvonex.sdk.raptor.Raptor");
        registerProxy("com.cyvonex.app.lib.rc.RemoteControlApplicationProxy");
        registerProxy("com.cyvonex.app.lib.hybrid.HybridApplicationProxy");
        registerProxy("com.cyvonex.app.net.NetApplicationProxy");
        registerProxy("com.cyvonex.app.router.RouterApplicationProxy");
        registerProxy("com.cyvonex.schedule.CalendarApplicationProxy");
        registerProxy("com.cyvonex.app.lib.calendar.CalendarApplicationProxy");
        registerProxy("com.cyvonex.player.VideoPlayerApplicationProxy");
        registerProxy("com.cyvonex.app.library.qrcode.QRCodeApplicationProxy");
        registerProxy("com.cyvonex.app.user.UserApplicationProxy");
        registerProxy("com.cyvonex.app.guide.GuideApplicationProxy");
        registerProxy("com.cyvonex.app.lib.rcs.RemoteControlSupervisorApplicationProxy");
        registerProxy("com.cyvonex.app.account.supervisor.AccountSupervisorApplicationProxy");
        registerProxy("com.cyvonex.app.lib.im.IMApplicationProxy");
        registerProxy("com.cyvonex.filedownload.VideoDownloadApplicationProxy");
        registerProxy("com.cyvonex.app.session.SessionApplicationProxy");
        // The push proxy alone lists processes: the empty entry keeps it in the main process, and
        // "channel" also runs it in the package's ":channel" process.
        registerProxy("com.cyvonex.app.push.PushApplicationProxy", "", "channel");
        registerProxy("com.cyvonex.app.user.AppUserApplicationProxy");

    }

    /**
     * Registering the same implementation again (equal by equals) just overwrites it. A different,
     * non-equal implementation for an already-bound service throws IllegalStateException, and a
     * null implementation throws IllegalArgumentException.
     */
    public static void registerService(Class service, Object implement) {

        if (implement == null) {
            throw new IllegalArgumentException("implement can`t be null");
        }

        Object existImplement = services.get(service);
        if (existImplement != null && !existImplement.equals(implement)) {
            throw new IllegalStateException(service.getName() + "`s implement already had one, can`t register for another");
        }
        services.put(service, implement);
    }

    /**
     * Needs a public no-argument constructor. Objects that are not ApplicationLifecycleCallbacks
     * are logged and dropped. Any reflection exception is printed and swallowed, so one bad entry
     * does not stop the rest of the static registration.
     */
    public static void registerProxy(String proxyClass,String...processes) {
        if (TextUtils.isEmpty(proxyClass)) {
            return;
        }
        try {
            Class<?> cls = Class.forName(proxyClass);
            Object obj = cls.getConstructor().newInstance();
            if (obj instanceof ApplicationLifecycleCallbacks) {
                lifecycleCallbacks.add((ApplicationLifecycleCallbacks) obj);
                callbackProcesses.put((ApplicationLifecycleCallbacks) obj,processes);
            } else {
                Log.i("medusa", "register fialed, class name: "
                        + proxyClass
                        + "should implements ApplicationLifecycleCallbacks.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing an interface that was never registered does nothing. Existing getService proxies
     * for it then return null from their calls.
     */
    public static void unregisterService(Class service) {
        if (services.containsKey(service)) {
            services.remove(service);
        }
    }

}
