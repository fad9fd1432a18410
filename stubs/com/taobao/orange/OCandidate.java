// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): a client attribute (key, value) that config rules can match on.
package com.taobao.orange;

import com.taobao.orange.candidate.DefCandidateCompare;

public class OCandidate {
    private final String key;
    private final String clientVal;
    public ICandidateCompare compare;

    public OCandidate(String key, String clientVal) {
        this(key, clientVal, (Class<? extends ICandidateCompare>) null);
    }

    public OCandidate(String key, String clientVal, Class<? extends ICandidateCompare> compareClz) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException("key cannot be empty");
        }
        this.key = key;
        this.clientVal = clientVal;
        ICandidateCompare c = null;
        if (compareClz != null) {
            try {
                c = compareClz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("compare class cannot be made: " + compareClz, e);
            }
        }
        this.compare = c != null ? c : new DefCandidateCompare();
    }

    public String getKey() {
        return key;
    }

    public String getClientVal() {
        return clientVal;
    }

    public ICandidateCompare getCompare() {
        return compare;
    }
}
