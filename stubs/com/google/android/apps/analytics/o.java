/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public interface o {
    void a(boolean anonymizeIp);

    void a(String referrer);

    void a(h event);

    void c();
}
