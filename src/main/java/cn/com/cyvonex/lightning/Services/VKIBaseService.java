/*
 * Contract for a service that is handed a VKIRoomLogService through setLogService.
 */
package cn.com.cyvonex.lightning.Services;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;

public interface VKIBaseService {

    void setLogService(VKIRoomLogService service);
}
