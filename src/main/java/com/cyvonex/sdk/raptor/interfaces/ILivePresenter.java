/*
 * Presenter contract for loading room data, entering a class and releasing it.
 */
package com.cyvonex.sdk.raptor.interfaces;

public interface ILivePresenter {

    void getData(String wss, String roomid, String userid, String sign, String token);

    void enterClass();

    void releaseClass();
}
