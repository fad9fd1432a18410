package app.sticker;

/**
 *  background sticker parameters enumeration
 */
public class BackgroundStickerParams {
    /**
     * 主动轮廓宽度  int
     */
    public final static int ST_STICKER_PARAM_BACKGROUND_EDGE_INT_WIDTH = 800;
    /**
     * 主动轮廓颜色 unsigned int
     */
    public final static int ST_STICKER_PARAM_BACKGROUND_EDGE_UINT_COLOR = 801;
}
