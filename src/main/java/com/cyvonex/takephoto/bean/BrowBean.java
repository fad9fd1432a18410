/*
 * Plain holder for one address; the field is public, with no accessors.
 */
package com.cyvonex.takephoto.bean;

/**
 * One entry of imagebrowser's image_list: the picture's address.
 */
public class BrowBean {
    public String url;
}
