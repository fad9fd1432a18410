/*
 * Callback contract through which the live SDK reports integer event codes, users entering the
 * room, batches of chat messages, app data, classroom state strings and errors.
 */
package com.cyvonex.sdk.interfaces;

import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.sig.UserEnterRoom;

import java.util.List;

public interface ILiveCallback {

    void onEvent(int code);

    void onUserRoomEnter(UserEnterRoom user);

    void onChatListCallback(List<ChatMsg> data);

    void onAppDataCallback(AppData appData);

    void onClassroomState(String state);

    void onError(ErrorInfo errorInfo);
}
