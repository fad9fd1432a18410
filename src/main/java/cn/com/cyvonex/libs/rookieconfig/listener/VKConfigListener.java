/*
 * Each update carries the group name and that group's key/value pairs.
 */
package cn.com.cyvonex.libs.rookieconfig.listener;

import java.util.Map;

/** Told when a remote config group changes, with its key/value pairs. */
public interface VKConfigListener {
    void onConfigUpdate(String group, Map<String, String> config);
}
