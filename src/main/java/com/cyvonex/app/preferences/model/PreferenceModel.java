/*
 * Holds a single mutable string id with a plain getter and setter; it stays null until setId is
 * called.
 */
package com.cyvonex.app.preferences.model;

/** A model kept in a preference list; models are found and replaced by their id. */
public class PreferenceModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
