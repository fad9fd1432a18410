// Stand-in for desugar's runtime helper (com.google.devtools.build.android.desugar.runtime), which D8/desugar adds
// to old-API builds; on this JVM the Throwable methods it backports are all present.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
