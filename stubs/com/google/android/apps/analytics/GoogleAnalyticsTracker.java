/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
    public boolean b;
    public boolean c;
    public int d;
    public String e;
    public String f;
    public Context g;
    public ConnectivityManager h;
    public String i;
    public String j;
    public int k;
    public o l;
    public f m;
    public boolean n;
    public boolean o;
    public a p;
    public e q = new e();
    public Handler r;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Would schedule a dispatch; nothing is sent. */
    public void b() {
    }

    /** Would cancel a scheduled dispatch. */
    public void c() {
    }

    /** Would send the stored hits; nothing is sent. */
    public boolean d() {
        return false;
    }
}
