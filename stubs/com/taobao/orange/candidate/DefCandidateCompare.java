// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): the plain string comparison of candidate values.
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class DefCandidateCompare implements ICandidateCompare {
    @Override
    public boolean equals(String clientVal, String serverVal) {
        return clientVal != null && clientVal.equals(serverVal);
    }

    @Override
    public boolean equalsNot(String clientVal, String serverVal) {
        return !equals(clientVal, serverVal);
    }

    @Override
    public boolean greater(String clientVal, String serverVal) {
        return clientVal != null && serverVal != null && clientVal.compareTo(serverVal) > 0;
    }

    @Override
    public boolean greaterEquals(String clientVal, String serverVal) {
        return clientVal != null && serverVal != null && clientVal.compareTo(serverVal) >= 0;
    }

    @Override
    public boolean less(String clientVal, String serverVal) {
        return clientVal != null && serverVal != null && clientVal.compareTo(serverVal) < 0;
    }

    @Override
    public boolean lessEquals(String clientVal, String serverVal) {
        return clientVal != null && serverVal != null && clientVal.compareTo(serverVal) <= 0;
    }

    @Override
    public boolean fuzzy(String clientVal, String serverVal) {
        return clientVal != null && serverVal != null && clientVal.startsWith(serverVal);
    }

    @Override
    public boolean fuzzyNot(String clientVal, String serverVal) {
        return !fuzzy(clientVal, serverVal);
    }
}
