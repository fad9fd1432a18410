/*
 * Pairs an identifier string with a list of DownloadbeanSuccess entries, in the same shape as
 * DownloadMyCallback but with a different element type.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadMyCallbackSc implements Serializable {
    private String identifier;
    /**
     * Java serialization succeeds only if every DownloadbeanSuccess in the list is serializable;
     * null and empty lists are stored as given.
     */
    private ArrayList<DownloadbeanSuccess> data;


    public ArrayList<DownloadbeanSuccess> getData() {
        return this.data;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setData(ArrayList<DownloadbeanSuccess> data) {
        this.data = data;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public DownloadMyCallbackSc(String identifier, ArrayList<DownloadbeanSuccess> data) {
        this.identifier = identifier;
        this.data = data;
    }
    public DownloadMyCallbackSc() {
    }
}
