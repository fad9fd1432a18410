/*
 * Holds a video's type, url, source, cover url and an int code; only the implicit no-argument
 * constructor exists, so the ints start at 0 and the strings at null.
 */
package com.cyvonex.studypad.module_hyper.data;

public class ShortVideoParams {

    public int type;
    public String video_url;
    public String video_source;
    public String cover_url;
    /**
     * Stays 0 until setCode runs, and no range is enforced by the setter.
     */
    public int code;

    public int getCode() {
        return code;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getType() {
        return type;
    }

    public String getVideo_source() {
        return video_source;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_source(String video_source) {
        this.video_source = video_source;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
