/*
 * Pairs an identifier string with a list of Downloadbean entries, and can be Java-serialized as a
 * whole.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadMyCallback implements Serializable {
    private String identifier;
    /**
     * Java serialization of this object succeeds only if every Downloadbean in the list is
     * serializable; the constructor and setter store the list by reference.
     */
    private ArrayList<Downloadbean> data;


    public ArrayList<Downloadbean> getData() {
        return this.data;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setData(ArrayList<Downloadbean> data) {
        this.data = data;
    }

    public void setIdentifier( String identifier) {
        this.identifier = identifier;
    }

    public DownloadMyCallback(String identifier, ArrayList<Downloadbean> data) {
        this.identifier = identifier;
        this.data = data;
    }
    public DownloadMyCallback() {
    }
}
