/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public class h {
    public int d;
    public int k;
    public e r;

    public h(String account, String category, String action, String label, int value, int width, int height) {
    }
}
