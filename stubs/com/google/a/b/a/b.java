/* Stand-in for Drive.Builder (obfuscated name as the code calls it): builds the local Drive replacement. */
package com.google.a.b.a;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

public final class b {
    private final GoogleAccountCredential credential;

    public b(Object transport, Object jsonFactory, GoogleAccountCredential credential) {
        this.credential = credential;
    }

    /** build(). */
    public a_2 a() {
        return new a_2(credential);
    }
}
