package cn.com.cyvonex.vkpreclass.Services.RoomState.state;

/**
 * 进入教室状态流
 * <p>
 * 请求令牌 -> 信令请求 -> 信令成功 -> 进房间成功 -> 进入成功
 */
public enum VKEnterState {

    IDLE(0.0),              //默认状态!
    REQ_START(0.2),         //开始令牌请求
    SIGNAL_START(0.4),      //请求信令
    SIGNAL_SUCC(0.6),       //信令成功
    JOIN_SUCC(0.8),         //进房间成功
    ENTER_SUCC(1.0),        //进入成功
    /**
     * ENTER_FAILED sits outside the 0..1 range of the other steps, so a caller can tell failure
     * apart by a negative progress.
     */
    ENTER_FAILED(-100);     //进入失败

    /**
     * Public and mutable, so a write here changes the value for every user of this constant.
     */
    public double progress;            //进度值

    VKEnterState(double progress) {
        this.progress = progress;
    }


}
