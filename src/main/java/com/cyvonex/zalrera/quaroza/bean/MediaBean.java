/*
 * Holds one media item's image, video URL, subtitle URLs and play flag. The constructor presets
 * srtUrls to a JSON string of subtitle URLs and img to a fixed image URL. url stays null and
 * needPlay stays false.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class MediaBean {

    public String img;
    public String url;
    public String srtUrls;

    public boolean needPlay;

    public MediaBean() {
        srtUrls = "{\"zh_en\":\"https://media.static.example/prt/static/common/1664122707488/B1-Have%20a%20cold%E5%8F%8C%E8%AF%AD%E5%AD%97%E5%B9%95.srt\",\"en\":\"https://media.static.example/prt/static/common/1664122694415/B1-Have%20a%20cold%E8%8B%B1%E6%96%87%E5%AD%97%E5%B9%95.srt\"}";
        img = "https://media.static.example/prt/static/common/1664122669685/B1-Having%20a%20Cold-%E5%B0%81%E9%9D%A2.jpg";
    }
}
