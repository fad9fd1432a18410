/*
 * Six event kinds; name() gives the constant exactly as written, for example business_err.
 */
package com.cyvonex.apm.eventenum;

/** Kinds of APM events; the name is sent as the event of the record. */
public enum EventType {
    performance,
    network,
    resource,
    business,
    business_err,
    other
}
