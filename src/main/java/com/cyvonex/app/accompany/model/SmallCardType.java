/*
 * Small-card types whose strings the deserializers match against a card's type field to pick its
 * stage class.
 */
package com.cyvonex.app.accompany.model;

public enum SmallCardType {

    PREVIDEO("PREVIDEO"), COURSEWARE("COURSEWARE"), LIVEBRODECAST("LIVEBRODECAST"), HOMEWORK("HOMEWORK");

    SmallCardType(String cardType) {
        this.cardType = cardType;
    }

    public String cardType;
}
