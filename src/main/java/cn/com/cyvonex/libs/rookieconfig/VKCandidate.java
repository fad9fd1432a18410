/*
 * Immutable holder: all three fields are final and set only by the constructor. The comparison is
 * given as a class, not an instance, so no comparator object exists until something creates one.
 */
package cn.com.cyvonex.libs.rookieconfig;

import cn.com.cyvonex.libs.rookieconfig.condidate.IVKCandidateCompare;

/** A client property remote configs can be targeted by: its key, the client's value, and how to compare. */
public class VKCandidate {
    private final String key;
    private final String clientVal;
    private final Class<? extends IVKCandidateCompare> clz;

    public VKCandidate(String key, String clientVal, Class<? extends IVKCandidateCompare> clz) {
        this.key = key;
        this.clientVal = clientVal;
        this.clz = clz;
    }

    public String getKey() {
        return key;
    }

    public String getClientVal() {
        return clientVal;
    }

    public Class<? extends IVKCandidateCompare> getClz() {
        return clz;
    }
}
