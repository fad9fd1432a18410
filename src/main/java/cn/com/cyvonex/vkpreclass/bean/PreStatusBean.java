/*
 * Holds the status answer's success flag, code, message and boolean data; only success and data
 * have getters, and toString shows all four for logs.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

/** The class's status answer: data is true while the class is in its pre-class time. */
@Keep
public class PreStatusBean {
    /**
     * success and code are separate fields, so a caller can look at success and data and ignore
     * code.
     */
    private boolean success;
    private int code;
    private String message;
    private boolean data;

    public boolean isSuccess() {
        return success;
    }

    public boolean isData() {
        return data;
    }

    @Override
    public String toString() {
        // Includes code and message, which have no getters, so they are still seen in logs.
        return "PreStatusBean{success=" + success + ", code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
