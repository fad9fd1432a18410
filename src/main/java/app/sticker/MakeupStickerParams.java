package app.sticker;

/**
 *  makeup sticker parameters enumeration
 */
public class MakeupStickerParams {
    // 0x2bc
    /**
     * 渐变系数  float
     */
    public final static int ST_STICKER_PARAM_MAKEUP_FLOAT_SCALE = 700;
    // 0x2bd
    /**
     * 妆容底图宽度  int
     */
    public final static int ST_STICKER_PARAM_MAKEUP_INT_WIDTH = 701;
    // 0x2be
    /**
     * 妆容底图高度  int
     */
    public final static int ST_STICKER_PARAM_MAKEUjP_INT_HEIGHT = 702;
    // 703
    /**
     * 画布宽度  int
     */
    public final static int ST_STICKER_PARAM_MAKEUP_INT_CANVAS_WIDTH = 703;
    // 704
    /**
     * 画布高度  int
     */
    public final static int ST_STICKER_PARAM_MAKEUP_INT_CANVAS_HEIGHT = 704;

}
