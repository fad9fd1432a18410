/*
 * Contract for objects that accept a room presenter through one setter.
 */
package cn.com.cyvonex.lightning.Presenter;

public interface VKIBasePresenter {
    void setRoomPresenter(VKIRoomPresenter presenter);

}
