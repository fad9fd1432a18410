/*
 * Plain holder of three string ids, each with a getter and a setter; every field is null until it
 * is set, and nothing here checks that any of them has been.
 */
package com.cyvonex.apm.bean;

/** Who reports APM events: product, service and user ids. */
public class APMConfig {
    private String productId;
    private String serviceId;
    private String userId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
