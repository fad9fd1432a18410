/*
 * Describes a progress card: a title, a count, an action and a list of services. Each service has
 * a numeric id, a name, a status, a color, a subtitle and a jump link. All values are plain fields
 * behind getters and setters with no checks, so null strings and a null list pass straight through
 * to callers.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ServicesProgressBean {

    /**
     * The count is kept as a string, so callers that need a number must parse it themselves.
     */
    private String count;
    private String title;
    private String action;
    private ArrayList<ServiceList> serviceList;

    public String getAction() {
        return action;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<ServiceList> getServiceList() {
        return serviceList;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setServiceList(ArrayList<ServiceList> serviceList) {
        this.serviceList = serviceList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * ServiceList is a non-static inner class, so constructing one needs an enclosing
     * ServicesProgressBean instance.
     */
    @Keep
    public class ServiceList {
        /**
         * Only the id is a long, and it stays 0 until set.
         */
        private long id;
        private String name;
        private String status;
        private String color;
        private String jumpLink;
        private String subTitle;

        public String getColor() {
            return color;
        }

        public long getId() {
            return id;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

}
