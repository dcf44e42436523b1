/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public interface HitStore {
    void setAnonymizeIp(boolean anonymizeIp);

    void setReferrer(String referrer);

    void putEvent(Event event);

    void startNewVisit();
}
