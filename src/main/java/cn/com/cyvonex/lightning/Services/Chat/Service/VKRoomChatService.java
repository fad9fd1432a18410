/*
 * Entry point for chat data coming into the room. setChatMsg first runs incoming messages through
 * filterMessages, then forwards only a non-empty result to the presenter. Room info and the
 * weak-network signal pass to the presenter unchanged. setPresenter must be called before any
 * forwarding method, since the presenter field is used without a null check.
 */
package cn.com.cyvonex.lightning.Services.Chat.Service;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

import java.util.LinkedList;
import java.util.List;

public class VKRoomChatService implements VKIRoomChatService {
    public IVKRoomChatPresenter roomChatPresenter;
    public VKIRoomServiceManager roomServiceManager;
    public VKIRoomLogService logService;

    /**
     * filterMessages drops any message whose text contains either of these two notices.
     */
    private static final String VKClassRoomChatMsgFilter_1 = "Your student is currently taking class via our mobile app. They can receive messages but can not reply to you";
    private static final String VKClassRoomChatMsgFilter_2 = "Your student is current taking classes via our mobile app so they won't be able to use the classroom chat function at this time";

    @Override
    public VKRoomInfoResp getRoomInfo() {
        return roomChatPresenter.getRoomInfo();
    }

    @Override
    public void setChatMsg(List<ChatMsg> chatMsgList) {
        // filterMessages returns null for a null or empty batch, and an empty list when every
        // message was dropped.
        List<ChatMsg> chatMsgs = filterMessages(chatMsgList);
        // Both the null and the empty case are stopped here, so the presenter only ever gets a
        // batch with at least one message.
        if(chatMsgs != null && chatMsgs.size() > 0){
            roomChatPresenter.setChatMsg(chatMsgs);
        }
    }

    @Override
    public void setLogService(VKIRoomLogService logService) {
        this.logService = logService;
    }

    @Override
    public void setPresenter(IVKRoomChatPresenter chatPresenter) {
        this.roomChatPresenter = chatPresenter;
    }

    @Override
    public void setRoomInfo(VKRoomInfoResp roomInfoResp) {
        roomChatPresenter.setRoomInfo(roomInfoResp);
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }

    @Override
    public void setWifiStateChat() {
        roomChatPresenter.setWifiStateChat();
    }

    /**
     * Builds a new list and leaves the input list itself unchanged, but truncation edits the kept
     * ChatMsg objects in place. Every element, and its msg, must be non-null, because msg is read
     * without a check.
     */
    public List<ChatMsg> filterMessages(List<ChatMsg> originList){
        if(originList == null || originList.isEmpty()){
            return null;
        }

        List<ChatMsg> chatMsgs = new LinkedList<>();
        for(int i=0; i<originList.size(); i++){
            ChatMsg chatMsg = originList.get(i);
            // A message is skipped if its text contains either notice anywhere, not only if it
            // matches exactly.
            if(chatMsg.msg.contains(VKClassRoomChatMsgFilter_1) || chatMsg.msg.contains(VKClassRoomChatMsgFilter_2)){
                continue;
            } else {
                // Cuts kept text to its first 256 characters. For example, a 300-character message
                // keeps characters 0 to 255, and one of 256 or fewer is left as is.
                if (chatMsg.msg.length() > 256) {
                    chatMsg.msg = chatMsg.msg.substring(0, 256);
                }
                chatMsgs.add(chatMsg);
            }
        }

        return chatMsgs;
    }

}
