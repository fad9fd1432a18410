/*
 * Wraps a single ServicesBean in the public field services, null after the no-argument
 * constructor; toString nests the bean's one-line output or prints services=null.
 */
package com.cyvonex.appengine.videoservice.bean;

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
