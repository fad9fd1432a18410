/*
 * Compares two dotted version strings part by part and returns a number whose sign follows the
 * javadoc convention.
 */
package com.cyvonex.studypad.aicourse.living.util;

public class VersionUtils {
    /**
     * 比较两个版本之间的大小
     *
     * @param versionA
     * @param versionB
     * @return 0 : A == B
     * 正数 : A > B
     * 负数 : A < B
     */
    public static int compareAppVersion(String versionA, String versionB) {
        if (versionA == null || versionB == null) {
            throw new RuntimeException("版本号不能为空");
        }
        String[] versionStrA = versionA.split("\\.");
        String[] versionStrB = versionB.split("\\.");
        int minLen = Math.min(versionStrA.length, versionStrB.length);
        int diff = 0;
        for (int i = 0; i < minLen; i++) {
            // Within a part, a longer string counts as larger, so "1.10" against "1.9" gives 2 - 1
            // = 1 without parsing any numbers.
            diff = versionStrA[i].length() - versionStrB[i].length();
            if (diff != 0) {
                break;
            }
            // Parts of equal length fall back to character order, which matches numeric order when
            // the parts are digit-only.
            diff = versionStrA[i].compareTo(versionStrB[i]);
            if (diff != 0) {
                break;
            }
        }
        // When every shared part matches, the version with more parts wins, so "1.2.0" against
        // "1.2" gives 3 - 2 = 1.
        return diff == 0 ? versionStrA.length - versionStrB.length : diff;
    }
}
