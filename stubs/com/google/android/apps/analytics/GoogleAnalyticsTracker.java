/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
    public boolean dryRun;
    public boolean anonymizeIp;
    public int sampleRate;
    public String referrer;
    public String accountId;
    public Context context;
    public ConnectivityManager connectivityManager;
    public String productName;
    public String productVersion;
    public int dispatchPeriod;
    public HitStore hitStore;
    public Dispatcher dispatcher;
    public boolean pendingDispatch;
    public boolean dispatching;
    public AdHitIdGenerator adHitIdGenerator;
    public CustomVariableBuffer customVariables = new CustomVariableBuffer();
    public Handler handler;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Would schedule a dispatch; nothing is sent. */
    public void scheduleDispatch() {
    }

    /** Would cancel a scheduled dispatch. */
    public void cancelDispatch() {
    }

    /** Would send the stored hits; nothing is sent. */
    public boolean dispatch() {
        return false;
    }
}
