/*
 * Wraps a single ServicesBean under the field name services; it is null after the no-argument
 * constructor until a setter or the other constructor supplies one, and toString then prints
 * "services=null".
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * 功能描述：H5支持原生功能
 */

public class SupportServices {

    public ServicesBean services;

    public ServicesBean getServices() {
        return services;
    }

    public void setServices(ServicesBean services) {
        this.services = services;
    }

    @Override
    public String toString() {
        return "SupportServices{" +
                "services=" + services +
                '}';
    }

    public SupportServices(ServicesBean services) {
        this.services = services;
    }

    public SupportServices() {
    }
}
