/*
 * Plain data holder for a signal message. Its fields follow the sample in the class comment: a
 * nested msg object, msgid, newver, product and result, plus a reqtimestamp. MsgBean carries the
 * inner message type and a source message id. There is no logic beyond getters and setters.
 */
package com.cyvonex.appengine.raptorservice;

public class SignalMsg {

    /**
     * msg : {"msgtype":"join_sub_channel_res"}
     * msgid : 1234
     * newver : 2
     * product : ABC
     * result : success
     */

    private MsgBean msg;
    private String msgid;
    private int newver;
    private String product;
    /**
     * reqtimestamp is not in the sample above and is kept as a String.
     */
    private String reqtimestamp;
    private String result;

    public MsgBean getMsg() {
        return msg;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getNewver() {
        return newver;
    }

    public String getProduct() {
        return product;
    }

    public String getReqtimestamp() {
        return reqtimestamp;
    }

    public String getResult() {
        return result;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setNewver(int newver) {
        this.newver = newver;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReqtimestamp(String reqtimestamp) {
        this.reqtimestamp = reqtimestamp;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Leaves every reference field null and newver at 0 until the setters fill them in.
     */
    public SignalMsg() {
    }

    public SignalMsg(MsgBean msg, String msgid, int newver, String product, String reqtimestamp, String result) {
        this.msg = msg;
        this.msgid = msgid;
        this.newver = newver;
        this.product = product;
        this.reqtimestamp = reqtimestamp;
        this.result = result;
    }

    /**
     * Static, so a MsgBean can be created without an enclosing SignalMsg.
     */
    public static class MsgBean {
        /**
         * msgtype : join_sub_channel_res
         */

        private String msgtype;
        private String srcmsgid;

        public String getMsgtype() {
            return msgtype;
        }

        public String getSrcmsgid() {
            return srcmsgid;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public void setSrcmsgid(String srcmsgid) {
            this.srcmsgid = srcmsgid;
        }
    }
}
