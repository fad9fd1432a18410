// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): dotted version comparison of candidate values ("1.10.2" > "1.9").
package com.taobao.orange.candidate;

public class VersionCompare extends DefCandidateCompare {
    private static int cmp(String a, String b) {
        if (a == null || b == null) {
            throw new IllegalArgumentException("version null");
        }
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].trim()) : 0;
            long q = i < y.length ? Long.parseLong(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(String clientVal, String serverVal) {
        return cmp(clientVal, serverVal) == 0;
    }

    @Override
    public boolean greater(String clientVal, String serverVal) {
        return cmp(clientVal, serverVal) > 0;
    }

    @Override
    public boolean greaterEquals(String clientVal, String serverVal) {
        return cmp(clientVal, serverVal) >= 0;
    }

    @Override
    public boolean less(String clientVal, String serverVal) {
        return cmp(clientVal, serverVal) < 0;
    }

    @Override
    public boolean lessEquals(String clientVal, String serverVal) {
        return cmp(clientVal, serverVal) <= 0;
    }
}
