package app.sticker;

/**
 * Animation State enum for animated stickers
 */
public class AnimationStates {
    // 只显示第一帧
    public final static int ST_AS_PAUSED_FIRST_FRAME = 1;
    // 循环播放
    public final static int ST_AS_PLAYING = 2;
    // 触发并暂停在目标帧
    public final static int ST_AS_PAUSED = 3;
    // 播放一次后停止在最后一帧
    public final static int ST_AS_PAUSED_LAST_FRAME = 4;
    // 不可见，不更新
    public final static int ST_AS_INVISIBLE = 5;
}
