/*
 * Forwards a classroom type as the key to the shared CrashSceneManager, which chooses the crash
 * scene for that key.
 */
package monitor;

import app.crashreport.CrashSceneManager;

/**
 * Entering a classroom sets the crash scene of its classroom type, so a crash in class is tagged
 * with it.
 */
public class ClassroomEventReporter {

    public static void report(String classroomType) {
        CrashSceneManager.getInstance().applySceneForKey(classroomType);
    }
}
