/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps hits in memory. */
public class LocalHitStore implements HitStore {
    public final List<Event> hits = new ArrayList<Event>();

    public LocalHitStore(Context context) {
    }

    public void setAnonymizeIp(boolean anonymizeIp) {
    }

    public void setReferrer(String referrer) {
    }

    public void putEvent(Event event) {
        hits.add(event);
    }

    public void startNewVisit() {
    }
}
