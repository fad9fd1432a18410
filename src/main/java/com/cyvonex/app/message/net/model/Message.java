/*
 * Plain data holder for one message, with public fields; @Keep stops shrinkers removing or
 * renaming it.
 */
package com.cyvonex.app.message.net.model;

import androidx.annotation.Keep;

@Keep
public class Message {
    public String scheme;

    public String mid;

    public String parentId;

    public String title;

    public String message;

    public long time;

    public String messageType;

    public boolean read;
}
