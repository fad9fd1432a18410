/*
 * Route path constants; IMAGEPICKER extends HOST, giving "/takephoto/imagepicker".
 */
package com.cyvonex.takephoto.base;

public class RouterTab {
    public static final String HOST = "/takephoto";
    public static final String IMAGEPICKER = HOST + "/imagepicker";
}
