package com.cyvonex.app.message.model;

@Deprecated
public enum MessageType {
    classAlert("0"),
    actionPush("1"),
    cyvonexInform("2");

    public String value;

    MessageType(String value) {
        this.value = value;
    }

    /**
     * Maps the numeric type string to a constant; null, non-numeric or out-of-range input such as
     * "7" or "x" all fall back to cyvonexInform instead of failing.
     */
    public static MessageType generateMessageType(String type) {
        try {
            int result = Integer.parseInt(type);
            switch (result) {
                case 0:
                    return classAlert;
                case 1:
                    return actionPush;
                case 2:
                    return cyvonexInform;
            }
            return cyvonexInform;
        } catch (Exception e) {
            return cyvonexInform;
        }
    }
}
