/*
 * Names the two cores, each paired with a lowercase name string.
 */
package com.cyvonex.sdk.core;

/**
 * {"dby","chinook"}
 */

public enum Core {
    DBY("dby"),CHINOOK("chinook");
    public String name;
    Core(String name){
        this.name = name;
    }
}
