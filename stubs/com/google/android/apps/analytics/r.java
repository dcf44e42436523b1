/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public class r implements f {
    public r(String product, String version) {
    }

    public void a(boolean dryRun) {
    }

    public void a(k callbacks) {
    }
}
