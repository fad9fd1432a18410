/*
 * Plain holder for an award's description, count, image, JSON text and duration.
 */
package cn.com.cyvonex.widget.http.bean;

public class AwardAnimatorRouterBean {
    public String awardDesc;
    public int awardNum;
    public String awardImg;
    public String awardJson;
    public int duration;
}
