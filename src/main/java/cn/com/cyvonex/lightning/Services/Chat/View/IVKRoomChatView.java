package cn.com.cyvonex.lightning.Services.Chat.View;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

import java.util.List;

/**
 * Chat panel contract; setChatMsg appends to the existing list rather than replacing it.
 */
public interface IVKRoomChatView {
    void setPresenter(IVKRoomChatPresenter presenter);

    void setWifiStateChat();

    void setChatMsg(List<ChatMsg> chatMsgList);

    void clear();

    void setRoomInfo(VKRoomInfoResp roomInfoResp);

    VKRoomInfoResp getRoomInfo();

    void resetChatMsgs();
}
