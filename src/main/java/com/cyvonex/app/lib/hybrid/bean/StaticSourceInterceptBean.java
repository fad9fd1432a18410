/*
 * Holds a tracking flag and two string lists, a content-type blacklist and a domain whitelist,
 * behind plain getters and setters. The getters return the stored lists themselves, so a caller
 * that edits a returned list changes the bean. Any field left unset reads as null, or false for
 * the flag.
 */
package com.cyvonex.app.lib.hybrid.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StaticSourceInterceptBean {

    private Hybrid_config hybrid_config;

    private ArrayList<String> contenttype_blacklist;

    private ArrayList<String> domain_whitelist;

    public void setHybrid_config(Hybrid_config hybrid_config) {
        this.hybrid_config = hybrid_config;
    }

    public void setContenttype_blacklist(ArrayList<String> contenttype_blacklist) {
        this.contenttype_blacklist = contenttype_blacklist;
    }

    public void setDomain_whitelist(ArrayList<String> domain_whitelist) {
        this.domain_whitelist = domain_whitelist;
    }

    public Hybrid_config getHybrid_config() {
        return hybrid_config;
    }

    public ArrayList<String> getContenttype_blacklist() {
        return contenttype_blacklist;
    }

    public ArrayList<String> getDomain_whitelist() {
        return domain_whitelist;
    }

    @Keep
    public class Hybrid_config {
        private boolean isTrack;

        public void setIsTrack(boolean isTrack) {
            this.isTrack = isTrack;
        }

        public boolean getIsTrack() {
            return this.isTrack;
        }

    }
}
