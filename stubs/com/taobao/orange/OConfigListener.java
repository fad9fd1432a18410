// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): told when a namespace's config changes.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}
