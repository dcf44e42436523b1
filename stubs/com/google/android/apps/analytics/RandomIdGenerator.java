/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

import java.util.Random;

public class RandomIdGenerator {
    private static final RandomIdGenerator INSTANCE = new RandomIdGenerator();
    public int lastId;
    public Random random = new Random();

    public static RandomIdGenerator getInstance() {
        return INSTANCE;
    }
}
