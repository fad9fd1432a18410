/*
 * Pairs a response id with the share data it belongs to.
 */
package com.cyvonex.app.share.model;

public class SchemeShareData {

    public String responseId;

    public ShareDataBean dataBean;

}
