// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): compares a client value with the value a config rule names.
package com.taobao.orange;

public interface ICandidateCompare {
    boolean equals(String clientVal, String serverVal);

    boolean equalsNot(String clientVal, String serverVal);

    boolean greater(String clientVal, String serverVal);

    boolean greaterEquals(String clientVal, String serverVal);

    boolean less(String clientVal, String serverVal);

    boolean lessEquals(String clientVal, String serverVal);

    boolean fuzzy(String clientVal, String serverVal);

    boolean fuzzyNot(String clientVal, String serverVal);
}
