package com.cyvonex.libraryeva.lanvatia.model;

/**
 * 评测服务返回的结果
 */
public class LanvatiaResult {
    public String applicationId;
    public String recordId;
    public Result result;
}
