/*
 * Holds one static request id of the form currentMillis.18 random digits, plus a string counter.
 * Call refreshRequestId before incrementCounter, because counter starts null and
 * Integer.parseInt(null) throws NumberFormatException.
 */
package app.requestid;

import app.util.RandomDigits;

public class RequestIdGenerator {
    public static String requestId;
    public static String counter;

    public static void resetCounter() {
        counter = "0";
    }

    public static void generateRequestId() {
        requestId = System.currentTimeMillis() + "." + RandomDigits.randomDigits(18);
    }

    public static String incrementCounter() {
        // For example, "0" becomes "1" and then "2".
        counter = String.valueOf(Integer.parseInt(counter) + 1);
        return counter;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static void refreshRequestId() {
        generateRequestId();
        resetCounter();
    }
}
