/*
 * A code and a message. HelpView treats code 0 as success and shows the message as a toast for any
 * other code.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The answer to a help request or its cancelling (/api/noncore/help/class/{classId}/status/{status}).
 */
@Keep
public class HelpResp {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
