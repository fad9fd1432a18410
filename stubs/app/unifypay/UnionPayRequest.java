package app.unifypay;

/**
 * Stand-in for the ChinaUMS unified pay SDK's request (not served by any registry).
 */
public class UnionPayRequest {
    public String mode;
    public String transactionNumber;
}
