/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps hits in memory. */
public class v implements o {
    public final List<h> hits = new ArrayList<h>();

    public v(Context context) {
    }

    public void a(boolean anonymizeIp) {
    }

    public void a(String referrer) {
    }

    public void a(h event) {
        hits.add(event);
    }

    public void c() {
    }
}
