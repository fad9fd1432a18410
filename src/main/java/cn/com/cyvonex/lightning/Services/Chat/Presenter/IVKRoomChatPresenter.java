/*
 * Declares the room chat presenter contract. The presenter sits between the chat service and the
 * chat view and relays messages, room info, resets, clearing and the weak-network notice between
 * them.
 */
package cn.com.cyvonex.lightning.Services.Chat.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Services.Chat.Service.VKIRoomChatService;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

import java.util.List;

/**
 * Adds chat-specific wiring and relay methods on top of the base presenter contract.
 */
public interface IVKRoomChatPresenter extends VKIBasePresenter {
    void setChatService(VKIRoomChatService chatService);

    VKRoomInfoResp getRoomInfo();

    void setView(IVKRoomChatView view);

    void setRoomInfo(VKRoomInfoResp roomInfoResp);

    void resetChatMsgs();

    void setChatMsg(List<ChatMsg> chatMsgList);

    void clear();

    void setWifiStateChat();
}
