/*
 * Two default width and height pairs, 254 by 190 and 696 by 492, both wider than tall.
 */
package app.aichat.constants;

/**
 * 图片大小
 */
public class PicSizeConstants {

    /**
     * 尺寸-默认
     */
    public static final int DK_DEFAULT_PIC_WIDTH = 254;
    public static final int DK_DEFAULT_PIC_HEIGHT = 190;
    public static final int STUDY_DEFAULT_PIC_WIDTH = 696;
    public static final int STUDY_DEFAULT_PIC_HEIGHT = 492;

}
