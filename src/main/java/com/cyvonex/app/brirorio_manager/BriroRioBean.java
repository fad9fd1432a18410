/*
 * Holds one tracked event as three strings: eventId, event and properties.
 */
package com.cyvonex.app.brirorio_manager;

import androidx.annotation.Keep;

@Keep
public class BriroRioBean {

    public String properties;
    public String event;
    public String eventId;

}
