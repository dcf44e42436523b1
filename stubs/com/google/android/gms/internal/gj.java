/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.internal;

/** Preconditions, as the code names them. */
public final class gj {
    /** checkState. */
    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** checkArgument. */
    public static void b(boolean argument, Object message) {
        if (!argument) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
