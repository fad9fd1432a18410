package app.sticker;

/**
 *  Sound sticker parameters enumeration
 */
public class SoundStickerParams {
    // 0x12c
    /**
     * 音频文件路径  char*
     */
    public final static int ST_STICKER_PARAM_SOUND_STR_NAME = 300;
    // 0x12d
    /**
     * 循环次数  int
     */
    public final static int ST_STICKER_PARAM_SOUND_INT_LOOP = 301;
}
