// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): bucket comparison: the client value's hash modulo 100 against a "from-to" range.
package com.taobao.orange.candidate;

public class HashCompare extends DefCandidateCompare {
    @Override
    public boolean equals(String clientVal, String serverVal) {
        if (clientVal == null || serverVal == null) {
            return false;
        }
        String[] range = serverVal.split("-");
        int bucket = Math.abs(clientVal.hashCode() % 100);
        try {
            int from = Integer.parseInt(range[0].trim());
            int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
            return bucket >= from && bucket <= to;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
