/*
 * Declares the chat service contract that receives room messages, room info and network-state
 * signals and passes them on to the chat presenter set through setPresenter.
 */
package cn.com.cyvonex.lightning.Services.Chat.Service;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

import java.util.List;

public interface VKIRoomChatService extends VKIBaseService {
    void setWifiStateChat();

    void setPresenter(IVKRoomChatPresenter chatPresenter);

    void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);

    /**
     * Takes a batch of incoming chat messages to be passed on to the presenter.
     */
    void setChatMsg(List<ChatMsg> chatMsgList);

    void setRoomInfo(VKRoomInfoResp roomInfoResp);

    VKRoomInfoResp getRoomInfo();
}
