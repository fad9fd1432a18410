/*
 * Holds the reply state of one chat message: its reply turns, the raw response, voice-stop and
 * completion flags, and a loading placeholder bean.
 */
package com.cyvonex.aichat.base.bean.practice;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatResponseBean;

import java.util.ArrayList;
import java.util.List;

public class ChatMessage {

    public long time;
    public int index = -1;
    public List<ChatResponseBean.ReplyTurnListDTO> list = new ArrayList<>();
    public ChatResponseBean responseData = new ChatResponseBean();
    public boolean stopVoice;
    public boolean over;//单条消息对应的所有回复是否回复完毕
    public ChatBean loadingBean;

}
