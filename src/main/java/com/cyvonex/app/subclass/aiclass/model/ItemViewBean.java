/*
 * The base for card view beans, giving each a single shared time field.
 */
package com.cyvonex.app.subclass.aiclass.model;

public class ItemViewBean {

    public long time;

}
