/*
 * Fetches the current room's star count over the network and relays star-change events to a
 * presenter. getStarNum reads roomId and userId from the room service manager, so
 * setRoomServiceManager must be called first; onChangeStarCount needs setPresenter first.
 */
package cn.com.cyvonex.lightning.Services.Star.Service;

import com.cyvonex.sdk.raptor.api.model.StarResp;
import android.content.Context;

import cn.com.cyvonex.lightning.Services.IReqCallback;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.net.CommonParams;
import cn.com.cyvonex.lightning.net.RetrofitUtils;
import cn.com.cyvonex.lightning.net.VKRoomService;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VKRoomStarService implements VKIRoomStarService{
    public VKIRoomStarPresenter starPresenter;
    public VKIRoomServiceManager roomServiceManager;
    private VKIRoomLogService logService;

    public void getStarNum(Context context, final IReqCallback<StarResp> callback) {
        // Built with the lightning host and the request and response tracking names; the call runs
        // on the IO scheduler, is resubscribed up to three times after an error, and delivers to
        // the main thread, so the callback runs on the UI thread.
        RetrofitUtils.newInstance(HostManager.getInstance().getHost("lightning"), "vk_lightning_request_star_info", "vk_lightning_response_star_info").create(VKRoomService.class).getStarNum(this.roomServiceManager.getParams().roomId, this.roomServiceManager.getParams().userId, CommonParams.getCommonParams(context), CommonParams.getCommonHeader(context)).subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StarResp>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                // Failures reach the callback with code 0 and the throwable's message.
                callback.onError(0, e.getMessage());
            }

            public void onNext(StarResp starResp) {
                callback.onResponse(starResp);
            }
        });
    }

    public void onChangeStarCount(int eventType) {
        this.starPresenter.onChangeStarCount(eventType);
    }

    public void setLogService(VKIRoomLogService logService) {
        this.logService = logService;
    }

    public void setPresenter(VKIRoomStarPresenter starPresenter) {
        this.starPresenter = starPresenter;
    }

    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }
}
