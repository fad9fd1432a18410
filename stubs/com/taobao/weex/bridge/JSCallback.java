// Stand-in for the Weex SDK (com.taobao.weex): a callback handed to a module method by the script bridge.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
