/* Stand-in for the Google API client's AndroidHttp: the transport is unused by the local Drive replacement. */
package com.google.api.client.extensions.android.http;

public final class AndroidHttp {
    public static Object newCompatibleTransport() {
        return new Object();
    }
}
