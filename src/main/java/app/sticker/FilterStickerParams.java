package app.sticker;

/**
 * filter sticker parameters enumeration
 */
public class FilterStickerParams {
    // 0x1f4
    /**
     * 滤镜强度  float
     */
    public final static int ST_STICKER_PARAM_FILTER_FLOAT_STRENGTH = 500;
}
