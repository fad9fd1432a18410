/*
 * Queues star add and remove events and plays each on the star view in arrival order; once the
 * queue is empty it fetches the star count from the service and sets it on the view. The service,
 * view and room presenter must be set first, since getStarNum uses the service and the room
 * presenter's context.
 */
package cn.com.cyvonex.lightning.Services.Star.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.IReqCallback;
import com.cyvonex.sdk.raptor.api.model.StarResp;
import cn.com.cyvonex.lightning.Services.Star.Service.VKIRoomStarService;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.FlagUtils;

import java.util.ArrayList;

public class VKRoomStarPresenter implements VKIRoomStarPresenter {
    public VKIRoomPresenter roomPresenter;
    /**
     * Pending FLAG_STAR_ADD or FLAG_STAR_REMOVE flags; the head is the event being shown.
     */
    private ArrayList<Integer> eventList = new ArrayList();
    private VKIRoomStarService starService;
    private VKIRoomStarView starView;

    /**
     * Shows the head event and finishes it at once, which removes it and recurses; with an empty
     * queue it fetches the count from the service instead.
     */
    private void checkEvent() {
        if (this.eventList.size() > 0) {
            if (this.eventList.get(0).intValue() == FlagUtils.FLAG_STAR_ADD) {
                this.starView.addStar();
            } else if (this.eventList.get(0).intValue() == FlagUtils.FLAG_STAR_REMOVE) {
                this.starView.removeStar();
            }
            onStarAnimationFinished();
            return;
        }
        getStarNum();
    }

    public void clear() {
        if (this.starView != null) {
            this.starView.clearAnimal();
        }
    }

    public void getStarNum() {
        DataStatisHelper.trackNetWork("vk_lightning_request_star_info", "request_start", "");
        this.starService.getStarNum(this.roomPresenter.getContext(), new IReqCallback<StarResp>() {
            public void onError(int code, String msg) {
            }

            public void onResponse(StarResp starResp) {
                DataStatisHelper.trackNetWork("vk_lightning_response_star_info", "response_data", starResp.toString());
                // The fetched count replaces the local one, overwriting any adds or removes the
                // queued events applied; errors are ignored, so the count stays as those events
                // left it.
                VKRoomStarPresenter.this.starView.setStarCount(starResp.getData());
            }
        });
    }

    /**
     * Type 1 means add and any other value means remove. Processing starts only when this event is
     * the sole entry, so a drain already in progress picks up the rest.
     */
    public void onChangeStarCount(int eventType) {
        if (eventType == 1) {
            this.eventList.add(Integer.valueOf(FlagUtils.FLAG_STAR_ADD));
        } else {
            this.eventList.add(Integer.valueOf(FlagUtils.FLAG_STAR_REMOVE));
        }
        if (this.eventList.size() == 1) {
            checkEvent();
        }
    }

    public void onStarAnimationFinished() {
        if (this.eventList != null && this.eventList.size() > 0) {
            this.eventList.remove(0);
            checkEvent();
        }
    }

    public void resetEventList() {
        if (this.eventList != null) {
            this.eventList.clear();
        }
    }

    public void setRoomPresenter(VKIRoomPresenter roomPresenter) {
        this.roomPresenter = roomPresenter;
    }

    public void setStarService(VKIRoomStarService starService) {
        this.starService = starService;
    }

    public void setView(VKIRoomStarView starView) {
        this.starView = starView;
        // Registers this presenter back on the view, so the view must not be null.
        this.starView.setPresenter(this);
    }
}
