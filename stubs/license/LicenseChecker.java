package license;

import android.content.Context;

/**
 * Stand-in for the vision-effect SDK's licence check (SenseTime licence, native, not served). Without
 * the SDK no licence can be verified, so it answers "not valid" (the check stays in force).
 */
public final class LicenseChecker {

    private LicenseChecker() {
    }

    public static boolean isLicenseValid(Context context) {
        return false;
    }
}
