/*
 * Identifies the running process so that code can tell the app's main process, whose name equals
 * the package name, apart from its other processes.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ProcessUtils {
	/**
	 * 获取当前正在运行的进程名称
	 */
	public static String getCurrentProcessName(@NonNull Context context) {
		int pid = Process.myPid();
		String processName = "";
		try {
			ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Scans the running processes for this pid. Any failure, such as a null process list,
			// returns an empty string, which cannot equal a package name.
			for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
				}
			}
		} catch (Exception e) {
			return "";
		}
		return processName;
	}

	/**
	 * 获取当前应用程序的包名
	 *
	 * @param context 上下文对象
	 * @return 返回包名
	 */
	public static String getPackageName(@NonNull Context context) {
		return context.getPackageName();
	}

	/**
	 * 判断是否为主进程
	 */
	public static boolean isMainProcess(@NonNull Context context) {
		return TextUtils.equals(getPackageName(context), getCurrentProcessName(context));
	}
}
