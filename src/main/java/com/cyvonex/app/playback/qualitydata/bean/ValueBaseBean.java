/*
 * Base of both quality value beans. Its private fields are written into the same JSON object as
 * the subclass's fields, so one record carries common and event data side by side. It has only
 * setters: once filled, its values are read back solely when the record is serialized.
 */
package com.cyvonex.app.playback.qualitydata.bean;

/**
 * The fields every quality record of the 1v1 playback carries (QualityCommonFiller fills them):
 * product, user, app, trace, classroom, device, time and courseware type.
 */
public class ValueBaseBean {
    private String product;
    private String user_id;
    private String app_name;
    private String trace_id;
    private String classroom;
    private String device;
    private String tm;
    private String ppt_type;

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setPpt_type(String ppt_type) {
        this.ppt_type = ppt_type;
    }
}
