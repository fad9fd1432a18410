/*
 * Enumerates stages of entering a room, each with a progress fraction from 0 to 1; failure uses
 * -100, outside that range.
 */
package cn.com.cyvonex.lightning.Services.RoomState.state;

public enum VKEnterState {
        IDLE(0),
        REQ_START(0.2),//入口请求开始
        SIGNAL_START(.4),//信令请求开始
        SIGNAL_SUCC(.6),//信令请求成功
        JOIN_SUCC(.8),//Join请求成功
        ENTER_SUCC(1),//进入房间成功
        ENTER_FAILED(-100);//进入房间失败
        public double progress;
        VKEnterState(double progress) {
                this.progress = progress;
        }
}
