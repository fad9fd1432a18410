/*
 * String constants naming message tabs; two constants differ from their values, for example
 * HOMEMESSAGETAB is HOMEMESSAGE.
 */
package com.cyvonex.app.home.model;

public class TabMessageName {
    public static final String FINISHEDCLASSMESSAGE = "FINISHEDCLASSMESSAGE";
    public static final String HOMEMESSAGETAB = "HOMEMESSAGE";
    public static final String MEMESSAGE = "MEMESSAGE";
    public static final String SUBCLASSMESSAGETAB = "SUBCLASSMESSAGE";
    public static final String ACCOMPANYMESSAGE = "ACCOMPANYMESSAGE";
}
