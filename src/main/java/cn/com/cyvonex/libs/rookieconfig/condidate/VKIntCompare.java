/*
 * Parses both values as longs for every ordering check and for equals. Values that fail to parse
 * fall back to the text rules.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/** Candidate values compared as whole numbers (non-numbers compare as text). */
public class VKIntCompare extends VKDefCandidateCompare {
    @Override
    public boolean equals(String clientVal, String serverVal) {
        // Equality goes through compare, so " 5" equals "05".
        return compare(clientVal, serverVal) == 0;
    }

    @Override
    protected int compare(String clientVal, String serverVal) {
        try {
            return Long.compare(Long.parseLong(clientVal.trim()), Long.parseLong(serverVal.trim()));
        } catch (RuntimeException e) {
            return super.compare(clientVal, serverVal);
        }
    }
}
