/*
 * Shared string constants for pay result codes and the pay request code.
 */
package app.pay;

public class PayCodes {
    public static final String CODE_1000 = "1000";
    public static final String CODE_2000 = "2000";

    public static final String REQUEST_CODE_PAY = "pay";
}
