/*
 * Stand-in for the desugar runtime's ThrowableExtension, which no registry serves: the only member
 * the app calls, handing on to the throwable's own printStackTrace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
