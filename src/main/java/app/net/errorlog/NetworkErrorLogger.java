/*
 * Sends each ReactiveNetwork error to Android's error log under the ReactiveNetwork tag, with its
 * message and stack trace.
 */
package app.net.errorlog;

import android.util.Log;

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;

public class NetworkErrorLogger implements ErrorHandler {

    @Override
    public void handleError(Exception e, String message) {
        Log.e("ReactiveNetwork", message, e);
    }
}
