/*
 * Three card flags, each carrying a string equal to its constant name.
 */
package com.cyvonex.app.accompany.model;

public enum CardFlagType {
    DONE("DONE"), BEDONE("BEDONE"), UNDEFIND("UNDEFIND");

    CardFlagType(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public String cardFlag;
}
