package cn.com.cyvonex.lightning.Services.Log;

import java.util.Map;

/**
 * log上报器协议
 *
 * @描述：封装规范了上报操作的接口
 */

public interface VKIRoomLogger {
    /**
     * 使用具体参数的上报
     * @param eventName 事件名
     * @param params 参数
     * @param type   log进行的场景状态
     */
    void trackEvent(String eventName, Map params, int type);
}
