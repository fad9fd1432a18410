/*
 * Splits both values on dots and compares the parts as numbers from left to right. The first
 * differing part decides, and equals uses the same rule.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/** Candidate values compared as dotted versions, part by part ("8.10" &gt; "8.9"). */
public class VKVersionCompare extends VKDefCandidateCompare {
    @Override
    public boolean equals(String clientVal, String serverVal) {
        // Equality goes through compare, so "1.0" equals "1".
        return compare(clientVal, serverVal) == 0;
    }

    @Override
    protected int compare(String clientVal, String serverVal) {
        if (clientVal == null || serverVal == null) {
            return super.compare(clientVal, serverVal);
        }
        String[] a = clientVal.split("\\.");
        String[] b = serverVal.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0: "8.1" equals "8.1.0", and "8.10" against "8.9" compares
            // 10 with 9.
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            // A non-numeric part such as "beta" counts as 0, so "2.beta" equals "2".
            return 0;
        }
    }
}
