/*
 * Static connectivity checks. isNetworkConnected asks ConnectivityManager for the active network's
 * state. ping runs the system ping command with three echo requests to a fixed host and waits for
 * it to exit.
 */
package com.tencent.taisdkinner.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


    /**
     * Returns false when the service or the active network is absent; only the CONNECTED state
     * counts.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Returns the ping exit code (0 when replies arrived), or -1 if the process could not run or
     * was interrupted. Blocks for the whole run.
     */
    public static int ping() {
        try {
            // Three echo requests, so the caller's thread waits for all three replies or their
            // timeouts.
            Process process = Runtime.getRuntime().exec("ping -c 3 www.baidu.com");
            return process.waitFor();
        } catch (Exception e) {
        }
        // Any exception, such as an IOException from exec or an InterruptedException from waitFor,
        // ends here with -1.
        return -1;
    }

}
