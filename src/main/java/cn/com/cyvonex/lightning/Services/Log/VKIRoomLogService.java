package cn.com.cyvonex.lightning.Services.Log;

import java.util.Map;

/**
 * log上报协议
 *
 * @描述：定义封装了log上报服务的abs接口
 */
public interface VKIRoomLogService {
    /**
     * 设置log上报的基础信息
     */
    void setLogBaseInfo(Map baseInfo);

    /**
     * 使用具体参数的上报
     * @param eventName 事件名
     * @param params 参数
     * @param type   log进行的场景状态
     */
    void trackEventWithParams(String eventName, Map params, int type);

    /**
     * 使用具体参数的上报
     * @param eventName 事件名
     * @param params 参数
     */
    void trackEventWithParams(String eventName, Map params);

}
