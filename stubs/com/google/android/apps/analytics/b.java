/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import java.util.Random;

public class b {
    private static final b INSTANCE = new b();
    public int a;
    public Random b = new Random();

    public static b a() {
        return INSTANCE;
    }
}
