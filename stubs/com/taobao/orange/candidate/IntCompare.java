// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): integer comparison of candidate values.
package com.taobao.orange.candidate;

public class IntCompare extends DefCandidateCompare {
    private static Long parse(String s) {
        try {
            return s == null ? null : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int cmp(String a, String b) {
        Long x = parse(a);
        Long y = parse(b);
        if (x == null || y == null) {
            throw new IllegalArgumentException("not integers: " + a + ", " + b);
        }
        return Long.compare(x, y);
    }

    @Override
    public boolean equals(String clientVal, String serverVal) {
        Long x = parse(clientVal);
        return x != null && x.equals(parse(serverVal));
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
