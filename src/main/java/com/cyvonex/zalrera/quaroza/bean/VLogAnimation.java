/*
 * Animation details parsed from JSON and posted by VLogProtocol.showAnim; animType takes one of
 * the ANIM_TYPE_ constants.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class VLogAnimation {

    public static final int ANIM_TYPE_VLOG = 0;//完看

    public static final int ANIM_TYPE_FIRST = 1;//首次掌声框
    public static final int ANIM_TYPE_SECOND = 2;//第2次掌声框

    public String title;
    public String subTitle;
    public int animBeanNum;

    public String btnText;
    /**
     * Starts at 1, which is also its value in the default VLogAnimation built when parsing fails.
     */
    public int showAgainBtn = 1;

    public int animType;
}
