/*
 * Contract for the room help service: setters attach a presenter and a room service manager, and
 * three on-methods take room data. getHelpList and postHelpStatus make network requests and report
 * the result or error through an IReqCallback.
 */
package cn.com.cyvonex.lightning.Services.Help.service;

import com.cyvonex.sdk.raptor.api.model.HelpResp;
import android.content.Context;

import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.IReqCallback;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface VKIRoomHelpService extends VKIBaseService {
    void setPresenter(VKIRoomHelpPresenter presenter);

    void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);

    void setFirstShowEye();

    void onHelpEvent(String respData);

    void onRoomData(String respData);

    void onRoomInfo(VKRoomInfoResp respData);

    void getHelpList(Context context, String classId, IReqCallback<HelpListResp> callback);

    /**
     * The shown implementation reads the room id from the manager here, so setRoomServiceManager
     * must be called before this.
     */
    void postHelpStatus(Context context, String status, HelpReqBody reqBody, IReqCallback<HelpResp> callback);
}
