/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
