/*
 * Holds a jump link plus a list of hot topics, each with an id, a type name and its own jump link.
 * Every field is read and written only through plain getters and setters. The list getter returns
 * the stored list itself.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FavoriteBean {

    private String jumpLink;
    private ArrayList<HotTopic> hotTopic;

    public ArrayList<HotTopic> getHotTopic() {
        return hotTopic;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setHotTopic(ArrayList<HotTopic> hotTopic) {
        this.hotTopic = hotTopic;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    /**
     * HotTopic is a non-static inner class, so constructing one needs an enclosing FavoriteBean
     * instance.
     */
    @Keep
    public class HotTopic {
        private String id;
        private String typename;
        private String jumpLink;

        public String getId() {
            return id;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public String getTypename() {
            return typename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }

}
