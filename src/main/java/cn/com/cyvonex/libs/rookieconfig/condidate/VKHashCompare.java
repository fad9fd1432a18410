/*
 * Puts each client value into one of 100 buckets by its string hash and compares that bucket with
 * the rule's number. Equality stays textual because equals is not overridden.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/** Candidate values compared by hash bucket: the client's hash modulo 100 against the rule's number. */
public class VKHashCompare extends VKDefCandidateCompare {
    @Override
    protected int compare(String clientVal, String serverVal) {
        if (clientVal == null || serverVal == null) {
            return super.compare(clientVal, serverVal);
        }
        try {
            // The hash is widened to long before abs, so Integer.MIN_VALUE doesn't stay negative;
            // the bucket is always 0 to 99.
            long bucket = Math.abs((long) clientVal.hashCode()) % 100;
            return Long.compare(bucket, Long.parseLong(serverVal.trim()));
        } catch (NumberFormatException e) {
            // A non-numeric rule value falls back to text comparison.
            return super.compare(clientVal, serverVal);
        }
    }
}
