/*
 * Keeps one shared Gson as an enum singleton, which the JVM creates once, thread-safely, when the
 * enum is first used.
 */
package cn.com.cyvonex.nymph;

import com.google.gson.Gson;

/** One Gson for the log reports. */
enum GsonHolder {
    INSTANCE;

    final Gson gson = new Gson();
}
