/*
 * Relays chat calls from the service to the view. Each non-setter method (clear, getRoomInfo,
 * resetChatMsgs, setChatMsg, setRoomInfo, setWifiStateChat) forwards straight to the view, so the
 * view holds all chat state. The setters only store collaborators, except setView, which also
 * registers this presenter back on the view. Only resetChatMsgs checks view for null, so setView
 * must run before any other relay call.
 */
package cn.com.cyvonex.lightning.Services.Chat.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Chat.Service.VKIRoomChatService;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

import java.util.List;

public class VKRoomChatPresenter extends VKBasePresenter implements IVKRoomChatPresenter {

    public VKIRoomPresenter roomPresenter;
    public VKIRoomChatService roomChatService;

    public IVKRoomChatView view;

    @Override
    public void clear() {
        view.clear();
    }

    @Override
    public VKRoomInfoResp getRoomInfo() {
        return view.getRoomInfo();
    }

    @Override
    public void resetChatMsgs(){
        if(view  != null){
            view.resetChatMsgs();
        }
    }

    @Override
    public void setChatMsg(List<ChatMsg> chatMsgs) {
        view.setChatMsg(chatMsgs);
    }

    @Override
    public void setChatService(VKIRoomChatService chatService) {
        this.roomChatService = chatService;
    }

    @Override
    public void setRoomInfo(VKRoomInfoResp roomInfoResp) {
        view.setRoomInfo(roomInfoResp);
    }

    @Override
    public void setRoomPresenter(VKIRoomPresenter roomPresenter) {
        this.roomPresenter = roomPresenter;
    }

    @Override
    public void setView(IVKRoomChatView view) {
        this.view = view;
        // Gives the view a back reference to this presenter, so both sides point at each other
        // after this call.
        view.setPresenter(this);
    }

    @Override
    public void setWifiStateChat() {
        view.setWifiStateChat();
    }
}
