/*
 * Implements the logger contract; VKRoomLogService.init registers it as its only logger.
 */
package cn.com.cyvonex.lightning.Services.Log;

import java.util.Map;

public class VKRoomSALogger implements VKIRoomLogger {

    @Override
    public void trackEvent(String eventName, Map params, int type) {

    }
}
