/*
 * Contract for the star service: fetching the current room's star count through an asynchronous
 * callback, passing star-change events on to a presenter, and taking the room service manager that
 * supplies request parameters.
 */
package cn.com.cyvonex.lightning.Services.Star.Service;

import com.cyvonex.sdk.raptor.api.model.StarResp;
import android.content.Context;

import cn.com.cyvonex.lightning.Services.IReqCallback;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public interface VKIRoomStarService extends VKIBaseService {

    public void getStarNum(Context context, IReqCallback<StarResp> callback);

    public void onChangeStarCount(int eventType);

    public void setPresenter(VKIRoomStarPresenter starPresenter);

    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);
}
