/* Stand-in for Google Play services (not served by Maven Central): the availability check answers available. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {
    /** The availability check: 0 means available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** The error dialog for a failed check; this stand-in never fails, so it has none. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, DialogInterface.OnCancelListener listener) {
        return null;
    }
}
