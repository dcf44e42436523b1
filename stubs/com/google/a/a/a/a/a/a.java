/* Stand-in for the Google API client's AndroidHttp (obfuscated name as the code calls it): the transport is unused by the local Drive replacement. */
package com.google.a.a.a.a.a;

public final class a {
    /** newCompatibleTransport(). */
    public static Object a() {
        return new Object();
    }
}
