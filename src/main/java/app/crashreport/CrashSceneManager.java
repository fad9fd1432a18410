/*
 * Tags crash reports with a scene id for the screen in front. A single static init creates the
 * instance, applies the default scene and registers for activity lifecycle callbacks. It also
 * subscribes to the remote "bugly_tags" config. That config maps activity class names or other
 * keys to scene numbers, and its "default" entry replaces the fallback scene. On activity create
 * and resume the scene for that class is applied, except for room activities.
 */
package app.crashreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;

import app.remoteconfig2.RemoteConfigManager;

import java.util.Map;

public class CrashSceneManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Fallback scene until a remote "default" entry parses as an integer.
     */
    public static final int DEFAULT_SCENE = 109117;
    /**
     * Replaced as a whole by each config delivery, including with null, which clears every lookup.
     */
    public static Map<String, String> activityScenes;

    public static int currentScene = DEFAULT_SCENE;
    public static boolean initialized;

    public static CrashSceneManager instance;
    public Context appContext;

    public static CrashSceneManager getInstance() {
        return instance;
    }

    public static void init(Application application) {
        if (!initialized) {
            initialized = true;
            instance = new CrashSceneManager();
            instance.appContext = application.getApplicationContext();
            instance.applyDefaultScene();
            application.registerActivityLifecycleCallbacks(instance);
            instance.loadRemoteConfig();
        }
    }

    public final void loadRemoteConfig() {
        // A missing "default" makes parseInt(null) throw; it is swallowed and the previous
        // currentScene stays.
        RemoteConfigManager.getInstance().registerKvConfigListener("bugly_tags", new KVConfigListener() {
            @Override
            public void onConfigComming(Map<String, String> kvConfigMap) {
                activityScenes = kvConfigMap;
                if (kvConfigMap != null) {
                    try {
                        currentScene = Integer.parseInt(kvConfigMap.get("default"));
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the key, the map or the entry is missing; a value that does not parse,
     * such as "abc", falls back to currentScene.
     */
    public void applySceneForKey(String sceneKey) {
        String scene = sceneKey == null ? null : activityScenes == null ? null : activityScenes.get(sceneKey);
        if (scene != null) {
            try {
                applyScene(Integer.parseInt(scene));
            } catch (Exception ignored) {
                applyScene(currentScene);
            }
        }
    }

    // 应用默认页面时机
    public final void applyDefaultScene() {
        applyScene(currentScene);
    }

    // 应用具体页面
    public final void applyScene(int sceneId) {
        CrashReport.setUserSceneTag(appContext, sceneId);
    }

    // 与Activity绑定应用场景
    public final void applySceneForActivity(Activity activity) {
        if (RoomActivityHelper.isRoomActivity(activity)) {
            return;
        }
        String className = activity.getClass().getName();
        int sceneId = currentScene;
        // 设置场景
        String scene = activityScenes == null ? null : activityScenes.get(className);
        if (scene != null) {
            try {
                sceneId = Integer.parseInt(scene);
            } catch (Exception ignored) {

            }
        }
        applyScene(sceneId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        applySceneForActivity(activity);
    }

    /**
     * Resume also re-tags, so returning to an earlier activity restores its scene.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        applySceneForActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
