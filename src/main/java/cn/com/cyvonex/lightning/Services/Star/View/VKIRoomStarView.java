/*
 * Contract for the star bar view: add or remove one star, set the count, stop animations.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;

public interface VKIRoomStarView {

    public void addStar();

    public void clearAnimal();

    public void removeStar();

    public void setPresenter(VKIRoomStarPresenter starPresenter);

    public void setStarCount(int currentStarCount);
}
