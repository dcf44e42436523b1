/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public class DispatcherCallbacks {
    public DispatcherCallbacks(GoogleAnalyticsTracker tracker) {
    }
}
