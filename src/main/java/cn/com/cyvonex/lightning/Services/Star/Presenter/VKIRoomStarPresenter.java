/*
 * Contract for the star bar presenter: it queues star add and remove events, plays them on the
 * view, reloads the count through the star service, and clears view animations.
 */
package cn.com.cyvonex.lightning.Services.Star.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Services.Star.Service.VKIRoomStarService;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;

public interface VKIRoomStarPresenter extends VKIBasePresenter {

    public void clear();

    public void getStarNum();

    public void onChangeStarCount(int eventType);

    public void onStarAnimationFinished();

    public void resetEventList();

    public void setStarService(VKIRoomStarService starService);

    public void setView(VKIRoomStarView starView);
}
