/*
 * Adapter that lets the config SDK's ICandidateCompare operators run on a swappable
 * IVKCandidateCompare. Each of the eight methods forwards unchanged, keeping client value first
 * and server value second.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

import com.taobao.orange.ICandidateCompare;

/** Lets an app-defined IVKCandidateCompare serve as the config SDK's comparator. */
public class CustomCandidateCompare implements ICandidateCompare {
    /**
     * Plain string comparison is used until setCompare gives another.
     */
    private IVKCandidateCompare compare = new VKDefCandidateCompare();

    public void setCompare(IVKCandidateCompare compare) {
        // A null argument is ignored and the previous comparator stays, so compare is never null.
        if (compare != null) {
            this.compare = compare;
        }
    }

    @Override
    public boolean equals(String clientVal, String serverVal) {
        // Delegation happens at call time, so a comparator set later takes effect on the next
        // comparison.
        return compare.equals(clientVal, serverVal);
    }

    @Override
    public boolean equalsNot(String clientVal, String serverVal) {
        return compare.equalsNot(clientVal, serverVal);
    }

    @Override
    public boolean greater(String clientVal, String serverVal) {
        return compare.greater(clientVal, serverVal);
    }

    @Override
    public boolean greaterEquals(String clientVal, String serverVal) {
        return compare.greaterEquals(clientVal, serverVal);
    }

    @Override
    public boolean less(String clientVal, String serverVal) {
        return compare.less(clientVal, serverVal);
    }

    @Override
    public boolean lessEquals(String clientVal, String serverVal) {
        return compare.lessEquals(clientVal, serverVal);
    }

    @Override
    public boolean fuzzy(String clientVal, String serverVal) {
        return compare.fuzzy(clientVal, serverVal);
    }

    @Override
    public boolean fuzzyNot(String clientVal, String serverVal) {
        return compare.fuzzyNot(clientVal, serverVal);
    }
}
