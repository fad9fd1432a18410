/*
 * Static settings that the speech evaluation code reads: app id, token, server addresses, debug
 * flag, recording timeout, scheduler and the permissions to request before recording.
 * getRecordFilePath builds a new recording file path on each call.
 */
package app.evaluation;

import android.Manifest;
import android.content.Context;

import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.libraryeva.EvaluateService;

import java.io.File;

/**
 * Settings of the speech evaluation platform. The app id and session token come from
 * PlatformConfig.setISCPConfig; the server urls are placeholders until a config names the real
 * ones (the network layer maps them to the environment's host).
 */
public final class EvalConfig {
    public static String appId = "";
    public static String sessionToken = "";
    public static String serverUrl = "https://iscp.eduapp.example/";
    public static String wssUrl = "wss://iscp.eduapp.example/ws";
    public static boolean debugEnabled;
    /**
     * Longest recording when the parameters name none, in milliseconds.
     */
    public static long sessionTimeout = 60 * 1000L;
    public static IscpSchedulerEnum DEFAULT_Scheduler = IscpSchedulerEnum.MAIN;
    public static String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    private EvalConfig() {
    }

    /**
     * A new file for one recording under the app's cache dir: raw .pcm (converted to .wav after
     * the evaluation), or .mp3.
     */
    public static String getRecordFilePath(boolean pcm) {
        Context context = EvaluateService.mAppContext;
        // Without EvaluateService's app context the files go under the JVM temp dir instead;
        // either way an "evaluation" subdirectory is created when missing.
        File dir = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir(), "evaluation");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name holds the current milliseconds, as in record_<millis>.pcm, so two calls in the
        // same millisecond with the same format get the same path.
        return new File(dir, "record_" + System.currentTimeMillis() + (pcm ? ".pcm" : ".mp3")).getAbsolutePath();
    }
}
