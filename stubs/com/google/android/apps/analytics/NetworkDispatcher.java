/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public class NetworkDispatcher implements Dispatcher {
    public NetworkDispatcher(String product, String version) {
    }

    public void setDryRun(boolean dryRun) {
    }

    public void init(DispatcherCallbacks callbacks) {
    }
}
