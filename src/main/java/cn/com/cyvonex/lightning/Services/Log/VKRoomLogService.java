/*
 * Fans each typed event out to every registered logger and stores a base-info map. init must run
 * before the three-argument track call, since it creates the list.
 */
package cn.com.cyvonex.lightning.Services.Log;

import java.util.ArrayList;
import java.util.Map;

public class VKRoomLogService implements VKIRoomLogService {
    private ArrayList<VKIRoomLogger> loggerList;
    private Map baseInfo;
    /**
     * 初始化
     */
    public void  init() {
        // Replaces any previous list, so calling init again leaves only the single logger it adds.
        loggerList = new ArrayList<>();
        VKRoomSALogger saLogger = new VKRoomSALogger();
        loggerList.add(saLogger);
    }

    @Override
    public void setLogBaseInfo(Map baseInfo) {
        this.baseInfo = baseInfo;

    }

    @Override
    public void trackEventWithParams(String eventName, Map params, int type) {
        // Loggers are called in the order they were added.
        for (VKIRoomLogger logger : loggerList) {
            logger.trackEvent(eventName, params, type);
        }
    }

    @Override
    public void trackEventWithParams(String eventName, Map params) {

    }
}
