/*
 * Plain holder for a signalling message envelope: the outer fields keep the message id, version
 * number, product, request timestamp and result as received, and the nested MsgBean keeps the
 * message type and the id of the source message. Both classes offer a no-argument constructor and
 * public fields with accessors, so they can be filled by a JSON mapper or by hand.
 */
package com.cyvonex.studypad.aicourse.living.bean;

public class SignalMsg {

    public MsgBean msg;
    public String msgid;
    public int newver;
    public String product;
    public String reqtimestamp;
    public String result;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getNewver() {
        return newver;
    }

    public void setNewver(int newver) {
        this.newver = newver;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getReqtimestamp() {
        return reqtimestamp;
    }

    public void setReqtimestamp(String reqtimestamp) {
        this.reqtimestamp = reqtimestamp;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public SignalMsg(){

    }

    /**
     * Copies every argument into the matching field without checks, so a null msg or null strings
     * stay null.
     */
    public SignalMsg(MsgBean msg, String msgid, int newver, String product, String reqtimestamp, String result) {
        this.msg = msg;
        this.msgid = msgid;
        this.newver = newver;
        this.product = product;
        this.reqtimestamp = reqtimestamp;
        this.result = result;
    }

    /**
     * Static, so it can be created without a SignalMsg instance.
     */
    public static class MsgBean {

        public String msgtype;
        public String srcmsgid;

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public String getSrcmsgid() {
            return srcmsgid;
        }

        public void setSrcmsgid(String srcmsgid) {
            this.srcmsgid = srcmsgid;
        }
    }
}
